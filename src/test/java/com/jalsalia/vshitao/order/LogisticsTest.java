/*
 * Checks the logistics track screen and the order detail for orders of one fixed user, which the
 * shop places, pays and ships directly without going through checkout. Each test builds its orders
 * through Start.shop, reaches the list of orders on their way from the user center and opens the
 * track from an order row. Start.open builds the screen that the last click started.
 * Start.broadcastsReachThisApplication runs before every test.
 */
package com.jalsalia.vshitao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.sdk_custom.HitaoLogisticsActivity;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The track of an order, with the brand's country flag and the carrier's details. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {
	/**
	 * The account every order in this class is placed for.
	 */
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
	public void aShippedOrdersTrackFromTheStart() throws Exception {
		// shippedOrder places, pays and ships the order, so it lands on the list of orders on
		// their way.
		String sn = shippedOrder("EMS2000000099");
		Start.userCenterFromTheStart().findViewById(R.id.user_center_unreceive_layout).performClick();
		row(Start.open(OrderUnReceiveActivity.class), sn).findViewById(R.id.order_logistics_btn).performClick();

		Activity track = Start.open(HitaoLogisticsActivity.class);
		assertTrue(Start.shows(track.findViewById(R.id.order_logistics_country_text), "瑞典"));
		assertEquals(View.VISIBLE, track.findViewById(R.id.order_logistics_country_icon).getVisibility());
		assertTrue(Start.shows(track.findViewById(R.id.order_logistics_country_staus), "已发货"));
		assertTrue(Start.shows(track.findViewById(R.id.order_logistics_express_name), "中国邮政EMS"));
		assertTrue(Start.shows(track.findViewById(R.id.order_logistics_express_num), "运单编号：EMS2000000099"));
		assertTrue(Start.shows(track.findViewById(R.id.order_delivery_time_tv), "送货时间不限"));
		assertTrue(Start.shows(track.findViewById(R.id.order_product_custom_ll), "Nordic Oak 陶瓷马克杯"));
		ListAdapter steps = ((ListView) track.findViewById(R.id.order_logistics_lv)).getAdapter();
		assertEquals(4, steps.getCount()); // placed, paid, checked, shipped: newest first
		// The newest step at position 0 names the carrier and the tracking number that were passed
		// to ship; the oldest step, at 3, is the submission.
		assertTrue(Start.shows(steps.getView(0, null, null), "您的包裹已出库，中国邮政EMS运单号：EMS2000000099"));
		assertTrue(Start.shows(steps.getView(3, null, null), "您的订单已提交"));
	}

	@Test
	public void theOrderDetailShowsTheLatestStepAndAnUnshippedTrackHasNoCarrier() throws Exception {
		String shipped = shippedOrder("EMS2000000100");
		// A second order that is paid but not shipped, used to compare with a track that has no
		// carrier.
		String paid = Start.shop.placeOrder(USER, "500060", 1);
		Start.shop.markPaid(paid);
		Activity list = unreceived();
		row(list, shipped).performClick();
		Activity detail = Start.open(OrderUnReceiveDetailActivity.class);
		// The detail shows only the latest track step, and tapping it opens the full track.
		assertTrue(Start.shows(detail.findViewById(R.id.order_logistics_staus), "您的包裹已出库，中国邮政EMS运单号：EMS2000000100"));
		detail.findViewById(R.id.order_logistics_rl).performClick();
		assertTrue(Start.shows(Start.open(HitaoLogisticsActivity.class).findViewById(R.id.order_logistics_express_num), "运单编号：EMS2000000100"));

		// The list built earlier is still in use, so its row for the paid order is clicked
		// directly.
		row(list, paid).findViewById(R.id.order_logistics_btn).performClick();
		Activity track = Start.open(HitaoLogisticsActivity.class);
		// Without shipping there is no carrier block, and the newest step is the payment.
		assertEquals(View.GONE, track.findViewById(R.id.order_logistics_express_ll).getVisibility());
		assertTrue(Start.shows(((ListView) track.findViewById(R.id.order_logistics_lv)).getAdapter().getView(0, null, null), "您的订单已支付"));
	}

	@Test
	public void aTrackThatCannotBeLoadedStillEndsTheWait() throws Exception {
		String sn = shippedOrder("EMS2000000101");
		Activity list = unreceived();
		Start.shop.revokeTokens(USER); // the session ran out meanwhile
		row(list, sn).findViewById(R.id.order_logistics_btn).performClick();
		Activity track = Start.open(HitaoLogisticsActivity.class);
		// Even when the load fails, the loading dialog is closed. The carrier name is absent,
		// while the product block is still shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(Start.shows(track.getWindow().getDecorView(), "中国邮政EMS"));
		assertTrue(Start.shows(track.findViewById(R.id.order_product_custom_ll), "Nordic Oak 陶瓷马克杯"));
	}

	/** A paid order of a Swedish brand, shipped by EMS. */
	private static String shippedOrder(String trackId) {
		String sn = Start.shop.placeOrder(USER, "500060", 1);
		// Java's && runs ship only when markPaid returned true, and the assertion needs both to
		// succeed.
		assertTrue(Start.shop.markPaid(sn) && Start.shop.ship(sn, "中国邮政EMS", trackId, false));
		return sn;
	}

	/** Logged in, the user center's list of orders on their way. */
	private static Activity unreceived() throws Exception {
		Start.login();
		// Logs in, then builds the user center directly instead of walking from the start of the
		// app.
		Robolectric.buildActivity(UserCenterActivity.class).setup().get().findViewById(R.id.user_center_unreceive_layout).performClick();
		return Start.open(OrderUnReceiveActivity.class);
	}

	/** The row of the order list that shows the order number. */
	private static View row(Activity list, String sn) {
		// Start.row picks the list row that shows the order number.
		return Start.row(list.findViewById(R.id.order_unreceive_lv), sn);
	}
}
