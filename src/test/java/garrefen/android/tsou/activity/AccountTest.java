/*
 * Tests account flows end to end by driving real screens under Robolectric against a backend
 * server that each test reaches on port 80. Each test blanks the shared login fields, launches the
 * app to its main frame, then taps and types as a person would. After each step, settle() runs the
 * main looper long enough for replies to arrive. Checks cover toasts, field errors, view
 * visibility, the static login state in AdvDataShare and the server's own data. The server's
 * threads change that data too, so every read or write from the test holds its lock.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;

import com.baidu.locTest.Location;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

/** Register, log in (form, SMS code, social sign-in), find password, company login and registration. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private StubServer server;
	private MainFrameActivity main;

	/**
	 * AdvDataShare fields are static and survive between tests in one JVM. Blanking them here
	 * stops a login from an earlier test carrying over into this one.
	 */
	@Before
	public void setUp() {
		server = AppHarness.stub("stubs/server/data.json");
		AdvDataShare.userId = "";
		AdvDataShare.userperm = "0";
		AdvDataShare.qiye_id = "";
		main = AppHarness.main();
	}

	@Test
	public void registerThenLogInOpensUserCentre() {
		LoadOrRegister lr = tab(R.id.user_button);
		// The registration form is a view inside the same LoadOrRegister page, not a separate
		// activity.
		lr.findViewById(R.id.goto_regist).performClick();
		register(lr, "wangwu01", "abc123", "abc123");
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, lr.findViewById(R.id.userLoadxml).getVisibility());
		assertEquals("wangwu01", text(lr, R.id.load_userName_edit));
		assertEquals("abc123", text(lr, R.id.load_userPw_edit));

		lr.findViewById(R.id.login_btn).performClick();
		AppHarness.settle(2500);
		// The expected id comes from the server's record of the new user, not from a fixed number.
		assertEquals(id("wangwu01"), AdvDataShare.userId);
		assertEquals("abc123", prefs("passWord"));
		assertEquals("wangwu01", prefs("userName"));
		assertTrue(AppHarness.texts(MainFrameActivity.content_frame).containsAll(java.util.Arrays.asList("会员中心", "wangwu01")));
	}

	@Test
	public void registerFormChecksAndDuplicateName() {
		LoadOrRegister lr = tab(R.id.user_button);
		lr.findViewById(R.id.goto_regist).performClick();
		// Counts users before the invalid attempts, so the test can show that neither attempt
		// reached the server.
		int users = server.data.list("users").size();
		register(lr, "", "abc123", "abc123");
		// An empty name is rejected on the field itself, with the app's promptUsername string,
		// before any request is sent.
		assertEquals(lr.getString(R.string.promptUsername), error(lr, R.id.register_userName_edit));
		register(lr, "zhaoliu01", "abc123", "abc124");
		assertEquals("两次密码输入不一样", error(lr, R.id.register_pwAgain_edit));
		assertEquals(users, server.data.list("users").size());
		// The name already exists in the seeded data, so the server refuses it. The form then
		// stays on the registration view.
		register(lr, "zhangsan", "abc123", "abc123");
		assertEquals("注册失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, lr.findViewById(R.id.registerxml).getVisibility());
	}

	@Test
	public void loginAnswersLeadWhereTheCodeSends() {
		// The collect tab shows the login page while nobody is logged in. After a login,
		// CollectActivity appears in the local activity manager.
		LoadOrRegister lr = tab(R.id.collect_button);
		// Each failure puts its message on the field concerned: the name field for an empty or
		// unknown name, and the password field for a wrong password.
		login(lr, "", "123456");
		assertEquals("用户名不能为空", error(lr, R.id.load_userName_edit));
		login(lr, "nobody99", "123456");
		assertEquals("用户名不存在", error(lr, R.id.load_userName_edit));
		login(lr, "zhangsan", "654 3&21");
		assertEquals("密码错误", error(lr, R.id.load_userPw_edit));
		assertEquals("", AdvDataShare.userId);
		login(lr, "zhangsan", "123456");
		assertEquals("1", AdvDataShare.userId);
		assertNotNull(MainFrameActivity.lam.getActivity("CollectActivity"));

		// a screen that needs a login sets TAG "finish" and starts the login page, which goes back after it
		AdvDataShare.TAG = "finish";
		// Built on its own rather than as a tab, with TAG set to "finish", so the test can check
		// that a successful login closes the page.
		LoadOrRegister alone = Robolectric.buildActivity(LoadOrRegister.class).setup().get();
		// The page prefills the name of the last successful login, the one stored a few steps
		// earlier.
		assertEquals("zhangsan", text(alone, R.id.load_userName_edit));
		login(alone, "lisi", "123456");
		// userperm follows whichever account logged in last, and that account carries permission
		// 1.
		assertEquals("1", AdvDataShare.userperm);
		assertTrue(alone.isFinishing());
	}

	@Test
	public void smsCodeLogin() {
		LoadOrRegister lr = tab(R.id.user_button);
		lr.findViewById(R.id.tv_msgload).performClick();
		MsgLoginActivity msg = AppHarness.follow(main);
		// Ten digits fail the format check before any request is sent, and the error appears on
		// the phone field.
		type(msg, R.id.et_phone, "1380000000");
		msg.findViewById(R.id.btn_recoge).performClick();
		assertEquals("手机号码格式有误，请重新输入", error(msg, R.id.et_phone));
		type(msg, R.id.et_phone, "13800000002");
		msg.findViewById(R.id.btn_recoge).performClick();
		AppHarness.settle();
		// Once the code is sent, the button text turns into a countdown.
		assertTrue(text(msg, R.id.btn_recoge).endsWith("秒后可重新获取"));
		// Reads the code the server generated, because the test cannot receive the SMS.
		String code = code("13800000002");

		// a wrong code fails and leaves nobody logged in; the right one logs in as a member
		type(msg, R.id.et_recoge, code.equals("000000") ? "111111" : "000000");
		msg.findViewById(R.id.btn_login).performClick();
		// Only the login page acts on the SMS screen's result, so the result has to be delivered
		// to it before the outcome can be checked.
		answer(lr, msg);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", AdvDataShare.userId);
		// The SMS screen has already finished after the failure, so a new one is opened from the
		// login page.
		lr.findViewById(R.id.tv_msgload).performClick();
		msg = AppHarness.follow(main);
		type(msg, R.id.et_phone, "13800000002");
		type(msg, R.id.et_recoge, code);
		msg.findViewById(R.id.btn_login).performClick();
		answer(lr, msg);
		// This phone number belongs to the account with id 2 and permission 0. That login leads to
		// PersonCenterActivity.
		assertEquals("2", AdvDataShare.userId);
		assertEquals("0", AdvDataShare.userperm);
		assertNotNull(MainFrameActivity.lam.getActivity("PersonCenterActivity"));
	}

	@Test
	public void smsCodeRefusedWhenResentTooSoonOrExpired() {
		LoadOrRegister lr = tab(R.id.user_button);
		lr.findViewById(R.id.tv_forget).performClick();
		FindBackActivity first = AppHarness.follow(main);
		type(first, R.id.et_phone, "13800000001");
		first.findViewById(R.id.btn_recoge).performClick();
		AppHarness.settle();
		String code = code("13800000001");
		// Leaves and reopens the screen, so the second request comes from a new screen within the
		// same minute.
		first.findViewById(R.id.back_img).performClick();
		lr.findViewById(R.id.tv_forget).performClick();
		FindBackActivity find = AppHarness.follow(main);
		type(find, R.id.et_phone, "13800000001");
		find.findViewById(R.id.btn_recoge).performClick();
		AppHarness.settle();
		// The server refuses a second code for the same phone this soon. The app shows a failure
		// toast and enables the button again.
		assertEquals("验证码获取失败,请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(find.findViewById(R.id.btn_recoge).isEnabled());
		// The refused request left the first code unchanged on the server.
		assertEquals(code, code("13800000001"));

		synchronized (server.data) {
			// An expiry of 0 milliseconds since the epoch is long past, so the stored code now
			// counts as expired.
			server.data.obj("sms_codes").getAsJsonObject("13800000001").addProperty("expires", 0);
		}
		resetPassword(find, "abc321", code);
		assertEquals("密码找回失败,请稍后再试", ShadowToast.getTextOfLatestToast());
		// The refused reset left the stored password as it was in the seeded data.
		assertEquals("123456", user("zhangsan").get("password").getAsString());
	}

	@Test
	public void findPasswordThenLogInWithTheNewOne() {
		// Copies the seeded user's record, so the new account's password starts as the copied
		// 123456.
		newUser(31, "sunqi01", "13700000031", 0);
		LoadOrRegister lr = tab(R.id.user_button);
		lr.findViewById(R.id.tv_forget).performClick();
		FindBackActivity find = AppHarness.follow(main);
		assertEquals("密码找回", text(find, R.id.top_title));
		type(find, R.id.et_phone, "13700000031");
		find.findViewById(R.id.btn_recoge).performClick();
		AppHarness.settle();
		String code = code("13700000031");
		// the reset request failing on the server (no 200) is a failure, not the code request's reply
		synchronized (server.data) {
			server.data.obj("sms_codes").getAsJsonObject("13700000031").remove("expires");
		}
		resetPassword(find, "newpw1", code);
		assertEquals("密码找回失败,请稍后再试", ShadowToast.getTextOfLatestToast());
		// After a failure the screen stays open for another attempt.
		assertTrue(!find.isFinishing());
		synchronized (server.data) {
			// Sets the expiry one minute ahead, now plus 60000 ms, so later resets depend only on
			// the code entered.
			server.data.obj("sms_codes").getAsJsonObject("13700000031").addProperty("expires", System.currentTimeMillis() + 60000);
		}
		// The mismatch is caught before any request is sent, and the error goes on the
		// new-password field.
		type(find, R.id.et_surenewpwd, "other1");
		type(find, R.id.et_newpwd, "newpw1");
		find.findViewById(R.id.btn_login).performClick();
		assertEquals("密码前后输入不一致，请重新输入", error(find, R.id.et_newpwd));
		resetPassword(find, "newpw1", code.equals("000000") ? "111111" : "000000");
		assertEquals("密码找回失败,请稍后再试", ShadowToast.getTextOfLatestToast());
		resetPassword(find, "newpw1", code);
		assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
		// Only a successful reset closes the screen.
		assertTrue(find.isFinishing());

		// Back on the login page, the old password is refused and the new one logs in as id 31.
		login(lr, "sunqi01", "123456");
		assertEquals("密码错误", error(lr, R.id.load_userPw_edit));
		login(lr, "sunqi01", "newpw1");
		assertEquals("31", AdvDataShare.userId);
	}

	@Test
	public void socialSignInEndsOnTheFailurePath() {
		LoadOrRegister lr = tab(R.id.user_button);
		// The sign-in attempt fails authorization with a toast and leaves nobody logged in.
		lr.findViewById(R.id.tv_wxload).performClick();
		AppHarness.settle(300);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", AdvDataShare.userId);
		// the messenger's answer screens: no client, so no answer is handed to the app
		Activity entry = Robolectric.buildActivity(garrefen.android.tsou.activity.wxapi.WXEntryActivity.class).setup().get();
		assertTrue(entry.isFinishing());
		Robolectric.buildActivity(WXEntryActivity.class).setup();
		assertEquals("", LoadOrRegister.WX_CODE);
		assertEquals("", AdvDataShare.userId);
	}

	@Test
	public void companyRegistrationWithSmsCodeThenCompanyLogin() {
		// The company login screen is built on its own, not reached through the main frame.
		GjpgscLoginActivity login = Robolectric.buildActivity(GjpgscLoginActivity.class).setup().get();
		login.findViewById(R.id.goto_regist_button).performClick();
		GjpgscUserRegistActivity reg = AppHarness.follow(login);
		// qiye_button is tapped before sending, and the saved account later shows userperm 1.
		reg.findViewById(R.id.qiye_button).performClick();
		// An empty phone number is rejected on the field before any request is sent.
		reg.findViewById(R.id.regist_button).performClick();
		assertEquals("手机号不能为空", error(reg, R.id.regist_phone_edit));
		type(reg, R.id.regist_phone_edit, "13600000021");
		reg.findViewById(R.id.regist_button).performClick();
		AppHarness.settle();
		// After the code is sent, the code step shows the number with the +86 prefix.
		assertEquals("+86 13600000021", text(reg, R.id.phone_number_text));
		String code = code("13600000021");
		// Uses the same trick as above to choose a code different from the real one. A wrong code
		// only produces a toast and keeps the code step open.
		type(reg, R.id.yanzhengma_edit, code.equals("000000") ? "111111" : "000000");
		reg.findViewById(R.id.next_button).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.yanzhengma_edit, code);
		reg.findViewById(R.id.next_button).performClick();
		// A correct code moves the form to the password step, marked by last_regist_button
		// becoming visible.
		assertEquals(View.VISIBLE, reg.findViewById(R.id.last_regist_button).getVisibility());
		// back from the password step goes to the code step
		reg.findViewById(R.id.back_img).performClick();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.yanzhengma_edit_layout).getVisibility());
		assertEquals(View.GONE, reg.findViewById(R.id.last_regist_button).getVisibility());
		reg.findViewById(R.id.next_button).performClick();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.last_regist_button).getVisibility());
		type(reg, R.id.regist_password_edit, "qiye123");
		type(reg, R.id.regist_sure_password_edit, "qiye123");
		reg.findViewById(R.id.last_regist_button).performClick();
		AppHarness.settle();
		// A completed registration closes the form, and the server stores the account under the
		// phone number as its user name, with userperm 1.
		assertTrue(reg.isFinishing());
		assertEquals(1, user("13600000021").get("userperm").getAsInt());
		// a second registration of the phone within the minute gets no new code
		login.findViewById(R.id.goto_regist_button).performClick();
		reg = AppHarness.follow(login);
		type(reg, R.id.regist_phone_edit, "13600000021");
		reg.findViewById(R.id.regist_button).performClick();
		AppHarness.settle();
		assertEquals("每分钟只能发送一条短信", ShadowToast.getTextOfLatestToast());
		// On refusal the code step stays hidden.
		assertEquals(View.GONE, reg.findViewById(R.id.yanzhengma_edit_layout).getVisibility());

		// the login page shows what the registration saved; a wrong password fails
		login = Robolectric.buildActivity(GjpgscLoginActivity.class).setup().get();
		assertEquals("13600000021", text(login, R.id.login_username_edit));
		login.findViewById(R.id.change_button).performClick();
		assertEquals("企业登录", text(login, R.id.top_title));
		type(login, R.id.login_password_edit, "qiye124");
		login.findViewById(R.id.login_button).performClick();
		AppHarness.settle();
		assertEquals("账号或者密码不正确", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_password_edit, "qiye123");
		login.findViewById(R.id.login_button).performClick();
		AppHarness.settle();
		// The new company account logs in with userperm 1 but an empty qiye_id. The other seeded
		// account tried next carries qiye_id 1 and userId 2.
		assertEquals("1", AdvDataShare.userperm);
		assertEquals("", AdvDataShare.qiye_id);
		type(login, R.id.login_username_edit, "lisi");
		type(login, R.id.login_password_edit, "123456");
		login.findViewById(R.id.login_button).performClick();
		AppHarness.settle();
		assertEquals("1", AdvDataShare.qiye_id);
		assertEquals("2", AdvDataShare.userId);
	}

	/**
	 * Taps a bottom tab and returns the LoadOrRegister instance that the local activity manager
	 * holds. The cast throws if that tab shows another screen.
	 */
	private LoadOrRegister tab(int button) {
		main.findViewById(button).performClick();
		AppHarness.settle(500);
		return (LoadOrRegister) MainFrameActivity.lam.getActivity("LoadOrRegister");
	}

	/**
	 * Fills every registration field, using a fixed email and phone, then submits and waits for
	 * the server's reply.
	 */
	private void register(LoadOrRegister lr, String name, String pw, String again) {
		type(lr, R.id.register_userName_edit, name);
		type(lr, R.id.register_userEmail_edit, "a_b@mail.example");
		type(lr, R.id.register_pw_edit, pw);
		type(lr, R.id.register_pwAgain_edit, again);
		type(lr, R.id.register_phoneNum_edit, "13900000003");
		lr.findViewById(R.id.register_btn).performClick();
		AppHarness.settle();
	}

	/**
	 * Takes any Activity, so it serves both the tab page and a LoadOrRegister built on its own. It
	 * waits 2 s for the login reply.
	 */
	private void login(Activity lr, String name, String pw) {
		type(lr, R.id.load_userName_edit, name);
		type(lr, R.id.load_userPw_edit, pw);
		lr.findViewById(R.id.login_btn).performClick();
		AppHarness.settle(2000);
	}

	private void resetPassword(FindBackActivity find, String pw, String code) {
		type(find, R.id.et_newpwd, pw);
		type(find, R.id.et_surenewpwd, pw);
		type(find, R.id.et_recoge, code);
		find.findViewById(R.id.btn_login).performClick();
		AppHarness.settle();
	}

	/** Hands the finished screen's result to the embedded login page, as its activity group would. */
	private void answer(LoadOrRegister lr, Activity done) {
		// Fails unless the SMS screen has already finished, which is when its result code and
		// intent are set.
		assertTrue(done.isFinishing());
		// The request intent names MsgLoginActivity, so receiveResult can pair the result with the
		// page's earlier request for that screen.
		Intent request = new Intent(lr, MsgLoginActivity.class);
		shadowOf(lr).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		AppHarness.settle(2000);
	}

	/** The code the stand-in issued (and logged) for the phone: what the person reads in the SMS. */
	private String code(String phone) {
		synchronized (server.data) {
			// Throws if no code was ever issued for the phone, because getAsJsonObject then finds
			// nothing.
			return server.data.obj("sms_codes").getAsJsonObject(phone).get("code").getAsString();
		}
	}

	private JsonObject user(String name) {
		synchronized (server.data) {
			// Takes the first user whose username matches. An unknown name makes get(0) throw.
			return server.data.filter("users", "username", name).get(0).getAsJsonObject();
		}
	}

	private void newUser(int id, String name, String phone, int perm) {
		// The copy keeps every other field of the template, the password included, so only the
		// four fields set here differ.
		JsonObject u = user("zhangsan").deepCopy();
		u.addProperty("user_id", id);
		u.addProperty("username", name);
		u.addProperty("mobile", phone);
		u.addProperty("userperm", perm);
		synchronized (server.data) {
			server.data.list("users").add(u);
		}
	}

	private String id(String name) {
		return user(name).get("user_id").getAsString();
	}

	private String prefs(String key) {
		// Reads the app's saved preferences through the application object. The result is null
		// when the key was never stored.
		return ((Location) main.getApplication()).mPreference.sPreferences.getString(key, null);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		// Returns null when the field shows no error.
		return e == null ? null : e.toString();
	}
}
