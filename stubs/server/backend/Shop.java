// Backend stand-in for the app's web server (which can't be had): shopping routes (ENDPOINTS.md §6
// except /addCartInfo, §7.1-7.2, §9; relations §11 rows 10-13, 15). Cart rows are the list "cart"
// (added by /addCartInfo), orders "orders" with their items "order_items", goods comments
// "good_comments", addresses "receivers", areas "areas" (parentId 0 = province). Payment is a billing
// stand-in that always answers unpaid: no route here ever sets an order's paymentStatus.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Shop {

	static void register(Map<String, Route> routes, Data data) {
		// §6.2 the user's cart rows of one cart type, each with its full good
		routes.put("findcartList", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : data.filter("cart", "userId", req.get("user_id"))) {
				JsonObject row = e.getAsJsonObject();
				JsonObject good = good(data, row.get("goodId").getAsString());
				if (text(row, "cart_type").equals(req.get("cart_type")) && good != null) {
					JsonObject c = row.deepCopy();
					c.add("goodInfo", good.deepCopy());
					out.add(c);
				}
			}
			return Route.json(out);
		});
		// §6.3 removes the user's cart rows whose cartId is in the comma list cart_id
		routes.put("deleteCartInfo", req -> {
			List<String> ids = Arrays.asList(req.get("cart_id").split(","));
			return remove(data.list("cart"), r -> r.get("userId").getAsString().equals(req.get("user_id"))
					&& ids.contains(r.get("cartId").getAsString())) > 0 ? Route.ok() : Route.fail();
		});
		// §6.4 the user's coupons; Expire=0 keeps those whose end date has not passed
		routes.put("findusercoupon", req -> {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			JsonArray out = new JsonArray();
			for (JsonElement e : data.filter("user_coupons", "userId", req.get("user_id"))) {
				JsonObject coupon = find(data.list("coupons"), "couponId", e.getAsJsonObject().get("couponId").getAsString());
				if (coupon == null || (req.get("Expire").equals("0") && coupon.get("endDate").getAsString().compareTo(today) < 0)) {
					continue;
				}
				JsonObject uc = new JsonObject();
				uc.add("couponNum", e.getAsJsonObject().get("couponNum"));
				uc.add("couponInfo", coupon);
				out.add(uc);
			}
			return Route.json(out);
		});
		routes.put("getAllLogisInfo", req -> Route.json(data.list("logistics")));
		routes.put("getAllPaymentTypeInfo", req -> Route.json(data.list("payment_types")));
		// §6.7 one unpaid order per company group; the ordered cart rows are removed
		routes.put("freePayGood", req -> {
			List<JsonObject> orders = createOrders(data, req, "0", req.get("message").split(","), req.get("receive_name"));
			return orders == null ? Route.fail() : Route.ok();
		});
		// §6.8 copper-coin exchange: no coin top-up exists, so the balance never suffices
		routes.put("payGoodByVirtual", req -> "{\"ret\":\"-3\"}");
		// §6.9 points order: created unpaid when the user's points cover the goods' total
		routes.put("getIntegralConvertGoodInfo", req -> {
			JsonObject user = find(data.list("users"), "user_id", req.get("user_id"));
			float points = user != null && user.has("userJinfen") ? user.get("userJinfen").getAsFloat() : 0;
			float total = 0;
			for (String p : req.get("orderGoodTotalPrice").split("[,;]")) {
				total += parse(p);
			}
			if (user == null || points < total) {
				return "{\"ret\":\"0\",\"order_id\":\"-1\"}";
			}
			String[] messages = new String[req.get("qiye_id").split(",").length];
			Arrays.fill(messages, req.get("buyerMessage"));
			List<JsonObject> orders = createOrders(data, req, "1", messages, req.get("receive_person"));
			return orders == null ? "{\"ret\":\"-1\",\"order_id\":\"-1\"}"
					: "{\"ret\":\"1\",\"order_id\":\"" + orders.get(0).get("orderId").getAsString() + "\"}";
		});
		// §6.9 the payment page: shows the order and its status; it changes nothing
		routes.put("qiyeAlipayInterface_Send", req -> {
			req.contentType = Request.HTML;
			JsonObject order = find(data.list("orders"), "orderId", req.get("order_id"));
			StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>");
			if (order == null) {
				sb.append("<p>订单不存在</p>");
			} else {
				sb.append("<p>订单编号:").append(order.get("orderId").getAsString()).append("</p>");
				sb.append("<p>应付金额:￥").append(order.get("orderTotalPrice").getAsString()).append("元</p>");
				sb.append("<p>付款状态:").append(order.get("paymentStatus").getAsBoolean() ? "已付款" : "未付款 / unpaid").append("</p>");
			}
			return sb.append("<p>在线支付暂不可用</p></body></html>").toString();
		});
		// §6.10 the user's orders, newest first, with the optional state filters
		routes.put("findPageOrderInfoList", req -> Route.page(orderList(data, req, data.filter("orders", "userId", req.get("user_id"))), req));
		// §6.11 removes the user's listed orders that are not paid, with their items
		routes.put("deleteUserOrder", req -> {
			List<String> ids = Arrays.asList(req.get("order_id").split(","));
			int n = remove(data.list("orders"), o -> o.get("userId").getAsString().equals(req.get("user_id"))
					&& ids.contains(o.get("orderId").getAsString()) && !o.get("paymentStatus").getAsBoolean());
			remove(data.list("order_items"), i -> find(data.list("orders"), "orderId", i.get("orderId").getAsString()) == null);
			return n > 0 ? Route.ok() : Route.fail();
		});
		// §6.12 an order's items, each with its full good and the order's id
		routes.put("getOrderItemInfoByOrderId", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : data.filter("order_items", "orderId", req.get("order_id"))) {
				JsonObject item = e.getAsJsonObject().deepCopy();
				JsonObject good = good(data, item.get("goodId").getAsString());
				if (good != null) {
					item.add("goodInfo", good.deepCopy());
				}
				JsonObject orderInfo = new JsonObject();
				orderInfo.add("orderId", item.get("orderId"));
				item.add("orderInfo", orderInfo);
				out.add(item);
			}
			return Route.json(out);
		});
		// §6.13 confirm receipt: completes the order only when it is paid and shipped
		routes.put("updateGoodOrderInfo", req -> {
			JsonObject order = find(data.list("orders"), "orderId", req.get("order_id"));
			if (order == null || !order.get("paymentStatus").getAsBoolean() || !order.get("shipStatus").getAsBoolean()) {
				return Route.fail();
			}
			order.addProperty("orderStatus", true);
			return Route.ok();
		});
		// §6.14 the orders placed with the company the user owns
		routes.put("findqiyeOrderInfoList", req -> {
			JsonObject user = find(data.list("users"), "user_id", req.get("user_id"));
			String qiyeId = user == null || !user.has("qiye_id") ? "" : user.get("qiye_id").getAsString();
			JsonArray orders = qiyeId.isEmpty() ? new JsonArray() : data.filter("orders", "qiye_id", qiyeId);
			return Route.page(orderList(data, req, orders), req);
		});
		// §7.1 the user's comment on a good of an order (with the same attributes), as one object
		routes.put("getUserGoodCommentById", req -> {
			for (JsonElement e : data.filter("good_comments", "userId", req.get("user_id"))) {
				JsonObject c = e.getAsJsonObject();
				if (text(c, "orderId").equals(req.get("order_id")) && text(c, "goodId").equals(req.get("good_id"))
						&& text(c, "shuxingKey").equals(req.get("shuxing_key").trim())
						&& text(c, "shuxingValue").equals(req.get("shuxing_value").trim())) {
					return Route.json(c);
				}
			}
			return "[]";
		});
		// §7.2 adds (or with comment_id changes) the user's comment on a good the user ordered
		routes.put("addUserGoodComment", req -> {
			JsonObject order = find(data.list("orders"), "orderId", req.get("order_id"));
			JsonObject good = good(data, req.get("good_id"));
			if (order == null || good == null || !order.get("userId").getAsString().equals(req.get("user_id"))
					|| find(data.filter("order_items", "orderId", req.get("order_id")), "goodId", req.get("good_id")) == null) {
				return Route.fail();
			}
			JsonArray comments = data.list("good_comments");
			JsonObject c = find(comments, "commentId", req.get("comment_id"));
			if (c == null) {
				c = new JsonObject();
				c.addProperty("commentId", data.nextId(comments, "commentId"));
				c.addProperty("goodId", good.get("goodId").getAsInt());
				c.addProperty("userId", Integer.parseInt(req.get("user_id")));
				c.addProperty("orderId", order.get("orderId").getAsInt());
				c.addProperty("itemId", req.getInt("order_item_id", 0));
				comments.add(c);
				good.addProperty("comment_num", (good.has("comment_num") ? good.get("comment_num").getAsInt() : 0) + 1);
			}
			c.addProperty("commentScore", req.getInt("comment_score", 1));
			c.addProperty("commentTitle", req.get("comment_title"));
			c.addProperty("commentDetail", req.get("comment_detail"));
			c.addProperty("shuxingKey", req.get("shuxing_key").trim());
			c.addProperty("shuxingValue", req.get("shuxing_value").trim());
			c.addProperty("createDate", now());
			order.addProperty("commentStatus", true);
			return Route.ok();
		});
		// §9.1 the user's addresses with the area names
		routes.put("findAllUserReceiverInfoList", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : data.filter("receivers", "userId", req.get("user_id"))) {
				out.add(receiver(data, e.getAsJsonObject()));
			}
			return Route.json(out);
		});
		// §9.2 a new address of the user
		routes.put("addUserReceiverInfo", req -> {
			if (find(data.list("users"), "user_id", req.get("user_id")) == null) {
				return Route.fail();
			}
			JsonArray list = data.list("receivers");
			JsonObject r = new JsonObject();
			r.addProperty("receiverId", data.nextId(list, "receiverId"));
			r.addProperty("userId", Integer.parseInt(req.get("user_id")));
			list.add(setReceiver(r, req));
			return Route.ok();
		});
		// §9.3 one address of the user, as a bare object
		routes.put("getUserReceiverInfoById", req -> {
			JsonObject r = userReceiver(data, req);
			return r == null ? "[]" : Route.json(receiver(data, r));
		});
		// §9.4 changes one address of the user
		routes.put("updateUserReceiverInfo", req -> {
			JsonObject r = userReceiver(data, req);
			if (r == null) {
				return Route.fail();
			}
			setReceiver(r, req);
			return Route.ok();
		});
		// §9.5 removes one address of the user
		routes.put("deleteUserReceiverInfo", req -> {
			JsonObject r = userReceiver(data, req);
			return r != null && data.list("receivers").remove(r) ? Route.ok() : Route.fail();
		});
		// §9.6 the areas under parent_id (0: provinces)
		routes.put("findAllAreaInfo", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : data.filter("areas", "parentId", req.get("parent_id"))) {
				JsonObject a = new JsonObject();
				a.add("areaId", e.getAsJsonObject().get("areaId"));
				a.add("areaName", e.getAsJsonObject().get("areaName"));
				out.add(a);
			}
			return Route.json(out);
		});
	}

	/**
	 * Orders from a checkout's grouped params (§6.7): per-row values are ','-joined inside a group and
	 * groups ';'-joined; per-group values are ','-joined. One order per group, each with its items;
	 * freight is logisPrice x weight, then the coupon is taken off. Null when the params don't fit.
	 */
	private static List<JsonObject> createOrders(Data data, Request req, String orderType, String[] messages, String receiveName) {
		String[] goodGroups = req.get("good_id").split(";");
		String[] countGroups = req.get("good_count").split(";");
		String[] weightGroups = req.get("orderGoodTotalWeight").split(";");
		String[] priceGroups = req.get("orderGoodTotalPrice").split(";");
		String[] qiyeIds = req.get("qiye_id").split(",");
		String[] logisIds = req.get("orderLogisId").split(",");
		String[] couponIds = req.get("coupon_id").split(",");
		if (find(data.list("users"), "user_id", req.get("user_id")) == null || req.get("good_id").isEmpty()
				|| countGroups.length != goodGroups.length || weightGroups.length != goodGroups.length
				|| priceGroups.length != goodGroups.length || qiyeIds.length != goodGroups.length || logisIds.length != goodGroups.length) {
			return null;
		}
		List<JsonObject> made = new ArrayList<JsonObject>();
		JsonArray orders = data.list("orders");
		JsonArray items = data.list("order_items");
		for (int g = 0; g < goodGroups.length; g++) {
			String[] goods = goodGroups[g].split(",");
			String[] counts = countGroups[g].split(",");
			String[] weights = weightGroups[g].split(",");
			String[] prices = priceGroups[g].split(",");
			JsonObject logis = find(data.list("logistics"), "logisId", logisIds[g]);
			if (logis == null || counts.length != goods.length || weights.length != goods.length || prices.length != goods.length) {
				return null;
			}
			for (String goodId : goods) {
				JsonObject good = good(data, goodId);
				if (good == null || !good.get("qiye_id").getAsString().equals(qiyeIds[g])) {
					return null;
				}
			}
		}
		for (int g = 0; g < goodGroups.length; g++) {
			String[] goods = goodGroups[g].split(",");
			String[] counts = countGroups[g].split(",");
			String[] weights = weightGroups[g].split(",");
			String[] prices = priceGroups[g].split(",");
			int num = 0;
			float weight = 0, price = 0;
			JsonObject order = new JsonObject();
			int orderId = data.nextId(orders, "orderId");
			for (int i = 0; i < goods.length; i++) {
				num += Integer.parseInt(counts[i].trim());
				weight += parse(weights[i]);
				price += parse(prices[i]);
				JsonObject item = new JsonObject();
				item.addProperty("itemId", data.nextId(items, "itemId"));
				item.addProperty("orderId", orderId);
				item.addProperty("goodId", Integer.parseInt(goods[i].trim()));
				item.addProperty("goodsNum", Integer.parseInt(counts[i].trim()));
				item.addProperty("shuxingKey", req.get("shuxing_key"));
				item.addProperty("shuxingValue", req.get("shuxing_value"));
				item.addProperty("item_createDate", now());
				items.add(item);
			}
			float fee = find(data.list("logistics"), "logisId", logisIds[g]).get("logisPrice").getAsFloat() * weight;
			float total = price + fee - couponOff(data, req.get("user_id"), g < couponIds.length ? couponIds[g] : "0", price);
			order.addProperty("orderId", orderId);
			order.addProperty("userId", Integer.parseInt(req.get("user_id")));
			order.addProperty("qiye_id", Integer.parseInt(qiyeIds[g].trim()));
			order.addProperty("orderType", orderType);
			order.addProperty("orderStatus", false);
			order.addProperty("paymentStatus", false);
			order.addProperty("shipStatus", false);
			order.addProperty("commentStatus", false);
			order.addProperty("orderGoodTotalNum", num);
			order.addProperty("orderGoodTotalWeight", round(weight));
			order.addProperty("orderGoodTotalPrice", round(price));
			order.addProperty("orderFee", round(fee));
			order.addProperty("orderTotalPrice", round(Math.max(total, 0)));
			order.addProperty("orderLogisId", Integer.parseInt(logisIds[g].trim()));
			order.addProperty("orderLogisNum", "未填写");
			order.addProperty("orderPaymentTypeId", req.getInt("orderPaymentTypeId", 10));
			order.addProperty("buyerMessage", g < messages.length ? messages[g] : "未填写");
			order.addProperty("receiveAddress", req.get("receive_address"));
			order.addProperty("receivePerson", receiveName);
			order.addProperty("receivePhone", req.get("receive_phone"));
			order.addProperty("createDate", now());
			orders.add(order);
			made.add(order);
		}
		if (!req.get("cart_id").isEmpty()) {
			List<String> cartIds = Arrays.asList(req.get("cart_id").split("[,;]"));
			remove(data.list("cart"), r -> r.get("userId").getAsString().equals(req.get("user_id")) && cartIds.contains(r.get("cartId").getAsString()));
		}
		return made;
	}

	/** The amount coupon couponId takes off goods worth price, using up one the user holds; 0 for none. */
	private static float couponOff(Data data, String userId, String couponId, float price) {
		JsonObject coupon = find(data.list("coupons"), "couponId", couponId.trim());
		JsonObject held = null;
		for (JsonElement e : data.filter("user_coupons", "userId", userId)) {
			if (e.getAsJsonObject().get("couponId").getAsString().equals(couponId.trim())) {
				held = e.getAsJsonObject();
			}
		}
		if (coupon == null || held == null || held.get("couponNum").getAsInt() <= 0) {
			return 0;
		}
		held.addProperty("couponNum", held.get("couponNum").getAsInt() - 1);
		return coupon.get("couponType").getAsString().equals("1") ? coupon.get("couponPrice").getAsFloat()
				: coupon.get("couponRate").getAsFloat() / 100 * price;
	}

	/** Orders newest first, filtered by the request's state flags, each with its logisInfo. */
	private static JsonArray orderList(Data data, Request req, JsonArray orders) {
		JsonArray out = new JsonArray();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = orders.get(i).getAsJsonObject();
			if ((req.get("payment_status").equals("0") && o.get("paymentStatus").getAsBoolean())
					|| (req.get("ship_status").equals("0") && o.get("shipStatus").getAsBoolean())
					|| (req.get("confirm_status").equals("0") && o.get("orderStatus").getAsBoolean())
					|| (req.get("comment_status").equals("0") && o.get("commentStatus").getAsBoolean())) {
				continue;
			}
			JsonObject c = o.deepCopy();
			c.add("logisInfo", find(data.list("logistics"), "logisId", o.get("orderLogisId").getAsString()));
			out.add(c);
		}
		return out;
	}

	/** The address receiver_id of user user_id, or null. */
	private static JsonObject userReceiver(Data data, Request req) {
		JsonObject r = find(data.list("receivers"), "receiverId", req.get("receiver_id"));
		return r != null && r.get("userId").getAsString().equals(req.get("user_id")) ? r : null;
	}

	private static JsonObject setReceiver(JsonObject r, Request req) {
		r.addProperty("name", req.get("name"));
		r.addProperty("telphone", req.get("telphone"));
		r.addProperty("address", req.get("address"));
		r.addProperty("provinceId", req.getInt("provinceId", 0));
		r.addProperty("cityId", req.getInt("cityId", 0));
		r.addProperty("regionId", req.getInt("regionId", 0));
		return r;
	}

	/** A copy of address r with provinceName, cityName and regionName from its area ids. */
	private static JsonObject receiver(Data data, JsonObject r) {
		JsonObject c = r.deepCopy();
		for (String level : new String[] {"province", "city", "region"}) {
			JsonObject area = find(data.list("areas"), "areaId", r.get(level + "Id").getAsString());
			c.addProperty(level + "Name", area == null ? "" : area.get("areaName").getAsString());
		}
		return c;
	}

	private static JsonObject good(Data data, String goodId) {
		return find(data.list("goods"), "goodId", goodId.trim());
	}

	/** The first row of list whose field equals value (as text), or null. */
	private static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement e : list) {
			JsonElement f = e.getAsJsonObject().get(field);
			if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	interface Match {
		boolean test(JsonObject row);
	}

	/** Removes the rows of list that match; returns how many. */
	private static int remove(JsonArray list, Match m) {
		int n = 0;
		for (Iterator<JsonElement> it = list.iterator(); it.hasNext();) {
			if (m.test(it.next().getAsJsonObject())) {
				it.remove();
				n++;
			}
		}
		return n;
	}

	/** The field as text, "" when absent or null. */
	private static String text(JsonObject row, String field) {
		JsonElement f = row.get(field);
		return f == null || f.isJsonNull() ? "" : f.getAsString();
	}

	private static float parse(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static float round(float f) {
		return Math.round(f * 100) / 100f;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
