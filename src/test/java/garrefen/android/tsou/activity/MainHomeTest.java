/*
 * Robolectric tests of the home screen, each loading the main frame and waiting for the home data.
 * They check the weather line and banner points, that each top-level block's more arrow and first
 * child image start the screen that screenFor derives from the program data, that a block without
 * a kind starts nothing, and that every visible image starts an activity. Others cover the update
 * offer, a download failing without a server, and the retry text after the index fails. The stub
 * is stopped before and after each test, so tests that stop it begin and end without a server.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Home;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {

	private StubServer server;

	@Before
	public void setUp() {
		// A stub left running by an earlier test is stopped first, so this test starts from the
		// data file.
		AppHarness.stopStub();
		server = AppHarness.stub("stubs/server/data.json");
	}

	@After
	public void tearDown() {
		AppHarness.stopStub();
	}

	private static MainHomeActivity home() {
		AppHarness.main();
		// Two seconds give the home data time to load before the current frame screen is taken as
		// the home.
		AppHarness.settle(2000);
		return (MainHomeActivity) MainFrameActivity.lam.getCurrentActivity();
	}

	private static Class<?> started() throws ClassNotFoundException {
		// Robolectric hands out each started intent once, so each click is paired with exactly one
		// call here.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Class.forName(next.getComponent().getClassName());
	}

	/** The screen a home block opens, by its program_short_title and program_desc (ENDPOINTS §1.1). */
	private static Class<?> screenFor(JsonObject program, boolean child) {
		// Only the kind and whether the description is "menu" choose the screen; for example a
		// "bianmin" program with "menu" gives AllBianMinProgamListActivity whether or not it is a
		// child.
		String kind = program.get("program_short_title").getAsString();
		boolean menu = program.get("program_desc").getAsString().equals("menu");
		if (kind.equals("zixun")) {
			return menu || !child ? TopMenuZiXunViewListActivity.class : SingleZiXunListActivity.class;
		} else if (kind.equals("shequ")) {
			return menu || !child ? AllProgramListActivity.class : SingleZiXunListActivity.class;
		} else if (kind.equals("bianmin")) {
			return menu ? AllBianMinProgamListActivity.class : SingleWebViewActivity.class;
		} else if (kind.equals("shop")) {
			// For "shop" the description is ignored: a child opens the category grid, a top-level
			// block the category form.
			return child ? CategoryListByGridViewActivity.class : CategoryFormActivity.class;
		}
		// Any kind not named above falls through to the company list screens.
		return menu || !child ? TopMenuQiYeViewListActivity.class : BjtQiYeListActivity.class;
	}

	@Test
	public void homeShowsWeatherBannerAndEveryBlockOpensItsScreen() throws Exception {
		MainHomeActivity home = home();
		assertTrue(AppHarness.texts(home).contains("12℃~24℃"));
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.gallery_point_line)).getChildCount());
		LinearLayout blocks = (LinearLayout) home.findViewById(R.id.index_content_layout);
		// Blocks are matched to top-level programs (mother_program_id 0) in the order of the data
		// list, so block top belongs to the top-th such program.
		int top = 0;
		for (JsonElement e : server.data.list("programs")) {
			JsonObject program = e.getAsJsonObject();
			if (program.get("mother_program_id").getAsInt() != 0) {
				continue;
			}
			View block = blocks.getChildAt(top++);
			block.findViewById(R.id.more_image).performClick();
			assertEquals(screenFor(program, false), started());
			for (JsonElement c : server.data.list("programs")) {
				if (c.getAsJsonObject().get("mother_program_id").getAsInt() == program.get("program_id").getAsInt()) {
					// Only the first child found is tried, through program_image1, and the inner
					// loop stops after it.
					block.findViewById(R.id.program_image1).performClick();
					assertEquals(screenFor(c.getAsJsonObject(), true), started());
					break;
				}
			}
		}
		// Every block on the page was matched to a top-level program, with no extra blocks.
		assertEquals(top, blocks.getChildCount());
	}

	/** A home block that names no kind: its more arrow opens nothing. */
	@Test
	public void moreArrowOfABlockWithoutAKindOpensNothing() {
		synchronized (server.data) {
			// The first home block's program loses its kind; the edit is made under the data's
			// lock, as the other data edits in these tests are.
			Home.children(server.data, "0").get(0).getAsJsonObject().remove("program_short_title");
		}
		LinearLayout blocks = (LinearLayout) home().findViewById(R.id.index_content_layout);
		blocks.getChildAt(0).findViewById(R.id.more_image).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void everyHomeImageOpensItsScreen() {
		LinearLayout blocks = (LinearLayout) home().findViewById(R.id.index_content_layout);
		int[] images = {R.id.program_image1, R.id.program_image2, R.id.program_image3, R.id.program_image4};
		for (int i = 0; i < blocks.getChildCount(); i++) {
			for (int j = 0; j < images.length; j++) {
				View image = blocks.getChildAt(i).findViewById(images[j]);
				// Hidden images are skipped, since a block with fewer children shows fewer images.
				if (image.getVisibility() == View.VISIBLE) {
					image.performClick();
					Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					assertNotNull("block " + i + " image " + j, next.getComponent());
				}
			}
		}
	}

	private static boolean updateOffered() {
		home();
		Dialog d = ShadowDialog.getLatestDialog();
		// True only when the latest dialog is a showing AlertDialog titled 软件升级.
		return d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getTitle().toString().equals("软件升级");
	}

	@Test
	public void updateIsOfferedOnlyForANewerVersion() {
		// Version "1" must not bring the offer and "2" must, so the offer depends on the server's
		// version against the app's own.
		server.data.obj("app_info").addProperty("appVersion", "1");
		assertFalse(updateOffered());
		server.data.obj("app_info").addProperty("appVersion", "2");
		assertTrue(updateOffered());
		// a version that is no number: no update, and the loading dialog closes
		server.data.obj("app_info").addProperty("appVersion", "v2");
		assertFalse(updateOffered());
		// Here the latest dialog is the loading dialog, which must have closed even though no
		// update was offered.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A download that cannot reach the server closes its progress dialog. */
	@Test
	public void failedDownloadClosesItsProgress() {
		server.data.obj("app_info").addProperty("appVersion", "2");
		assertTrue(updateOffered());
		// Stopping the stub before the offer is accepted makes the download fail.
		AppHarness.stopStub();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.settle(2000);
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download instanceof ProgressDialog);
		// The failed download's ProgressDialog must be the latest dialog and no longer showing.
		assertFalse(download.isShowing());
	}

	@Test
	public void failedIndexShowsRetryAndRetryLoads() {
		AppHarness.stopStub();
		MainHomeActivity home = home();
		// With no server the loading dialog closes and the retry text takes the block list's
		// place.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		TextView retry = (TextView) home.findViewById(R.id.no_data_text);
		assertTrue(retry.isShown());
		assertEquals("首页数据加载失败,点击重试", retry.getText().toString());
		// The stub is restarted before the retry click, so the reload succeeds, hides the retry
		// text and fills the blocks.
		AppHarness.stub("stubs/server/data.json");
		retry.performClick();
		AppHarness.settle(2000);
		assertFalse(retry.isShown());
		assertTrue(((LinearLayout) home.findViewById(R.id.index_content_layout)).getChildCount() > 0);
	}
}
