/*
 * Sends feedback messages through the form reached from the home screen's service menus and checks
 * the reply list behind it, with the messages table reseeded and user 1 logged in. liuyanBoard
 * walks the screens tap by tap, fill sets the three fields, and submits go through
 * CollectTest.click. Replies are written on the server and pulled into the list by calling the
 * list's refresh handler directly.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

/** Feedback from the program menus (留言板) and the list of its replies. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.stub("stubs/server/data.json");
		AppHarness.reseed(server, "messages");
		CollectTest.logIn("1", "zhangsan");
	}

	@Test
	public void sentMessageShowsInRepliesWithItsReplyOnceAnswered() {
		OnLineLiuyanActivity form = liuyanBoard();
		assertTrue(AppHarness.texts(form).contains("留言板"));
		fill(form, "开放时间", "13800000001", "周末营业吗？");
		CollectTest.click(form.findViewById(R.id.fabiao_button));
		assertEquals("留言发表成功", ShadowToast.getTextOfLatestToast());
		// A successful send finishes the form.
		assertTrue(form.isFinishing());

		form = liuyanBoard();
		CollectTest.click(form.findViewById(R.id.btn_reply));
		ReplyMsgListActivity replies = AppHarness.follow(form);
		List<List<String>> rows = CommentTest.rows(replies);
		// The list still has three rows after the send, the new message in row 0 with its reply
		// block hidden until it is answered.
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).contains("周末营业吗？"));
		assertEquals(View.GONE, replyBlock(replies, 0).getVisibility());
		assertTrue(rows.get(2).contains("可以，金台区次日送达。"));

		synchronized (server.data) {
			// Index 3 is the message just sent, stored after the three seeded ones.
			JsonObject sent = server.data.list("messages").get(3).getAsJsonObject();
			sent.addProperty("replyDetail", "周末照常营业。");
			sent.addProperty("replyCreateDate", "2015-03-08 09:00:00");
		}
		// Calling onRefresh directly reloads the list, and row 0 now shows the reply.
		replies.onRefresh((PullToRefreshLayout) replies.findViewById(R.id.refresh_view));
		AppHarness.settle();
		rows = CommentTest.rows(replies);
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).contains("周末照常营业。"));
	}

	@Test
	public void emptyFieldsAndNoLoginSendNothing() {
		OnLineLiuyanActivity form = Robolectric.buildActivity(OnLineLiuyanActivity.class).setup().get();
		// Built directly, the form shows a different title from the one it has when reached
		// through the board.
		assertTrue(AppHarness.texts(form).contains("意见反馈"));
		// Each case blanks one field, and the error lands on that field, checked in the order
		// title, phone, detail.
		String[][] cases = {{"", "13800000001", "内容"}, {"标题", "", "内容"}, {"标题", "13800000001", ""}};
		int[] ids = {R.id.title_edit, R.id.dianhua_edit, R.id.detail_edit};
		String[] errors = {"留言标题不能为空", "联系电话不能为空", "留言详细不能为空"};
		for (int i = 0; i < cases.length; i++) {
			fill(form, cases[i][0], cases[i][1], cases[i][2]);
			CollectTest.click(form.findViewById(R.id.fabiao_button));
			assertEquals(errors[i], ((EditText) form.findViewById(ids[i])).getError().toString());
		}
		CollectTest.logIn("", "");
		fill(form, "标题", "13800000001", "内容");
		CollectTest.click(form.findViewById(R.id.fabiao_button));
		// With no user, the submit opens the login screen instead of sending, and the table keeps
		// its three seeded messages.
		assertEquals(LoadOrRegister.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		synchronized (server.data) {
			assertEquals(3, server.data.list("messages").size());
		}

		CollectTest.logIn("9", "");
		// User 9 has no messages, so the reply list shows its empty text.
		ReplyMsgListActivity none = Robolectric.buildActivity(ReplyMsgListActivity.class).setup().get();
		AppHarness.settle();
		assertTrue(AppHarness.texts(none).contains("暂无任何回复"));
	}

	// ---- helpers

	/** Home, 便民服务's "more", its 出行 row, then the 留言板 row. */
	private static OnLineLiuyanActivity liuyanBoard() {
		MainFrameActivity frame = AppHarness.main();
		AppHarness.settle();
		Activity home = frame.getLocalActivityManager().getActivity("MainHomeActivity");
		// The more arrow is chosen by both id and tag 3, not as the first view with that id.
		CollectTest.click(tagged(home.getWindow().getDecorView(), R.id.more_image, 3));
		AllBianMinProgamListActivity tools = CommentTest.open(home);
		// Row 1 of the service list opens a sub-list whose row 0 is the board entry, as asserted
		// below.
		AppHarness.tapRow((ListView) tools.findViewById(R.id.content_gridview), 1);
		AllBianMinProgamListActivity chuxing = AppHarness.follow(tools);
		ListView rows = (ListView) chuxing.findViewById(R.id.content_gridview);
		assertTrue(AppHarness.texts(rows.getAdapter().getView(0, null, rows)).contains("留言板"));
		AppHarness.tapRow(rows, 0);
		return AppHarness.follow(chuxing);
	}

	private static View tagged(View v, int id, int tag) {
		// Depth-first; unlike visibleList it ignores visibility, and the boxed tag comparison
		// means views without a tag never match.
		if (v.getId() == id && Integer.valueOf(tag).equals(v.getTag())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = tagged(((ViewGroup) v).getChildAt(i), id, tag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void fill(Activity form, String title, String phone, String detail) {
		((EditText) form.findViewById(R.id.title_edit)).setText(title);
		((EditText) form.findViewById(R.id.dianhua_edit)).setText(phone);
		((EditText) form.findViewById(R.id.detail_edit)).setText(detail);
	}

	private static View replyBlock(ReplyMsgListActivity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.contact_listview);
		// Inflates a fresh row view for the position and returns its reply block.
		return list.getAdapter().getView(row, null, list).findViewById(R.id.ll_reply);
	}
}
