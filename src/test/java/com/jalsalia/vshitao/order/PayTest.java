/*
 * Drives paying an order end to end under Robolectric against the shop server that Start.shop()
 * brings up once for the class. Each test places an order, reaches a pay screen, picks a pay type
 * and commits, then checks the result screen and the order's payStatus as the shop reports it. The
 * WeChat and Alipay entry points are steered through static switches on WXAPIFactory, Utils and
 * AliPay, which a test sets before paying and resetProviders puts back after every test so no
 * outcome leaks into the next. The helpers act for the user: payScreen navigates, pickBank
 * completes the bank list round trip by hand, and browse with fetch and read replays the pay web
 * page's links over HTTP.
 */
package com.jalsalia.vshitao.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.app.util.Utils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.helper.CartHelper;
import com.jalsalia.vshitao.sdk_custom.HitaoAliPayActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoCheckoutMainActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoOrderPayActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoOrderPayFailedActivity;
import com.jalsalia.vshitao.sdk_custom.HitaoPaySuccessActivity;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.jalsalia.vshitao.wxapi.WXPayEntryActivity;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.pay.ui.activity.PayWebViewActivity;
import com.synerel.sdk.pay.ui.activity.WeixinPayActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Paying an order with the pay types the shop offers, through the pay providers' stand-ins, and the result screens. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Account every order here is placed for and looked up under through Start.order and
	 * Start.shop.orders.
	 */
	private static final String USER = "13800138000";

	/**
	 * Runs once, so all tests in the class share one shop server.
	 */
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@Before
	public void broadcastsReachThisApplication() throws Exception {
		Start.broadcastsReachThisApplication();
	}

	@After
	public void resetProviders() throws Exception {
		// Puts the provider switches back to their starting values after each test: WeChat not
		// installed and answering with a cancel, the Alipay client not installed, and the Alipay
		// result status the tests begin from; a test that needs another outcome sets it before
		// paying.
		WXAPIFactory.sWXAppInstalled = false;
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Utils.setInstalled(false);
		AliPay.setResultStatus("6001");
	}

	@Test
	public void payAnUnpaidOrderByBankCardFromTheStart() throws Exception {
		// Size 500016, quantity 1; the returned order number is what rows and result screens are
		// matched by.
		String sn = Start.shop.placeOrder(USER, "500016", 1);
		Activity pay = payScreen(Start.userCenterFromTheStart(), sn);

		ViewGroup types = pay.findViewById(R.id.pay_type_container);
		// With both provider clients marked not installed by resetProviders, their rows must show
		// the not-installed notices, and cash on delivery must not be offered for this order.
		assertTrue(Start.shows(types, "快钱支付") && Start.shows(types, "未安装微信客户端") && Start.shows(types, "未安装支付宝客户端"));
		assertFalse(Start.shows(types, "货到付款（现金）"));
		View bank = Start.child(types, "银行卡支付");
		bank.performClick(); // no bank chosen yet: the bank list opens
		pickBank(pay, "工商银行");
		assertTrue(Start.shows(bank, "工商银行") && bank.isSelected());
		View kuaiqian = Start.child(types, "快钱支付");
		kuaiqian.performClick(); // no bank chosen for it: the bank list opens, and the user backs out
		// Answers the request the tap started with RESULT_CANCELED and no data; the check below
		// requires the earlier bank-card choice to survive it.
		shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(bank.isSelected() && !kuaiqian.isSelected());

		// Commit opens the pay web page; following its "pay" link must lead to the success screen
		// naming the order and leave payStatus at 1.
		pay.findViewById(R.id.order_pay_commit_rl).performClick();
		browse(Start.open(PayWebViewActivity.class), "pay");
		assertTrue(Start.shows(Start.open(HitaoPaySuccessActivity.class).getWindow().getDecorView(), "订单号：" + sn));
		assertEquals("1", Start.order(USER, sn).get("payStatus").getAsString());
	}

	@Test
	public void failedWebPayReturnsToThePayScreenWhichKeepsTheLastChoiceAndCanChangeTheCard() throws Exception {
		String sn = Start.shop.placeOrder(USER, "500016", 1);
		// Logs in and builds the user center directly instead of walking the start-up screens as
		// the first test does.
		Start.login();
		Activity pay = payScreen(Robolectric.buildActivity(UserCenterActivity.class).setup().get(), sn);
		Start.child((ViewGroup) pay.findViewById(R.id.pay_type_container), "银行卡支付").performClick();
		pickBank(pay, "招商银行");
		pay.findViewById(R.id.order_pay_commit_rl).performClick();
		// Following the "cancel" link instead of "pay" must bring the pay screen back with the
		// order still unpaid.
		browse(Start.open(PayWebViewActivity.class), "cancel");

		pay = Start.open(HitaoOrderPayActivity.class);
		View bank = Start.child((ViewGroup) pay.findViewById(R.id.pay_type_container), "银行卡支付");
		assertTrue(bank.isSelected() && Start.shows(bank, "招商银行"));
		// The reopened pay screen must keep the bank card chosen with the bank picked before the
		// failure.
		bank.findViewById(R.id.paytyp_bt).performClick(); // 更换银行
		pickBank(pay, "建设银行");
		assertTrue(Start.shows(bank, "建设银行"));
		assertEquals("0", Start.order(USER, sn).get("payStatus").getAsString());
	}

	@Test
	public void weChatPayAnswersThroughItsCallbackScreen() throws Exception {
		// Marks WeChat installed so its row can be chosen; the first round gets the cancel code
		// set in resetProviders.
		WXAPIFactory.sWXAppInstalled = true;
		String sn = Start.shop.placeOrder(USER, "500016", 1);
		Start.login();
		Activity pay = payScreen(Robolectric.buildActivity(UserCenterActivity.class).setup().get(), sn);
		Start.child((ViewGroup) pay.findViewById(R.id.pay_type_container), "微信支付").performClick();
		pay.findViewById(R.id.order_pay_commit_rl).performClick();
		Start.open(WeixinPayActivity.class);
		Start.open(WXPayEntryActivity.class); // the user cancels in WeChat
		pay = Start.open(HitaoOrderPayActivity.class);
		assertTrue(Start.child((ViewGroup) pay.findViewById(R.id.pay_type_container), "微信支付").isSelected());
		assertEquals("0", Start.order(USER, sn).get("payStatus").getAsString());

		// Second round: the next answer is ERR_OK, and the order is marked paid on the shop before
		// WXPayEntryActivity opens, after which the success screen must name the order.
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_OK;
		pay.findViewById(R.id.order_pay_commit_rl).performClick();
		Start.open(WeixinPayActivity.class);
		assertTrue(Start.shop.markPaid(sn)); // WeChat's notice to the shop
		Start.open(WXPayEntryActivity.class);
		assertTrue(Start.shows(Start.open(HitaoPaySuccessActivity.class).getWindow().getDecorView(), "订单号：" + sn));
	}

	@Test
	public void failedPaymentAtCheckoutShowsTheFailurePageWhichPaysAgain() throws Exception {
		// Alipay client reported installed with status 4006 for the first try, a different status
		// from the 9000 set for the retry, and the failure page must follow.
		Utils.setInstalled(true);
		AliPay.setResultStatus("4006");
		Start.login();
		Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		CartHelper.getInstance().addToCart(center, "500019", 1);
		// Lets the cart request finish before checkout is started from the controller rather than
		// from a cart screen.
		Start.idle(500);
		CheckoutCreator.getCheckoutController().gotoCheckout(center);
		Activity checkout = Start.open(HitaoCheckoutMainActivity.class);
		Start.child((ViewGroup) checkout.findViewById(R.id.pay_type_container), "支付宝支付").performClick();
		checkout.findViewById(R.id.cart_main_account_layout).performClick();
		Start.idle(500);
		Start.open(HitaoAliPayActivity.class);

		Activity failed = Start.open(HitaoOrderPayFailedActivity.class);
		// The order number only exists once checkout has created the order, so it is read from the
		// first order the shop lists for the user.
		String sn = Start.shop.orders(USER).get(0).get("orderSn").getAsString();
		assertEquals("0", Start.order(USER, sn).get("payStatus").getAsString());
		// The total is expected as "￥ " followed by the float form of payTotal, so a payTotal of
		// "99" must show as "￥ 99.0".
		assertTrue(Start.shows(failed.findViewById(R.id.order_pay_total_money), "￥ " + Float.parseFloat(Start.order(USER, sn).getAsJsonObject("amounts").get("payTotal").getAsString())));
		assertTrue(Start.shows(failed.getWindow().getDecorView(), "支付宝支付"));
		AliPay.setResultStatus("9000");
		failed.findViewById(R.id.order_pay_commit_btn).performClick(); // Alipay stays chosen from the last try
		Start.open(HitaoAliPayActivity.class);
		assertTrue(Start.shop.markPaid(sn)); // Alipay's notice to the shop
		assertTrue(Start.shows(Start.open(HitaoPaySuccessActivity.class).getWindow().getDecorView(), "订单号：" + sn));
	}

	/** From the user center: all orders, then the pay button of the order's row. */
	private static Activity payScreen(Activity center, String sn) throws Exception {
		center.findViewById(R.id.user_center_all_order_layout).performClick();
		// Start.row finds the order list row by the order number before its button is tapped.
		Start.row(Start.open(OrderAllActivity.class).findViewById(R.id.order_all_lv), sn).findViewById(R.id.submit_button2).performClick();
		return Start.open(HitaoOrderPayActivity.class);
	}

	/** Picks a bank in the bank list the pay screen opened and hands the result back to it. */
	private static void pickBank(Activity pay, String bankName) throws Exception {
		// Takes the request the pay screen started for a result; if it is not the bank list, the
		// check below fails.
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(ChangeBankCardActivity.class.getName(), started.intent.getComponent().getClassName());
		// Builds the bank list from the exact intent the pay screen sent, so its extras reach it,
		// then waits for the bank pages to load.
		Activity banks = Robolectric.buildActivity(ChangeBankCardActivity.class, started.intent).setup().get();
		Start.idle(800);
		ViewGroup pager = banks.findViewById(R.id.viewpage);
		// Each pager child is a ListView of banks; every row showing the name is clicked, and the
		// bank list must be finishing afterwards.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i);
			for (int k = 0; k < list.getChildCount(); k++) {
				if (Start.shows(list.getChildAt(k), bankName)) {
					list.performItemClick(list.getChildAt(k), k, k);
				}
			}
		}
		assertTrue(banks.isFinishing());
		// Feeds the bank list's result code and data back into the pay screen as the system would
		// on return, then lets the pay screen update.
		shadowOf(pay).receiveResult(started.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		Start.idle(200);
	}

	/** Does what the pay page's web view does when the user follows a link: load it, then hand on the redirect it answers with. */
	private static void browse(PayWebViewActivity web, String linkId) throws Exception {
		WebView view = web.findViewById(R.id.pay_webview);
		// Fetches the page last loaded into the web view and takes the href of the anchor whose id
		// is linkId; the pattern needs id before href, both in double quotes.
		Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(read(fetch(view)));
		assertTrue(link.find());
		// Hands the link to the app's WebViewClient as a tap would; the next fetch reads whatever
		// URL the client then loaded.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
		HttpURLConnection next = fetch(view);
		// Redirects are turned off before the connection opens, so the Location header of the
		// answer can be handed to the client as the next navigation.
		next.setInstanceFollowRedirects(false);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next.getHeaderField("Location"));
		// The final navigation must make the pay page finish.
		assertTrue(web.isFinishing());
	}

	private static HttpURLConnection fetch(WebView view) throws Exception {
		// Opens, without connecting yet, the URL the web view last loaded, with the extra headers
		// it was loaded with; a load without extra headers gives null, taken as none, and the
		// caller can still change settings before the first read.
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		Map<String, String> headers = shadowOf(view).getLastAdditionalHttpHeaders();
		for (Map.Entry<String, String> h : headers == null ? java.util.Collections.<String, String>emptyMap().entrySet() : headers.entrySet()) {
			c.setRequestProperty(h.getKey(), h.getValue());
		}
		return c;
	}

	private static String read(HttpURLConnection c) throws Exception {
		// Reads the whole body as UTF-8; redirects are followed unless the caller turned them off.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
