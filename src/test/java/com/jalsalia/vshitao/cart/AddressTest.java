/*
 * Drives the address screens end to end under Robolectric and asserts on what the list rows,
 * toasts and dialogs show. Each test makes a fresh user through Start.newUser and reaches an
 * address screen by clicking through the app. Every screen after the home one is built by next(),
 * which takes the intent the previous click queued, so each step must come right after the click
 * that launches it. Start.idle after a click lets the asynchronous replies arrive before the
 * assertions. The session is logged out after every test, so no test starts with the previous
 * test's user.
 */
package com.jalsalia.vshitao.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoAddresslistActivity;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.ui.AddressListActivity;
import com.synerel.sdk.custom.SessionCreator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's addresses are listed, added, edited with the area picker and the id-card check, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/**
	 * Called once before any test of the class, so every test works against what Start.shop sets
	 * up. Each test creates its own user to keep its addresses apart from the others.
	 */
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@After
	public void logout() {
		SessionCreator.getSessionController().logout();
	}

	@Test
	public void addEditAndDeleteAnAddress() throws Exception {
		// Steps at the top of this test: a new user has no addresses, so the list opens on its
		// empty view, and the add button sits inside that view.
		Activity home = Start.home(true);
		Start.newUser("1350000");
		Activity list = manageAddresses(home);
		ListView rows = list.findViewById(R.id.address_list_lv);
		assertTrue(list.findViewById(R.id.address_none_v).isShown());

		list.findViewById(R.id.none_address_add_btn).performClick();
		// The add form and the edit form are both AddressListActivity screens, as next checks the
		// same class for both.
		Activity add = next(AddressListActivity.class);
		((TextView) add.findViewById(R.id.consignee_contact_name_value_et)).setText("张三");
		((TextView) add.findViewById(R.id.consignee_contact_mobile_value_et)).setText("13912345678");
		// The area is picked one level at a time, and the number of names follows the depth the
		// lookup offers: three here, four for the province and city cases below.
		pickArea(add, "上海市", "黄浦区", "外滩街道");
		((TextView) add.findViewById(R.id.consignee_address_detail_et)).setText("中山东一路18号");
		((TextView) add.findViewById(R.id.consignee_contact_idcard_value_et)).setText("310101199003071230");
		// A verified id card replaces the editable field with a masked text that keeps the first
		// six and the last two characters, so the 18 characters become 6 + 10 stars + 2.
		add.findViewById(R.id.consignee_id_card_verify_tv).performClick();
		Start.idle(1000);
		assertEquals("310101**********30", ((TextView) add.findViewById(R.id.consignee_contact_idcard_value_tv)).getText().toString());
		// titlebar_right_tv is the save action: a successful save finishes the form, and the list
		// behind it refreshes with the new row.
		add.findViewById(R.id.titlebar_right_tv).performClick();
		Start.idle(1000);
		assertTrue(add.isFinishing());
		assertTrue(Start.shows(rows, "张三"));
		assertTrue(Start.shows(rows, "上海市 黄浦区 外滩街道中山东一路18号"));
		// The user's first and only address carries the default label.
		assertTrue(Start.shows(rows, "默认"));

		// Tapping a row of the manage list opens the edit form, prefilled with the saved detail.
		Start.row(rows, 0).performClick();
		Activity edit = next(AddressListActivity.class);
		assertEquals("中山东一路18号", ((TextView) edit.findViewById(R.id.consignee_address_detail_et)).getText().toString());
		pickArea(edit, "江苏省", "南京市", "玄武区", "梅园新村街道");
		edit.findViewById(R.id.titlebar_right_tv).performClick();
		Start.idle(1000);
		assertTrue(edit.isFinishing());
		assertTrue(Start.shows(rows, "江苏省 南京市 玄武区 梅园新村街道中山东一路18号"));
		assertTrue(Start.shows(rows, "310101199003071230")); // the verified id stays on the address

		Start.row(rows, 0).performClick();
		edit = next(AddressListActivity.class);
		// Deleting asks for confirmation in a dialog, and dialog_confirm accepts it; once the only
		// address is gone the list falls back to its empty view.
		edit.findViewById(R.id.consignee_delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		Start.idle(1000);
		assertTrue(edit.isFinishing());
		assertFalse(Start.shows(rows, "张三"));
		assertTrue(list.findViewById(R.id.address_none_v).isShown());
	}

	@Test
	public void selectListHandsBackTheChosenOrTheEditedAddress() throws Exception {
		Activity home = Start.home(false);
		Start.newUser("1350000");
		addAddress("赵六", "310101002");
		addAddress("钱七", "320102002");
		// One-element array, so that the anonymous callback can store the chosen address where the
		// test reads it afterwards.
		final AddressInfo[] chosen = new AddressInfo[1];
		SelectAddressCallback callback = new SelectAddressCallback() {
			@Override
			public void onAddressSelected(AddressInfo info) {
				chosen[0] = info;
			}

			@Override
			public void onUserCanceled() {
			}
		};
		// selectAddress opens the picker screen HitaoAddresslistActivity rather than the manage
		// list, and the choice comes back through the callback.
		AddressCreator.getAddressController().selectAddress(home, callback);
		Activity select = next(HitaoAddresslistActivity.class);
		ListView rows = select.findViewById(R.id.address_list_lv);
		assertEquals(4, rows.getAdapter().getCount()); // title, two addresses, "add"
		// Position 0 is the title row, so position 2 is the second address added; the id passed is
		// also 2.
		rows.performItemClick(Start.row(rows, 2), 2, 2);
		assertEquals("钱七", chosen[0].consignee);
		assertTrue(select.isFinishing());

		// The picker finished after the choice, so a new selectAddress call is needed to open
		// another one.
		AddressCreator.getAddressController().selectAddress(home, callback);
		select = next(HitaoAddresslistActivity.class);
		rows = select.findViewById(R.id.address_list_lv);
		// The row's edit icon opens the edit form for the first address added instead of selecting
		// it.
		Start.row(rows, 1).findViewById(R.id.addresslist_item_edit_layout).performClick();
		Activity edit = next(AddressListActivity.class);
		pickArea(edit, "浙江省", "杭州市", "西湖区", "北山街道");
		edit.findViewById(R.id.titlebar_right_tv).performClick();
		Start.idle(1000);
		// Saving an edit started from the picker also finishes the picker and hands the edited
		// address to the callback, carrying the id of the newly picked area.
		assertTrue(select.isFinishing());
		assertEquals("赵六", chosen[0].consignee);
		assertEquals("330106001", chosen[0].areaId);
	}

	@Test
	public void setDefaultAndTheFiveAddressLimit() throws Exception {
		Activity home = Start.home(false);
		Start.newUser("1350000");
		addAddress("赵六", "310101002");
		addAddress("钱七", "320102002");
		addAddress("孙八", "330106001");
		addAddress("周九", "310104003");
		Activity list = manageAddresses(home);
		ListView rows = list.findViewById(R.id.address_list_lv);
		// With four addresses the title-bar container is shown; once a fifth exists it hides, as
		// checked below.
		assertTrue(list.findViewById(R.id.titlebar_right_container).isShown());

		Start.row(rows, 2).performClick(); // 孙八
		Activity edit = next(AddressListActivity.class);
		// Making another address the default moves it to row 0 with the label and clears the label
		// on the old default, now at row 1.
		edit.findViewById(R.id.consignee_set_default_btn).performClick();
		Start.idle(1000);
		assertEquals("孙八", ((TextView) Start.row(rows, 0).findViewById(R.id.addresslist_item_name_tv)).getText().toString());
		assertEquals("默认", ((TextView) Start.row(rows, 0).findViewById(R.id.addresslist_item_default)).getText().toString());
		assertEquals("", ((TextView) Start.row(rows, 1).findViewById(R.id.addresslist_item_default)).getText().toString());

		// The fifth address reaches the limit: the container hides, and a sixth add through the
		// same SDK call returns the overrange text instead of "ok".
		addAddress("吴十", "110105001");
		assertFalse(list.findViewById(R.id.titlebar_right_container).isShown());
		assertEquals(list.getString(R.string.checkout_address_operr_add_overrange), Start.addAddress("郑一", "440106009", "1号", null));

		// Deleting from the row's delete icon is confirmed with the dialog's left button. Four
		// rows remain and the container shows again.
		Start.row(rows, 1).findViewById(R.id.addresslist_item_del_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btns_left_bt).performClick();
		Start.idle(1000);
		assertEquals(4, rows.getAdapter().getCount());
		assertTrue(list.findViewById(R.id.titlebar_right_container).isShown());
	}

	@Test
	public void addFormChecksNameAndIdCard() throws Exception {
		Activity home = Start.home(false);
		Start.newUser("1350000");
		Activity list = manageAddresses(home);
		list.findViewById(R.id.none_address_add_btn).performClick();
		Activity add = next(AddressListActivity.class);
		((TextView) add.findViewById(R.id.consignee_contact_name_value_et)).setText("Li Si");
		((TextView) add.findViewById(R.id.consignee_contact_mobile_value_et)).setText("13912345678");
		pickArea(add, "北京市", "朝阳区", "建外街道");
		((TextView) add.findViewById(R.id.consignee_address_detail_et)).setText("建国门外大街1号");
		// Saving with a name in Latin letters is refused with the name-character toast.
		add.findViewById(R.id.titlebar_right_tv).performClick();
		assertEquals(add.getString(R.string.address_edit_tip_name_errchar), ShadowToast.getTextOfLatestToast());

		((TextView) add.findViewById(R.id.consignee_contact_name_value_et)).setText("李四");
		((TextView) add.findViewById(R.id.consignee_contact_idcard_value_et)).setText("110105198511202341");
		// An id card that has been typed but not verified blocks saving until verification
		// succeeds.
		add.findViewById(R.id.titlebar_right_tv).performClick();
		assertEquals("请验证您的身份证号", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.consignee_contact_idcard_value_et)).setText("110105198511202342");
		// An id that does not match the name fails verification with a toast, and the masked view
		// stays hidden.
		add.findViewById(R.id.consignee_id_card_verify_tv).performClick();
		Start.idle(1000);
		assertEquals("请核实收货人姓名和身份证号码是否匹配", ShadowToast.getTextOfLatestToast());
		assertFalse(add.findViewById(R.id.consignee_contact_idcard_value_tv).isShown());
		// After a further wait the form is still open and nothing was saved, since the list still
		// shows its empty view.
		Start.idle(500);
		assertFalse(add.isFinishing());
		assertTrue(list.findViewById(R.id.address_none_v).isShown());
	}

	@Test
	public void editFormAfterTheDaysLastIdTry() throws Exception {
		Activity home = Start.home(false);
		Start.newUser("1350000");
		addAddress("李四", "110105001");
		Activity list = manageAddresses(home);
		Start.row(list.findViewById(R.id.address_list_lv), 0).performClick();
		Activity edit = next(AddressListActivity.class);
		((TextView) edit.findViewById(R.id.consignee_contact_idcard_value_et)).setText("110105198511202342");
		// The same mismatching id is verified five times in a row, with a pause for each reply.
		for (int n = 1; n <= 5; n++) {
			edit.findViewById(R.id.consignee_id_card_verify_tv).performClick();
			Start.idle(600);
		}
		assertEquals("姓名与身份证号码不匹配", ShadowToast.getTextOfLatestToast()); // the last try: the shop's own message
		// After the failing reply the progress bar is hidden again and the verify button is back,
		// so the screen does not stay in its waiting state.
		assertFalse(edit.findViewById(R.id.consignee_id_card_verify_progressbar).isShown());
		assertTrue(edit.findViewById(R.id.consignee_id_card_verify_tv).isShown());
	}

	/** Taps the province field and picks each level by name from the lists the area lookup answers. */
	private static void pickArea(Activity form, String... names) throws Exception {
		form.findViewById(R.id.consignee_address_province_value_tv).performClick();
		Start.idle(500);
		for (String name : names) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			ListAdapter items = dialog.getListView().getAdapter();
			// The last item whose text equals the name is the one kept. An index of -1 means the
			// name was not offered, and the assertion message then names it.
			int index = -1;
			for (int i = 0; i < items.getCount(); i++) {
				if (name.equals(String.valueOf(items.getItem(i)))) {
					index = i;
				}
			}
			assertTrue(name, index >= 0);
			// Clicking an item loads the next level into a new dialog, which the next pass reads
			// as the latest one; the pause lets that lookup answer.
			shadowOf(dialog).clickOnItem(index);
			Start.idle(500);
		}
	}

	/** Adds an address with no id card through the SDK call the forms use. */
	private static void addAddress(String consignee, String areaId) throws Exception {
		// Start.addAddress returns "ok" on success and the error text otherwise, as the limit test
		// shows. The detail is fixed here and the id card is null.
		assertEquals("ok", Start.addAddress(consignee, areaId, "1号", null));
	}

	/** Opens the user center and its "manage addresses" entry. */
	private static Activity manageAddresses(Activity home) throws Exception {
		// The user center and then its address list are each taken from the intent the previous
		// click queued.
		ActivityHelper.goToUserCenter(home);
		Activity center = next(UserCenterActivity.class);
		center.findViewById(R.id.manage_address_item).performClick();
		return next(AddressListActivity.class);
	}

	/**
	 * Robolectric's getNextStartedActivity returns and removes the earliest started intent that
	 * has not yet been read. It fails if there is none or if its target is another class. The
	 * screen is then built through its whole setup from that intent, so the intent's extras reach
	 * it. The first idle lets the click's work queue the intent, and the second lets the new
	 * screen load its data.
	 */
	private static <T extends Activity> T next(Class<T> type) throws Exception {
		Start.idle(300);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		Start.idle(1000);
		return screen;
	}
}
