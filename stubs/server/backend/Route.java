// Backend stand-in for the app's web server (which can't be had): one answer of the stand-in.
// Route groups (one class per ENDPOINTS.md section group) put their routes into the registry,
// keyed by the last path segment, with a static register(Map<String, Route>, Data) method.
// Routes run one at a time while the server holds the Data lock, so they may read and change
// data freely. The static helpers below build the usual answers.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public interface Route {

	Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** Returns the body; the content type is req.contentType (JSON unless the route changes it). */
	String handle(Request req);

	static String ok() {
		return "{\"ret\":\"1\"}";
	}

	static String fail() {
		return "{\"ret\":\"0\"}";
	}

	/** Compact JSON text: an empty list is exactly []. */
	static String json(JsonElement e) {
		return GSON.toJson(e);
	}

	/** Rows [gotopage*pagesize, +pagesize) of list (gotopage is 0-based), as compact JSON. */
	static String page(JsonArray list, Request req) {
		int size = req.getInt("pagesize", 10);
		int from = req.getInt("gotopage", 0) * size;
		JsonArray out = new JsonArray();
		for (int i = Math.max(from, 0); i < list.size() && i < from + size; i++) {
			out.add(list.get(i));
		}
		return json(out);
	}
}
