/*
 * Checks the user center: the masked account name and the order badges after a phone login, the
 * login redirect for protected entries, the help and about pages, and sharing the app through the
 * WeChat icons. The expected badge counts are recomputed from the shop's own order list using the
 * status rules the badges follow, so the test does not depend on fixed numbers. @After logs out
 * and resets the WeChat SDK statics, because several tests sign in or install WeChat.
 */
package com.jalsalia.vshitao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.jalsalia.vshitao.ui.special.WebViewActivity;
import com.jalsalia.vshitao.wxapi.WXEntryActivity;
import com.synerel.sdk.address.ui.AddressListActivity;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveActivity;
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The user center (masked name, order counts, protected entries, help and about, share the app). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@After
	public void close() {
		Start.closeScreens();
		AccountHelper.getInstance().logout(RuntimeEnvironment.getApplication());
		WXAPIFactory.sWXAppInstalled = false;
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		WXAPIFactory.sLastReq = null;
	}

	@Test
	public void showsTheMaskedNameAndTheOrderCounts() throws Exception {
		Start.signIn("13800138000", "test1234");
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		Activity home = screens.get(screens.size() - 1);
		// Clicking the masked name in the side menu opens the user center.
		Start.child(home.findViewById(R.id.leftmenu_list), "138*****000").performClick();
		UserCenterActivity center = open(UserCenterActivity.class);
		// Lets the order counts load before the badges are read.
		Start.idle(1000);
		assertTrue(Start.shows(center.findViewById(R.id.user_name), "138*****000"));
		assertEquals(View.GONE, center.findViewById(R.id.login).getVisibility());
		int unpaid = 0, unreceived = 0;
		for (JsonObject o : Start.shop.orders("13800138000")) {
			String status = o.get("status").getAsString(), payType = o.get("payType").getAsString();
			boolean paid = "1".equals(o.get("payStatus").getAsString());
			// Unpaid means status 0, not paid, payType not 8 and a countdown above zero: status 0,
			// payStatus 0, payType 1 and hourglass 120 counts, while the same order with hourglass
			// 0 does not.
			if ("0".equals(status) && !paid && !"8".equals(payType) && Long.parseLong(o.get("hourglass").getAsString()) > 0) {
				unpaid++;
			}
			// Unreceived means paid, or payType 8, with a status in the listed set; status 0 never
			// counts here.
			if ((paid || "8".equals(payType)) && Arrays.asList("1", "10", "11", "12", "13", "14", "20", "21", "22").contains(status)) {
				unreceived++;
			}
		}
		// Without this check a hidden badge read as 0 could pass against an expected count of
		// zero.
		assertTrue(unreceived > 0);
		assertEquals(unpaid, badge(center, R.id.user_center_unpaid_number_TV));
		assertEquals(unreceived, badge(center, R.id.user_center_unreceiver_number_TV));
	}

	@Test
	public void protectedEntriesAskForTheLoginFirst() throws Exception {
		// Built without a login, so the address entry opens LoginActivity instead of the address
		// list.
		UserCenterActivity center = center();
		center.findViewById(R.id.manage_address_item).performClick();
		open(LoginActivity.class).finish();
		Start.closeFinishedScreens();
		// Closing the login screen without signing in must not lead on to the address list.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Start.signIn("shopper@example.com", "pass5678");
		center.findViewById(R.id.manage_address_item).performClick();
		// After signing in, each entry opens its own screen; only the class of each started intent
		// is checked.
		assertEquals(AddressListActivity.class.getName(), Start.nextStarted().getComponent().getClassName());
		center.findViewById(R.id.user_center_unpain_layout).performClick();
		assertEquals(OrderUnPaidActivity.class.getName(), Start.nextStarted().getComponent().getClassName());
		center.findViewById(R.id.user_center_unreceive_layout).performClick();
		assertEquals(OrderUnReceiveActivity.class.getName(), Start.nextStarted().getComponent().getClassName());
		center.findViewById(R.id.user_center_all_order_layout).performClick();
		assertEquals(OrderAllActivity.class.getName(), Start.nextStarted().getComponent().getClassName());
	}

	@Test
	public void helpAndAboutOpenTheirPages() throws Exception {
		UserCenterActivity center = center();
		center.findViewById(R.id.user_center_vip_help_rlt).performClick();
		WebViewActivity help = open(WebViewActivity.class);
		assertEquals(WebViewConfig.WEB_VIEW_VIP_HELP, shadowOf((android.webkit.WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertTrue(Start.shows(help.findViewById(R.id.title), "唯品客服"));
		center.findViewById(R.id.user_center_about_rlt).performClick();
		WebViewActivity about = open(WebViewActivity.class);
		assertEquals(WebViewConfig.WEB_VIEW_ABOUT, shadowOf((android.webkit.WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
		// The about page gets the share button on its right.
		assertEquals(View.VISIBLE, about.findViewById(R.id.right_button).getVisibility());
	}

	@Test
	public void sharesTheAppToWeChat() throws Exception {
		UserCenterActivity center = center();
		ViewGroup icons = center.findViewById(R.id.user_center_share_icons);
		assertTrue(Start.shows(icons, "微信") && Start.shows(icons, "朋友圈"));
		Start.shareTarget(icons, "微信").performClick();
		// Before WeChat is installed, the icon shows the not-installed toast.
		assertEquals("该应用未安装", Start.toast());
		Start.installWeChat();
		// A new center is built after installing, so its icons reflect the installed state.
		center = center();
		icons = center.findViewById(R.id.user_center_share_icons);
		Start.shareTarget(icons, "朋友圈").performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sLastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("好物汇全球特卖 - 100%境外采购超值正品，包邮包税。", req.message.title);
		// The timeline request carries the app's own title and a link on the shop's mobile site.
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http://m.shop.example/"));
		open(WXEntryActivity.class);
		assertEquals("分享成功", Start.toast());
	}

	// ------------------------------------------------------------------ helpers

	private static UserCenterActivity center() throws InterruptedException {
		return Start.build(UserCenterActivity.class, null, 300);
	}

	private static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
		return Start.next(cls, 500);
	}

	private static int badge(Activity screen, int id) {
		TextView tv = screen.findViewById(id);
		// A hidden badge counts as 0; a visible one must hold a plain integer, or parseInt throws.
		return tv.getVisibility() == View.VISIBLE ? Integer.parseInt(tv.getText().toString()) : 0;
	}
}
