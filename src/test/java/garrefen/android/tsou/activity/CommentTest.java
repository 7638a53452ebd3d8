/*
 * Opens the comment screens against reseeded post and goods comment tables with user 1 logged in,
 * and reads the visible texts of each list row. The user-centre route goes through the frame's
 * user tab and then builds the started activity with open. The comment centre and one post's
 * comment list are built directly. open and rows are also used by the feedback tests.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sylavik.bean.AdvDataShare;

/** The comment centres: the user's post and goods comments, and one post's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.reseed(AppHarness.stub("stubs/server/data.json"), "content_comments", "good_comments");
		CollectTest.logIn("1", "zhangsan");
	}

	@Test
	public void myCommentsFromTheUserCentreShowPostAndGoodsComments() {
		MainFrameActivity frame = AppHarness.main();
		CollectTest.click(frame.findViewById(R.id.user_button));
		Activity centre = frame.getLocalActivityManager().getActivity("UserCenterActivity");
		CollectTest.click(centre.findViewById(R.id.user_pinglun_layout));
		UserZiXunCommentListActivity mine = open(centre);

		List<List<String>> rows = rows(mine);
		// User 1 has three comments listed, each row carrying its text, author name and time, with
		// a reply text under the second.
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).containsAll(Arrays.asList("味道正宗，酸辣够味。", "zhangsan", "2015-03-05 12:00:00")));
		assertTrue(rows.get(1).containsAll(Arrays.asList("终于上线了，支持！", "感谢您的支持")));
		assertTrue(rows.get(2).contains("出行方便多了。"));
	}

	@Test
	public void commentCentreSwitchesBetweenPostAndGoodsComments() {
		TopMenuUserPingLunCenterActivity centre = Robolectric.buildActivity(TopMenuUserPingLunCenterActivity.class).setup().get();
		AppHarness.settle();
		assertTrue(rows(centre).get(1).contains("终于上线了，支持！"));

		CollectTest.click(centre.findViewById(R.id.pinglun_good_button));
		List<List<String>> goods = rows(centre);
		assertEquals(3, goods.size());
		// Goods comments show a rating label, the member id and the text.
		assertTrue(goods.get(0).containsAll(Arrays.asList("【好评】", "会员id:1", "味道正宗，酸辣够味。")));

		CollectTest.click(centre.findViewById(R.id.pinglun_zixun_button));
		List<List<String>> posts = rows(centre);
		assertEquals(3, posts.size());
		assertTrue(posts.get(2).contains("出行方便多了。"));

		// The user id is set directly to 9, who has no comments, so a freshly built centre shows
		// its empty text.
		AdvDataShare.userId = "9";
		centre = Robolectric.buildActivity(TopMenuUserPingLunCenterActivity.class).setup().get();
		AppHarness.settle();
		assertTrue(AppHarness.texts(centre).contains("暂无任何资讯评论"));
	}

	@Test
	public void postCommentsShowEachCommenterAndReplies() {
		ZiXunCommentListActivity post = comments(1);
		List<List<String>> rows = rows(post);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).containsAll(Arrays.asList("界面很清爽。", "lisi")));
		// The first comment on post 1 has no reply, so its reply block is gone.
		assertEquals(View.GONE, ((ListView) post.findViewById(R.id.contact_listview)).getAdapter()
				.getView(0, null, null).findViewById(R.id.ll_reply).getVisibility());
		assertTrue(rows.get(1).containsAll(Arrays.asList("终于上线了，支持！", "zhangsan", "感谢您的支持")));

		assertTrue(AppHarness.texts(comments(4)).contains("暂无任何评论"));
	}

	// ---- helpers

	private static ZiXunCommentListActivity comments(int contentId) {
		Intent intent = new Intent().putExtra("content_id", contentId)
				.setClassName("garrefen.android.tsou.activity", ZiXunCommentListActivity.class.getName());
		ZiXunCommentListActivity a = Robolectric.buildActivity(ZiXunCommentListActivity.class, intent).setup().get();
		AppHarness.settle();
		return a;
	}

	/** Starts the activity that a (or its activity group) started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity a) {
		// The caller must already have started an activity; the intent read here supplies both the
		// class and the extras.
		Intent next = CollectTest.started(a);
		try {
			// The started intent itself is passed, so its extras reach the built activity; a
			// missing class becomes an unchecked failure.
			T t = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			AppHarness.settle();
			return t;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Visible texts of each row of the screen's contact_listview. */
	static List<List<String>> rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.contact_listview);
		List<List<String>> out = new ArrayList<List<String>>();
		// Unlike firstTexts, this reads every adapter position, header rows included, and keeps
		// every visible text of a row.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(AppHarness.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}
}
