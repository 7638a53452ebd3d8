/*
 * Robolectric tests of the brand screens and the goods-category tab screen, backed by a server
 * loaded from stubs/server/data.json. Tests may add or remove rows in the shared "pinpai" list, so
 * setUp keeps a deep copy and tearDown puts it back under the data's lock. Screens start through
 * open, which waits for loading. Each tab's child screen is reached through the group's local
 * activity manager as "activity_0" or "activity_1" and checked by its visible texts.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Data;

/** Brands: the two brand tabs, a brand's page, and the goods-category tab screen. */
@RunWith(RobolectricTestRunner.class)
public class PinPaiTest {

	/**
	 * The server's live data; the screens read what is in it, so edits here change what they show.
	 */
	private Data data;
	private JsonArray saved;

	@Before
	public void setUp() {
		data = AppHarness.stub("stubs/server/data.json").data;
		// deepCopy matters because tests remove and add elements of the live array; a plain
		// reference would change with it, and tearDown would restore the edited list.
		saved = data.list("pinpai").deepCopy();
	}

	@After
	public void tearDown() {
		// The same lock the tests take when they edit the data.
		synchronized (data) {
			// JsonObject.add replaces an existing member of the same name, so the saved copy
			// becomes the "pinpai" list again.
			data.root.add("pinpai", saved);
		}
	}

	/** Domestic brands on the first tab, foreign ones on the second; a brand opens its page, whose logo hides when it has none. */
	@Test
	public void brandTabsAndBrandPage() {
		// open waits 2000 ms after setup, so both tab lists have loaded before they are read.
		ActivityGroup top = open(TopMenuPinPaiListActivity.class, new Intent());
		assertTrue(AppHarness.texts(top).containsAll(Arrays.asList("品牌专区", "国内品牌", "国外品牌")));
		// Child screens are registered under "activity_0" for the first tab and "activity_1" for
		// the second.
		Activity home = top.getLocalActivityManager().getActivity("activity_0");
		assertEquals("[岐山臊子面, 西凤酒]", AppHarness.texts(home.findViewById(R.id.contact_listview)).toString());
		Activity abroad = top.getLocalActivityManager().getActivity("activity_1");
		assertEquals("[阿尔卑斯乳业, 北欧家居]", AppHarness.texts(abroad.findViewById(R.id.contact_listview)).toString());

		((RadioGroup) top.findViewById(R.id.radio_group)).getChildAt(1).performClick();
		// The pager may move after the click, so settle(300) runs first; page 1 is the second tab.
		AppHarness.settle(300);
		assertEquals(1, ((ViewPager) top.findViewById(R.id.menu_content)).getCurrentItem());

		// The right-hand cell of the first tab's single row; AppHarness.follow returns the screen
		// the click started.
		home.findViewById(R.id.pinpai_two_layout).performClick();
		PinPaiDetailActivity detail = AppHarness.follow(top);
		assertTrue(AppHarness.texts(detail).containsAll(Arrays.asList("西凤酒", "陕西名酒")));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.info_image).getVisibility());
		abroad.findViewById(R.id.pinpai_one_layout).performClick();
		// The left cell of the second tab's row is the brand without a logo, so its page sets
		// info_image to GONE.
		PinPaiDetailActivity noLogo = AppHarness.follow(top);
		assertTrue(AppHarness.texts(noLogo).containsAll(Arrays.asList("阿尔卑斯乳业", "进口乳品")));
		assertEquals(View.GONE, noLogo.findViewById(R.id.info_image).getVisibility());
	}

	/** Six brands a page: pulling up loads the rest and says all are loaded; a type without brands says so. */
	@Test
	public void brandPagesAndEmptyType() {
		// Removes every row whose pinpaiReserve1 is "1", leaving the second tab empty. The loop
		// walks backward so each removal doesn't shift rows not yet visited. It then adds five
		// rows marked "0" to the first tab.
		synchronized (data) {
			JsonArray rows = data.list("pinpai");
			for (int i = rows.size() - 1; i >= 0; i--) {
				if (rows.get(i).getAsJsonObject().get("pinpaiReserve1").getAsString().equals("1")) {
					rows.remove(i);
				}
			}
			// With the two brands already on the first tab, ids 11 to 15 make seven, which is one
			// more than a page of six.
			for (int i = 11; i <= 15; i++) {
				JsonObject p = new JsonObject();
				p.addProperty("pinpaiId", i);
				p.addProperty("pinpaiName", "品牌" + i);
				p.addProperty("pinpaiLogo", "3gbuilder/3gbuilder_image/pinpai_" + i + ".png");
				p.addProperty("pinpaiReserve1", "0");
				rows.add(p);
			}
		}
		ActivityGroup top = open(TopMenuPinPaiListActivity.class, new Intent());
		Activity home = top.getLocalActivityManager().getActivity("activity_0");
		ListView lv = (ListView) home.findViewById(R.id.contact_listview);
		// The count is of rows, two brands each: the first page of six brands fills 3 rows.
		assertEquals(3, lv.getAdapter().getCount());
		AppHarness.pullUp(home, lv);
		// The second page holds only the seventh brand: 4 rows, ceil(7/2). Because the page was
		// short, the screen reports that everything is loaded.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("品牌数据加载完毕", ShadowToast.getTextOfLatestToast());
		Activity abroad = top.getLocalActivityManager().getActivity("activity_1");
		assertTrue(AppHarness.texts(abroad).contains("暂未添加任何品牌"));
	}

	/** The category tab screen: one tab per goods child category, each page that category's goods. */
	@Test
	public void categoryTabs() {
		// The children of program_id 101 become the tabs; program_title is passed as the screen's
		// title.
		ActivityGroup top = open(TopMenuSonProgramListActivity.class,
				new Intent().putExtra("program_id", 101).putExtra("program_title", "特色美食"));
		RadioGroup tabs = (RadioGroup) top.findViewById(R.id.radio_group);
		assertEquals("面食", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("小吃", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		Activity first = top.getLocalActivityManager().getActivity("activity_0");
		// The message argument prints all the screen's texts if the check fails.
		assertTrue(AppHarness.texts(first).toString(), AppHarness.texts(first).containsAll(Arrays.asList("擀面皮", "岐山臊子面")));

		// 本地商城 (100): its first child, 特色美食, is a menu category with no goods page, so it gets no tab
		top = open(TopMenuSonProgramListActivity.class,
				new Intent().putExtra("program_id", 100).putExtra("program_title", "本地商城"));
		tabs = (RadioGroup) top.findViewById(R.id.radio_group);
		assertEquals(1, tabs.getChildCount());
		assertEquals("土特产", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		// The tab's screen gets the child's id as category_id; 0 is only getIntExtra's default, so
		// a missing extra fails the check.
		assertEquals(102, top.getLocalActivityManager().getActivity("activity_0").getIntent().getIntExtra("category_id", 0));
	}

	/** 17 brands on three pages: the last row holds one brand, and scrolled to, its reused row shows no other. */
	@Test
	public void oddBrandCountLeavesTheLastRightCellEmpty() {
		synchronized (data) {
			// Fifteen added to the two existing give 17 brands: pages of 6, 6 and 5, so two
			// pull-ups are needed. That makes ceil(17/2) = 9 rows, and the last row holds one
			// brand.
			for (int i = 11; i <= 25; i++) {
				JsonObject p = new JsonObject();
				p.addProperty("pinpaiId", i);
				p.addProperty("pinpaiName", "品牌" + i);
				p.addProperty("pinpaiLogo", "3gbuilder/3gbuilder_image/pinpai_" + i + ".png");
				p.addProperty("pinpaiReserve1", "0");
				data.list("pinpai").add(p);
			}
		}
		ActivityGroup top = open(TopMenuPinPaiListActivity.class, new Intent());
		Activity home = top.getLocalActivityManager().getActivity("activity_0");
		ListView lv = (ListView) home.findViewById(R.id.contact_listview);
		AppHarness.pullUp(home, lv);
		AppHarness.pullUp(home, lv);
		// Twelve scrolls of 100 px, each followed by a settle, bring the list to its end, so the
		// last row is drawn in a recycled view.
		for (int i = 0; i < 12; i++) {
			lv.scrollListBy(100);
			AppHarness.settle(50);
		}
		// The last attached child is the ninth row. Its right cell is INVISIBLE, which keeps the
		// cell's space but shows none of the brand a reused row last held.
		assertEquals(View.INVISIBLE, lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.pinpai_two_layout).getVisibility());
	}

	private static <T extends ActivityGroup> T open(Class<T> c, Intent extras) {
		// Builds c with an explicit Intent that carries the caller's extras, and runs it through
		// create, start and resume with setup.
		T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras)).setup().get();
		// The 2000 ms wait lets the screen's server requests finish before the caller reads it.
		AppHarness.settle(2000);
		return a;
	}
}
