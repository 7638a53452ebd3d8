// Backend stand-in for the app's web server (which can't be had): a small HTTP server on the loopback
// address that answers the app's backend paths (ENDPOINTS.md) from a JSON data file. Host names reach
// it through stubs/hosts (-Djdk.net.hosts.file). Routing is by path only: /3gbuilder/** gets solid
// placeholder images, any other path goes to the route named by its last segment.
// Run: java backend.StubServer [data.json]   (-Dstub.data=..., -Dstub.port=..., default 80)
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

	public final Data data;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final HttpServer server;

	private StubServer(String dataPath, int port) throws IOException {
		data = new Data(dataPath);
		Home.register(routes, data);
		Misc.register(routes, data);
		// Later route groups register here, one line each: Xxx.register(routes, data);
		Social.register(routes, data);
		Shop.register(routes, data);
		Account.register(routes, data);
		Portal.register(routes, data);
		Qiye.register(routes, data);
		Goods.register(routes, data);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stub.addr", "127.0.0.1")), port), 0);
		server.createContext("/", this::serve);
	}

	public static StubServer start(String dataPath, int port) throws IOException {
		StubServer s = new StubServer(dataPath, port);
		s.server.start();
		System.out.println("stub server: " + s.server.getAddress() + ", data " + dataPath);
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		String dataPath = args.length > 0 ? args[0] : System.getProperty("stub.data", "stubs/server/data.json");
		start(dataPath, Integer.getInteger("stub.port", 80));
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			// The URI keeps the request-target as sent; it is not re-parsed, so //3gbuilder/x stays a path.
			String target = ex.getRequestURI().toString();
			int q = target.indexOf('?');
			String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
			Map<String, String> params = new LinkedHashMap<String, String>();
			if (q >= 0) {
				parseForm(target.substring(q + 1), params);
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
			}
			log(ex.getRequestMethod(), path, params);

			if (path.startsWith("/3gbuilder/")) {
				byte[] file;
				synchronized (data) {
					file = data.files.get(path.substring(1));
				}
				if (file == null && path.matches("(?i).*\\.(png|jpe?g|gif)")) {
					file = placeholder(path.substring(path.lastIndexOf('/') + 1));
				}
				if (file == null) {
					send(ex, 404, Request.JSON, new byte[0]);
				} else {
					send(ex, 200, "image/png", file);
				}
				return;
			}
			String[] segs = path.split("/");
			Route route = routes.get(segs.length == 0 ? "" : segs[segs.length - 1]);
			if (route == null) {
				send(ex, 404, Request.JSON, new byte[0]);
				return;
			}
			Request req = new Request(ex.getRequestMethod(), path, params);
			String answer;
			synchronized (data) {
				answer = route.handle(req);
			}
			send(ex, 200, req.contentType, answer.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, Request.JSON, new byte[0]);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Adds the name=value pairs of s (query string or form body, one char per byte) to params. */
	private static void parseForm(String s, Map<String, String> params) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	/** URL-decodes as UTF-8, leniently: a malformed % sequence stays as it is. */
	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int hi = i + 2 < s.length() ? Character.digit(s.charAt(i + 1), 16) : -1;
			int lo = i + 2 < s.length() ? Character.digit(s.charAt(i + 2), 16) : -1;
			if (c == '+') {
				b.write(' ');
			} else if (c == '%' && hi >= 0 && lo >= 0) {
				b.write(hi * 16 + lo);
				i += 2;
			} else if (c < 256) {
				b.write(c);
			} else {
				b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** One line per request; long values (Base64 images) are shown by length only. */
	private static void log(String method, String path, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(method).append(' ').append(path);
		for (Map.Entry<String, String> e : params.entrySet()) {
			String v = e.getValue();
			sb.append(' ').append(e.getKey()).append('=').append(v.length() > 100 ? "<" + v.length() + " chars>" : v);
		}
		System.out.println(sb);
	}

	/** A small PNG of one solid colour, the colour chosen from the file name. */
	private static byte[] placeholder(String name) throws IOException {
		int w = 120, h = 90;
		int[] px = new int[w * h];
		Arrays.fill(px, (name.hashCode() & 0x7f7f7f) | 0x808080);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, w, h, px, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
