package com.jalsalia.vshitao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.app.util.Utils;
import com.google.gson.JsonObject;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.helper.CartHelper;
import com.jalsalia.vshitao.sdk_custom.HitaoAliPayActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoCheckoutMainActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoOrderPayActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoOrderPayFailedActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoPaySuccessActivity;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.jalsalia.vshitao.util.EnctryptUtils;
import com.jalsalia.vshitao.wxapi.WXPayEntryActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.pay.ui.activity.PayWebViewActivity;
import com.synerel.sdk.pay.ui.activity.WeixinPayActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J12: paying an order with the pay types the shop offers, through the pay providers' stand-ins, and the result screens. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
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

	@After
	public void resetProviders() throws Exception {
		WXAPIFactory.sWXAppInstalled = false;
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Utils.setInstalled(false);
		AliPay.setResultStatus("6001");
	}

	@Test
	public void payAnUnpaidOrderByBankCardFromTheStart() throws Exception {
		String sn = Start.shop.placeOrder(USER, "500016", 1);
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		login();
		ListView menu = screens.get(screens.size() - 1).findViewById(R.id.leftmenu_list);
		menu.getAdapter().getView(0, null, menu).performClick(); // 个人中心
		Activity pay = payScreen(open(UserCenterActivity.class), sn);

		ViewGroup types = pay.findViewById(R.id.pay_type_container);
		assertTrue(Start.shows(types, "快钱支付") && Start.shows(types, "未安装微信客户端") && Start.shows(types, "未安装支付宝客户端"));
		assertFalse(Start.shows(types, "货到付款（现金）"));
		View bank = child(types, "银行卡支付");
		bank.performClick(); // no bank chosen yet: the bank list opens
		pickBank(pay, "工商银行");
		assertTrue(Start.shows(bank, "工商银行") && bank.isSelected());

		pay.findViewById(R.id.order_pay_commit_rl).performClick();
		browse(open(PayWebViewActivity.class), "pay");
		assertTrue(Start.shows(open(HitaoPaySuccessActivity.class).getWindow().getDecorView(), "订单号：" + sn));
		assertEquals("1", order(sn).get("payStatus").getAsString());
	}

	@Test
	public void failedWebPayReturnsToThePayScreenWhichKeepsTheLastChoiceAndCanChangeTheCard() throws Exception {
		String sn = Start.shop.placeOrder(USER, "500016", 1);
		login();
		Activity pay = payScreen(Robolectric.buildActivity(UserCenterActivity.class).setup().get(), sn);
		child((ViewGroup) pay.findViewById(R.id.pay_type_container), "银行卡支付").performClick();
		pickBank(pay, "招商银行");
		pay.findViewById(R.id.order_pay_commit_rl).performClick();
		browse(open(PayWebViewActivity.class), "cancel");

		pay = open(HitaoOrderPayActivity.class);
		View bank = child((ViewGroup) pay.findViewById(R.id.pay_type_container), "银行卡支付");
		assertTrue(bank.isSelected() && Start.shows(bank, "招商银行"));
		bank.findViewById(R.id.paytyp_bt).performClick(); // 更换银行
		pickBank(pay, "建设银行");
		assertTrue(Start.shows(bank, "建设银行"));
		assertEquals("0", order(sn).get("payStatus").getAsString());
	}

	@Test
	public void weChatPayAnswersThroughItsCallbackScreen() throws Exception {
		WXAPIFactory.sWXAppInstalled = true;
		String sn = Start.shop.placeOrder(USER, "500016", 1);
		login();
		Activity pay = payScreen(Robolectric.buildActivity(UserCenterActivity.class).setup().get(), sn);
		child((ViewGroup) pay.findViewById(R.id.pay_type_container), "微信支付").performClick();
		pay.findViewById(R.id.order_pay_commit_rl).performClick();
		open(WeixinPayActivity.class);
		open(WXPayEntryActivity.class); // the user cancels in WeChat
		pay = open(HitaoOrderPayActivity.class);
		assertTrue(child((ViewGroup) pay.findViewById(R.id.pay_type_container), "微信支付").isSelected());
		assertEquals("0", order(sn).get("payStatus").getAsString());

		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_OK;
		pay.findViewById(R.id.order_pay_commit_rl).performClick();
		open(WeixinPayActivity.class);
		assertTrue(Start.shop.markPaid(sn)); // WeChat's notice to the shop
		open(WXPayEntryActivity.class);
		assertTrue(Start.shows(open(HitaoPaySuccessActivity.class).getWindow().getDecorView(), "订单号：" + sn));
	}

	@Test
	public void failedPaymentAtCheckoutShowsTheFailurePageWhichPaysAgain() throws Exception {
		Utils.setInstalled(true);
		AliPay.setResultStatus("4006");
		login();
		Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		CartHelper.getInstance().addToCart(center, "500019", 1);
		Start.idle(500);
		CheckoutCreator.getCheckoutController().gotoCheckout(center);
		Activity checkout = open(HitaoCheckoutMainActivity.class);
		child((ViewGroup) checkout.findViewById(R.id.pay_type_container), "支付宝支付").performClick();
		checkout.findViewById(R.id.cart_main_account_layout).performClick();
		Start.idle(500);
		open(HitaoAliPayActivity.class);

		Activity failed = open(HitaoOrderPayFailedActivity.class);
		String sn = Start.shop.orders(USER).get(0).get("orderSn").getAsString();
		assertEquals("0", order(sn).get("payStatus").getAsString());
		assertTrue(Start.shows(failed.findViewById(R.id.order_pay_total_money), "￥ " + Float.parseFloat(order(sn).getAsJsonObject("amounts").get("payTotal").getAsString())));
		assertTrue(Start.shows(failed.getWindow().getDecorView(), "支付宝支付"));
		AliPay.setResultStatus("9000");
		failed.findViewById(R.id.order_pay_commit_btn).performClick(); // Alipay stays chosen from the last try
		open(HitaoAliPayActivity.class);
		assertTrue(Start.shop.markPaid(sn)); // Alipay's notice to the shop
		assertTrue(Start.shows(open(HitaoPaySuccessActivity.class).getWindow().getDecorView(), "订单号：" + sn));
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

	/** From the user center: all orders, then the pay button of the order's row. */
	private static Activity payScreen(Activity center, String sn) throws Exception {
		center.findViewById(R.id.user_center_all_order_layout).performClick();
		ListView list = open(OrderAllActivity.class).findViewById(R.id.order_all_lv);
		View row = null;
		for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
			View v = list.getAdapter().getView(i, null, list);
			row = Start.shows(v, sn) ? v : null;
		}
		row.findViewById(R.id.submit_button2).performClick();
		return open(HitaoOrderPayActivity.class);
	}

	/** The child of a group that shows the text. */
	private static View child(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (Start.shows(group.getChildAt(i), text)) {
				return group.getChildAt(i);
			}
		}
		throw new AssertionError("no " + text);
	}

	/** Picks a bank in the bank list the pay screen opened and hands the result back to it. */
	private static void pickBank(Activity pay, String bankName) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(ChangeBankCardActivity.class.getName(), started.intent.getComponent().getClassName());
		Activity banks = Robolectric.buildActivity(ChangeBankCardActivity.class, started.intent).setup().get();
		Start.idle(800);
		ViewGroup pager = banks.findViewById(R.id.viewpage);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i);
			for (int k = 0; k < list.getChildCount(); k++) {
				if (Start.shows(list.getChildAt(k), bankName)) {
					list.performItemClick(list.getChildAt(k), k, k);
				}
			}
		}
		assertTrue(banks.isFinishing());
		shadowOf(pay).receiveResult(started.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		Start.idle(200);
	}

	/** Does what the pay page's web view does when the user follows a link: load it, then hand on the redirect it answers with. */
	private static void browse(PayWebViewActivity web, String linkId) throws Exception {
		WebView view = web.findViewById(R.id.pay_webview);
		Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(read(fetch(view)));
		assertTrue(link.find());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
		HttpURLConnection next = fetch(view);
		next.setInstanceFollowRedirects(false);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next.getHeaderField("Location"));
		assertTrue(web.isFinishing());
	}

	private static HttpURLConnection fetch(WebView view) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		Map<String, String> headers = shadowOf(view).getLastAdditionalHttpHeaders();
		for (Map.Entry<String, String> h : headers == null ? java.util.Collections.<String, String>emptyMap().entrySet() : headers.entrySet()) {
			c.setRequestProperty(h.getKey(), h.getValue());
		}
		return c;
	}

	private static String read(HttpURLConnection c) throws Exception {
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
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
