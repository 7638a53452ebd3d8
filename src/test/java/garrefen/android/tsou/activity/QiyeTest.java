package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.QiyeInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Data;

/** Companies: company lists, their goods and cart icon, route to a company, the company page. */
@RunWith(RobolectricTestRunner.class)
public class QiyeTest {

	private Data data;
	private int cartRows;

	@Before
	public void setUp() {
		data = AppHarness.stub("stubs/server/data.json").data;
		cartRows = data.list("cart").size();
		AdvDataShare.userId = "";
		AdvDataShare.userperm = "";
		AdvDataShare.qiye_id = "";
		AdvDataShare.TAG = "";
	}

	@After
	public void tearDown() {
		synchronized (data) {
			JsonArray cart = data.list("cart");
			while (cart.size() > cartRows) {
				cart.remove(cart.size() - 1);
			}
			JsonArray qiye = data.list("qiye");
			for (int i = qiye.size() - 1; i >= 0; i--) {
				if (qiye.get(i).getAsJsonObject().get("qiyeId").getAsInt() > 100) {
					qiye.remove(i);
				}
			}
		}
	}

	/**
	 * Home block "企业名片" → tabs of its programs; the first tab lists that program's companies,
	 * the second (no companies) says so; tapping a tab turns the pager, turning the pager checks
	 * its tab.
	 */
	@Test
	public void companyTabsFromHome() {
		TopMenuQiYeViewListActivity top = openHomeBlock(66006, R.id.more_image);
		List<String> texts = AppHarness.texts(top);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("企业名片", "餐饮美食", "商务服务")));
		BjtQiYeListActivity first = (BjtQiYeListActivity) top.getLocalActivityManager().getActivity("activity_0");
		List<String> rows = AppHarness.texts(first.findViewById(R.id.contact_listview));
		assertEquals("[农家菜春季特惠, 渭河农家菜, 宝鸡市金台区滨河路8号, 宝鸡老街面馆, 宝鸡市渭滨区经二路12号]", rows.toString());
		// the second program has no companies
		Activity second = top.getLocalActivityManager().getActivity("activity_1");
		assertTrue(AppHarness.texts(second).contains("暂无任何内容"));

		ViewPager pager = (ViewPager) top.findViewById(R.id.menu_content);
		RadioGroup tabs = (RadioGroup) top.findViewById(R.id.radio_group);
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
		tabs.getChildAt(1).performClick();
		AppHarness.settle(300);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		AppHarness.settle(300);
		assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
		assertFalse(((RadioButton) tabs.getChildAt(1)).isChecked());
	}

	/** A child program without a company page (its program_desc is not "content") gets no tab either. */
	@Test
	public void companyMenuChildWithoutAPageGetsNoTab() {
		JsonObject canyin = data.filter("programs", "program_id", "66061").get(0).getAsJsonObject();
		JsonObject shangwu = data.filter("programs", "program_id", "66062").get(0).getAsJsonObject();
		try {
			synchronized (data) {
				canyin.addProperty("program_desc", "menu");
			}
			TopMenuQiYeViewListActivity top = openHomeBlock(66006, R.id.more_image);
			RadioGroup tabs = (RadioGroup) top.findViewById(R.id.radio_group);
			assertEquals(1, tabs.getChildCount());
			assertEquals("商务服务", ((RadioButton) tabs.getChildAt(0)).getText().toString());
			// with no child that gets a page, the menu says it has none
			synchronized (data) {
				shangwu.addProperty("program_desc", "web");
			}
			top = openHomeBlock(66006, R.id.more_image);
			assertEquals(0, ((RadioGroup) top.findViewById(R.id.radio_group)).getChildCount());
			assertTrue(AppHarness.texts(top).contains("暂未添加任何子栏目"));
		} finally {
			synchronized (data) {
				canyin.addProperty("program_desc", "content");
				shangwu.addProperty("program_desc", "content");
			}
		}
	}

	/**
	 * The cart button asks a logged-out person to log in; a company row's route button shows the
	 * route screen, its call button dials the company, and a company without goods shows the empty
	 * message instead of a goods list.
	 */
	@Test
	public void routeCallAndEmptyGoodsFromCompanyRows() {
		BjtQiYeListActivity list = openHomeBlock(66007, R.id.program_image1);
		ListView lv = (ListView) list.findViewById(R.id.contact_listview);
		assertEquals("[宝鸡钛业, 宝鸡市高新区钛谷大道1号, 秦川机床厂, 地址未填写]", AppHarness.texts(lv).toString());
		list.findViewById(R.id.good_search_button).performClick();
		assertEquals(LoadOrRegister.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		row(lv, 0).findViewById(R.id.qiye_dingwei_layout).performClick();
		RoutePlanDemo route = AppHarness.follow(list);
		assertTrue(AppHarness.texts(route).toString(), AppHarness.texts(route).containsAll(Arrays.asList(
				"目的地：宝鸡市高新区钛谷大道1号", "纬度：34.3400\n经度：107.2000")));
		row(lv, 1).findViewById(R.id.style_image).performClick();
		Intent dial = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0917-3330001", dial.getDataString());
		lv.performItemClick(row(lv, 1), 1, 1);
		BjtQiyeGoodListActivity goods = AppHarness.follow(list);
		assertEquals(View.VISIBLE, goods.findViewById(R.id.no_data_layout).getVisibility());
		assertTrue(AppHarness.texts(goods).contains("暂无任何内容"));
	}

	/**
	 * A company row opens its goods; the cart icon asks a logged-out person to log in first, and
	 * once logged in adds the good to the cart and opens the cart.
	 */
	@Test
	public void companyGoodsAddToCartLogsInFirst() {
		TopMenuQiYeViewListActivity top = openHomeBlock(66006, R.id.more_image);
		BjtQiYeListActivity list = (BjtQiYeListActivity) top.getLocalActivityManager().getActivity("activity_0");
		ListView lv = (ListView) list.findViewById(R.id.contact_listview);
		lv.performItemClick(row(lv, 2), 2, 2);
		BjtQiyeGoodListActivity goods = AppHarness.follow(list);
		ListView glv = (ListView) goods.findViewById(R.id.contact_listview);
		assertEquals(2, glv.getAdapter().getCount());
		assertTrue(AppHarness.texts(glv).toString(), AppHarness.texts(glv).containsAll(Arrays.asList("擀面皮", "岐山臊子面")));

		row(glv, 1).findViewById(R.id.add_cart_image).performClick();
		LoadOrRegister login = AppHarness.follow(goods);
		assertEquals(cartRows, data.list("cart").size());
		((EditText) login.findViewById(R.id.load_userName_edit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.load_userPw_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		AppHarness.settle(2000);
		assertTrue(login.isFinishing());

		// 擀面皮 is on sale: the cart gets the price its row shows
		assertTrue(AppHarness.texts(row(glv, 0)).toString(), AppHarness.texts(row(glv, 0)).contains("￥4.80"));
		row(glv, 0).findViewById(R.id.add_cart_image).performClick();
		AppHarness.settle(2000);
		assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ProductCartActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
		JsonObject added = data.list("cart").get(cartRows).getAsJsonObject();
		assertEquals("擀面皮", added.get("cartName").getAsString());
		assertEquals(4.8f, added.get("cartPrice").getAsFloat(), 0f);
	}

	/** A program with more companies than a page: pulling up loads the next page; after a short page the list no longer pulls up. */
	@Test
	public void companyListPages() {
		synchronized (data) {
			for (int i = 101; i <= 112; i++) {
				JsonObject q = new JsonObject();
				q.addProperty("qiyeId", i);
				q.addProperty("qiyeProgramId", 66062);
				q.addProperty("qiyeName", "商务公司" + i);
				q.addProperty("qiyeAddress", "宝鸡市" + i + "号");
				data.list("qiye").add(q);
			}
		}
		TopMenuQiYeViewListActivity top = openHomeBlock(66006, R.id.more_image);
		top.findViewById(R.id.radio_group).findViewWithTag(1).performClick();
		AppHarness.settle(300);
		BjtQiYeListActivity list = (BjtQiYeListActivity) top.getLocalActivityManager().getActivity("activity_1");
		ListView lv = (ListView) list.findViewById(R.id.contact_listview);
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("商务公司112", ((QiyeInfo) lv.getAdapter().getItem(0)).getQiyeName());
		AppHarness.pullUp(list, lv);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("商务公司101", ((QiyeInfo) lv.getAdapter().getItem(11)).getQiyeName());
		row(lv, 11);
		assertFalse(((PullableListView) lv).canPullUp());
	}

	/** Page 1 opens at the top; a pull-up shows page 2 from its first company, below the banner; a row of page 1 still opens its own company. */
	@Test
	public void companyRowAfterPullUpOpensItsCompany() {
		synchronized (data) {
			for (int i = 101; i <= 125; i++) {
				JsonObject q = new JsonObject();
				q.addProperty("qiyeId", i);
				q.addProperty("qiyeProgramId", 66061);
				q.addProperty("qiyeName", "餐饮公司" + i);
				data.list("qiye").add(q);
			}
		}
		BjtQiYeListActivity list = companyList(66061);
		ListView lv = (ListView) list.findViewById(R.id.contact_listview);
		// page 1 opens at the top, banner shown
		assertEquals(0, lv.getFirstVisiblePosition());
		AppHarness.pullUp(list, lv);
		assertEquals("餐饮公司115", AppHarness.texts(lv).get(0));
		lv.performItemClick(row(lv, 1), 1, 1);
		assertEquals(125, shadowOf(list).getNextStartedActivity().getIntExtra("qiye_id", 0));
	}

	/** A program with adverts shows their banner above its companies: a row opens its company, the banner its advert's page. */
	@Test
	public void companyListBannerAndRows() {
		BjtQiYeListActivity list = companyList(66061);
		ListView lv = (ListView) list.findViewById(R.id.contact_listview);
		assertEquals("[农家菜春季特惠, 渭河农家菜]", AppHarness.texts(lv).subList(0, 2).toString());
		// a click on the banner's own row opens nothing
		lv.performItemClick(row(lv, 0), 0, 0);
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		lv.performItemClick(row(lv, 1), 1, 1);
		assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("qiye_id", 0));
		Gallery gallery = (Gallery) list.findViewById(R.id.gallery);
		AppHarness.tapRow(gallery, gallery.getSelectedItemPosition());
		Intent web = shadowOf(list).getNextStartedActivity();
		assertEquals(SingleWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.city-portal.example/getContentById?content_id=1&door_id=4690", web.getStringExtra("web_url"));
		// a pull-down reloads the adverts; a tap on the banner before they are back opens nothing
		View ptrl = list.findViewById(R.id.refresh_view);
		lv.setSelection(0);
		AppHarness.settle(200);
		long t = SystemClock.uptimeMillis();
		ptrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int y = 350; y <= 700; y += 50) {
			ptrl.dispatchTouchEvent(MotionEvent.obtain(t, t + y - 300, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 700, 0));
		gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		AppHarness.settle(2000);
		assertEquals("[农家菜春季特惠, 渭河农家菜]", AppHarness.texts(lv).subList(0, 2).toString());
	}

	/**
	 * A merchant logs in on the user tab; "企业介绍" opens the company page: one tab per module in order, the basic-info
	 * page, the news list leading to a news item, and the goods leading to a good.
	 */
	@Test
	public void companyPageFromMerchantMenu() {
		MainFrameActivity main = AppHarness.main();
		main.findViewById(R.id.user_button).performClick();
		AppHarness.settle();
		Activity login = MainFrameActivity.lam.getActivity("LoadOrRegister");
		((EditText) login.findViewById(R.id.load_userName_edit)).setText("lisi");
		((EditText) login.findViewById(R.id.load_userPw_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		AppHarness.settle(2000);
		Activity center = MainFrameActivity.lam.getActivity("PersonCenterActivity");
		center.findViewById(R.id.qiye_jieshao_layout).performClick();
		QiyeDetailViewPagerActivity page = AppHarness.follow(center);
		AppHarness.settle(2000);
		RadioGroup tabs = (RadioGroup) page.findViewById(R.id.radio_group);
		assertEquals("企业简介", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("企业新闻", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		assertEquals("产品展示", ((RadioButton) tabs.getChildAt(2)).getText().toString());

		Activity info = page.getLocalActivityManager().getActivity("activity_0");
		assertTrue(info instanceof NotMenuQiyeDetailActivity);
		List<String> texts = AppHarness.texts(info);
		assertEquals("宝鸡老街面馆", texts.get(0));
		assertTrue(texts.get(1), texts.get(1).startsWith("地址：宝鸡市渭滨区经二路12号\n联系人：李四\n手机：13800000002"));

		Activity news = page.getLocalActivityManager().getActivity("activity_1");
		ListView nlv = (ListView) news.findViewById(R.id.listview01);
		assertTrue(AppHarness.texts(nlv).toString(), AppHarness.texts(nlv).containsAll(Arrays.asList(
				"春季新品臊子面上市", "2015-03-05 10:00:00", "老街面馆新店开业", "经二路新店正式营业")));
		nlv.performItemClick(null, 2, 2);
		// back before the news item has come: the screen closes and nothing fails when it comes
		Intent open = shadowOf(page).peekNextStartedActivity();
		QiyeNewsDetailActivity early;
		synchronized (data) {
			early = Robolectric.buildActivity(QiyeNewsDetailActivity.class, open).setup().get();
			early.findViewById(R.id.back_img).performClick();
		}
		AppHarness.settle();
		assertTrue(early.isFinishing());
		QiyeNewsDetailActivity item = AppHarness.follow(page);
		assertTrue(AppHarness.texts(item).contains("老街面馆新店开业"));

		Activity goods = page.getLocalActivityManager().getActivity("activity_2");
		ListView glv = (ListView) goods.findViewById(R.id.listview01);
		glv.performItemClick(null, 1, 1);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(ProductDetail2Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("good_id", 0));
	}

	/**
	 * A company without modules shows that instead of tabs; tabs follow the modules' priority; a
	 * module without news says so; the basic-info page of a company the backend no longer has says so.
	 */
	@Test
	public void companyPageEmptyParts() {
		QiyeDetailViewPagerActivity none = companyPage(3);
		assertTrue(AppHarness.texts(none).contains("当前企业暂未添加任何模块"));
		QiyeDetailViewPagerActivity two = companyPage(2);
		assertEquals("产品展示", ((RadioButton) ((RadioGroup) two.findViewById(R.id.radio_group)).getChildAt(1)).getText().toString());
		Activity news = two.getLocalActivityManager().getActivity("activity_2");
		assertTrue(AppHarness.texts(news).contains("当前企业栏目下还没有添加任何内容"));
		JsonElement four;
		synchronized (data) {
			four = data.filter("qiye", "qiyeId", "4").get(0);
			data.list("qiye").remove(four);
		}
		Activity info = companyPage(4).getLocalActivityManager().getActivity("activity_0");
		synchronized (data) {
			data.list("qiye").add(four);
		}
		assertTrue(AppHarness.texts(info).contains("暂无企业信息"));
	}

	/** The company search list narrows to the filters a search screen hands back, and says when nothing matches. */
	@Test
	public void companySearchFilters() {
		QiYeActivity search = Robolectric.buildActivity(QiYeActivity.class).setup().get();
		AppHarness.settle(2000);
		ListView lv = (ListView) search.findViewById(R.id.listview01);
		assertTrue(AppHarness.texts(lv).toString(), AppHarness.texts(lv).containsAll(Arrays.asList(
				"宝鸡钛业", "秦川机床厂", "渭河农家菜", "宝鸡老街面馆")));
		search.onActivityResult(1000001, 8001, filters("", 1, 0, 1, 11, 112));
		AppHarness.settle(2000);
		assertEquals("[渭河农家菜, 宝鸡市金台区滨河路8号, 没有更多了]", AppHarness.texts(lv).toString());
		lv.performItemClick(null, 1, 1);
		assertEquals(2, shadowOf(search).getNextStartedActivity().getIntExtra("qiye_id", 0));
		search.onActivityResult(1000001, 8001, filters("钛", 1, 0, 0, 0, 0));
		AppHarness.settle(2000);
		assertTrue(AppHarness.texts(search).contains("暂无任何企业信息"));
	}

	private static Intent filters(String name, int hangye, int xingzhi, int province, int city, int quyu) {
		return new Intent().putExtra("search_word", name).putExtra("hangye_id", hangye).putExtra("xingzhi_id", xingzhi)
				.putExtra("province_id", province).putExtra("city_id", city).putExtra("quyu_id", quyu);
	}

	/** The company list of a program, built with the Intent the home blocks send. */
	private BjtQiYeListActivity companyList(int programId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BjtQiYeListActivity.class).putExtra("program_id", programId)
				.putExtra("program_title", "企业").putExtra("need_top", 1);
		BjtQiYeListActivity list = Robolectric.buildActivity(BjtQiYeListActivity.class, i).setup().get();
		AppHarness.settle(2000);
		return list;
	}

	private QiyeDetailViewPagerActivity companyPage(int qiyeId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), QiyeDetailViewPagerActivity.class).putExtra("qiye_id", qiyeId);
		QiyeDetailViewPagerActivity page = Robolectric.buildActivity(QiyeDetailViewPagerActivity.class, i).setup().get();
		AppHarness.settle(2000);
		return page;
	}

	/** From the app's start, taps the given view of the home block of that program and follows. */
	private <T extends Activity> T openHomeBlock(int programId, int viewId) {
		int index = 0;
		for (JsonElement p : backend.Home.children(data, "0")) {
			if (p.getAsJsonObject().get("program_id").getAsInt() == programId) {
				break;
			}
			index++;
		}
		AppHarness.main();
		AppHarness.settle(2000);
		Activity home = MainFrameActivity.lam.getActivity("MainHomeActivity");
		ViewGroup blocks = (ViewGroup) home.findViewById(R.id.index_content_layout);
		blocks.getChildAt(index).findViewById(viewId).performClick();
		T next = AppHarness.follow(home);
		AppHarness.settle(2000);
		return next;
	}

	/** The shown row at position (laid out by the list). */
	private static View row(ListView lv, int position) {
		lv.setSelection(position);
		AppHarness.settle(200);
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}
}
