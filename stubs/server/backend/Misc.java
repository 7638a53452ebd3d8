// Backend stand-in for the app's web server (which can't be had): weather and app-update routes
// (ENDPOINTS.md §10.1, §10.2). The APK (§10.2) is not served: the static handler gives 404 for it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class Misc {

	static void register(Map<String, Route> routes, Data data) {
		// /Weather/: the data's weather record of the city "str"; the literal null for an unknown city
		routes.put("Weather", req -> {
			JsonElement w = data.obj("weather").get(req.get("str"));
			if (w == null) {
				return "null";
			}
			JsonObject out = new JsonObject();
			out.add("weatherinfo", w);
			return Route.json(out);
		});
		routes.put("getAppInfo", req -> Route.json(data.obj("app_info")));
	}
}
