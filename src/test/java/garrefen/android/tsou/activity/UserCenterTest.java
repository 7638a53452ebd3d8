/*
 * Robolectric tests drive the user tab of MainFrameActivity against the stub backend that
 * AppHarness sets up from stubs/server/data.json before each test. centre() fakes a finished login
 * by setting AdvDataShare's user fields and the saved preferences, then taps the user button and
 * takes UserCenterActivity from the frame's LocalActivityManager. Screens opened from the centre
 * are checked through the next started Intent on main's shadow. Effects are read back from toasts,
 * dialogs, preferences, AdvDataShare and the stub's data. Every read or change of that data holds
 * the lock on server.data.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;

import com.baidu.locTest.Location;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

/** The user centre: member and merchant menus, avatar, push switch, password change, logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	/**
	 * The stub backend for this test; its data holds users and uploaded files, and the tests read
	 * and edit it only while holding its lock.
	 */
	private StubServer server;
	private MainFrameActivity main;

	@Before
	public void setUp() {
		server = AppHarness.stub("stubs/server/data.json");
		main = AppHarness.main();
	}

	@Test
	public void memberCentreRowsOpenTheirScreensAndLogOut() {
		// Permission "0" gives the member menu: the 会员中心 title, geren_layout shown and qiye_layout
		// hidden.
		UserCenterActivity uc = centre("1", "0", "zhangsan", "123456");
		assertEquals("会员中心", text(uc, R.id.tv_title));
		assertEquals("zhangsan", text(uc, R.id.user_name));
		assertEquals(View.VISIBLE, uc.findViewById(R.id.geren_layout).getVisibility());
		assertEquals(View.GONE, uc.findViewById(R.id.qiye_layout).getVisibility());
		opens(uc, R.id.user_order_layout, UserOrderListActivity.class);
		opens(uc, R.id.user_shoucang_layout, TopMenuUserCollectCenterActivity.class);
		opens(uc, R.id.user_pinglun_layout, UserZiXunCommentListActivity.class);
		opens(uc, R.id.user_address_layout, UserAddressManageActivity.class);
		opens(uc, R.id.user_password_layout, UpdatePasswordActivity.class);

		// Logging out clears AdvDataShare.userId to "" and puts LoadOrRegister into the frame,
		// whose 短信验证码登录 text then shows in content_frame.
		uc.findViewById(R.id.exit_button).performClick();
		AppHarness.settle(300);
		assertEquals("", AdvDataShare.userId);
		assertNotNull(MainFrameActivity.lam.getActivity("LoadOrRegister"));
		assertTrue(AppHarness.texts(MainFrameActivity.content_frame).contains("短信验证码登录"));
	}

	@Test
	public void merchantCentreAndItsCompany() {
		// The company id is set before centre() so the merchant's 企业介绍 row has a company to open,
		// here qiye_id 1.
		AdvDataShare.qiye_id = "1";
		UserCenterActivity uc = centre("2", "1", "lisi", "123456");
		assertEquals("商家管理", text(uc, R.id.tv_title));
		assertEquals(View.VISIBLE, uc.findViewById(R.id.qiye_layout).getVisibility());
		assertEquals(View.GONE, uc.findViewById(R.id.geren_layout).getVisibility());
		uc.findViewById(R.id.qiye_jieshao_layout).performClick();
		Intent company = shadowOf(main).getNextStartedActivity();
		assertEquals(QiyeDetailViewPagerActivity.class.getName(), company.getComponent().getClassName());
		assertEquals(1, company.getIntExtra("qiye_id", 0));
		opens(uc, R.id.qiye_order_layout, ShangJiaOrderListActivity.class);
		opens(uc, R.id.qiye_password_layout, UpdatePasswordActivity.class);

		// With the id cleared, the same row shows a toast instead of starting the company page.
		AdvDataShare.qiye_id = "";
		uc.findViewById(R.id.qiye_jieshao_layout).performClick();
		assertEquals("您的企业信息还未创建", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownUserShowsTheLoadFailure() {
		// User 999 is not among the stub's users, so the centre shows its no-data layout with the
		// load-failure text.
		UserCenterActivity uc = centre("999", "0", "nobody99", "123456");
		assertEquals(View.VISIBLE, uc.findViewById(R.id.no_data_layout).getVisibility());
		assertEquals("会员数据加载失败,请稍后再试", text(uc, R.id.no_data_text));
	}

	@Test
	public void avatarPickedCroppedAndUploaded() throws Exception {
		UserCenterActivity uc = centre("1", "0", "zhangsan", "123456");
		// Avatar item 0 starts ACTION_PICK; a MediaStore row is inserted so the pick result
		// carries a real content Uri.
		uc.findViewById(R.id.user_logo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri picked = uc.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		shadowOf(uc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The picked image is sent on to a crop request of width 300; its result hands back a
		// 300×300 red bitmap under "data", which the centre uploads.
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(300, crop.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(uc).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		AppHarness.settle(2500);
		assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());

		// After upload the stub's user 1 has a touXiang path under 3gbuilder/, and user_logo is
		// the shop portal base plus that path.
		String path = user("1").get("touXiang").getAsString();
		assertTrue(path.startsWith("3gbuilder/"));
		assertEquals("http://www.shop-portal.example/" + path, AdvDataShare.user_logo);
		// The logo URL is fetched over HTTP and compared byte for byte with what the stub stored
		// under that path; the length check keeps two empty arrays from passing.
		HttpURLConnection c = (HttpURLConnection) new URL(AdvDataShare.user_logo).openConnection();
		assertEquals(200, c.getResponseCode());
		byte[] served;
		try (InputStream in = c.getInputStream()) {
			served = in.readAllBytes();
		}
		synchronized (server.data) {
			assertArrayEquals(server.data.files.get(path), served);
		}
		assertNotEquals(0, served.length);
	}

	@Test
	public void pushSwitchTurnsOffAndOn() {
		UserCenterActivity uc = centre("1", "0", "zhangsan", "123456");
		PushManager push = PushManager.getInstance();
		// Each tap shows a dialog whose message follows the current push state; its positive
		// button flips that state.
		assertTrue(push.isPushTurnedOn(uc));
		uc.findViewById(R.id.user_tuisong_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前系统推送已开启,是否关闭?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.settle(100);
		assertFalse(push.isPushTurnedOn(uc));
		// Turning push off also stores "false" under loadTuisong in the app's preferences.
		assertEquals("false", prefs("loadTuisong"));
		uc.findViewById(R.id.user_tuisong_layout).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前系统推送已关闭,是否开启?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.settle(100);
		assertTrue(push.isPushTurnedOn(uc));
		assertEquals("系统推送功能已开启", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordChangeLogsOutAndOnlyTheNewOneLogsIn() {
		// A copy of user 1 with id 41 and its own name is added, so the password change touches
		// only that copy.
		JsonObject u = user("1").deepCopy();
		u.addProperty("user_id", 41);
		u.addProperty("username", "zhouba01");
		synchronized (server.data) {
			server.data.list("users").add(u);
		}
		UserCenterActivity uc = centre("41", "0", "zhouba01", "123456");
		uc.findViewById(R.id.user_password_layout).performClick();
		UpdatePasswordActivity up = AppHarness.follow(main);
		// Wrong old password: the error lands on the old_password field.
		change(up, "654321", "abc789", "abc789");
		assertEquals("原密码输入有误", ((TextView) up.findViewById(R.id.old_password)).getError().toString());
		// New password and confirmation differ: the error lands on sure_new_password.
		change(up, "123456", "abc789", "abc788");
		assertEquals("确认新密码和原密码不一致", ((TextView) up.findViewById(R.id.sure_new_password)).getError().toString());
		// A valid change toasts, closes the screen, logs out and saves the new password in
		// preferences.
		change(up, "123456", "abc789", "abc789");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(up.isFinishing());
		assertEquals("", AdvDataShare.userId);
		assertEquals("abc789", prefs("passWord"));

		// After the change LoadOrRegister is in the frame; the old password is refused with an
		// error on the password field, and the new one logs user 41 in.
		LoadOrRegister lr = (LoadOrRegister) MainFrameActivity.lam.getActivity("LoadOrRegister");
		login(lr, "zhouba01", "123456");
		assertEquals("密码错误", ((TextView) lr.findViewById(R.id.load_userPw_edit)).getError().toString());
		login(lr, "zhouba01", "abc789");
		assertEquals("41", AdvDataShare.userId);
	}

	/** The user tab after a login: the state LoadOrRegister's login sets, then the tab as a person taps it. */
	private UserCenterActivity centre(String id, String perm, String name, String pw) {
		// Sets the same state a login leaves: AdvDataShare id and permission, plus userName,
		// passWord and userId in the preferences, written by saveToPref.
		AdvDataShare.userId = id;
		AdvDataShare.userperm = perm;
		Location app = (Location) main.getApplication();
		app.mPreference.editor.putString("userName", name).putString("passWord", pw).putString("userId", id);
		app.mPreference.saveToPref();
		// Tapping the user button makes the frame load the centre for that state; settle lets it
		// finish loading before it is read.
		main.findViewById(R.id.user_button).performClick();
		AppHarness.settle();
		return (UserCenterActivity) MainFrameActivity.lam.getActivity("UserCenterActivity");
	}

	/**
	 * getNextStartedActivity takes the Intent off main's queue, so each call checks only the
	 * screen its own tap started.
	 */
	private void opens(UserCenterActivity uc, int row, Class<?> screen) {
		uc.findViewById(row).performClick();
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private void change(UpdatePasswordActivity up, String old, String pw, String again) {
		((EditText) up.findViewById(R.id.old_password)).setText(old);
		((EditText) up.findViewById(R.id.new_password)).setText(pw);
		((EditText) up.findViewById(R.id.sure_new_password)).setText(again);
		// Submits the three fields; settle lets the stub's answer arrive before the caller checks
		// errors or toasts.
		up.findViewById(R.id.update_login).performClick();
		AppHarness.settle();
	}

	private void login(LoadOrRegister lr, String name, String pw) {
		((EditText) lr.findViewById(R.id.load_userName_edit)).setText(name);
		((EditText) lr.findViewById(R.id.load_userPw_edit)).setText(pw);
		lr.findViewById(R.id.login_btn).performClick();
		// The wait lets the login request return and the frame change screens.
		AppHarness.settle(2000);
	}

	private JsonObject user(String id) {
		synchronized (server.data) {
			// The first users row whose user_id matches; get(0) fails when there is none.
			return server.data.filter("users", "user_id", id).get(0).getAsJsonObject();
		}
	}

	private String prefs(String key) {
		// Reads the app's stored preference with a null default, so a missing key shows as null
		// rather than "".
		return ((Location) main.getApplication()).mPreference.sPreferences.getString(key, null);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
