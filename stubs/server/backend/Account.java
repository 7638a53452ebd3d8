// Backend stand-in for the app's web server (which can't be had): user account routes (ENDPOINTS.md
// §5, §10.3, §10.4, §11 rows 1-5). Users are the data list "users". No SMS is sent: a code issued for a
// phone is kept in the data object "sms_codes" (phone -> code, expiry, send times) and printed in the
// stand-in's log, so whoever tries the app out can type it in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.Random;

public class Account {

	/** How long an issued SMS code may be used. */
	static final long CODE_LIFE = 5 * 60 * 1000L;
	static final long MINUTE = 60 * 1000L;
	static final long DAY = 24 * 60 * MINUTE;

	private static final Random random = new Random();

	static void register(Map<String, Route> routes, Data data) {
		// ret 1 and the new user; 0 when the name is empty or taken
		routes.put("doorUserRegist", req -> {
			String name = req.get("username");
			if (name.isEmpty() || user(data, "username", name) != null) {
				return Route.fail();
			}
			JsonArray users = data.list("users");
			JsonObject u = new JsonObject();
			u.addProperty("user_id", data.nextId(users, "user_id"));
			u.addProperty("username", name);
			u.addProperty("password", req.get("password"));
			u.addProperty("realname", "");
			u.addProperty("mobile", req.get("mobile"));
			u.addProperty("email", req.get("email"));
			u.addProperty("address", "");
			u.addProperty("postcode", "");
			u.addProperty("userperm", req.getInt("userperm", 0));
			u.addProperty("jb_id", "1");
			u.addProperty("qiye_id", "");
			u.addProperty("userJinfen", 0);
			u.addProperty("touXiang", "");
			users.add(u);
			return Route.ok();
		});
		// loginType absent: name and password (-1 unknown name, -2 wrong password);
		// 0: phone and the SMS code issued for it (0 when it does not match or has expired);
		// 1: a social account's name, no password
		routes.put("doorUserLogin", req -> {
			String name = req.get("username");
			String type = req.get("loginType");
			JsonObject u = type.equals("0") ? byPhone(data, name) : user(data, "username", name);
			if (u == null) {
				return login("-1", null);
			}
			if (type.equals("0")) {
				return takeCode(data, name, req.get("verifyCode")) ? login("1", u) : login("0", null);
			}
			if (!type.equals("1") && !u.get("password").getAsString().equals(req.get("password"))) {
				return login("-2", null);
			}
			return login("1", u);
		});
		// sets the password of the phone's user when the SMS code issued for the phone matches
		routes.put("findUserPassword", req -> {
			String phone = req.get("username");
			JsonObject u = byPhone(data, phone);
			if (u == null || !takeCode(data, phone, req.get("verifyCode"))) {
				return Route.fail();
			}
			u.addProperty("password", req.get("password"));
			return Route.ok();
		});
		routes.put("updateDoorUserPassword", req -> {
			JsonObject u = user(data, "user_id", req.get("user_id"));
			if (u == null) {
				return Route.fail();
			}
			u.addProperty("password", req.get("password"));
			return Route.ok();
		});
		// the user without the password; [] when there is none
		routes.put("getUserById", req -> {
			JsonObject u = user(data, "user_id", req.get("user_id"));
			if (u == null) {
				return "[]";
			}
			JsonObject out = u.deepCopy();
			out.remove("password");
			return Route.json(out);
		});
		// changes the fields sent ("null" = unchanged); the Base64 image becomes the user's avatar file
		routes.put("updateUserInfoById", req -> {
			JsonObject u = user(data, "user_id", req.get("user_id"));
			if (u == null) {
				return Route.fail();
			}
			for (String f : new String[] {"realname", "mobile", "email", "address", "postcode"}) {
				if (!req.get(f).isEmpty() && !req.get(f).equals("null")) {
					u.addProperty(f, req.get(f));
				}
			}
			if (!req.get("image").isEmpty()) {
				String path = "3gbuilder/3gbuilder_image/touxiang_" + u.get("user_id").getAsString() + "_"
						+ System.currentTimeMillis() + ".png";
				data.files.put(path, Base64.getMimeDecoder().decode(req.get("image")));
				u.addProperty("touXiang", path);
			}
			return Route.ok();
		});
		// the code itself comes back: the registering screen compares it on the phone
		routes.put("sendSMS", req -> {
			String ret = issue(data, req.get("tel"));
			JsonObject out = new JsonObject();
			out.addProperty("ret", ret.length() == 6 ? "1" : ret);
			if (ret.length() == 6) {
				out.addProperty("code", ret);
			}
			return Route.json(out);
		});
		// the code is kept for doorUserLogin (loginType 0) and findUserPassword, not returned
		routes.put("ytxSendSMS", req -> {
			String ret = issue(data, req.get("username"));
			return ret.length() == 6 ? Route.ok() : "{\"ret\":\"" + ret + "\"}";
		});
	}

	/** The user whose field equals value (as text), or null. */
	static JsonObject user(Data data, String field, String value) {
		JsonArray found = data.filter("users", field, value);
		return found.size() == 0 ? null : found.get(0).getAsJsonObject();
	}

	/** The user with this phone as name or mobile number, or null. */
	static JsonObject byPhone(Data data, String phone) {
		JsonObject u = user(data, "username", phone);
		return u != null || phone.isEmpty() ? u : user(data, "mobile", phone);
	}

	/** The login answer: every key the app reads, empty ones when the login failed. */
	static String login(String ret, JsonObject u) {
		JsonObject out = new JsonObject();
		out.addProperty("ret", ret);
		for (String f : new String[] {"user_id", "userperm", "jb_id", "username", "qiye_id"}) {
			out.addProperty(f, u == null ? "" : u.get(f).getAsString());
		}
		out.addProperty("touxiang", u == null ? "" : u.get("touXiang").getAsString());
		return Route.json(out);
	}

	/**
	 * Issues a new six-digit code for the phone and returns it, or the refusal: "0" no phone, "-2" one
	 * was sent within the last minute, "-1" five were sent within a day.
	 */
	static String issue(Data data, String phone) {
		if (phone.isEmpty()) {
			return "0";
		}
		long now = System.currentTimeMillis();
		JsonObject sms = data.obj("sms_codes").has(phone) ? data.obj("sms_codes").getAsJsonObject(phone) : new JsonObject();
		JsonArray sent = new JsonArray();
		if (sms.has("sent")) {
			for (JsonElement t : sms.getAsJsonArray("sent")) {
				if (now - t.getAsLong() < MINUTE) {
					return "-2";
				}
				if (now - t.getAsLong() < DAY) {
					sent.add(t);
				}
			}
		}
		if (sent.size() >= 5) {
			return "-1";
		}
		String code = String.format("%06d", random.nextInt(1000000));
		sent.add(now);
		sms.addProperty("code", code);
		sms.addProperty("expires", now + CODE_LIFE);
		sms.add("sent", sent);
		data.obj("sms_codes").add(phone, sms);
		System.out.println("stub server: SMS code for " + phone + ": " + code + " (not sent; valid 5 minutes)");
		return code;
	}

	/** Whether code is the unexpired code issued for the phone; a matching code is used up. */
	static boolean takeCode(Data data, String phone, String code) {
		JsonElement e = data.obj("sms_codes").get(phone);
		if (e == null || !e.getAsJsonObject().has("code")) {
			return false;
		}
		JsonObject sms = e.getAsJsonObject();
		if (!sms.get("code").getAsString().equals(code) || sms.get("expires").getAsLong() < System.currentTimeMillis()) {
			return false;
		}
		sms.remove("code");
		return true;
	}
}
