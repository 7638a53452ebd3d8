/*
 * Exercises the collections tab inside the main frame and the standalone collect list, with the
 * collects table reseeded and user 1 logged in before each test. Tests switch between the post and
 * goods tabs, tap rows to check the started detail intents, delete checked rows through a confirm
 * dialog, and page with pull-ups. The static helpers logIn, click, started and firstTexts are also
 * called by the comment and feedback tests, so a change to them reaches those tests too.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import backend.StubServer;
import cn.sylavik.bean.AdvDataShare;

/** The collections tab and the collect list: posts and goods, switching, opening, deleting. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.stub("stubs/server/data.json");
		AppHarness.reseed(server, "collects");
		logIn("1", "zhangsan");
	}

	@Test
	public void collectTabListsPostsAndGoodsAndOpensTheirDetails() throws Exception {
		// logged out, the tab asks for a login first (with the file's password) and then shows the collections
		AppHarness.reseed(server, "users");
		// An empty id and name log the user out, so the tab shows the login screen inside the
		// frame first.
		logIn("", "");
		MainFrameActivity frame = AppHarness.main();
		click(frame.findViewById(R.id.collect_button));
		Activity login = frame.getLocalActivityManager().getActivity("LoadOrRegister");
		((EditText) login.findViewById(R.id.load_userName_edit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.load_userPw_edit)).setText("123456");
		// After login the frame shows the collections activity under the id "CollectActivity", not
		// the id that collectTab looks up.
		click(login.findViewById(R.id.login_btn));
		TopMenuUserCollectCenterActivity collect = (TopMenuUserCollectCenterActivity) frame.getLocalActivityManager().getActivity("CollectActivity");
		ListView rows = (ListView) collect.findViewById(R.id.contact_listview);
		assertEquals(Arrays.asList("城区道路改造完工", "宝鸡通上线啦"), firstTexts(rows));

		AppHarness.tapRow(rows, 0);
		Intent detail = started(collect);
		assertEquals(SingleContentDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first post row opens the post detail with content id 3.
		assertEquals(3, detail.getIntExtra("content_id", 0));

		click(collect.findViewById(R.id.collect_good_button));
		assertEquals(Arrays.asList("太白山茶", "擀面皮"), firstTexts(rows));
		// Goods rows show their price with two decimals.
		assertTrue(AppHarness.texts(rows.getAdapter().getView(1, null, rows)).contains("￥4.80"));
		AppHarness.tapRow(rows, 1);
		Intent product = started(collect);
		assertEquals(ProductDetail2Activity.class.getName(), product.getComponent().getClassName());
		assertEquals(2, product.getIntExtra("good_id", 0));

		click(collect.findViewById(R.id.collect_zixun_button));
		assertEquals(Arrays.asList("城区道路改造完工", "宝鸡通上线啦"), firstTexts(rows));
	}

	@Test
	public void deletingCheckedRowsReloadsTheList() {
		TopMenuUserCollectCenterActivity collect = collectTab();
		ListView rows = (ListView) collect.findViewById(R.id.contact_listview);
		click(collect.findViewById(R.id.delete_button));
		assertEquals("您还没有选中任何已收藏内容", ShadowToast.getTextOfLatestToast());

		// the last row, then the one left: the reloaded list keeps no check of the deleted row
		click(rows.getAdapter().getView(1, null, rows).findViewById(R.id.zixun_select));
		click(collect.findViewById(R.id.delete_button));
		yes();
		assertEquals(Arrays.asList("城区道路改造完工"), firstTexts(rows));
		click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.zixun_select));
		click(collect.findViewById(R.id.delete_button));
		yes();
		// Deleting the last post shows the success toast and the tab's empty text.
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHarness.texts(collect).contains("暂未收藏任何资讯"));

		// the goods tab is untouched; a row already gone on the server (deleted elsewhere) fails
		click(collect.findViewById(R.id.collect_good_button));
		assertEquals(Arrays.asList("太白山茶", "擀面皮"), firstTexts(rows));
		synchronized (server.data) {
			server.data.list("collects").remove(server.data.filter("collects", "good_id", "4").get(0));
		}
		// After a goods collect with good_id 4 was removed on the server, deleting the checked
		// first row fails, the failure toast shows and both goods stay listed.
		click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.good_select));
		click(collect.findViewById(R.id.delete_button));
		yes();
		assertEquals("删除失败,请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("太白山茶", "擀面皮"), firstTexts(rows));
	}

	@Test
	public void pullingUpAddsTheSecondPageOfCollections() throws Exception {
		// twelve collected goods: ten rows, then two more after a pull-up; ten posts: a pull-up
		// finds no more and only ends paging
		try {
			synchronized (server.data) {
				for (int i = 0; i < 10; i++) {
					// The first eight passes add one post and one goods collect each, and the last
					// two add goods only: 8 posts and 10 goods on top of the 2 of each in the
					// seed, giving 10 posts and 12 goods.
					for (String field : i < 8 ? new String[] { "content_id", "good_id" } : new String[] { "good_id" }) {
						JsonObject c = new JsonObject();
						c.addProperty("user_id", 1);
						c.addProperty(field, field.equals("good_id") ? 2 : 4);
						c.addProperty("createDate", "2015-03-05 10:0" + i + ":00");
						server.data.list("collects").add(c);
					}
				}
			}
			TopMenuUserCollectCenterActivity collect = collectTab();
			ListView rows = (ListView) collect.findViewById(R.id.contact_listview);
			// With exactly ten posts the first page is full, so the pull-up finds nothing more,
			// keeps ten rows and shows the end-of-data toast.
			AppHarness.pullUp(collect, rows);
			assertEquals(10, firstTexts(rows).size());
			assertFalse(AppHarness.texts(collect).contains("暂未收藏任何资讯"));
			assertEquals("收藏资讯数据加载完毕", ShadowToast.getTextOfLatestToast());
			// the goods tab pages on after the posts tab found its last page
			click(collect.findViewById(R.id.collect_good_button));
			AppHarness.pullUp(collect, rows);
			// The pull-up on the goods tab adds the two goods beyond the first ten.
			assertEquals(12, firstTexts(rows).size());
		} finally {
			// Reseeding in finally restores the collects table even when an assertion fails.
			AppHarness.reseed(server, "collects");
		}
	}

	@Test
	public void collectListShowsGoodsAndDeletes() {
		Intent intent = new Intent().putExtra("collect_type", 7);
		CollectListActivity list = Robolectric.buildActivity(CollectListActivity.class,
				intent.setClassName("garrefen.android.tsou.activity", CollectListActivity.class.getName())).setup().get();
		AppHarness.settle();
		ListView rows = (ListView) list.findViewById(R.id.listview01);
		// Positions are offset by the header count because the adapter includes header rows, while
		// firstTexts skips them itself.
		int header = rows.getHeaderViewsCount();
		assertEquals(Arrays.asList("太白山茶", "擀面皮"), firstTexts(rows));

		// The second good row opens the detail of good 2.
		AppHarness.tapRow(rows, header + 1);
		assertEquals(2, started(list).getIntExtra("good_id", 0));

		click(rows.getAdapter().getView(header + 1, null, rows).findViewById(R.id.good_select));
		click(list.findViewById(R.id.delete_button));
		yes();
		assertEquals(Arrays.asList("太白山茶"), firstTexts(rows));
		click(rows.getAdapter().getView(header, null, rows).findViewById(R.id.good_select));
		click(list.findViewById(R.id.delete_button));
		yes();
		assertTrue(AppHarness.texts(list).contains("当前暂无任何内容"));
	}

	// ---- helpers

	static void logIn(String userId, String name) {
		// The password set next is the one the logged-out test types into the login screen.
		AppHarness.logIn(userId, "0", name);
		AdvDataShare.passWord = "123456";
	}

	private static TopMenuUserCollectCenterActivity collectTab() {
		MainFrameActivity frame = AppHarness.main();
		click(frame.findViewById(R.id.collect_button));
		return (TopMenuUserCollectCenterActivity) frame.getLocalActivityManager().getActivity("TopMenuUserCollectCenterActivity");
	}

	static void click(View v) {
		v.performClick();
		// Every click is followed by a settle, so callers read the screen only after the click's
		// work has run.
		AppHarness.settle();
	}

	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppHarness.settle();
	}

	/** The activity the given one (or its activity group) started last. */
	static Intent started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// A start made inside an activity group may be recorded on the parent, so the parent is
		// asked when the activity itself has none; null means nothing was started.
		return next != null || a.getParent() == null ? next : shadowOf(a.getParent()).getNextStartedActivity();
	}

	/** First text of each row (headers and footers excluded). */
	static List<String> firstTexts(ListView rows) {
		List<String> out = new ArrayList<String>();
		// Stops at once when the list has no adapter, giving an empty result. Each row gives only
		// its first text, so a row with no text throws.
		for (int i = rows.getHeaderViewsCount(); rows.getAdapter() != null && i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
			out.add(AppHarness.texts(rows.getAdapter().getView(i, null, rows)).get(0));
		}
		return out;
	}
}
