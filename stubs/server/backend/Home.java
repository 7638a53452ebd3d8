// Backend stand-in for the app's web server (which can't be had): home / portal routes
// (ENDPOINTS.md §1.1). Programs are stored flat in the data list "programs"; a top-level program has
// mother_program_id 0, a child the program_id of its parent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class Home {

	static void register(Map<String, Route> routes, Data data) {
		// [banner adverts, top-level programs each with its sonprogramlist], each as JSON text
		routes.put("getBjtIndex", req -> {
			JsonArray programs = new JsonArray();
			for (JsonElement e : children(data, "0")) {
				JsonObject p = e.getAsJsonObject().deepCopy();
				p.add("sonprogramlist", children(data, p.get("program_id").getAsString()).deepCopy());
				programs.add(p);
			}
			JsonArray out = new JsonArray();
			out.add(Route.json(data.list("home_adverts")));
			out.add(Route.json(programs));
			return Route.json(out);
		});
	}

	/** The programs whose mother_program_id is motherId, in data order (the stored rows). */
	public static JsonArray children(Data data, String motherId) {
		return data.filter("programs", "mother_program_id", motherId);
	}
}
