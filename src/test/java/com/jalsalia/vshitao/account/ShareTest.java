/*
 * Checks the share panel, opened from the about page, from a product page and from a directly
 * built web page, sending to WeChat through the SDK classes. The tests set and read static fields
 * on WXAPIFactory: whether the app counts as installed, the reply code to return next, and the
 * last request sent. A test installs WeChat through Start, picks a target on ShareAgentActivity,
 * inspects the recorded SendMessageToWX.Req, then opens WXEntryActivity and checks the toast for
 * the reply. @After resets those statics because they outlive each test.
 */
package com.jalsalia.vshitao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.product.ProductDetailActivity;
import com.jalsalia.vshitao.ui.share.ShareAgentActivity;
import com.jalsalia.vshitao.ui.special.WebViewActivity;
import com.jalsalia.vshitao.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The share panel, sharing to WeChat through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@After
	public void close() {
		Start.closeScreens();
		// Returns to the state the tests assume at the start: not installed, the next reply a user
		// cancel, and no request recorded.
		WXAPIFactory.sWXAppInstalled = false;
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		WXAPIFactory.sLastReq = null;
	}

	@Test
	public void aboutPageSharesTheAppToAWeChatFriend() throws Exception {
		Start.installWeChat();
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		// The side-menu row with this label opens the about page in a WebViewActivity.
		Start.row(screens.get(screens.size() - 1).findViewById(R.id.leftmenu_list), "关于全球特卖").performClick();
		WebViewActivity about = open(WebViewActivity.class);
		about.findViewById(R.id.right_button).performClick();
		ShareAgentActivity panel = open(ShareAgentActivity.class);
		assertTrue(Start.shows(panel.findViewById(R.id.share_panel_text), "邀请好友一起全球特卖"));
		item(panel, "微信").performClick();
		Start.idle(800);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sLastReq;
		// The friend target sends to a chat session; the moments target uses the timeline scene,
		// as the next test checks.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(" 全球精选 时尚品牌特卖 - 好物汇全球特卖。", req.message.title);
		assertEquals("100%境外采购超值正品，包邮包税，快速送达。", req.message.description);
		assertEquals("http://m.shop.example/store/index_list?wareHouse=VIP_SH", req.message.mediaObject.webpageUrl);
		// The thumbnail must be non-empty and at most 32768 bytes.
		assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32768);
		WXEntryActivity wx = open(WXEntryActivity.class);
		assertEquals("分享成功", Start.toast());
		assertTrue(wx.isFinishing());
	}

	@Test
	public void productGoesToTheTimelineAndACancelIsTold() throws Exception {
		Start.installWeChat();
		// A user cancel is set explicitly, so WXEntryActivity receives a cancel and must show the
		// cancel toast rather than the success one.
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		// The product page is built straight from an intent carrying the product id, and the wait
		// lets its details load before the share button is used.
		ProductDetailActivity detail = Start.build(ProductDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("INTENT_PRODUCT_ID", "300001"), 300);
		Start.idle(1500);
		detail.findViewById(R.id.product_share).performClick();
		ShareAgentActivity panel = open(ShareAgentActivity.class);
		item(panel, "朋友圈").performClick();
		Start.idle(800);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sLastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		// Only the title's prefix is checked; the title itself is the failure message.
		assertTrue(req.message.title, req.message.title.startsWith("Maison Lune 修护精华低至"));
		// The shared link must carry the product id as its gid parameter.
		assertTrue(req.message.mediaObject.webpageUrl.contains("gid=300001"));
		open(WXEntryActivity.class);
		assertEquals("分享被取消", Start.toast());
	}

	@Test
	public void withoutWeChatThePanelOffersNothingToSend() throws Exception {
		// The intent carries the same extras as the about page's share setup; because WeChat is
		// not installed here, neither target may record a request or start a screen.
		WebViewActivity about = Start.build(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra(WebViewActivity.URL, WebViewConfig.WEB_VIEW_ABOUT).putExtra(WebViewActivity.TITLE, "关于全球特卖")
				.putExtra(WebViewActivity.RIGHT_BUTTON, R.drawable.product_detail_share_icon).putExtra(WebViewActivity.SHARE_BUTTON, true), 300);
		about.findViewById(R.id.right_button).performClick();
		ShareAgentActivity panel = open(ShareAgentActivity.class);
		item(panel, "微信").performClick();
		item(panel, "朋友圈").performClick();
		Start.idle(500);
		assertNull(WXAPIFactory.sLastReq);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Cancel closes the panel.
		panel.findViewById(R.id.cancel).performClick();
		assertTrue(panel.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	private static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
		return Start.next(cls, 300);
	}

	/** The share target labelled text on the panel. */
	private static View item(Activity panel, String text) {
		// Looks the target up by its label inside the panel's share list.
		return Start.shareTarget(panel.findViewById(R.id.share_target_list), text);
	}
}
