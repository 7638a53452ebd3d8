package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import cn.sylavik.bean.GoodInfo;
import lorberel.android.tsou.adapter.NxgjscGoodListAdapter2;

/** Categories, goods lists and search, from the home's shop block and the search tab. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.stub("stubs/server/data.json");
	}

	@After
	public void tearDown() {
		// goods added by a test (ids from 100) are taken out again
		synchronized (server.data) {
			JsonArray goods = server.data.list("goods");
			for (int i = goods.size() - 1; i >= 0; i--) {
				if (goods.get(i).getAsJsonObject().get("goodId").getAsInt() >= 100) {
					goods.remove(i);
				}
			}
		}
	}

	/** The home's shop block opens CategoryFormActivity on the block's category. */
	private CategoryFormActivity shopForm() {
		AppHarness.main();
		Activity home = MainFrameActivity.lam.getActivity("MainHomeActivity");
		ViewGroup blocks = (ViewGroup) home.findViewById(R.id.index_content_layout);
		blocks.getChildAt(4).findViewById(R.id.more_image).performClick();
		return AppHarness.follow(home);
	}

	/** Opens category row i (0 = first row under the banner) of the form. */
	private Activity openRow(CategoryFormActivity form, int i) {
		ListView list = (ListView) form.findViewById(R.id.listview01);
		list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
		return AppHarness.follow(form);
	}

	private static void pull(View layout, int dy) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 400 + dy * i / 10, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
		AppHarness.settle();
	}

	private void addGoods(int count, int categoryId) {
		synchronized (server.data) {
			JsonObject model = server.data.list("goods").get(0).getAsJsonObject();
			for (int i = 0; i < count; i++) {
				JsonObject g = model.deepCopy();
				g.addProperty("goodId", 100 + i);
				g.addProperty("goodName", "小吃" + (100 + i));
				g.getAsJsonObject("goodCategoryInfo").addProperty("categoryId", categoryId);
				server.data.list("goods").add(g);
			}
		}
	}

	@Test
	public void shopBlockShowsCategoriesTheirChildrenAndGoods() {
		CategoryFormActivity form = shopForm();
		assertEquals(List.of("本地商城", "特色美食", "土特产"), AppHarness.texts(form));
		// the arrow opens 特色美食's sub-categories; a sub-category opens its goods grid
		ListView list = (ListView) form.findViewById(R.id.listview01);
		list.getChildAt(1).findViewById(R.id.right_category_style_img).performClick();
		AppHarness.settle(300);
		assertTrue(AppHarness.texts(form).containsAll(List.of("面食", "小吃")));
		((ListView) list.getChildAt(1).findViewById(R.id.son_listview01)).performItemClick(null, 0, 0);
		Activity grid = AppHarness.follow(form);
		assertTrue(grid instanceof NxgjscGoodListActivity);
		assertEquals(List.of("面食", "擀面皮", "￥4.80", "岐山臊子面", "￥12.50"), AppHarness.texts(grid));
		// a "good" row lists the goods of its whole subtree, with the list price when on sale
		Activity goods = openRow(form, 1);
		assertTrue(goods instanceof NxgjscGoodListActivity2);
		assertEquals(List.of("土特产", "太白山茶", "￥88.00", "陇县核桃", "￥27.00", "30.00元"), AppHarness.texts(goods));
		// a "menu" row opens its children as a grid, whose cells open their goods lists
		Activity cells = openRow(form, 0);
		assertTrue(cells instanceof CategoryListByGridViewActivity);
		AdapterView<?> gridView = (AdapterView<?>) cells.findViewById(R.id.content_gridview);
		assertEquals(2, gridView.getCount());
		gridView.performItemClick(null, 0, 0);
		assertTrue(AppHarness.texts(AppHarness.follow(cells)).containsAll(List.of("面食", "擀面皮", "岐山臊子面")));
	}

	@Test
	public void homeChildBlockOpensCategoryGrid() {
		AppHarness.main();
		Activity home = MainFrameActivity.lam.getActivity("MainHomeActivity");
		ViewGroup blocks = (ViewGroup) home.findViewById(R.id.index_content_layout);
		blocks.getChildAt(4).findViewById(R.id.program_image2).performClick();
		Activity cells = AppHarness.follow(home);
		assertEquals("土特产", AppHarness.texts(cells).get(0));
		AdapterView<?> gridView = (AdapterView<?>) cells.findViewById(R.id.content_gridview);
		assertEquals(2, gridView.getCount());
		// 茶叶 has no goods yet
		gridView.performItemClick(null, 1, 0);
		assertTrue(AppHarness.texts(AppHarness.follow(cells)).contains("暂未添加任何商品"));
	}

	@Test
	public void bannersOpenTheirAdvertsTargets() {
		CategoryFormActivity form = shopForm();
		AdapterView<?> banner = (AdapterView<?>) ((ListView) form.findViewById(R.id.listview01)).getChildAt(0).findViewById(R.id.gallery);
		int at = banner.getSelectedItemPosition();
		// adverts of 100: the good 1 (type 1), then a web page (type 0); the banner starts mid-way
		banner.performItemClick(null, at - at % 2, 0);
		Activity detail = AppHarness.follow(form);
		assertTrue(AppHarness.texts(detail).contains("岐山臊子面"));
		banner.performItemClick(null, at - at % 2 + 1, 0);
		Activity web = AppHarness.follow(form);
		assertEquals("http://www.city-portal.example/getContentById?content_id=2&door_id=4690", web.getIntent().getStringExtra("web_url"));
		// the sub-category goods grid's banner: advert 5 of 面食 is good 2, whatever the position
		ListView list = (ListView) form.findViewById(R.id.listview01);
		list.getChildAt(1).findViewById(R.id.right_category_style_img).performClick();
		AppHarness.settle(300);
		((ListView) list.getChildAt(1).findViewById(R.id.son_listview01)).performItemClick(null, 0, 0);
		Activity grid = AppHarness.follow(form);
		((AdapterView<?>) grid.findViewById(R.id.gallery)).performItemClick(null, 7, 0);
		assertTrue(AppHarness.texts(AppHarness.follow(grid)).contains("擀面皮"));
	}

	@Test
	public void allCategoryListOpensTheSpecialCategories() {
		// nothing in the app starts this screen
		AllCategoryListActivity all = Robolectric.buildActivity(AllCategoryListActivity.class).setup().get();
		AppHarness.settle();
		AdapterView<?> grid = (AdapterView<?>) all.findViewById(R.id.content_gridview);
		assertEquals(1, grid.getCount());
		grid.performItemClick(null, 0, 0);
		Activity form = AppHarness.follow(all);
		assertEquals(List.of("本地商城", "特色美食", "土特产"), AppHarness.texts(form));
	}

	@Test
	public void goodsListPagesOnPullUpAndRefreshesOnPullDown() {
		addGoods(12, 1012);
		CategoryFormActivity form = shopForm();
		Activity cells = openRow(form, 0);
		((AdapterView<?>) cells.findViewById(R.id.content_gridview)).performItemClick(null, 1, 0);
		NxgjscGoodListActivity2 goods = AppHarness.follow(cells);
		PullableListView list = (PullableListView) goods.findViewById(R.id.contact_listview);
		View layout = goods.findViewById(R.id.refresh_view);
		assertEquals(5, list.getAdapter().getCount());
		list.setSelection(list.getCount() - 1);
		AppHarness.settle(300);
		pull(layout, -400);
		// the second page (2 goods) is added below the first; a short page ends pulling up
		List<GoodInfo> shown = ((NxgjscGoodListAdapter2) list.getAdapter()).getDataList();
		assertEquals(12, shown.size());
		assertEquals("小吃100", shown.get(11).getGoodName());
		assertFalse(list.canPullUp());
		list.setSelection(0);
		AppHarness.settle(300);
		pull(layout, 400);
		assertEquals(10, shown.size());
		assertTrue(AppHarness.texts(goods).contains("小吃111"));
	}

	@Test
	public void gridPagingEndsOnAnEmptyPage() {
		addGoods(4, 1012);
		CategoryFormActivity form = shopForm();
		ListView list = (ListView) form.findViewById(R.id.listview01);
		list.getChildAt(1).findViewById(R.id.right_category_style_img).performClick();
		AppHarness.settle(300);
		((ListView) list.getChildAt(1).findViewById(R.id.son_listview01)).performItemClick(null, 1, 0);
		NxgjscGoodListActivity grid = AppHarness.follow(form);
		AdapterView<?> cells = (AdapterView<?>) grid.findViewById(R.id.content_gridview);
		assertEquals(4, cells.getCount());
		pull(grid.findViewById(R.id.refresh_view), -400);
		assertEquals(4, cells.getCount());
		assertEquals("商品加载完毕", ShadowToast.getTextOfLatestToast());
		// the goods are taken off meanwhile: a pull down ends on the empty notice, the list back in place
		synchronized (server.data) {
			JsonArray goods = server.data.list("goods");
			for (int i = goods.size() - 1; i >= 0; i--) {
				if (goods.get(i).getAsJsonObject().get("goodId").getAsInt() >= 100) {
					goods.remove(i);
				}
			}
		}
		pull(grid.findViewById(R.id.refresh_view), 400);
		assertTrue(AppHarness.texts(grid).contains("当前暂无任何商品"));
		assertEquals(0, grid.findViewById(R.id.refresh_view).getScrollY());
	}

	@Test
	public void searchTabFindsContentByWord() {
		MainFrameActivity main = AppHarness.main();
		main.findViewById(R.id.search_button).performClick();
		AppHarness.settle();
		Activity search = MainFrameActivity.lam.getActivity("SearchActivity");
		// the empty word of the first open lists everything
		assertTrue(((ListView) search.findViewById(R.id.content_gridview)).getAdapter().getCount() >= 2);
		((EditText) search.findViewById(R.id.search_edit)).setText("没有这样的内容");
		search.findViewById(R.id.search_frame_image).performClick();
		AppHarness.settle();
		assertTrue(AppHarness.texts(search).contains("暂未搜到任何内容"));
	}

	@Test
	public void goodsSearchKeepsTheListsCategory() {
		CategoryFormActivity form = shopForm();
		Activity goods = openRow(form, 1);
		goods.findViewById(R.id.good_search_button).performClick();
		Activity search = AppHarness.follow(goods);
		// "" lists the goods of 土特产 only
		List<String> all = AppHarness.texts(search);
		assertTrue(all.containsAll(List.of("陇县核桃", "太白山茶")));
		assertFalse(all.contains("擀面皮"));
		((EditText) search.findViewById(R.id.search_edit)).setText("核桃");
		search.findViewById(R.id.search_frame_image).performClick();
		AppHarness.settle();
		assertTrue(AppHarness.texts(search).contains("陇县核桃"));
		assertFalse(AppHarness.texts(search).contains("太白山茶"));
		((EditText) search.findViewById(R.id.search_edit)).setText("擀面皮");
		search.findViewById(R.id.search_frame_image).performClick();
		AppHarness.settle();
		assertTrue(AppHarness.texts(search).contains("暂未搜到任何商品"));
	}

	@Test
	public void searchEndsPagingOnAnEmptyLaterPage() {
		// exactly one page of results: the next page is empty
		addGoods(8, 1022);
		Activity goods = openRow(shopForm(), 1);
		goods.findViewById(R.id.good_search_button).performClick();
		Activity search = AppHarness.follow(goods);
		PullableListView list = (PullableListView) search.findViewById(R.id.content_gridview);
		AppHarness.pullUp(search, list);
		assertFalse(AppHarness.texts(search).contains("暂未搜到任何商品"));
		assertEquals(0, search.findViewById(R.id.refresh_view).getScrollY());
		assertFalse(list.canPullUp());
	}

	@Test
	public void aNewSearchPagesAgainAfterPagingEnded() {
		// 土特产 holds 14 goods, 12 of them 小吃
		addGoods(12, 1022);
		Activity goods = openRow(shopForm(), 1);
		goods.findViewById(R.id.good_search_button).performClick();
		Activity search = AppHarness.follow(goods);
		PullableListView list = (PullableListView) search.findViewById(R.id.content_gridview);
		List<GoodInfo> shown = ((NxgjscGoodListAdapter2) list.getAdapter()).getDataList();
		((EditText) search.findViewById(R.id.search_edit)).setText("小吃");
		search.findViewById(R.id.search_frame_image).performClick();
		AppHarness.settle();
		AppHarness.pullUp(search, list);
		assertEquals(12, shown.size());
		// the short second page ended paging; the next search loads its own second page
		((EditText) search.findViewById(R.id.search_edit)).setText("");
		search.findViewById(R.id.search_frame_image).performClick();
		AppHarness.settle();
		assertEquals(10, shown.size());
		AppHarness.pullUp(search, list);
		assertEquals(14, shown.size());
	}

	@Test
	public void reusedRowsShowOnlyTheirOwnGoods() {
		// 9 goods: the last row holds 陇县核桃 alone, the only one on sale
		addGoods(7, 1022);
		Activity goods = openRow(shopForm(), 1);
		ListView list = (ListView) goods.findViewById(R.id.contact_listview);
		for (int i = 0; i < 12; i++) {
			list.scrollListBy(100);
			AppHarness.settle(50);
		}
		// scrolled down, the last row's right cell stays empty; scrolled back, only 陇县核桃 shows a list price
		assertEquals(View.INVISIBLE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.good_two_layout).getVisibility());
		for (int i = 0; i < 12; i++) {
			list.scrollListBy(-100);
			AppHarness.settle(50);
			List<String> shown = AppHarness.texts(list);
			assertEquals(shown.toString(), shown.contains("陇县核桃"), shown.stream().anyMatch(t -> t.endsWith("元")));
		}
	}

	@Test
	public void loadMoreShowsTheFirstNewGoods() {
		// two pages of goods under 土特产, whose list has a banner
		addGoods(18, 1022);
		Activity goods = openRow(shopForm(), 1);
		PullableListView list = (PullableListView) goods.findViewById(R.id.contact_listview);
		// the first page opens at the top, banner shown
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(0, list.getFirstVisiblePosition());
		AppHarness.pullUp(goods, list);
		// the second page starts with 小吃107, in both lists
		assertEquals("小吃107", AppHarness.texts(list).get(0));
		goods.findViewById(R.id.good_search_button).performClick();
		Activity search = AppHarness.follow(goods);
		list = (PullableListView) search.findViewById(R.id.content_gridview);
		AppHarness.pullUp(search, list);
		assertEquals("小吃107", AppHarness.texts(list).get(0));
	}
}
