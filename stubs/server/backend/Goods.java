// Backend stand-in for the app's web server (which can't be had): goods and category routes
// (ENDPOINTS.md §2, §7.3), the goods detail the product screen asks for, and the cart-row insert of
// §6.1 (§11 row 10). Categories are stored flat in "categories" (parentId 0 = top level); a good's
// category is goodCategoryInfo.categoryId, and a category lists the goods of its whole subtree.
// /findPageGoodInfoByQiyeId (§2.5) is in Qiye.java.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Goods {

	static void register(Map<String, Route> routes, Data data) {
		// top-level (sepcial=1: special) categories of parent_id, at most pageNum
		routes.put("getGoodCategoryInfo", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : data.filter("categories", "parentId", req.get("parent_id"))) {
				if (out.size() < req.getInt("pageNum", Integer.MAX_VALUE)
						&& (!req.get("sepcial").equals("1") || e.getAsJsonObject().get("isSpecial").getAsInt() == 1)) {
					out.add(withSons(data, e.getAsJsonObject()));
				}
			}
			return Route.json(out);
		});
		// child categories of parent_id, each with its own children
		routes.put("getGoodCategoryListInfo", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : data.filter("categories", "parentId", req.get("parent_id"))) {
				out.add(withSons(data, e.getAsJsonObject()));
			}
			return Route.json(out);
		});
		routes.put("getCategoryAdvertiseInfo", req -> Route.json(data.filter("category_adverts", "categoryId", req.get("category_id"))));
		routes.put("findPageGoodInfoList", req -> Route.page(goods(data, req.get("category_id"), ""), req));
		// goods whose name holds search_word ("" = all) in category_id ("0" = all)
		routes.put("searchGoodInfo", req -> Route.page(goods(data, req.get("category_id"), req.get("search_word")), req));
		routes.put("getGoodInfoById", req -> {
			JsonObject g = good(data, req.get("good_id"));
			return g == null ? "[]" : Route.json(g);
		});
		routes.put("findPageGoodCommentList", req -> Route.page(newest(data.filter("good_comments", "goodId", req.get("good_id")), "commentId"), req));
		// a new cart row of user_id (§11 row 10); /findcartList (Shop.java) adds the good to it
		routes.put("addCartInfo", req -> {
			JsonObject g = good(data, req.get("good_id"));
			if (g == null || req.get("user_id").equals("")) {
				return Route.fail();
			}
			JsonArray cart = data.list("cart");
			JsonObject row = new JsonObject();
			row.addProperty("cartId", data.nextId(cart, "cartId"));
			row.addProperty("userId", Integer.parseInt(req.get("user_id")));
			row.addProperty("goodId", g.get("goodId").getAsInt());
			row.addProperty("cartName", req.get("good_name"));
			row.addProperty("cartPrice", Float.parseFloat(req.get("good_price")));
			row.addProperty("cartCount", req.getInt("good_count", 1));
			row.addProperty("cart_type", req.get("cart_type"));
			row.addProperty("shuxingKey", "");
			row.addProperty("shuxingValue", "");
			row.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			cart.add(row);
			return Route.ok();
		});
	}

	/** The stored good with goodId id, or null. */
	static JsonObject good(Data data, String id) {
		JsonArray rows = data.filter("goods", "goodId", id);
		return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
	}

	/** Goods in the subtree of categoryId ("0" or "" = all) whose name holds word, newest first. */
	static JsonArray goods(Data data, String categoryId, String word) {
		Set<String> ids = new HashSet<String>();
		ids.add(categoryId);
		for (int n = 0; n != ids.size(); ) {
			n = ids.size();
			for (JsonElement e : data.list("categories")) {
				if (ids.contains(e.getAsJsonObject().get("parentId").getAsString())) {
					ids.add(e.getAsJsonObject().get("categoryId").getAsString());
				}
			}
		}
		boolean all = categoryId.equals("0") || categoryId.equals("");
		JsonArray out = new JsonArray();
		for (JsonElement e : data.list("goods")) {
			JsonObject g = e.getAsJsonObject();
			if ((all || ids.contains(g.getAsJsonObject("goodCategoryInfo").get("categoryId").getAsString()))
					&& g.get("goodName").getAsString().contains(word)) {
				out.add(g);
			}
		}
		return newest(out, "goodId");
	}

	/** A copy of category c with sonGoodCategoryInfo_list, its children (each with an empty list). */
	static JsonObject withSons(Data data, JsonObject c) {
		JsonObject out = c.deepCopy();
		JsonArray sons = new JsonArray();
		for (JsonElement s : data.filter("categories", "parentId", c.get("categoryId").getAsString())) {
			JsonObject son = s.getAsJsonObject().deepCopy();
			son.add("sonGoodCategoryInfo_list", new JsonArray());
			sons.add(son);
		}
		out.add("sonGoodCategoryInfo_list", sons);
		return out;
	}

	/** A copy of rows ordered by idField, largest first. */
	static JsonArray newest(JsonArray rows, String idField) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		rows.forEach(list::add);
		list.sort((a, b) -> Integer.compare(b.getAsJsonObject().get(idField).getAsInt(), a.getAsJsonObject().get(idField).getAsInt()));
		JsonArray out = new JsonArray();
		list.forEach(out::add);
		return out;
	}
}
