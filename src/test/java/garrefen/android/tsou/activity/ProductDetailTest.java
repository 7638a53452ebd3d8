/*
 * Robolectric tests of the goods detail screen. It is reached from home through the shop block's
 * category form and goods grid, or started directly with a good_id. Tests check the shown texts,
 * the comment screen and the add-to-cart flow. Logged out, a tap on add opens the login screen;
 * logged in, it writes a cart row on the server, shows a toast and opens the cart. Data a test
 * changes is restored under the data's lock.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import cn.sylavik.bean.AdvDataShare;

/** The product detail screen: the good by id, its comments, and adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.stub("stubs/server/data.json");
		// Starts each test logged out, because userId is static and would carry over.
		AdvDataShare.userId = "";
	}

	/** From the start: shop block, 特色美食's sub-category 面食, its goods grid, good i. */
	private ProductDetail2Activity detail(int i) {
		AppHarness.main();
		Activity home = MainFrameActivity.lam.getActivity("MainHomeActivity");
		((ViewGroup) home.findViewById(R.id.index_content_layout)).getChildAt(4).findViewById(R.id.more_image).performClick();
		Activity form = AppHarness.follow(home);
		ListView list = (ListView) form.findViewById(R.id.listview01);
		list.getChildAt(1).findViewById(R.id.right_category_style_img).performClick();
		AppHarness.settle(300);
		((ListView) list.getChildAt(1).findViewById(R.id.son_listview01)).performItemClick(null, 0, 0);
		Activity grid = AppHarness.follow(form);
		((AdapterView<?>) grid.findViewById(R.id.content_gridview)).performItemClick(null, i, 0);
		return AppHarness.follow(grid);
	}

	@Test
	public void showsTheGoodAndOpensItsComments() {
		ProductDetail2Activity detail = detail(1);
		// The exact list fixes both the order and the absence of extra texts, such as a list price
		// for a good not on sale.
		assertEquals(List.of("商品详情", "岐山臊子面", "￥12.50", "酸辣香的岐山臊子面，一份两人食。", "查看评论", "加入购物车"),
				AppHarness.texts(detail));
		// Two children in the image strip.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.good_image_layout)).getChildCount());
		detail.findViewById(R.id.comment_button).performClick();
		List<String> comments = AppHarness.texts(AppHarness.follow(detail));
		assertTrue(comments.containsAll(List.of("会员id:2", "面有点软。", "会员id:1", "味道正宗，酸辣够味。")));
		// a good on sale shows its list price too; one nobody reviewed has no comments
		ProductDetail2Activity other = detail(0);
		assertTrue(AppHarness.texts(other).containsAll(List.of("擀面皮", "￥4.80", "6.00元")));
		other.findViewById(R.id.comment_button).performClick();
		assertTrue(AppHarness.texts(AppHarness.follow(other)).contains("暂无任何评论信息"));
	}

	@Test
	public void addToCartLogsInFirstThenOpensTheCart() {
		ProductDetail2Activity detail = detail(0);
		detail.findViewById(R.id.add_cart_button).performClick();
		// userId is still "" after setUp, so the tap opens the login screen first.
		Activity login = AppHarness.follow(detail);
		assertTrue(login instanceof LoadOrRegister);
		((EditText) login.findViewById(R.id.load_userName_edit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.load_userPw_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		AppHarness.settle();
		// A finishing login screen means the login succeeded and it returns to the detail.
		assertTrue(login.isFinishing());
		JsonArray cart = server.data.list("cart");
		// Size before the add, to prove exactly one row was written.
		int before = cart.size();
		detail.findViewById(R.id.add_cart_button).performClick();
		AppHarness.settle();
		assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
		// peek leaves the intent queued, so follow can still start the cart screen.
		Intent next = org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity();
		// -1 is only the default, so a missing cart_type fails the check.
		assertEquals(0, next.getIntExtra("cart_type", -1));
		Activity cartScreen = AppHarness.follow(detail);
		assertTrue(cartScreen instanceof ProductCartActivity);
		// the good is on sale: the cart gets the price the detail showed
		assertTrue(AppHarness.texts(cartScreen).containsAll(List.of("擀面皮", "￥4.80")));
		synchronized (server.data) {
			JsonObject row = cart.get(cart.size() - 1).getAsJsonObject();
			assertEquals(before + 1, cart.size());
			assertEquals("1", row.get("userId").getAsString());
			// The sale price, 4.8, with a delta of 0: the cart must get exactly the shown price.
			assertEquals(4.8f, row.get("cartPrice").getAsFloat(), 0f);
			// Removes the added row so later tests see the original cart.
			cart.remove(cart.size() - 1);
		}
	}

	@Test
	public void missingGoodAndFailedAddAreShown() {
		// No good has id 99, so the screen shows only its title and the not-found message.
		ProductDetail2Activity gone = Robolectric.buildActivity(ProductDetail2Activity.class,
				new Intent().putExtra("good_id", 99).putExtra("good_type", 0)).setup().get();
		AppHarness.settle();
		assertEquals(List.of("商品详情", "该商品不存在或已下架"), AppHarness.texts(gone));
		// the good is taken off the shelf after the screen showed it: the stand-in refuses the row
		ProductDetail2Activity detail = detail(0);
		// Set directly so the add goes to the server without the login screen.
		AdvDataShare.userId = "1";
		JsonObject good = server.data.filter("goods", "goodId", "2").get(0).getAsJsonObject();
		synchronized (server.data) {
			// Changes the id of the live row, so the server no longer finds good 2 when the add
			// arrives.
			good.addProperty("goodId", 0);
		}
		try {
			detail.findViewById(R.id.add_cart_button).performClick();
			AppHarness.settle();
			assertEquals("添加到购物车失败", ShadowToast.getTextOfLatestToast());
		} finally {
			synchronized (server.data) {
				// Restores the id even if the check fails.
				good.addProperty("goodId", 2);
			}
		}
	}
}
