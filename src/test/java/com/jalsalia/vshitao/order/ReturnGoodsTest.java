package com.jalsalia.vshitao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.jalsalia.vshitao.util.EnctryptUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.returngoods.ui.ReturnActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** J15: returning goods of a received order from its detail: the goods to return, the explanation, the success and detail screens. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsTest {
	private static final String USER = "13800138000";

	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	/**
	 * The SDK's local broadcasts go through one process-wide manager, made by the first test with
	 * its Application; its receivers are handed this test's one, as in a single process.
	 */
	@Before
	public void broadcastsReachThisApplication() throws Exception {
		Field context = LocalBroadcastManager.class.getDeclaredField("mAppContext");
		context.setAccessible(true);
		context.set(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
	}

	@Test
	public void aReceivedOrderIsReturnedFromItsDetailFromTheStart() throws Exception {
		String sn = receivedOrder("500019");
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		login();
		ListView menu = screens.get(screens.size() - 1).findViewById(R.id.leftmenu_list);
		menu.getAdapter().getView(0, null, menu).performClick(); // 个人中心
		open(UserCenterActivity.class).findViewById(R.id.user_center_all_order_layout).performClick();
		ListView orders = open(OrderAllActivity.class).findViewById(R.id.order_all_lv);
		row(orders, sn).performClick();
		Activity detail = open(OrderDetailActivity.class);
		assertTrue(Start.shows(detail.findViewById(R.id.order_return_status_btn), "申请退货"));
		detail.findViewById(R.id.order_return_status_btn).performClick();

		Activity apply = open(ReturnActivity.class);
		apply.findViewById(R.id.return_goods_explain_v).performClick();
		assertTrue(Start.shows(open(ReturnActivity.class).getWindow().getDecorView(), "退货流程说明"));
		chooseReason(apply, "Maison Lune 香氛身体乳", "商品质量问题");
		apply.findViewById(R.id.return_goods_submit_btn).performClick();
		Activity success = open(ReturnActivity.class);
		assertTrue(apply.isFinishing());
		assertTrue(Start.shows(success.getWindow().getDecorView(), "订单编号：" + sn));
		success.findViewById(R.id.return_success_detail_btn).performClick();
		assertTrue(Start.shows(open(ReturnActivity.class).findViewById(R.id.return_info_staus_tv), "退货申请已提交"));

		JsonObject order = order(sn);
		assertTrue(order.get("hasBackOrder").getAsBoolean());
		assertEquals("退货审核中", order.get("statusName").getAsString());
		assertTrue(Start.shows(row(orders, sn), "退货详情")); // the list reloaded after the request
	}

	@Test
	public void crossBorderGoodsCannotBeReturnedAndAnEmptyRequestIsRefused() throws Exception {
		String sn = receivedOrder("500060");
		Activity apply = returnScreen(sn);
		ListView goods = apply.findViewById(R.id.return_goods_lv);
		View item = goods.getAdapter().getView(0, null, goods);
		assertTrue(Start.shows(item, "跨境商品不支持退货"));
		assertEquals(null, item.findViewById(R.id.return_goods_select_cb));
		apply.findViewById(R.id.return_goods_submit_btn).performClick();
		Start.idle(300);
		assertEquals("请选择要退货的商品", ShadowToast.getTextOfLatestToast());
		assertFalse(apply.isFinishing());
		assertFalse(order(sn).get("hasBackOrder").getAsBoolean());
	}

	@Test
	public void theReturnDetailFollowsTheShopsReview() throws Exception {
		String sn = receivedOrder("500019");
		Activity apply = returnScreen(sn);
		chooseReason(apply, "Maison Lune 香氛身体乳", "尺码不合适");
		apply.findViewById(R.id.return_goods_submit_btn).performClick();
		open(ReturnActivity.class);

		assertTrue(Start.shop.advanceReturn(sn, true)); // the shop approves
		Activity info = returnInfo(sn);
		assertTrue(Start.shows(info.findViewById(R.id.return_info_staus_tv), "退货申请已审核通过"));
		assertTrue(Start.shows(info.findViewById(R.id.return_info_address_layout), "全球特卖退货中心"));
		assertEquals(View.GONE, info.findViewById(R.id.return_info_amount_layout).getVisibility());

		assertTrue(Start.shop.advanceReturn(sn, true)); // the goods arrive
		info = returnInfo(sn);
		assertTrue(Start.shows(info.findViewById(R.id.return_info_staus_tv), "仓库已收到退货"));
		assertTrue(((TextView) info.findViewById(R.id.return_detail_amount_value_tv)).getText().toString().contains(
				order(sn).getAsJsonObject("amounts").get("goodsTotal").getAsString()));
	}

	/** A paid order of one piece, shipped and signed for. */
	private static String receivedOrder(String sizeId) {
		String sn = Start.shop.placeOrder(USER, sizeId, 1);
		assertTrue(Start.shop.markPaid(sn) && Start.shop.ship(sn, "顺丰速运", "SF" + sn, true));
		return sn;
	}

	/** Logged in: all orders, the order's detail, then its return request screen. */
	private static Activity returnScreen(String sn) throws Exception {
		row(allOrders(), sn).performClick();
		open(OrderDetailActivity.class).findViewById(R.id.order_return_status_btn).performClick();
		return open(ReturnActivity.class);
	}

	/** Logged in: all orders, then the return detail button of the order's row. */
	private static Activity returnInfo(String sn) throws Exception {
		row(allOrders(), sn).findViewById(R.id.submit_button1).performClick();
		return open(ReturnActivity.class);
	}

	private static ListView allOrders() throws Exception {
		login();
		Robolectric.buildActivity(UserCenterActivity.class).setup().get().findViewById(R.id.user_center_all_order_layout).performClick();
		return open(OrderAllActivity.class).findViewById(R.id.order_all_lv);
	}

	/** Picks the return reason of a product in the return request list. */
	private static void chooseReason(Activity apply, String product, String reason) throws Exception {
		ListView goods = apply.findViewById(R.id.return_goods_lv);
		for (int i = 0; i < goods.getChildCount(); i++) {
			if (Start.shows(goods.getChildAt(i), product)) {
				goods.getChildAt(i).findViewById(R.id.return_goods_reason_tv).performClick();
			}
		}
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(reasons).getItems();
		for (int i = 0; i < items.length; i++) {
			if (reason.contentEquals(items[i])) {
				shadowOf(reasons).clickOnItem(i);
			}
		}
		Start.idle(200);
		assertTrue(Start.shows(goods, reason));
	}

	/** The row of a list that shows the order number. */
	private static View row(ListView list, String sn) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (Start.shows(v, sn)) {
				return v;
			}
		}
		throw new AssertionError("no row " + sn);
	}

	/** Logs the seeded user in through the SDK's session call and stores the session, as the login screen does. */
	private static void login() throws Exception {
		final Object[] done = {null};
		SessionCreator.getSessionController().login(USER, EnctryptUtils.makeMd5Sum("test1234".getBytes()), "", "", new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				((UserEntity) data).setType(2000);
				UserEntityKeeper.writeAccessToken((UserEntity) data);
				done[0] = data;
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				done[0] = status;
			}
		});
		for (int i = 0; i < 100 && done[0] == null; i++) {
			Start.idle(50);
		}
		assertTrue(done[0] instanceof UserEntity);
	}

	/** Builds the first screen of this class started since the last one; duplicate starts are dropped. */
	private static <T extends Activity> T open(Class<T> type) throws Exception {
		Start.idle(300);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
			if (type.getName().equals(next.getComponent().getClassName())) {
				app.clearNextStartedActivities();
				T screen = Robolectric.buildActivity(type, next).setup().get();
				Start.idle(800);
				return screen;
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	/** The order as the shop holds it. */
	private static JsonObject order(String sn) {
		for (JsonObject o : Start.shop.orders(USER)) {
			if (sn.equals(o.get("orderSn").getAsString())) {
				return o;
			}
		}
		throw new AssertionError("no order " + sn);
	}
}
