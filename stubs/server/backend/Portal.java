// Backend stand-in for the app's web server (which can't be had): portal content routes
// (ENDPOINTS.md §1.2-§1.7). Contents are stored in the data list "contents", each with a "program"
// object {program_id, program_title}; program banners in "program_adverts" (ProgramAdvertiseInfo
// fields, programId the program they belong to). Lists are newest first (createDate, then id).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Serves the portal's content routes from the data lists: the JSON lists are paged by Route.page,
 * and the article is a small HTML page built here.
 */
public class Portal {

	static void register(Map<String, Route> routes, Data data) {
		// child programs of mother_program_id
		routes.put("getDoorProgram", req -> Route.json(Home.children(data, req.get("mother_program_id"))));
		// banner of one program: a JSON array, [] when it has none
		routes.put("getProgramAdvertise", req -> Route.json(data.filter("program_adverts", "programId", req.get("program_id"))));
		// one page of the program's contents
		routes.put("findPageContentList", req -> {
			// A content row without a "program" object gives "" from programId, so such rows match
			// only a request that sends no program_id.
			JsonArray rows = new JsonArray();
			for (JsonElement e : data.list("contents")) {
				if (programId(e).equals(req.get("program_id"))) {
					rows.add(e);
				}
			}
			// Route.page then cuts the sorted list into pages with gotopage and pagesize, which
			// default to 0 and 10.
			return Route.page(newestFirst(rows), req);
		});
		// one page of the contents whose title or text holds search_word ("" finds all)
		routes.put("searchContent", req -> {
			// Every string contains "", so a blank or absent word matches every row; a missing
			// title or text reads as "".
			String word = req.get("search_word").trim();
			JsonArray rows = new JsonArray();
			for (JsonElement e : data.list("contents")) {
				JsonObject c = e.getAsJsonObject();
				// content_detail is stored as escaped HTML, so the search runs against that text:
				// a word "a<b" does not match a stored "a&lt;b".
				if (text(c, "content_title").contains(word) || text(c, "content_detail").contains(word)) {
					rows.add(e);
				}
			}
			return Route.page(newestFirst(rows), req);
		});
		// the article page shown in the app's WebView
		routes.put("getContentById", req -> {
			// The type is set before the not-found branch, so the missing-content page is also
			// sent as HTML.
			req.contentType = Request.HTML;
			JsonArray found = data.filter("contents", "content_id", req.get("content_id"));
			if (found.size() == 0) {
				return page("内容不存在", "<p>该内容不存在或已删除</p>");
			}
			JsonObject c = found.get(0).getAsJsonObject();
			StringBuilder body = new StringBuilder();
			body.append("<h3>").append(escape(text(c, "content_title"))).append("</h3>");
			body.append("<p class=\"date\">").append(escape(text(c, "createDate"))).append("</p>");
			// When the row lists no pictures, the single content_logo is shown in their place.
			JsonArray images = c.has("images") ? c.getAsJsonArray("images") : new JsonArray();
			if (images.size() == 0 && !text(c, "content_logo").equals("")) {
				images.add(text(c, "content_logo"));
			}
			for (JsonElement img : images) {
				// Stored paths have no leading '/', which is the form used for the keys of
				// data.files; the added '/' makes the link start at this server's root.
				body.append("<p><img src=\"/").append(img.getAsString()).append("\" width=\"100%\"/></p>");
			}
			// The text is appended without escaping because addDoorUserContent already escaped it
			// and turned its newlines into <br/>.
			body.append("<div>").append(text(c, "content_detail")).append("</div>");
			return page(text(c, "content_title"), body.toString());
		});
		// a logged-in user's post: a new content row of program_id, photos saved as files
		routes.put("addDoorUserContent", req -> {
			JsonArray users = data.filter("users", "user_id", req.get("user_id"));
			JsonArray programs = data.filter("programs", "program_id", req.get("program_id"));
			// The route answers ret 0 for an unknown user or program, or for a title that is blank
			// after trimming.
			if (users.size() == 0 || programs.size() == 0 || req.get("content_title").trim().equals("")) {
				return Route.fail();
			}
			JsonArray contents = data.list("contents");
			// The id is taken before the pictures are saved because their file names use it: with
			// content ids 1 to 7, the new row gets 8 and its pictures are content_8_1.png,
			// content_8_2.png.
			int id = data.nextId(contents, "content_id");
			JsonObject program = new JsonObject();
			program.add("program_id", programs.get(0).getAsJsonObject().get("program_id"));
			program.add("program_title", programs.get(0).getAsJsonObject().get("program_title"));
			JsonArray images = new JsonArray();
			if (!req.get("image").equals("")) {
				// Base64 text holds no comma, so each comma separates one picture; the MIME
				// decoder also accepts line breaks inside a part.
				for (String part : req.get("image").split(",")) {
					String path = "3gbuilder/3gbuilder_image/content_" + id + "_" + (images.size() + 1) + ".png";
					data.files.put(path, Base64.getMimeDecoder().decode(part));
					images.add(path);
				}
			}
			JsonObject c = new JsonObject();
			c.addProperty("content_id", id);
			c.add("program", program);
			c.addProperty("content_title", req.get("content_title"));
			c.addProperty("content_desc", req.get("content_desc"));
			// Escaping comes before the newline replacement; in the other order the <br/> tags
			// would be escaped as well.
			c.addProperty("content_detail", escape(req.get("content_detail")).replace("\n", "<br/>"));
			c.addProperty("content_logo", images.size() > 0 ? images.get(0).getAsString() : "");
			c.add("images", images);
			c.addProperty("content_hitNum", 0);
			c.addProperty("istuijian", 0);
			c.addProperty("iscomment", 1);
			c.addProperty("iszhiding", req.getInt("iszhiding", 0));
			c.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			c.add("username", users.get(0).getAsJsonObject().get("username"));
			contents.add(c);
			return Route.ok();
		});
	}

	private static String programId(JsonElement content) {
		JsonObject p = content.getAsJsonObject().getAsJsonObject("program");
		return p == null ? "" : text(p, "program_id");
	}

	private static String text(JsonObject o, String field) {
		JsonElement f = o.get(field);
		return f == null || f.isJsonNull() ? "" : f.getAsString();
	}

	private static JsonArray newestFirst(JsonArray rows) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : rows) {
			list.add(e.getAsJsonObject());
		}
		// The dates are compared as text, which for "yyyy-MM-dd HH:mm:ss" gives time order. Ties
		// fall to content_id. reversed() turns the whole chain around, so ids 3 and 5 with the
		// same date come out 5 then 3.
		list.sort(Comparator.comparing((JsonObject c) -> text(c, "createDate"))
				.thenComparing(c -> c.get("content_id").getAsInt()).reversed());
		JsonArray out = new JsonArray();
		list.forEach(out::add);
		return out;
	}

	/**
	 * Only the title is escaped here; the body is already HTML.
	 */
	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width\"/><title>" + escape(title) + "</title></head>"
				+ "<body>" + body + "</body></html>";
	}

	private static String escape(String s) {
		// "&" is replaced first, or the "&lt;" made next would become "&amp;lt;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
