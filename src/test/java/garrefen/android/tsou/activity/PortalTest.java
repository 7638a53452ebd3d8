/*
 * Robolectric tests that drive the portal from its home screen. A click on a home block's view
 * opens a news list, a tab menu or a grid, and the tests check the rows, tabs, started intents and
 * the URLs a WebView loaded. Each test starts a server from stubs/server/data.json and clears the
 * static AdvDataShare.userId. Tests that edit server data do it under the data's lock, then
 * restore it in finally with AppHarness.reseed or by trimming added rows. Helpers find a home view
 * by id and block tag, click it and wait, then read titles, row texts and WebView URLs.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import backend.StubServer;
import cn.sylavik.bean.AdvDataShare;

/** Program menus, news lists, the content detail and the convenience tools, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	/**
	 * Reassigned whenever a test restarts the server; screens load whatever its data holds.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.stub("stubs/server/data.json");
		// userId is static, so a login left by an earlier test would otherwise carry into this
		// one.
		AdvDataShare.userId = "";
	}

	@Test
	public void newsListRowOpensItsArticlePage() throws Exception {
		// 招聘求职 block, first child 招聘信息 (66021): banner of two adverts, two contents
		SingleZiXunListActivity list = AppHarness.follow(click(homeView(R.id.program_image1, 1)));
		ListView rows = (ListView) list.findViewById(R.id.contact_listview);
		// The one header is the advert banner, so content rows start at adapter position 1.
		assertEquals(1, rows.getHeaderViewsCount());
		assertEquals(Arrays.asList("宝鸡通上线啦", "本地商城开业优惠"), titles(list));

		// Position 1 is the first content after the banner.
		AppHarness.tapRow(rows, 1);
		SingleContentDetailActivity detail = AppHarness.follow(list);
		assertTrue(AppHarness.texts(detail).contains("内容详情"));
		String url = webUrl(detail);
		assertEquals("http://www.city-portal.example/getContentById?content_id=1&door_id=4690", url);
		// fetch requests the page over a plain URL, so the check covers the served HTML and not
		// only the loaded address.
		String page = fetch(url);
		assertTrue(page.contains("宝鸡通上线啦") && page.contains("tel:09170000001"));
	}

	@Test
	public void telLinkOfAnArticleDialsTheWholeNumber() {
		// content 1's page, as its list row opens it; a tap on its tel: link
		Intent intent = new Intent().putExtra("content_id", 1).putExtra("program_title", "内容详情");
		SingleContentDetailActivity detail = Robolectric.buildActivity(SingleContentDetailActivity.class, intent).setup().get();
		AppHarness.settle();
		WebView web = webView(detail.getWindow().getDecorView());
		// Calls the WebView's client directly, as a tapped link would. The screen must start an
		// activity whose data is the tel: URI unchanged.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:09170000001");
		assertEquals("tel:09170000001", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void contentWithoutLogoKeepsThePlaceholder() throws Exception {
		// 招聘信息 (66021): content 2 answered without content_logo
		try {
			synchronized (server.data) {
				// filter yields rows of the live data, so removing content_logo here changes what
				// the server answers for content 2.
				server.data.filter("contents", "content_id", "2").get(0).getAsJsonObject().remove("content_logo");
			}
			SingleZiXunListActivity list = AppHarness.follow(click(homeView(R.id.program_image1, 1)));
			ListView rows = (ListView) list.findViewById(R.id.contact_listview);
			// Position 2: the banner is 0, content 1 is 1 and content 2 is 2. A null convertView
			// makes getView build a fresh row.
			ImageView logo = (ImageView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.news_image);
			// getCreatedFromResId names the resource the drawable came from; default_image means
			// the placeholder stayed.
			assertEquals(R.drawable.default_image, shadowOf(logo.getDrawable()).getCreatedFromResId());
		} finally {
			// Puts the "contents" rows back even when an assertion fails.
			AppHarness.reseed(server, "contents");
		}
	}

	@Test
	public void rowTapsSkipTheBannerAndAnEmptyProgramSaysSo() {
		// 新闻资讯 block: 本地新闻 (66011) has no banner, 通知公告 (66012) has no contents
		SingleZiXunListActivity list = AppHarness.follow(click(homeView(R.id.program_image1, 0)));
		ListView rows = (ListView) list.findViewById(R.id.contact_listview);
		// No banner means no header, so row 0 is the first content, id 3.
		assertEquals(0, rows.getHeaderViewsCount());
		AppHarness.tapRow(rows, 0);
		assertEquals(3, shadowOf(list).getNextStartedActivity().getExtras().getInt("content_id"));

		SingleZiXunListActivity empty = AppHarness.follow(click(homeView(R.id.program_image2, 0)));
		assertTrue(AppHarness.texts(empty).contains("暂无任何内容"));
		// The empty message takes no clicks, unlike the retry message a failed load shows.
		assertFalse(empty.findViewById(R.id.no_data_text).isClickable());
	}

	@Test
	public void listOpenedOfflineOffersRetryAndRetryLoadsEachRowOnce() {
		// 招聘信息 (66021) opened while the stand-in is down: its banner and list fail, retry loads both
		View block = homeView(R.id.program_image1, 1);
		AppHarness.stopStub();
		try {
			SingleZiXunListActivity list = AppHarness.follow(click(block));
			TextView retry = (TextView) list.findViewById(R.id.no_data_text);
			assertTrue(retry.isShown());
			assertEquals("内容加载失败,点击重试", retry.getText().toString());
			// A new server is running before the retry, so the retry's requests are answered.
			server = AppHarness.stub("stubs/server/data.json");
			retry.performClick();
			AppHarness.settle();
			assertFalse(retry.isShown());
			// The full list equals the two titles exactly, so a row loaded twice by the retry
			// would fail the check.
			assertEquals(Arrays.asList("宝鸡通上线啦", "本地商城开业优惠"), titles(list));
		} finally {
			// Leaves the field pointing at a running server whatever the outcome.
			server = AppHarness.stub("stubs/server/data.json");
		}
	}

	@Test
	public void loadMoreStopsAfterTheLastPage() {
		// Live list; finally trims it back to the size seen here.
		JsonArray contents = server.data.list("contents");
		int before = contents.size();
		try {
			synchronized (server.data) {
				for (int i = 1; i <= 8; i++) {
					// Each copy is a deep copy of the first content, with its own id from 101 to
					// 108, a title and a created time. With the program's two contents, that makes
					// ten rows.
					JsonObject c = contents.get(0).getAsJsonObject().deepCopy();
					c.addProperty("content_id", 100 + i);
					c.addProperty("content_title", "招聘启事" + i);
					c.addProperty("createDate", "2015-01-0" + i + " 08:00:00");
					contents.add(c);
				}
			}
			SingleZiXunListActivity list = AppHarness.follow(click(homeView(R.id.program_image1, 1)));
			PullableListView rows = (PullableListView) list.findViewById(R.id.contact_listview);
			// Ten rows fill the first page.
			assertEquals(10, titles(list).size());
			// Selecting the last row puts the list at its bottom, which canPullUp needs to be
			// true.
			rows.setSelection(9);
			AppHarness.settle(300);
			assertTrue(rows.canPullUp());

			// Calls the load-more callback directly instead of using a drag gesture.
			list.onLoadMore((PullToRefreshLayout) list.findViewById(R.id.refresh_view));
			AppHarness.settle();
			assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());
			// The next page is empty: the count stays ten, the done toast shows, and pulling up is
			// switched off.
			assertEquals(10, titles(list).size());
			assertFalse(rows.canPullUp());
		} finally {
			synchronized (server.data) {
				while (contents.size() > before) {
					contents.remove(contents.size() - 1);
				}
			}
		}
	}

	@Test
	public void communityGridOpensContentListsWithTheirDisplayType() throws Exception {
		// 社区's "more": 社区动态 (shequ) and 邻里互助 (made zixun here) send their display type, 1
		try {
			synchronized (server.data) {
				// Program 66032 takes the "zixun" kind here, so both grid cells cover two kinds.
				server.data.filter("programs", "program_id", "66032").get(0).getAsJsonObject().addProperty("program_short_title", "zixun");
			}
			AllProgramListActivity all = AppHarness.follow(click(homeView(R.id.more_image, 2)));
			AdapterView<?> grid = (AdapterView<?>) all.findViewById(R.id.content_gridview);
			for (int row = 0; row < 2; row++) {
				AppHarness.tapRow(grid, row);
				// 0 is only getIntExtra's default, so a missing extra fails the check.
				assertEquals(1, shadowOf(all).getNextStartedActivity().getIntExtra("content_display_type", 0));
			}
		} finally {
			AppHarness.reseed(server, "programs");
		}
	}

	@Test
	public void programsOfDisplayTypesTwoAndThreeLoadTheirList() throws Exception {
		// 招聘信息 (66021) as display type 2, then 3: the same rows as type 1
		try {
			for (int type = 2; type <= 3; type++) {
				synchronized (server.data) {
					// Each pass sets another display type, then opens the list afresh from home.
					server.data.filter("programs", "program_id", "66021").get(0).getAsJsonObject().addProperty("content_display_type", type);
				}
				SingleZiXunListActivity list = AppHarness.follow(click(homeView(R.id.program_image1, 1)));
				assertEquals(Arrays.asList("宝鸡通上线啦", "本地商城开业优惠"), titles(list));
			}
		} finally {
			AppHarness.reseed(server, "programs");
		}
	}

	@Test
	public void programMenusLeadToTabsAndThePublishButton() {
		// 新闻资讯's "more": one tab per child program, no publish button
		TopMenuZiXunViewListActivity tabs = AppHarness.follow(click(homeView(R.id.more_image, 0)));
		assertEquals(Arrays.asList("本地新闻", "通知公告"), childTexts((ViewGroup) tabs.findViewById(R.id.radio_group)));
		// GONE: the publish button takes no space on this menu.
		assertEquals(View.GONE, tabs.findViewById(R.id.cart_image).getVisibility());

		// 社区's "more": a grid of its three programs' images; the third, 供求信息, is a menu of its
		// own with the publish button
		AllProgramListActivity all = AppHarness.follow(click(homeView(R.id.more_image, 2)));
		AdapterView<?> grid = (AdapterView<?>) all.findViewById(R.id.content_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// Index 2 is the third grid cell.
		AppHarness.tapRow(grid, 2);
		TopMenuZiXunViewListActivity gongqiu = AppHarness.follow(all);
		assertEquals(Arrays.asList("供应信息", "求购信息"), childTexts((ViewGroup) gongqiu.findViewById(R.id.radio_group)));
		// On this menu cart_image serves as the publish button.
		click(gongqiu.findViewById(R.id.cart_image));
		ZiXunFaBuAActivity fabu = AppHarness.follow(gongqiu);
		assertTrue(AppHarness.texts(fabu).contains("发布供应信息"));
	}

	@Test
	public void menuChildWithoutAPageGetsNoTabAndPublishingTakesTheShownProgram() throws Exception {
		// 供求信息 (69228) with its first child, 供应信息, of a kind that gets no page
		try {
			synchronized (server.data) {
				// Gives 692281, the first child, the "question" kind, which the menu builds no tab
				// for.
				server.data.filter("programs", "program_id", "692281").get(0).getAsJsonObject().addProperty("program_short_title", "question");
			}
			Intent intent = new Intent().putExtra("program_id", 69228).putExtra("program_title", "供求信息");
			TopMenuZiXunViewListActivity tabs = Robolectric.buildActivity(TopMenuZiXunViewListActivity.class, intent).setup().get();
			AppHarness.settle();
			assertEquals(Arrays.asList("求购信息"), childTexts((ViewGroup) tabs.findViewById(R.id.radio_group)));
			click(tabs.findViewById(R.id.cart_image));
			// Publishing takes the program of the tab that is shown, 692282, not the skipped first
			// child.
			assertEquals(692282, shadowOf(tabs).getNextStartedActivity().getIntExtra("program_id", 0));
			// with no child that gets a page, the menu says it has none
			synchronized (server.data) {
				// Now neither child gets a page, so the rebuilt menu has no tabs.
				server.data.filter("programs", "program_id", "692282").get(0).getAsJsonObject().addProperty("program_short_title", "question");
			}
			tabs = Robolectric.buildActivity(TopMenuZiXunViewListActivity.class, intent).setup().get();
			AppHarness.settle();
			assertEquals(0, ((ViewGroup) tabs.findViewById(R.id.radio_group)).getChildCount());
			assertTrue(AppHarness.texts(tabs).contains("暂未添加任何子栏目"));
		} finally {
			AppHarness.reseed(server, "programs");
		}
	}

	@Test
	public void convenienceToolsOpenTheirPages() {
		// 便民服务's "more": 快递 is a page, 出行 a menu one level down
		AllBianMinProgamListActivity tools = AppHarness.follow(click(homeView(R.id.more_image, 3)));
		AdapterView<?> toolRows = (AdapterView<?>) tools.findViewById(R.id.content_gridview);
		// subList(0, 2) checks only the first two cells' texts.
		assertEquals(Arrays.asList("快递", "出行"), rowTexts(toolRows).subList(0, 2));
		AppHarness.tapRow(toolRows, 1);
		AllBianMinProgamListActivity chuxing = AppHarness.follow(tools);
		assertEquals(Arrays.asList("留言板", "公交", "出行提示", "更多服务"),
				rowTexts((AdapterView<?>) chuxing.findViewById(R.id.content_gridview)));
		// The first screen's grid again: cell 0 is a web page, not a menu.
		AppHarness.tapRow(toolRows, 0);
		assertEquals("http://wap.kuaidi100.com", webUrl(AppHarness.follow(tools)));

		// the screen of more services (nothing in the app starts it) opens the app's own page
		MoreWebViewListActivity more = Robolectric.buildActivity(MoreWebViewListActivity.class).setup().get();
		AppHarness.settle();
		assertTrue(AppHarness.texts(more).containsAll(Arrays.asList("生活缴费", "交通查询", "本地资讯")));
		AdapterView<?> third = (AdapterView<?>) more.findViewById(R.id.gridview03);
		// The count is read from the adapter, not from attached views.
		assertEquals(2, third.getAdapter().getCount());
		AppHarness.tapRow(third, 0);
		assertEquals("http://www.city-portal.example/getContentById?content_id=3&door_id=4690",
				webUrl(AppHarness.follow(more)));

		// the tools screen of a category (nothing starts it): one image per child category; a
		// category without a page address opens nothing
		Intent intent = new Intent().putExtra("program_id", 100);
		// Program 100 has two child categories, so images 1 and 2 are VISIBLE and image 3 stays
		// INVISIBLE.
		BianMinGongJuActivity gongju = Robolectric.buildActivity(BianMinGongJuActivity.class, intent).setup().get();
		AppHarness.settle();
		assertEquals(View.VISIBLE, gongju.findViewById(R.id.bianmin_image2).getVisibility());
		assertEquals(View.INVISIBLE, gongju.findViewById(R.id.bianmin_image3).getVisibility());
		click(gongju.findViewById(R.id.bianmin_image1));
		// No started activity: the first child has no page address.
		assertEquals(null, shadowOf(gongju).getNextStartedActivity());
	}

	@Test
	public void convenienceToolOfAnotherKindOpensNothing() throws Exception {
		// 便民服务's "more" with 快递 (66041) made a community program: no screen is meant for it there
		try {
			synchronized (server.data) {
				// The "shequ" kind has no screen from this grid, so the tap starts nothing.
				server.data.filter("programs", "program_id", "66041").get(0).getAsJsonObject().addProperty("program_short_title", "shequ");
			}
			AllBianMinProgamListActivity tools = AppHarness.follow(click(homeView(R.id.more_image, 3)));
			AppHarness.tapRow((AdapterView<?>) tools.findViewById(R.id.content_gridview), 0);
			assertEquals(null, shadowOf(tools).getNextStartedActivity());
		} finally {
			AppHarness.reseed(server, "programs");
		}
	}

	@Test
	public void programBannerThroughVolley() {
		// nothing starts this screen: the banner of program 66861, one dot per advert
		TestVolleyActivity banner = Robolectric.buildActivity(TestVolleyActivity.class).setup().get();
		AppHarness.settle();
		// Only requires some gallery items; the exact number is checked through the dots instead.
		assertTrue(((AdapterView<?>) banner.findViewById(R.id.gallery)).getAdapter().getCount() > 0);
		// One dot per advert: program 66861 has two.
		assertEquals(2, ((ViewGroup) banner.findViewById(R.id.gallery_point_line)).getChildCount());
	}

	// ---- helpers: the home's views, taps as a person makes them, what a list shows

	private static View homeView(int id, int block) {
		// Opens the main frame on every call, then looks inside its home child activity.
		MainFrameActivity frame = AppHarness.main();
		AppHarness.settle();
		Activity home = frame.getLocalActivityManager().getActivity("MainHomeActivity");
		List<View> found = new ArrayList<View>();
		// Several blocks reuse the same view id, so all matches are collected and the block number
		// picks one.
		find(home.getWindow().getDecorView(), id, found);
		for (View v : found) {
			// Compares as Integer: a null or non-Integer tag never matches.
			if (Integer.valueOf(block).equals(v.getTag())) {
				return v;
			}
		}
		// Raised as a test failure when no view carries the block tag.
		throw new AssertionError("no home view for block " + block);
	}

	/**
	 * Depth-first from v itself, adding views in tree order.
	 */
	private static void find(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	private static Activity click(View v) {
		// performClick is true only when a click listener ran, so a view without one fails here.
		assertTrue(v.performClick());
		AppHarness.settle();
		// The view's context is the activity holding it, which lets follow find the screen it
		// started.
		return (Activity) v.getContext();
	}

	/** Titles of the rows in a content list (header excluded). */
	static List<String> titles(SingleZiXunListActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.contact_listview);
		List<String> out = new ArrayList<String>();
		// A list with no adapter, as after a failed load, yields no titles.
		if (rows.getAdapter() == null) {
			return out;
		}
		for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
			List<String> texts = AppHarness.texts(rows.getAdapter().getView(i, null, rows));
			assertNotNull(texts);
			// The first text of a row is taken as its title.
			out.add(texts.get(0));
		}
		return out;
	}

	/**
	 * Flattens the texts of every cell, in adapter order, each built fresh with a null
	 * convertView.
	 */
	static List<String> rowTexts(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(AppHarness.texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
		}
		return out;
	}

	/** The URL the screen's WebView loaded last. */
	static String webUrl(Activity a) {
		WebView web = webView(a.getWindow().getDecorView());
		// null when the screen has no WebView.
		return web == null ? null : shadowOf(web).getLastLoadedUrl();
	}

	/**
	 * Depth-first; returns the first WebView found, or null.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	private static List<String> childTexts(ViewGroup g) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < g.getChildCount(); i++) {
			out.addAll(AppHarness.texts(g.getChildAt(i)));
		}
		return out;
	}

	static String fetch(String url) throws Exception {
		// try-with-resources closes the stream; the body is decoded as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
