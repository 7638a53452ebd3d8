// Backend stand-in for the app's web server (which can't be had): comment, message and collection
// routes (ENDPOINTS.md §7.4-7.7, §8; relations §11 rows 13, 14, 16). Post comments are the list
// "content_comments", goods comments "good_comments" (added by /addUserGoodComment in Shop), feedback
// messages "messages", collections "collects" (rows with a content_id or a good_id; no route adds one).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Social {

	static void register(Map<String, Route> routes, Data data) {
		// §7.4 one page of a post's comments, newest first
		routes.put("findContentCommentList", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : data.filter("content_comments", "content_id", req.get("content_id"))) {
				out.add(comment(data, e.getAsJsonObject()));
			}
			return Route.page(newestFirst(out, "createDate"), req);
		});
		// §7.5 one page of the user's post and goods comments together, each row carrying the keys
		// of both Comment and GoodCommentInfo (both tabs of the comment centre parse the same list)
		routes.put("findUserAllCommentList", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : data.filter("content_comments", "user_id", req.get("user_id"))) {
				JsonObject c = comment(data, e.getAsJsonObject());
				c.add("commentDetail", c.get("comment_detail"));
				c.add("userId", e.getAsJsonObject().get("user_id"));
				c.addProperty("commentScore", 0);
				out.add(c);
			}
			for (JsonElement e : data.filter("good_comments", "userId", req.get("user_id"))) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				c.add("comment_detail", c.get("commentDetail"));
				c.add("replyDetail", c.get("commentAnswerDetail"));
				c.add("user", user(data, c.get("userId").getAsString()));
				out.add(c);
			}
			return Route.page(newestFirst(out, "createDate"), req);
		});
		// §7.6 a feedback message; its reply stays empty until someone answers it in the data
		routes.put("addMessage", req -> {
			if (user(data, req.get("user_id")).size() == 0) {
				return Route.fail();
			}
			JsonArray messages = data.list("messages");
			JsonObject m = new JsonObject();
			m.addProperty("message_id", data.nextId(messages, "message_id"));
			m.addProperty("user_id", Integer.parseInt(req.get("user_id")));
			m.addProperty("message_title", req.get("message_title"));
			m.addProperty("message_detail", req.get("message_detail"));
			m.addProperty("message_createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			m.addProperty("replyDetail", "");
			m.addProperty("replyCreateDate", "");
			messages.add(m);
			return Route.ok();
		});
		// §7.7 one page of the user's messages, newest first
		routes.put("findUserMessageList", req -> Route.page(newestFirst(data.filter("messages", "user_id", req.get("user_id")),
				"message_createDate"), req));
		// §8.1, §8.2 one page of the user's collected posts / goods, latest collected first
		routes.put("findUserContentCollectList", req -> collected(data, req, "content_id", "contents"));
		routes.put("findUserGoodInfoCollectList", req -> collected(data, req, "good_id", "goods"));
		// §8.3 good_id holds the ids of the checked rows (posts or goods): the user's collect rows of
		// those ids go; the seed keeps one user's post ids and goods ids apart
		routes.put("deleteCollectInfo", req -> {
			List<String> ids = Arrays.asList(req.get("good_id").split(","));
			int n = 0;
			for (Iterator<JsonElement> it = data.list("collects").iterator(); it.hasNext();) {
				JsonObject c = it.next().getAsJsonObject();
				JsonElement id = c.has("content_id") ? c.get("content_id") : c.get("good_id");
				if (c.get("user_id").getAsString().equals(req.get("user_id")) && ids.contains(id.getAsString())) {
					it.remove();
					n++;
				}
			}
			return n > 0 ? Route.ok() : Route.fail();
		});
	}

	/** The collected items of one kind (idField "content_id" in list "contents", or "good_id" in "goods"). */
	private static String collected(Data data, Request req, String idField, String listKey) {
		JsonArray out = new JsonArray();
		for (JsonElement e : newestFirst(data.filter("collects", "user_id", req.get("user_id")), "createDate")) {
			JsonElement id = e.getAsJsonObject().get(idField);
			JsonArray item = id == null ? new JsonArray()
					: data.filter(listKey, listKey.equals("goods") ? "goodId" : "content_id", id.getAsString());
			if (item.size() > 0) {
				out.add(item.get(0));
			}
		}
		return Route.page(out, req);
	}

	/** A stored post comment as a Comment: its own keys and the commenting user. */
	private static JsonObject comment(Data data, JsonObject row) {
		JsonObject c = row.deepCopy();
		c.remove("user_id");
		c.add("user", user(data, row.get("user_id").getAsString()));
		return c;
	}

	/** The user as a comment shows it: user_id and username (empty when unknown). */
	private static JsonObject user(Data data, String userId) {
		JsonObject u = new JsonObject();
		JsonArray found = data.filter("users", "user_id", userId);
		if (found.size() > 0) {
			u.add("user_id", found.get(0).getAsJsonObject().get("user_id"));
			u.add("username", found.get(0).getAsJsonObject().get("username"));
		}
		return u;
	}

	private static JsonArray newestFirst(JsonArray rows, String dateField) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : rows) {
			list.add(e.getAsJsonObject());
		}
		list.sort(Comparator.comparing((JsonObject o) -> o.has(dateField) ? o.get(dateField).getAsString() : "").reversed());
		JsonArray out = new JsonArray();
		list.forEach(out::add);
		return out;
	}
}
