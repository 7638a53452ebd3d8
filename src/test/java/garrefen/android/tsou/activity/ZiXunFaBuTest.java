package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import backend.StubServer;
import cn.sylavik.bean.AdvDataShare;

/** Publishing a post from a program's list: login first, title and text, photos, then the list. */
@RunWith(RobolectricTestRunner.class)
public class ZiXunFaBuTest {

	private static File photo;
	private StubServer server;
	private int contentsBefore;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.stub("stubs/server/data.json");
		contentsBefore = server.data.list("contents").size();
		AdvDataShare.userId = "";
		AdvDataShare.TAG = "";
		if (photo == null) {
			photo = File.createTempFile("photo", ".png");
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		}
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	@After
	public void tearDown() {
		synchronized (server.data) {
			JsonArray contents = server.data.list("contents");
			while (contents.size() > contentsBefore) {
				contents.remove(contents.size() - 1);
			}
		}
	}

	@Test
	public void postWithPhotoShowsInItsProgramList() throws Exception {
		AdvDataShare.userId = "1";
		SingleZiXunListActivity list = communityList();
		assertTrue(AppHarness.texts(list).contains("暂无任何内容"));

		list.findViewById(R.id.fabu_text).performClick();
		ActivityController<ZiXunFaBuAActivity> fabu = start(list, ZiXunFaBuAActivity.class);
		assertTrue(AppHarness.texts(fabu.get()).contains("发布社区动态"));

		// the photo: the picker dialog, one photo ticked, 确定; the screen comes back on top
		fabu.get().findViewById(R.id.add).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
		ViewGroup content = (ViewGroup) root.getChildAt(0);
		AppHarness.tapRow((GridView) content.getChildAt(0), 0);
		((ViewGroup) content.getChildAt(1)).getChildAt(1).performClick();
		Intent back = shadowOf(fabu.get()).getNextStartedActivity();
		fabu.pause().newIntent(back).resume();
		AppHarness.settle();
		assertEquals(1, ((ViewGroup) fabu.get().findViewById(R.id.ll_image)).getChildCount());

		((EditText) fabu.get().findViewById(R.id.title_edit)).setText("小区停车位出租");
		((EditText) fabu.get().findViewById(R.id.detail_edit)).setText("地下车库车位，月租300元");
		fabu.get().findViewById(R.id.tijiao_button).performClick();
		AppHarness.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(fabu.get().isFinishing());

		// pulled down, the list shows the post; its page shows the photo that was sent
		list.onRefresh((PullToRefreshLayout) list.findViewById(R.id.refresh_view));
		AppHarness.settle();
		assertEquals("小区停车位出租", PortalTest.titles(list).get(0));
		ListView rows = (ListView) list.findViewById(R.id.contact_listview);
		AppHarness.tapRow(rows, rows.getHeaderViewsCount());
		String page = PortalTest.fetch(PortalTest.webUrl(AppHarness.follow(list)));
		assertTrue(page.contains("地下车库车位，月租300元"));
		int img = page.indexOf("<img src=\"");
		String src = page.substring(img + 10, page.indexOf('"', img + 10));
		assertTrue(server.data.files.containsKey(src.substring(1)));
	}

	@Test
	public void publishingNeedsLoginATitleAndTheServersYes() {
		SingleZiXunListActivity list = communityList();
		list.findViewById(R.id.fabu_text).performClick();
		assertEquals(LoadOrRegister.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("finish", AdvDataShare.TAG);

		AdvDataShare.userId = "1";
		list.findViewById(R.id.fabu_text).performClick();
		ZiXunFaBuAActivity fabu = start(list, ZiXunFaBuAActivity.class).get();
		EditText title = (EditText) fabu.findViewById(R.id.title_edit);
		((EditText) fabu.findViewById(R.id.detail_edit)).setText("有意者请联系");
		fabu.findViewById(R.id.tijiao_button).performClick();
		AppHarness.settle();
		assertEquals("发布标题不能为空", title.getError().toString());

		// a user the server does not know: the server says no, the screen stays
		title.setText("转让二手自行车");
		AdvDataShare.userId = "99";
		fabu.findViewById(R.id.tijiao_button).performClick();
		AppHarness.settle();
		assertEquals("提交失败,请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(fabu.isFinishing());
		assertEquals(contentsBefore, server.data.list("contents").size());

		// logged out meanwhile: login first
		AdvDataShare.userId = "";
		fabu.findViewById(R.id.tijiao_button).performClick();
		assertEquals(LoadOrRegister.class.getName(), shadowOf(fabu).getNextStartedActivity().getComponent().getClassName());
	}

	/** The plain publish form (no launcher): 提交 checks the fields, then sends them. */
	@Test
	public void plainFormSubmitSendsTheFilledFields() {
		AdvDataShare.userId = "1";
		Intent intent = new Intent().putExtra("fabu_type", "社区动态").putExtra("program_id", 66031);
		ZiXunFaBuActivity fabu = Robolectric.buildActivity(ZiXunFaBuActivity.class, intent).setup().get();
		EditText title = (EditText) fabu.findViewById(R.id.title_edit);
		fabu.findViewById(R.id.tijiao_button).performClick();
		assertEquals("发布标题不能为空", title.getError().toString());
		title.setText("出租车位");
		((EditText) fabu.findViewById(R.id.lianxiren_edit)).setText("王先生");
		((EditText) fabu.findViewById(R.id.detail_edit)).setText("月租300元");
		fabu.findViewById(R.id.tijiao_button).performClick();
		AppHarness.settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonArray contents = server.data.list("contents");
		assertEquals("王先生", contents.get(contents.size() - 1).getAsJsonObject().get("content_desc").getAsString());
	}

	/** 社区 block, first child 社区动态 (66031): the list with the publish button. */
	private static SingleZiXunListActivity communityList() {
		MainFrameActivity frame = AppHarness.main();
		AppHarness.settle();
		Activity home = frame.getLocalActivityManager().getActivity("MainHomeActivity");
		List<View> found = new ArrayList<View>();
		collect(home.getWindow().getDecorView(), found);
		for (View v : found) {
			if (Integer.valueOf(2).equals(v.getTag())) {
				v.performClick();
				AppHarness.settle();
				return AppHarness.follow(home);
			}
		}
		throw new AssertionError("no 社区 block");
	}

	private static void collect(View v, List<View> out) {
		if (v.getId() == R.id.program_image1) {
			out.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Starts, as the system would, the activity that from started last; keeps its controller. */
	private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> c) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(c, next).setup();
		AppHarness.settle();
		return controller;
	}

	/** The phone's photo gallery: one photo on disk. */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { photo.getAbsolutePath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
