// Backend stand-in for the app's web server (which can't be had): one request as the routes see it,
// with the params of the query string and of an application/x-www-form-urlencoded body together.
package backend;

import java.util.Map;

public class Request {

	public static final String JSON = "application/json;charset=UTF-8";
	public static final String HTML = "text/html;charset=UTF-8";

	public final String method;
	/** Request path with repeated '/' collapsed. */
	public final String path;
	public final Map<String, String> params;
	/** Content type of the answer; a route serving a page sets HTML. */
	public String contentType = JSON;

	public Request(String method, String path, Map<String, String> params) {
		this.method = method;
		this.path = path;
		this.params = params;
	}

	/** The param's value, "" when absent. */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
