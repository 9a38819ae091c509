/*
 * Covers the order views of the user center for one fixed user: the counts shown there, the all,
 * unpaid and unreceived lists, and the detail screen each kind of order opens. It also covers
 * cancelling with a reason, a cancel the shop refuses, and paying an unpaid order again through
 * the AliPay classes. The expected counts are computed from the shop's own order data. After each
 * test the installed flag is cleared and the AliPay result status is set back to "6001", so a test
 * that changes them does not affect the others.
 */
package com.jalsalia.vshitao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.app.util.Utils;
import com.google.gson.JsonObject;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.sdk_custom.HitaoAliPayActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoOrderPayActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoPaySuccessActivity;
import com.jalsalia.vshitao.ui.MainActivity;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The user's orders in the user center, their lists and detail screens, cancelling one and paying one again. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	private static final String USER = "13800138000";
	/**
	 * Statuses counted as on the way. An order with one of them is counted only if it is paid or
	 * has payType "8".
	 */
	private static final List<String> UNRECEIVED = Arrays.asList("1", "10", "11", "12", "13", "14", "20", "21", "22");

	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@Before
	public void broadcastsReachThisApplication() throws Exception {
		Start.broadcastsReachThisApplication();
	}

	@After
	public void reset() throws Exception {
		Utils.setInstalled(false);
		AliPay.setResultStatus("6001");
	}

	@Test
	public void userCenterCountsTheOrdersAndOpensTheirListsAndDetails() throws Exception {
		String unpaid = Start.shop.placeOrder(USER, "500016", 1);
		Activity center = Start.userCenterFromTheStart();
		List<JsonObject> orders = Start.shop.orders(USER);
		int toPay = 0, toReceive = 0;
		for (JsonObject o : orders) {
			// Example: an order with payType "8" and status "10" counts as to receive even while
			// unpaid. An unpaid order with any other pay type counts as to pay only when its
			// status is "0" and its hourglass is above zero.
			boolean cod = "8".equals(o.get("payType").getAsString()), paid = "1".equals(o.get("payStatus").getAsString());
			toPay += !cod && !paid && "0".equals(o.get("status").getAsString()) && o.get("hourglass").getAsLong() > 0 ? 1 : 0;
			toReceive += (cod || paid) && UNRECEIVED.contains(o.get("status").getAsString()) ? 1 : 0;
		}
		// The "" + count turns the computed number into the badge text.
		assertTrue(Start.shows(center.findViewById(R.id.user_center_unpaid_number_TV), "" + toPay));
		assertTrue(Start.shows(center.findViewById(R.id.user_center_unreceiver_number_TV), "" + toReceive));

		center.findViewById(R.id.user_center_all_order_layout).performClick();
		ListView all = Start.open(OrderAllActivity.class).findViewById(R.id.order_all_lv);
		// The all-orders list has one row for each order the shop holds.
		assertEquals(orders.size(), all.getAdapter().getCount());
		View row = Start.row(all, unpaid);
		assertTrue(Start.shows(row, "待支付") && Start.shows(row, "去支付"));
		row.performClick();
		Activity detail = Start.open(OrderUnPaidDetailActivity.class);
		assertTrue(Start.shows(detail.findViewById(R.id.order_sn_tv), unpaid) && Start.shows(detail.getWindow().getDecorView(), "取消订单"));
		Start.row(all, "15010100002").performClick(); // shipped
		assertTrue(Start.shows(Start.open(OrderUnReceiveDetailActivity.class).getWindow().getDecorView(), "已发货"));
		Start.row(all, "15010100003").performClick(); // cancelled
		assertTrue(Start.shows(Start.open(OrderDetailActivity.class).getWindow().getDecorView(), "订单已取消"));

		center.findViewById(R.id.user_center_unreceive_layout).performClick();
		// The user center is clicked again to compare the lengths of the filtered lists with the
		// computed counts.
		assertEquals(toReceive, ((ListView) Start.open(OrderUnReceiveActivity.class).findViewById(R.id.order_unreceive_lv)).getAdapter().getCount());
		center.findViewById(R.id.user_center_unpain_layout).performClick();
		assertEquals(toPay, ((ListView) Start.open(OrderUnPaidActivity.class).findViewById(R.id.order_unpaid_lv)).getAdapter().getCount());
	}

	@Test
	public void anUnpaidOrderIsCancelledWithTheChosenReason() throws Exception {
		String sn = Start.shop.placeOrder(USER, "500016", 1);
		ListView all = Start.allOrders();
		Start.row(all, sn).performClick();
		Activity detail = Start.open(OrderUnPaidDetailActivity.class);
		detail.findViewById(R.id.pay_cancle_ll).performClick();
		Dialog reasons = ShadowDialog.getLatestDialog();
		ListView list = reasons.findViewById(R.id.bottom_list_lv);
		// Seven cancel reasons are offered.
		assertEquals(7, list.getAdapter().getCount());
		View duplicate = list.getAdapter().getView(3, list.getAdapter().getView(0, null, list), list); // row 0's view reused, as the list recycles rows
		assertTrue(Start.shows(duplicate, "订单重复"));
		// Clicking the recycled view must check reason 3 and not row 0; a freshly built view for
		// position 3 shows its box checked.
		duplicate.performClick();
		assertTrue(((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.cancel_reason_cb)).isChecked());
		reasons.findViewById(R.id.bottom_list_confirm_tv).performClick();
		Start.idle(800);

		// After confirming, the shop holds the order in status "97", a toast confirms it and the
		// detail closes.
		assertEquals("97", Start.order(USER, sn).get("status").getAsString());
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertTrue(Start.shows(Start.row(all, sn), "订单已取消"));
	}

	@Test
	public void aCancelTheShopRefusesLeavesTheOrderOpen() throws Exception {
		String sn = Start.shop.placeOrder(USER, "500016", 1);
		Start.row(Start.allOrders(), sn).performClick();
		Activity detail = Start.open(OrderUnPaidDetailActivity.class);
		Start.shop.markPaid(sn); // paid meanwhile, e.g. on another device
		detail.findViewById(R.id.pay_cancle_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bottom_list_confirm_tv).performClick();
		Start.idle(800);

		assertEquals("订单当前状态不可取消", ShadowToast.getTextOfLatestToast());
		// The refusal toast shows, the detail stays open, and the order keeps the status "1" that
		// markPaid set.
		assertFalse(detail.isFinishing());
		assertEquals("1", Start.order(USER, sn).get("status").getAsString());
	}

	@Test
	public void anUnpaidOrderIsPaidAgainFromItsDetail() throws Exception {
		// The client is reported installed and the result status is set to "9000", so paying goes
		// through HitaoAliPayActivity.
		Utils.setInstalled(true);
		AliPay.setResultStatus("9000");
		String sn = Start.shop.placeOrder(USER, "500016", 1);
		Start.row(Start.allOrders(), sn).performClick();
		Start.open(OrderUnPaidDetailActivity.class).findViewById(R.id.pay_commit_ll).performClick();
		Activity pay = Start.open(HitaoOrderPayActivity.class);
		// The pay screen counts down the time left, and its text ends in seconds.
		assertTrue(((TextView) pay.findViewById(R.id.order_pay_time)).getText().toString().endsWith("秒"));
		Start.child((ViewGroup) pay.findViewById(R.id.pay_type_container), "支付宝支付").performClick();
		pay.findViewById(R.id.order_pay_commit_rl).performClick();
		Start.open(HitaoAliPayActivity.class);
		assertTrue(Start.shop.markPaid(sn)); // Alipay's notice to the shop

		Start.open(HitaoPaySuccessActivity.class).findViewById(R.id.review_order).performClick();
		Start.idle(300);
		Intent home = null, review = null;
		// Every started intent is read until none is left, keeping the last one for each of the
		// two target classes, because the success screen starts more than one.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			home = MainActivity.class.getName().equals(next.getComponent().getClassName()) ? next : home;
			review = OrderUnReceiveDetailActivity.class.getName().equals(next.getComponent().getClassName()) ? next : review;
		}
		assertTrue(home != null && review != null); // home, with the order's detail over it
		Activity detail = Robolectric.buildActivity(OrderUnReceiveDetailActivity.class, review).setup().get();
		Start.idle(800);
		assertTrue(Start.shows(detail.findViewById(R.id.order_sn_tv), sn));
		// A freshly paid order shows as waiting for review.
		assertTrue(Start.shows(detail.findViewById(R.id.order_status_tv), "待审核订单"));
	}
}
