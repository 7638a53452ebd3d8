/*
 * Robolectric tests of the app's start and its main frame: the first launch shows the guide and
 * later launches go straight to the frame, a stored switch stops push at start, each tab embeds
 * its screen in the frame, the more tab stores whether pictures load, and back asks before
 * leaving. Every test starts from the stub server's data file with AdvDataShare.userId cleared, so
 * the app runs logged out. The tests share the frame's static lam and content_frame, which tab()
 * reads to find the shown screen.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;

import cn.sylavik.bean.AdvDataShare;

import com.baidu.locTest.Location;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

	@Before
	public void setUp() {
		AppHarness.stub("stubs/server/data.json");
		// An empty user id is what sends the user and collect tabs to LoadOrRegister in the tab
		// test.
		AdvDataShare.userId = "";
	}

	private static Location app() {
		// The application object is a Location, whose mPreference holds the push and picture
		// settings these tests change.
		return (Location) RuntimeEnvironment.getApplication();
	}

	@Test
	public void firstRunShowsTheGuideAndLaterRunsGoStraightToTheMainFrame() {
		Activity first = AppHarness.launch();
		assertTrue(first instanceof GuideActivity);
		// Going through the guide leaves the state that makes the second launch skip it.
		assertTrue(AppHarness.throughGuide((GuideActivity) first) != null);
		assertTrue(AppHarness.launch() instanceof MainFrameActivity);
	}

	@Test
	public void pushIsStoppedAtStartWhenSwitchedOff() {
		AppHarness.launch();
		assertTrue(PushManager.getInstance().isPushTurnedOn(app()));
		app().mPreference.editor.putString("loadTuisong", "false");
		// The editor change is written out only by saveToPref, so the next launch reads "false"
		// and push is off.
		app().mPreference.saveToPref();
		AppHarness.launch();
		assertFalse(PushManager.getInstance().isPushTurnedOn(app()));
	}

	private static Class<?> tab(MainFrameActivity main, int button) {
		main.findViewById(button).performClick();
		AppHarness.settle(500);
		Activity shown = MainFrameActivity.lam.getCurrentActivity();
		// The shown screen's decor view must be the frame's first child, so a tab swaps content
		// inside the frame rather than starting a new activity.
		assertEquals(shown.getWindow().getDecorView(), MainFrameActivity.content_frame.getChildAt(0));
		return shown.getClass();
	}

	@Test
	public void eachTabShowsItsScreenAndLoggedOutTabsAskForLogin() {
		MainFrameActivity main = AppHarness.main();
		assertEquals(NxgjscSearchGoodListActivity.class, tab(main, R.id.search_button));
		assertEquals(LoadOrRegister.class, tab(main, R.id.user_button));
		assertEquals(LoadOrRegister.class, tab(main, R.id.collect_button));
		assertEquals(MoreSettingActivity.class, tab(main, R.id.more_button));
		assertEquals(MainHomeActivity.class, tab(main, R.id.home_button));
	}

	@Test
	public void moreTabSwitchesWhetherPicturesLoad() {
		MainFrameActivity main = AppHarness.main();
		tab(main, R.id.more_button);
		CheckBox check = (CheckBox) MainFrameActivity.lam.getCurrentActivity().findViewById(R.id.load_image_check);
		assertTrue(check.isChecked());
		check.performClick();
		// One click unchecks the box, and both the in-memory loadImage and the stored preference
		// must then read "false".
		assertEquals("false", app().mPreference.loadImage);
		assertEquals("false", app().mPreference.sPreferences.getString("loadImage", "true"));
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainFrameActivity main = AppHarness.main();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// In this dialog the positive button is the "no" choice, so the frame stays open; the
		// neutral button below is "yes".
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 否
		AppHarness.settle(100);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 是
		AppHarness.settle(100);
		assertTrue(main.isFinishing());
	}
}
