// Backend stand-in for the app's web server (which can't be had): company, company-page and brand
// routes (ENDPOINTS.md §3, §4, §2.5, and /getQiyeInfoById for the company's basic-info page).
// Data lists: "qiye" (QiyeInfo rows; qiyeProgramId = the program listing it), "qiye_programs"
// (QiyeProgramInfo rows, the modules of a company page; qiyeId = their company), "qiye_contents"
// (QiyeContentInfo rows; qiyeProgramId = their module), "pinpai" (PinpaiInfo rows;
// pinpaiReserve1 = the brand type, 0 domestic, 1 foreign), and "goods" (GoodInfo rows; qiye_id =
// the owning company). Lists are answered newest (largest id) first.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Qiye {

	static void register(Map<String, Route> routes, Data data) {
		// the companies of a program
		routes.put("findPageQiyeListByProgramId", req ->
				Route.page(newest(data.filter("qiye", "qiyeProgramId", req.get("program_id")), "qiyeId"), req));
		// company search: each filter given narrows the list; the name matches by containment
		routes.put("serachqiyefy", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : data.list("qiye")) {
				JsonObject q = e.getAsJsonObject();
				if (matches(q, "industryInfo", "industryId", req.get("qiye_hangye_id"))
						&& matches(q, "xingzhiInfo", "xingzhiId", req.get("qiye_xingzhi_id"))
						&& matches(q, null, "province", req.get("province"))
						&& matches(q, null, "city", req.get("city"))
						&& matches(q, null, "region", req.get("region"))
						&& text(q, "qiyeName").contains(req.get("qiye_name"))) {
					out.add(q);
				}
			}
			return Route.page(newest(out, "qiyeId"), req);
		});
		// the search tab's company search: name contains the search word ("" = all)
		routes.put("searchQiyeInfo", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : data.list("qiye")) {
				if (text(e.getAsJsonObject(), "qiyeName").contains(req.get("search_word"))) {
					out.add(e);
				}
			}
			return Route.page(newest(out, "qiyeId"), req);
		});
		routes.put("getQiyeInfoById", req -> one(data.filter("qiye", "qiyeId", req.get("qiye_id"))));
		// the modules of a company page, in their priority order
		routes.put("findAllLQiyeProgramInfo", req -> {
			List<JsonElement> rows = new ArrayList<JsonElement>();
			data.filter("qiye_programs", "qiyeId", req.get("qiye_id")).forEach(rows::add);
			rows.sort((a, b) -> Integer.compare(a.getAsJsonObject().get("qiyeProgramPriority").getAsInt(),
					b.getAsJsonObject().get("qiyeProgramPriority").getAsInt()));
			JsonArray out = new JsonArray();
			rows.forEach(out::add);
			return Route.json(out);
		});
		routes.put("findPageQiyeContentList", req ->
				Route.page(newest(data.filter("qiye_contents", "qiyeProgramId", req.get("qiye_program_id")), "contentId"), req));
		routes.put("getQiyeContentById", req -> one(data.filter("qiye_contents", "contentId", req.get("qiye_content_id"))));
		// brands of one type
		routes.put("getAllPinpaiInfo", req ->
				Route.page(newest(data.filter("pinpai", "pinpaiReserve1", req.get("pinpai_type")), "pinpaiId"), req));
		routes.put("getPinpaiInfoById", req -> one(data.filter("pinpai", "pinpaiId", req.get("pinpai_id"))));
		// a company's goods; with good_search_type=1 the goods of a category (qiye_id is then the
		// branch site's constant and does not narrow the list)
		routes.put("findPageGoodInfoByQiyeId", req -> {
			JsonArray rows;
			if (req.get("good_search_type").equals("1")) {
				rows = new JsonArray();
				for (JsonElement e : data.list("goods")) {
					if (matches(e.getAsJsonObject(), "goodCategoryInfo", "categoryId", req.get("category_id"))) {
						rows.add(e);
					}
				}
			} else {
				rows = data.filter("goods", "qiye_id", req.get("qiye_id"));
			}
			return Route.page(newest(rows, "goodId"), req);
		});
	}

	/** The only row of rows as a bare object, or [] when there is none. */
	static String one(JsonArray rows) {
		return rows.size() == 0 ? "[]" : Route.json(rows.get(0));
	}

	/** True when value is "" (no filter) or equals row[obj][field] (row[field] when obj is null). */
	static boolean matches(JsonObject row, String obj, String field, String value) {
		if (value.equals("")) {
			return true;
		}
		JsonElement o = obj == null ? row : row.get(obj);
		if (o == null || !o.isJsonObject()) {
			return false;
		}
		return text(o.getAsJsonObject(), field).equals(value);
	}

	static String text(JsonObject row, String field) {
		JsonElement f = row.get(field);
		return f == null || f.isJsonNull() ? "" : f.getAsString();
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
