package com.jalsalia.vshitao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.helper.AccountHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.ShopServer;

/** An upcoming brand's sale reminder is subscribed and cancelled; the server asks for a phone first. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	/** Each test starts logged out against a freshly seeded shop, which knows no phone for this device yet. */
	@Before
	public void freshShop() throws Exception {
		// Restarted on the same port the app already uses; the old server goes first so the port
		// is free.
		int port = Start.shop.port();
		Start.shop.stop();
		Start.shop = ShopServer.start(port);
		AccountHelper.getInstance().logout(RuntimeEnvironment.getApplication());
	}

	@Test
	public void subscribeWithPhoneThenCancel() throws Exception {
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		ListView list = upcoming((MainActivity) screens.get(screens.size() - 1));
		assertEquals("开售提醒", button(list, "Aurora Bags").getText().toString());

		// The first press asks for a phone, since this fresh shop knows none for the device.
		button(list, "Aurora Bags").performClick();
		Start.idle(1000);
		enterPhone("13900001111");
		assertTrue(Start.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订阅成功")); // shown for a moment
		assertEquals("已订阅", button(list, "Aurora Bags").getText().toString());

		// A second press on a subscribed brand cancels at once, with no phone dialog.
		button(list, "Aurora Bags").performClick();
		Start.idle(1000);
		assertTrue(HomeTest.toasted("取消订阅成功"));
		assertEquals("开售提醒", button(list, "Aurora Bags").getText().toString());
	}

	@Test
	public void phoneChecksServerStateAndNetworkFailure() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.idle(1500);
		ListView list = upcoming(home);

		button(list, "Kiwi Fresh").performClick();
		Start.idle(1000);
		enterPhone("1390000"); // too short: refused before any request
		assertTrue(HomeTest.toasted("手机号号码错误"));
		button(list, "Kiwi Fresh").performClick();
		Start.idle(1000);
		// Eleven digits, so unlike the number above it is sent, and the server refuses it.
		enterPhone("23900001111"); // no such phone number
		assertTrue(HomeTest.toasted("该手机号不存在"));
		assertEquals("开售提醒", button(list, "Kiwi Fresh").getText().toString());

		button(list, "Kiwi Fresh").performClick();
		Start.idle(1000);
		// Accepted: the shop now keeps this phone for the device.
		enterPhone("13900001111");
		// the phone is known now: the next brand is subscribed without asking, and a refresh reads both back from the server
		button(list, "Seoul Glow").performClick();
		Start.idle(1000);
		assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // no phone dialog this time
		HomeTest.pull(list);
		Start.idle(1500);
		assertEquals("已订阅", button(list, "Kiwi Fresh").getText().toString());
		assertEquals("已订阅", button(list, "Seoul Glow").getText().toString());
		// This test's fresh shop holds nothing from the other tests, so the untouched brand is
		// still unsubscribed.
		assertEquals("开售提醒", button(list, "Aurora Bags").getText().toString());

		Start.shop.stop();
		button(list, "Aurora Bags").performClick();
		Start.idle(1000);
		assertTrue(HomeTest.toasted("网络不给力，请稍后再试吧"));
	}

	@Test
	public void reminderSetLoggedInStaysAfterRefresh() throws Exception {
		Start.login();
		ListView list = upcoming(Robolectric.buildActivity(MainActivity.class).setup().get());
		// No phone is entered: for the logged-in user the reminder is expected to be set without
		// the phone dialog.
		button(list, "Kiwi Fresh").performClick();
		Start.idle(1000);
		HomeTest.pull(list);
		Start.idle(1500);
		assertEquals("已订阅", button(list, "Kiwi Fresh").getText().toString());
	}

	/** Opens the upcoming channel from the left menu and returns the home list. */
	private static ListView upcoming(MainActivity home) throws Exception {
		home.findViewById(R.id.header_user_center).performClick();
		Start.idle(500);
		Start.row(home.findViewById(R.id.leftmenu_list), "即将开售").performClick();
		Start.idle(1500);
		return home.findViewById(R.id.main_list_refresh_view);
	}

	/** The reminder button of the brand's row, as the adapter builds it now. */
	private static TextView button(ListView list, String brand) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so the button shows its
			// current state, not a recycled view's.
			View row = adapter.getView(i, null, list);
			// Rows without a reminder button, or that do not show the brand, are passed over.
			if (row != null && row.findViewById(R.id.listview_item_brand_is_booked) != null && Start.shows(row, brand)) {
				return row.findViewById(R.id.listview_item_brand_is_booked);
			}
		}
		throw new AssertionError("no upcoming row for " + brand);
	}

	/** Types a phone number into the reminder's phone dialog and confirms. */
	private static void enterPhone(String phone) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.reminder_phone_number)).setText(phone);
		dialog.findViewById(R.id.reminder_confirm).performClick();
		Start.idle(1000);
	}
}
