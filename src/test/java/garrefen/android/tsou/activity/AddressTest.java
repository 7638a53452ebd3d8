/*
 * Tests the delivery-address screens against the backend server, signed in as user 1. Each test
 * first restores the receivers list from the data file, so counts do not depend on earlier tests.
 * The path to the address list goes through the main frame and the user centre. That screen is
 * kept as a controller, so it can be sent to the background and resumed the way it would be when a
 * form it opened finishes. Area fields are filled through a chained picker dialog, and results are
 * checked in the list texts, toasts, field errors and the server's receivers rows.
 */
package garrefen.android.tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;

/** Delivery addresses: the list, adding with the area picker, the form's checks, editing, deleting. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	private StubServer server;
	private ActivityController<UserAddressManageActivity> manager;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.stub("stubs/server/data.json");
		// Addresses added or deleted by other tests would otherwise change the row counts checked
		// here.
		AppHarness.reseed(server, "receivers");
		AppHarness.logIn("1", "0", "zhangsan");
	}

	@Test
	public void newAddressWithPickedAreaShowsInTheList() {
		UserAddressManageActivity list = addressManager();
		// The seeded data gives user 1 two addresses, and each row labels its fields with prefixes
		// such as 姓名: and 区域:.
		assertTrue(AppHarness.texts(list).containsAll(List.of("姓名:张三", "区域:陕西省--宝鸡市--渭滨区", "姓名:张小三")));
		list.findViewById(R.id.fabu_button).performClick();
		UserReceiverFabuActivity form = AppHarness.follow(list);
		// The area rows are chained: province, then city, then district, each picker offering
		// entries under the one chosen before it. Items 1, 0, 0 lead to the region checked after
		// the list reloads.
		pick(form, R.id.edit_layout5, 1);
		pick(form, R.id.edit_layout6, 0);
		pick(form, R.id.edit_layout7, 0);
		((EditText) form.findViewById(R.id.name_edit)).setText("王五");
		((EditText) form.findViewById(R.id.phone_edit)).setText("13700000000");
		((EditText) form.findViewById(R.id.address_edit)).setText("民主路3号");
		form.findViewById(R.id.tijiao_button).performClick();
		AppHarness.settle(600);
		assertEquals("新建地址成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());

		// The new row is expected only after the list screen has gone to the background and come
		// back.
		backTo(manager);
		assertTrue(AppHarness.texts(list).containsAll(List.of("姓名:王五", "区域:甘肃省--天水市--秦州区", "地址:民主路3号")));
	}

	@Test
	public void newAddressNeedsEveryField() {
		UserAddressManageActivity list = addressManager();
		list.findViewById(R.id.fabu_button).performClick();
		UserReceiverFabuActivity form = AppHarness.follow(list);
		EditText name = (EditText) form.findViewById(R.id.name_edit);
		EditText phone = (EditText) form.findViewById(R.id.phone_edit);
		EditText address = (EditText) form.findViewById(R.id.address_edit);
		form.findViewById(R.id.tijiao_button).performClick();
		// The checks run in form order and stop at the first gap. Name, phone and street errors
		// appear on their fields, while missing area parts are reported as toasts.
		assertEquals("收货姓名不能为空", name.getError().toString());
		name.setText("王五");
		form.findViewById(R.id.tijiao_button).performClick();
		assertEquals("收货人联系电话不能为空", phone.getError().toString());
		phone.setText("13700000000");
		form.findViewById(R.id.tijiao_button).performClick();
		assertEquals("省份不能为空", ShadowToast.getTextOfLatestToast());
		// The city row stays disabled until a province is picked.
		assertFalse(form.findViewById(R.id.edit_layout6).isEnabled());
		pick(form, R.id.edit_layout5, 0);
		form.findViewById(R.id.tijiao_button).performClick();
		assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast());
		pick(form, R.id.edit_layout6, 1);
		form.findViewById(R.id.tijiao_button).performClick();
		assertEquals("区县不能为空", ShadowToast.getTextOfLatestToast());
		pick(form, R.id.edit_layout7, 0);
		form.findViewById(R.id.tijiao_button).performClick();
		assertEquals("收货地址不能为空", address.getError().toString());
		// The chosen district is shown in choose_region_text.
		assertEquals("雁塔区", ((TextView) form.findViewById(R.id.choose_region_text)).getText().toString());
		AppHarness.settle(300);
		// The extra wait catches any late request. User 1 still has only the two seeded addresses,
		// so no failed submit reached the server.
		assertEquals(2, server.data.filter("receivers", "userId", "1").size());
	}

	@Test
	public void editedAndDeletedAddressesShowInTheList() {
		UserAddressManageActivity list = addressManager();
		ListView rows = (ListView) list.findViewById(R.id.listview01);
		// populateItems lays out the rows, so item clicks and row child views exist.
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(0);
		UserReceiveUpdateActivity form = AppHarness.follow(list);
		// The edit form opens filled with the first row's values.
		assertTrue(AppHarness.texts(form).containsAll(List.of("张三", "13800000001", "陕西省", "宝鸡市", "渭滨区", "经二路1号")));
		// Changing only the district keeps the province and city, which gives 陕西省--宝鸡市--金台区 in the
		// list.
		pick(form, R.id.edit_layout7, 1);
		((EditText) form.findViewById(R.id.address_edit)).setText("东风路9号");
		form.findViewById(R.id.tijiao_button).performClick();
		AppHarness.settle(600);
		assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());

		backTo(manager);
		assertTrue(AppHarness.texts(list).containsAll(List.of("区域:陕西省--宝鸡市--金台区", "地址:东风路9号")));
		// Deletes the first row twice. After each delete the server count for user 1 drops, 2 to 1
		// and then 1 to 0.
		for (int left = 1; left >= 0; left--) {
			// Lays out the rows again, so child 0 is the current first row after the previous
			// delete.
			shadowOf(rows).populateItems();
			rows.getChildAt(0).findViewById(R.id.main_style_img).performClick();
			AppHarness.settle(600);
			assertEquals(left, server.data.filter("receivers", "userId", "1").size());
		}
		// With no addresses left, the list shows its empty message.
		assertTrue(AppHarness.texts(list).contains("当前暂未创建任何收货地址"));
	}

	/** User tab → user centre → 收货地址管理, kept as a controller to come back to it. */
	private UserAddressManageActivity addressManager() {
		MainFrameActivity main = AppHarness.main();
		main.findViewById(R.id.user_button).performClick();
		AppHarness.settle(600);
		Activity centre = MainFrameActivity.lam.getActivity("UserCenterActivity");
		centre.findViewById(R.id.user_address_layout).performClick();
		// Replays the intent the user centre started through a controller stored in manager, so
		// backTo can pause and resume this same screen.
		manager = Robolectric.buildActivity(UserAddressManageActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
		AppHarness.settle(600);
		return manager.get();
	}

	/** The screen goes to the background and comes back, as when the form it opened finishes. */
	private static void backTo(ActivityController<?> screen) {
		screen.pause().stop().restart().resume();
		AppHarness.settle(600);
	}

	/** Taps an area row of the form and picks the item-th area the picker offers. */
	private static void pick(Activity form, int rowId, int item) {
		form.findViewById(rowId).performClick();
		AppHarness.settle(800);
		// clickOnItem counts from zero and selects that entry of the latest picker dialog.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}
}
