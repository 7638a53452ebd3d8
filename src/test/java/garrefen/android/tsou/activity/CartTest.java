/*
 * Drives the cart and checkout screens under Robolectric against a server whose tables are
 * reseeded before each test, then checks both the widgets and the stored rows. Goods enter the
 * cart through form posts or the company goods list, and cartWith then reaches the cart through
 * the home screen and the company screen's cart icon. The checkout helper checks every row,
 * confirms the dialog and returns the order-entry screen. Tests click views, settle, and read the
 * latest toast or dialog, so each dialog must be answered before the next one opens. Orders, order
 * items and cart rows are asserted in the server data afterwards.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.StubServer;
import cn.sylavik.bean.QiyeInfo;

/** The cart and the checkout: adding from a company's goods, totals, deleting, orders per company. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Holds the tables the app reads and writes; tests inspect them and sometimes edit them
	 * directly.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Reseeding the cart, order, receiver, coupon and goods tables keeps rows from an earlier
		// test out; user id 1 matters because cartRows filters on it.
		server = AppHarness.stub("stubs/server/data.json");
		AppHarness.reseed(server, "cart", "orders", "order_items", "receivers", "user_coupons", "goods");
		AppHarness.logIn("1", "0", "zhangsan");
	}

	@Test
	public void goodAddedFromCompanyGoodsShowsInCartAndOpensItsDetail() {
		Activity companies = companyPrograms();
		ListView list = visibleList(companies.getWindow().getDecorView(), R.id.contact_listview);
		// The loop starts after the header views so positions match performItemClick, and it
		// clicks every company whose id is 1, not only the first.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			if (((QiyeInfo) list.getAdapter().getItem(i)).getQiyeId() == 1) {
				list.performItemClick(null, i, i);
			}
		}
		Activity goods = AppHarness.follow(companies);
		ListView goodRows = visibleList(goods.getWindow().getDecorView(), R.id.contact_listview);
		// The row is inflated twice with a null convertView, so the name is read from one fresh
		// view and the click goes to another, both at position 0.
		String name = ((TextView) goodRows.getAdapter().getView(0, null, goodRows).findViewById(R.id.news_title)).getText().toString();
		goodRows.getAdapter().getView(0, null, goodRows).findViewById(R.id.add_cart_image).performClick();
		AppHarness.settle(600);
		assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());

		ProductCartActivity cart = AppHarness.follow(goods);
		List<String> texts = AppHarness.texts(cart.findViewById(R.id.listview01));
		assertEquals(name, texts.get(0));
		// The first text of the cart row is the good's name and the last is its count, which is 1
		// after a single add.
		assertEquals("1", texts.get(texts.size() - 1));
		row(cart, 0).findViewById(R.id.good_image).performClick();
		Intent detail = shadowOf(cart).getNextStartedActivity();
		assertEquals(ProductDetail2Activity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the goodId of the server's first cart row, not the list position.
		assertEquals(cartRows().get(0).getAsJsonObject().get("goodId").getAsInt(), detail.getIntExtra("good_id", 0));
	}

	@Test
	public void totalFollowsCheckedRowsAndCounts() throws Exception {
		// Goods 1 and 3 cost 12.5 and 30, one of each. Trace: check row 0 gives 12.5; plus on row
		// 0 gives 2 × 12.5 = 25; check row 1 gives 55; minus on row 1 stays 55 because the count
		// does not drop below one; uncheck row 0 gives 30; plus on unchecked row 0 makes its count
		// 3 but leaves 30; select all gives 3 × 12.5 + 30 = 67.5.
		ProductCartActivity cart = cartWith(1, 3);
		TextView total = (TextView) cart.findViewById(R.id.total_money);
		row(cart, 0).findViewById(R.id.good_select).performClick();
		// Checking a row yields the plain format (12.5, 55.0) while the count buttons yield two
		// decimals, so each expected string follows the kind of the last action.
		assertEquals("￥12.5", total.getText().toString());
		row(cart, 0).findViewById(R.id.add_count_button).performClick();
		assertEquals("￥25.00", total.getText().toString());
		row(cart, 1).findViewById(R.id.good_select).performClick();
		assertEquals("￥55.0", total.getText().toString());
		row(cart, 1).findViewById(R.id.minus_count_button).performClick();
		assertEquals("￥55.00", total.getText().toString());
		row(cart, 0).findViewById(R.id.good_select).performClick();
		assertEquals("￥30.0", total.getText().toString());
		row(cart, 0).findViewById(R.id.add_count_button).performClick();
		assertEquals("￥30.00", total.getText().toString());
		assertEquals("3", ((TextView) row(cart, 0).findViewById(R.id.good_count)).getText().toString());
		cart.findViewById(R.id.select_all_button).performClick();
		assertEquals("￥67.5", total.getText().toString());
	}

	@Test
	public void deletingCheckedRowsReloadsTheCart() throws Exception {
		ProductCartActivity cart = cartWith(1, 3);
		// With nothing checked, delete only toasts and opens no dialog, so no button is clicked
		// here.
		cart.findViewById(R.id.product_delete_button).performClick();
		assertEquals("您还没有选中任何购物车条目", ShadowToast.getTextOfLatestToast());

		row(cart, 0).findViewById(R.id.good_select).performClick();
		cart.findViewById(R.id.product_delete_button).performClick();
		// The neutral button confirms; afterwards only good 3 is left on the server, and the total
		// is 0.00 because no row is still checked.
		clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, cartRows().size());
		assertEquals(3, cartRows().get(0).getAsJsonObject().get("goodId").getAsInt());
		assertEquals("￥0.00", ((TextView) cart.findViewById(R.id.total_money)).getText().toString());

		cart.findViewById(R.id.select_all_button).performClick();
		cart.findViewById(R.id.product_delete_button).performClick();
		clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, cartRows().size());
		// Once the cart is empty, its empty-cart text is shown.
		assertTrue(AppHarness.texts(cart).contains("暂未添加任何购物车条目"));
	}

	@Test
	public void checkoutMakesOneUnpaidOrderPerCompany() throws Exception {
		// Goods 1 and 3 belong to companies 1 and 2, as the stored order totals below confirm, so
		// the checkout shows two sub-orders.
		MoneyCountCenterActivity pay = checkout(cartWith(1, 3));
		List<String> texts = AppHarness.texts(pay);
		assertTrue(texts.contains("子订单【1】") && texts.contains("子订单【2】"));

		pay.findViewById(R.id.choose_address_button).performClick();
		AppHarness.settle(600);
		// Item 0 of the receiver dialog fills the address field from a stored receiver.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("陕西省宝鸡市渭滨区经二路1号", ((EditText) pay.findViewById(R.id.address_edit)).getText().toString());
		// The first company's coupon dialog lists two coupons. After a pick, a second pick still
		// leaves 12.5 + 30 - 5 = 37.5, so the 5 discount counts once.
		group(pay, 0).findViewById(R.id.choose_yhq_button).performClick();
		AppHarness.settle(600);
		AlertDialog coupons = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(2, shadowOf(coupons).getItems().length);
		shadowOf(coupons).clickOnItem(0);
		group(pay, 0).findViewById(R.id.choose_yhq_button).performClick();
		AppHarness.settle(600);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("￥37.5元", ((TextView) pay.findViewById(R.id.good_total_money)).getText().toString());
		// Delivery option 0 costs 2.0 per KG × 0.5 KG = 1.0 for each company, so the total becomes
		// 37.5 + 2 × 1.0 = 39.5.
		for (int g = 0; g < 2; g++) {
			group(pay, g).findViewById(R.id.wuliu_choose_button).performClick();
			AppHarness.settle(600);
			shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		}
		assertEquals("￥39.5元", ((TextView) pay.findViewById(R.id.good_total_money)).getText().toString());
		((EditText) group(pay, 0).findViewById(R.id.beizhu_edit)).setText("请 尽快发货");
		// The note is typed only into the first company's block and is later found on that
		// company's stored order.
		pay.findViewById(R.id.tijiao_button).performClick();
		AppHarness.settle(600);
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());

		JsonArray orders = server.data.list("orders");
		assertEquals(2, orders.size());
		for (JsonElement e : orders) {
			JsonObject o = e.getAsJsonObject();
			// Each order is stored unpaid, with exactly one order item (its company's single good)
			// and the same receiver name.
			assertFalse(o.get("paymentStatus").getAsBoolean());
			assertEquals(1, server.data.filter("order_items", "orderId", o.get("orderId").getAsString()).size());
			assertEquals("张三", o.get("receivePerson").getAsString());
		}
		// company 1: 12.5 + freight 2.0/KG x 0.5KG - coupon 5; company 2: 30 + 2.0 x 0.5
		assertEquals(8.5f, server.data.filter("orders", "qiye_id", "1").get(0).getAsJsonObject().get("orderTotalPrice").getAsFloat(), 0.001);
		assertEquals(31f, server.data.filter("orders", "qiye_id", "2").get(0).getAsJsonObject().get("orderTotalPrice").getAsFloat(), 0.001);
		assertEquals("请 尽快发货", server.data.filter("orders", "qiye_id", "1").get(0).getAsJsonObject().get("buyerMessage").getAsString());
		// Placing the orders empties the cart and leads to the order list, where both orders show
		// the same unpaid, unshipped status line.
		assertEquals(0, cartRows().size());
		Activity list = AppHarness.follow(pay);
		assertTrue(list instanceof UserOrderListActivity);
		List<String> shown = AppHarness.texts(list);
		assertEquals(2, shown.stream().filter(t -> t.equals("订单状态:未完成--未付款--未发货")).count());
	}

	@Test
	public void checkoutRefusesEmptyFieldsAndMissingDelivery() throws Exception {
		// The good's image list is removed under the data object's lock before checkout, to check
		// that a good without images still shows its name.
		synchronized (server.data) {
			server.data.filter("goods", "goodId", "1").get(0).getAsJsonObject().remove("goodImageInfo_list");
		}
		MoneyCountCenterActivity pay = checkout(cartWith(1));
		// Reseeding the goods restores the image list for later tests; this checkout was already
		// built from the stripped row.
		AppHarness.reseed(server, "goods");
		assertTrue(AppHarness.texts(pay).contains("岐山臊子面"));
		EditText address = (EditText) pay.findViewById(R.id.address_edit);
		EditText name = (EditText) pay.findViewById(R.id.name_edit);
		EditText phone = (EditText) pay.findViewById(R.id.phone_edit);
		// Each submit stops at the first empty field, in the order address, name, phone, and sets
		// that field's error. With all three filled, a sub-order with no delivery option is
		// refused by toast.
		pay.findViewById(R.id.tijiao_button).performClick();
		assertEquals("收货地址不能为空", address.getError().toString());
		address.setText("宝鸡市经二路1号");
		pay.findViewById(R.id.tijiao_button).performClick();
		assertEquals("收货人姓名不能为空", name.getError().toString());
		name.setText("张三");
		pay.findViewById(R.id.tijiao_button).performClick();
		assertEquals("收货人联系电话不能为空", phone.getError().toString());
		phone.setText("13800000001");
		pay.findViewById(R.id.tijiao_button).performClick();
		AppHarness.settle(600);
		assertEquals("有订单没有选择物流方式", ShadowToast.getTextOfLatestToast());
		// The refused submit stores no order and keeps the cart row.
		assertEquals(0, server.data.list("orders").size());
		assertEquals(1, cartRows().size());
	}

	/** A refused 提交 leaves the checkout in front: the order list opens only once the order is placed. */
	@Test
	public void refusedCheckoutOpensNoOrderList() throws Exception {
		MoneyCountCenterActivity pay = checkout(cartWith(1));
		pay.findViewById(R.id.tijiao_button).performClick();
		assertEquals("收货地址不能为空", ((EditText) pay.findViewById(R.id.address_edit)).getError().toString());
		// No activity is started from the checkout after the refusal.
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void coinExchangeIsNeverGranted() throws Exception {
		// Good 2's cart row is flagged for coin exchange on the server, and the refresh button
		// reloads the cart so the checkout carries the flag.
		ProductCartActivity cart = cartWith(2);
		synchronized (server.data) {
			cartRows().get(0).getAsJsonObject().addProperty("duihuanFlag", "duihuan");
		}
		cart.findViewById(R.id.refresh_button).performClick();
		AppHarness.settle(600);
		MoneyCountCenterActivity pay = checkout(cart);
		deliverTo(pay, 1);
		pay.findViewById(R.id.tijiao_button).performClick();
		AppHarness.settle(600);
		// The exchange is refused with the not-enough-coins toast; no order is stored and the cart
		// row stays.
		assertEquals("您的铜币不足,无法完成兑换", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.data.list("orders").size());
		assertEquals(1, cartRows().size());
	}

	/** A points cart (no launcher): the order keeps the note, then its payment page opens. */
	@Test
	public void pointsOrderKeepsTheNoteThenOpensItsPaymentPage() throws Exception {
		// A cart_type 1 row is posted, and the cart is built directly with the same cart_type
		// instead of through the company screen.
		post("http://www.catalog-service.example/addCartInfo", "good_id=1&user_id=1&good_count=1&good_price=12.5&good_name=x&cart_type=1");
		ProductCartActivity cart = Robolectric.buildActivity(ProductCartActivity.class, new Intent().putExtra("cart_type", 1)).setup().get();
		AppHarness.settle(600);
		MoneyCountCenterActivity pay = checkout(cart);
		deliverTo(pay, 0);
		((EditText) group(pay, 0).findViewById(R.id.beizhu_edit)).setText("请 尽快发货");
		pay.findViewById(R.id.tijiao_button).performClick();
		AppHarness.settle(600);
		JsonObject order = server.data.list("orders").get(0).getAsJsonObject();
		assertEquals("请 尽快发货", order.get("buyerMessage").getAsString());
		String page = shadowOf((WebView) pay.findViewById(R.id.wv_web)).getLastLoadedUrl();
		// The payment page URL must end with the id of the only stored order, so the order is
		// saved before the page loads.
		assertTrue(page, page.endsWith("&order_id=" + order.get("orderId").getAsString()));
	}

	/** Home → 企业名片 (its more arrow): the company programs' screen with the cart icon. */
	private Activity companyPrograms() {
		AppHarness.main();
		Activity home = MainFrameActivity.lam.getActivity("MainHomeActivity");
		ViewGroup blocks = (ViewGroup) home.findViewById(R.id.index_content_layout);
		// The block is picked by position 5, so a change in the home block order sends this helper
		// to another screen.
		blocks.getChildAt(5).findViewById(R.id.more_image).performClick();
		Activity top = AppHarness.follow(home);
		AppHarness.settle(600);
		return top;
	}

	/** The user's cart (through the company screen's cart icon) holding the given goods. */
	private ProductCartActivity cartWith(int... goodIds) throws Exception {
		// Each good's price and name come from the seeded goods table and are posted as a
		// count-one, cart_type 0 row for user 1, before the cart screen opens and loads.
		for (int id : goodIds) {
			JsonObject g = server.data.filter("goods", "goodId", "" + id).get(0).getAsJsonObject();
			post("http://www.catalog-service.example/addCartInfo", "good_id=" + id + "&user_id=1&good_count=1&good_price="
					+ g.get("goodPrice").getAsString() + "&good_name=" + g.get("goodName").getAsString() + "&cart_type=0");
		}
		Activity top = companyPrograms();
		top.findViewById(R.id.cart_image).performClick();
		return AppHarness.follow(top);
	}

	private MoneyCountCenterActivity checkout(ProductCartActivity cart) {
		// Every row is checked before submitting, so all cart rows go into the checkout.
		cart.findViewById(R.id.select_all_button).performClick();
		cart.findViewById(R.id.product_cart_tijiao).performClick();
		clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
		return AppHarness.follow(cart);
	}

	/** Fills in the one-company checkout's address, name and phone, and picks delivery option item. */
	private static void deliverTo(MoneyCountCenterActivity pay, int item) {
		((EditText) pay.findViewById(R.id.address_edit)).setText("宝鸡市经二路1号");
		((EditText) pay.findViewById(R.id.name_edit)).setText("张三");
		((EditText) pay.findViewById(R.id.phone_edit)).setText("13800000001");
		// Only the first sub-order's delivery is chosen, which is why this helper suits a
		// single-company cart.
		group(pay, 0).findViewById(R.id.wuliu_choose_button).performClick();
		AppHarness.settle(600);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}

	private static View row(ProductCartActivity cart, int i) {
		ListView list = (ListView) cart.findViewById(R.id.listview01);
		// populateItems lays the adapter's rows out as the list's children, so getChildAt(i)
		// returns the row shown at index i.
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	private static View group(MoneyCountCenterActivity pay, int i) {
		// Child i of the order item layout is the block of the i-th company's sub-order.
		return ((ViewGroup) pay.findViewById(R.id.order_item_list_layout)).getChildAt(i);
	}

	/**
	 * Clicks a button of the latest dialog and then settles; a dialog must already be open.
	 */
	private static void clickDialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		AppHarness.settle(600);
	}

	private JsonArray cartRows() {
		// Reads user 1's cart rows straight from the server data, apart from what the screen
		// shows.
		return server.data.filter("cart", "userId", "1");
	}

	/**
	 * Depth-first search that skips hidden subtrees, so a same-id list on a hidden page is never
	 * returned; the first visible match wins, and null means none.
	 */
	private static ListView visibleList(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = visibleList(((ViewGroup) v).getChildAt(i), id);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	private static String post(String url, String body) throws Exception {
		// Sends a form-encoded UTF-8 POST and returns the whole response body; getInputStream
		// throws on an error status, which fails the calling test.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
