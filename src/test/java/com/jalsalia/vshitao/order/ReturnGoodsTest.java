/*
 * Checks returning goods against the shared shop server. receivedOrder makes the shop hold an
 * order as paid, shipped and signed for; the tests then reach ReturnActivity from the order
 * detail, pick a reason through the reason dialog, submit, and compare the screens with the order
 * as the shop reports it. Each screen is picked up with Start.open right after the click that
 * starts it, so the order of steps matters. The review test moves the shop's handling forward with
 * advanceReturn and reopens the return detail after each step to read the new state.
 */
package com.jalsalia.vshitao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.returngoods.ui.ReturnActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Returning goods of a received order from its detail: the goods to return, the explanation, the success and detail screens. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsTest {
	private static final String USER = "13800138000";

	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@Before
	public void broadcastsReachThisApplication() throws Exception {
		Start.broadcastsReachThisApplication();
	}

	@Test
	public void aReceivedOrderIsReturnedFromItsDetailFromTheStart() throws Exception {
		String sn = receivedOrder("500019");
		// Only this test starts from the app's first screen; the others go straight to the order
		// list with Start.allOrders.
		Start.userCenterFromTheStart().findViewById(R.id.user_center_all_order_layout).performClick();
		ListView orders = Start.open(OrderAllActivity.class).findViewById(R.id.order_all_lv);
		Start.row(orders, sn).performClick();
		Activity detail = Start.open(OrderDetailActivity.class);
		assertTrue(Start.shows(detail.findViewById(R.id.order_return_status_btn), "申请退货"));
		detail.findViewById(R.id.order_return_status_btn).performClick();

		Activity apply = Start.open(ReturnActivity.class);
		apply.findViewById(R.id.return_goods_explain_v).performClick();
		// The explanation opens as another ReturnActivity that is only read; the apply screen
		// stays in use afterwards.
		assertTrue(Start.shows(Start.open(ReturnActivity.class).getWindow().getDecorView(), "退货流程说明"));
		chooseReason(apply, "Maison Lune 香氛身体乳", "商品质量问题");
		apply.findViewById(R.id.return_goods_submit_btn).performClick();
		// Submitting must open a success ReturnActivity naming the order and close the apply
		// screen.
		Activity success = Start.open(ReturnActivity.class);
		assertTrue(apply.isFinishing());
		assertTrue(Start.shows(success.getWindow().getDecorView(), "订单编号：" + sn));
		success.findViewById(R.id.return_success_detail_btn).performClick();
		assertTrue(Start.shows(Start.open(ReturnActivity.class).findViewById(R.id.return_info_staus_tv), "退货申请已提交"));

		JsonObject order = Start.order(USER, sn);
		// The shop must now flag the order as having a return and name it as under review.
		assertTrue(order.get("hasBackOrder").getAsBoolean());
		assertEquals("退货审核中", order.get("statusName").getAsString());
		assertTrue(Start.shows(Start.row(orders, sn), "退货详情")); // the list reloaded after the request
	}

	@Test
	public void crossBorderGoodsCannotBeReturnedAndAnEmptyRequestIsRefused() throws Exception {
		// The test expects size 500060 to be a cross-border item whose row has no selection
		// checkbox.
		String sn = receivedOrder("500060");
		Activity apply = returnScreen(sn);
		ListView goods = apply.findViewById(R.id.return_goods_lv);
		// Builds the first row straight from the adapter, so it is checked even if the list has
		// not laid it out.
		View item = goods.getAdapter().getView(0, null, goods);
		assertTrue(Start.shows(item, "跨境商品不支持退货"));
		assertEquals(null, item.findViewById(R.id.return_goods_select_cb));
		apply.findViewById(R.id.return_goods_submit_btn).performClick();
		// With nothing selected, submitting must show a toast, keep the screen open and leave the
		// order without a return.
		Start.idle(300);
		assertEquals("请选择要退货的商品", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.isFinishing());
		assertFalse(Start.order(USER, sn).get("hasBackOrder").getAsBoolean());
	}

	@Test
	public void theReturnDetailFollowsTheShopsReview() throws Exception {
		String sn = receivedOrder("500019");
		Activity apply = returnScreen(sn);
		chooseReason(apply, "Maison Lune 香氛身体乳", "尺码不合适");
		apply.findViewById(R.id.return_goods_submit_btn).performClick();
		Start.open(ReturnActivity.class);

		// Each advanceReturn call moves the shop's handling one step on; the detail is reopened
		// after each so it shows the new state.
		assertTrue(Start.shop.advanceReturn(sn, true)); // the shop approves
		Activity info = returnInfo(sn);
		assertTrue(Start.shows(info.findViewById(R.id.return_info_staus_tv), "退货申请已审核通过"));
		assertTrue(Start.shows(info.findViewById(R.id.return_info_address_layout), "全球特卖退货中心"));
		// No refund amount is expected until the warehouse has the goods.
		assertEquals(View.GONE, info.findViewById(R.id.return_info_amount_layout).getVisibility());

		assertTrue(Start.shop.advanceReturn(sn, true)); // the goods arrive
		info = returnInfo(sn);
		assertTrue(Start.shows(info.findViewById(R.id.return_info_staus_tv), "仓库已收到退货"));
		// Once the goods are in, the refund text must contain the order's goodsTotal as the shop
		// writes it.
		assertTrue(((TextView) info.findViewById(R.id.return_detail_amount_value_tv)).getText().toString().contains(
				Start.order(USER, sn).getAsJsonObject("amounts").get("goodsTotal").getAsString()));
	}

	/** A paid order of one piece, shipped and signed for. */
	private static String receivedOrder(String sizeId) {
		String sn = Start.shop.placeOrder(USER, sizeId, 1);
		// Both calls must succeed or the test stops here; the tracking number is "SF" followed by
		// the order number.
		assertTrue(Start.shop.markPaid(sn) && Start.shop.ship(sn, "顺丰速运", "SF" + sn, true));
		return sn;
	}

	/** Logged in: all orders, the order's detail, then its return request screen. */
	private static Activity returnScreen(String sn) throws Exception {
		Start.row(Start.allOrders(), sn).performClick();
		// Tapping the row opens the order detail, whose return button opens the request screen.
		Start.open(OrderDetailActivity.class).findViewById(R.id.order_return_status_btn).performClick();
		return Start.open(ReturnActivity.class);
	}

	/** Logged in: all orders, then the return detail button of the order's row. */
	private static Activity returnInfo(String sn) throws Exception {
		Start.row(Start.allOrders(), sn).findViewById(R.id.submit_button1).performClick();
		return Start.open(ReturnActivity.class);
	}

	/** Picks the return reason of a product in the return request list. */
	private static void chooseReason(Activity apply, String product, String reason) throws Exception {
		ListView goods = apply.findViewById(R.id.return_goods_lv);
		for (int i = 0; i < goods.getChildCount(); i++) {
			// Every row showing the product opens its reason dialog; if several do, only the
			// latest dialog is answered below.
			if (Start.shows(goods.getChildAt(i), product)) {
				goods.getChildAt(i).findViewById(R.id.return_goods_reason_tv).performClick();
			}
		}
		// The reason dialog is taken as the latest AlertDialog, and the item whose text equals
		// reason exactly is clicked.
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(reasons).getItems();
		for (int i = 0; i < items.length; i++) {
			if (reason.contentEquals(items[i])) {
				shadowOf(reasons).clickOnItem(i);
			}
		}
		Start.idle(200);
		// The list must then show the reason, so this fails when no item matched.
		assertTrue(Start.shows(goods, reason));
	}
}
