// Backend stand-in for the app's web server (which can't be had): the data the answers are computed
// from, loaded from a JSON file and kept in memory (changes are not written back). The server holds
// this object's lock (synchronized (data)) while a route runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Data {

	public final JsonObject root;
	/** Files stored by routes (e.g. uploads), by path without the leading '/': "3gbuilder/<dir>/<file>". */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public Data(String path) throws IOException {
		try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
			root = JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	/** The top-level list under key, created empty if the file has none. */
	public JsonArray list(String key) {
		if (!root.has(key)) {
			root.add(key, new JsonArray());
		}
		return root.getAsJsonArray(key);
	}

	/** The top-level object under key, created empty if the file has none. */
	public JsonObject obj(String key) {
		if (!root.has(key)) {
			root.add(key, new JsonObject());
		}
		return root.getAsJsonObject(key);
	}

	/** The rows of list key whose field equals value (compared as text); the stored rows, not copies. */
	public JsonArray filter(String key, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(key)) {
			JsonElement f = e.getAsJsonObject().get(field);
			if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
				out.add(e);
			}
		}
		return out;
	}

	/** One more than the largest idField in list (1 for an empty list). */
	public int nextId(JsonArray list, String idField) {
		int max = 0;
		for (JsonElement e : list) {
			JsonElement f = e.getAsJsonObject().get(idField);
			if (f != null && !f.isJsonNull()) {
				max = Math.max(max, f.getAsInt());
			}
		}
		return max + 1;
	}
}
