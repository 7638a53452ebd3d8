/*
 * Robolectric tests of orders: the user's list and detail, the payment page, deleting unpaid
 * orders, confirming receipt, rating a good, and a merchant's order tabs. setUp reseeds the cart,
 * order, item and comment data and logs in user 1. Each test places orders with order(), which
 * calls /freePayGood directly and so gives ids 1, 2, 3 in call order, and sets their paid, shipped
 * and completed flags with setFlags. It then opens the screens through the user tab's centre with
 * userCentre and reads them with openOrder, checkRow and orderIds.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import backend.StubServer;

/** The user's orders, their detail and payment page, receipt, rating a good, a merchant's orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.stub("stubs/server/data.json");
		// These lists are reset so each test's orders start again from id 1, which setFlags and
		// orderRow calls count on.
		AppHarness.reseed(server, "cart", "orders", "order_items", "good_comments");
		// User 1 is the user that order() places every order for.
		AppHarness.logIn("1", "0", "zhangsan");
	}

	@Test
	public void orderDetailAndPaymentPageLeaveTheOrderUnpaid() throws Exception {
		order(1);
		UserOrderListActivity list = userCentre(R.id.user_order_layout);
		assertTrue(AppHarness.texts(list).contains("订单状态:未完成--未付款--未发货"));
		UserOrderDetailActivity detail = openOrder(list, 0);
		List<String> texts = AppHarness.texts(detail);
		assertTrue(texts.contains("未完成--未付款--未发货") && texts.contains("岐山臊子面"));
		// An order that is neither paid nor shipped hides the receipt button.
		assertEquals(View.GONE, detail.findViewById(R.id.queren_button).getVisibility());

		// While the order is not completed, an item opens the good's detail with its good_id; a
		// completed order opens the rating screen instead.
		shadowOf((ListView) detail.findViewById(R.id.listview01)).performItemClick(0);
		Intent good = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProductDetail2Activity.class.getName(), good.getComponent().getClassName());
		assertEquals(1, good.getIntExtra("good_id", 0));

		// Paying loads a page into the detail's own web view rather than starting another screen.
		detail.findViewById(R.id.fukuan_button).performClick();
		AppHarness.settle(600);
		String page = shadowOf((WebView) detail.findViewById(R.id.wv_web)).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://www.shop.example/qiyeAlipayInterface_Send?user_id=1&order_id=1&"));
		assertFalse(((WebView) detail.findViewById(R.id.wv_web)).getSettings().getAllowFileAccess());
		// The page is fetched again and still shows 未付款, and the order row stays unpaid, so
		// opening the payment page does not pay the order.
		String shown = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(shown.contains("未付款"));
		assertFalse(orderRow(1).get("paymentStatus").getAsBoolean());
	}

	/** A row of the order detail: the line total is the count times the sale-rate unit price shown. */
	@Test
	public void orderDetailLineTotalUsesTheUnitPriceShown() throws Exception {
		order(2);
		synchronized (server.data) {
			// With two items at good 2's sale price of 4.80 each, the line total is 2 × 4.80 =
			// 9.60.
			server.data.list("order_items").get(0).getAsJsonObject().addProperty("goodsNum", 2);
		}
		List<String> texts = AppHarness.texts(openOrder(userCentre(R.id.user_order_layout), 0));
		assertTrue(texts.toString(), texts.containsAll(List.of("￥4.80元", "2件", "￥9.60元")));
	}

	/** An item list that can't be read as items: the detail's progress closes and it says there are none. */
	@Test
	public void unreadableItemListClosesTheDetailsProgress() throws Exception {
		order(2);
		synchronized (server.data) {
			// A count that is no number makes the item list unreadable.
			server.data.list("order_items").get(0).getAsJsonObject().addProperty("goodsNum", "两件");
		}
		openOrder(userCentre(R.id.user_order_layout), 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("暂无任何订单条目数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteRemovesOnlyUnpaidOrders() throws Exception {
		order(1);
		order(3);
		// Order 1 is for good 1 and order 2 for good 3; only order 2 is marked paid.
		setFlags(2, true, false, false);
		UserOrderListActivity list = userCentre(R.id.user_order_layout);
		// Row 0 is order 2, the paid one, since the list shows newer orders first, so deleting it
		// alone is refused.
		checkRow(list, 0);
		list.findViewById(R.id.delete_order_item_button).performClick();
		assertEquals("未选中任何未付款订单", ShadowToast.getTextOfLatestToast());
		// Row 1 is the unpaid order 1; with it checked the delete goes through and only order 2 is
		// left.
		checkRow(list, 1);
		list.findViewById(R.id.delete_order_item_button).performClick();
		AppHarness.settle(600);
		assertEquals(1, server.data.list("orders").size());
		assertEquals(2, orderRow(2).get("orderId").getAsInt());
		assertTrue(AppHarness.texts(list).contains("订单编号:2---普通订单"));
		assertFalse(AppHarness.texts(list).contains("订单编号:1---普通订单"));
	}

	@Test
	public void confirmingReceiptCompletesAPaidShippedOrder() throws Exception {
		order(1);
		// Paid and shipped but not completed: the pay button is gone and the receipt button can be
		// used.
		setFlags(1, true, true, false);
		UserOrderListActivity list = userCentre(R.id.user_order_layout);
		UserOrderDetailActivity detail = openOrder(list, 0);
		assertEquals(View.GONE, detail.findViewById(R.id.fukuan_button).getVisibility());
		detail.findViewById(R.id.queren_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The neutral button confirmed receipt; the detail closes, the order is completed in the
		// data and the list shows the new status.
		AppHarness.settle(600);
		assertEquals("订单确认完成", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertTrue(orderRow(1).get("orderStatus").getAsBoolean());
		assertTrue(AppHarness.texts(list).contains("订单状态:已完成--已付款--已发货"));
	}

	@Test
	public void ratingACompletedOrdersGoodShowsInItsComments() throws Exception {
		order(1);
		// A completed order lets its item open GoodPingjiaActivity.
		setFlags(1, true, true, true);
		UserOrderDetailActivity detail = openOrder(userCentre(R.id.user_order_layout), 0);
		shadowOf((ListView) detail.findViewById(R.id.listview01)).performItemClick(0);
		GoodPingjiaActivity rate = AppHarness.follow(detail);
		rate.findViewById(R.id.zhongping_button).performClick();
		((EditText) rate.findViewById(R.id.pingjiaTitle_edit)).setText("一般");
		((EditText) rate.findViewById(R.id.pingjiaDetail_edit)).setText("面有点软");
		rate.findViewById(R.id.pingjia_button).performClick();
		AppHarness.settle(600);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// Opening the same item again shows the saved rating read-only with its choice kept, and a
		// second submit is refused.
		shadowOf((ListView) detail.findViewById(R.id.listview01)).performItemClick(0);
		rate = AppHarness.follow(detail);
		EditText text = (EditText) rate.findViewById(R.id.pingjiaDetail_edit);
		assertEquals("面有点软", text.getText().toString());
		assertFalse(text.isEnabled());
		assertTrue(((RadioButton) rate.findViewById(R.id.zhongping_button)).isChecked());
		rate.findViewById(R.id.pingjia_button).performClick();
		assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());

		// The good's comment list, started directly with good_id 1, must show the new rating text.
		Activity comments = Robolectric.buildActivity(GoodCommentListActivity.class,
				new Intent().putExtra("good_id", 1)).setup().get();
		AppHarness.settle(600);
		assertTrue(AppHarness.texts(comments).contains("面有点软"));
		// The centre opened by userCentre is still held by the frame, so its comments row can be
		// used without reopening it.
		Activity centre = MainFrameActivity.lam.getActivity("UserCenterActivity");
		centre.findViewById(R.id.user_pinglun_layout).performClick();
		assertTrue(AppHarness.texts(AppHarness.follow(centre)).contains("面有点软"));
	}

	@Test
	public void merchantSeesTheOrdersPlacedWithItsCompany() throws Exception {
		// User 2 is a merchant of company 1; order() sends goods 1 and 2 to company 1 and good 3
		// to company 2.
		AppHarness.logIn("2", "1", "lisi");
		ShangJiaOrderListActivity list = userCentre(R.id.qiye_order_layout);
		assertTrue(AppHarness.texts(list).contains("暂无任何订单"));

		order(1);
		order(3);
		// The three orders get ids 1 (good 1, company 1), 2 (good 3, company 2) and 3 (good 2,
		// company 1), and order 3 is then marked paid.
		order(2);
		setFlags(3, true, false, false);
		list.findViewById(R.id.daifukuan_order_button).performClick();
		AppHarness.settle(600);
		// The awaiting-payment tab leaves out the paid order 3 and company 2's order 2, so only
		// order 1 remains.
		assertEquals(List.of("订单编号:1---普通订单"), orderIds(list));
		list.findViewById(R.id.all_order_button).performClick();
		AppHarness.settle(600);
		// The all tab lists both of company 1's orders, newest first.
		assertEquals(List.of("订单编号:3---普通订单", "订单编号:1---普通订单"), orderIds(list));
	}

	/** A checkout of one good (one count) by user 1, as /freePayGood receives it. */
	private static void order(int goodId) throws Exception {
		// Goods 1 and 2 belong to company 1, every other good to company 2.
		int qiye = goodId <= 2 ? 1 : 2;
		new URL("http://www.shop.example/freePayGood?door_id=4690&user_id=1&good_id=" + goodId + "&good_count=1"
				+ "&orderLogisId=1&qiye_id=" + qiye + "&orderGoodTotalWeight=0.5&orderGoodTotalPrice=10.0&orderGoodTotalNum=1"
				+ "&coupon_id=0&message=none&receive_address=addr&receive_name=zhangsan&receive_phone=13800000001"
				+ "&orderPaymentTypeId=10").openStream().readAllBytes();
	}

	/** What only a test may do: mark an order paid, shipped or completed in the stand-in's data. */
	private void setFlags(int orderId, boolean paid, boolean shipped, boolean done) {
		synchronized (server.data) {
			JsonObject o = orderRow(orderId);
			o.addProperty("paymentStatus", paid);
			o.addProperty("shipStatus", shipped);
			o.addProperty("orderStatus", done);
		}
	}

	private JsonObject orderRow(int orderId) {
		// The id is matched as a string, and the row must exist, since get(0) on an empty result
		// throws.
		return server.data.filter("orders", "orderId", "" + orderId).get(0).getAsJsonObject();
	}

	/** The user tab's user centre, then one of its rows. */
	private static <T extends Activity> T userCentre(int rowId) {
		MainFrameActivity main = AppHarness.main();
		main.findViewById(R.id.user_button).performClick();
		AppHarness.settle(600);
		Activity centre = MainFrameActivity.lam.getActivity("UserCenterActivity");
		centre.findViewById(rowId).performClick();
		// follow returns the screen the row started, cast to whatever type the caller expects.
		return AppHarness.follow(centre);
	}

	private static UserOrderDetailActivity openOrder(UserOrderListActivity list, int row) {
		ListView rows = (ListView) list.findViewById(R.id.listview01);
		// The list has one header, so a row's position and id are its index plus one.
		rows.performItemClick(null, row + 1, row + 1);
		return AppHarness.follow(list);
	}

	private static void checkRow(UserOrderListActivity list, int row) {
		ListView rows = (ListView) list.findViewById(R.id.listview01);
		// The header wrapper is skipped so the row index reaches the order adapter, which builds
		// the row's view for the select-box click.
		ListAdapter orders = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		orders.getView(row, null, rows).findViewById(R.id.order_item_select).performClick();
	}

	private static List<String> orderIds(Activity list) {
		// Only the order number lines are kept, in the order the list shows them.
		return AppHarness.texts(list).stream().filter(t -> t.startsWith("订单编号:")).toList();
	}
}
