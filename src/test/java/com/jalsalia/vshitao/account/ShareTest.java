package com.jalsalia.vshitao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J21: the share panel, sharing to WeChat through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@After
	public void close() {
		for (ActivityController<?> c : opened) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		WXAPIFactory.sWXAppInstalled = false;
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		WXAPIFactory.sLastReq = null;
	}

	@Test
	public void aboutPageSharesTheAppToAWeChatFriend() throws Exception {
		installWeChat();
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		row(screens.get(screens.size() - 1), "关于全球特卖").performClick();
		WebViewActivity about = open(WebViewActivity.class);
		about.findViewById(R.id.right_button).performClick();
		ShareAgentActivity panel = open(ShareAgentActivity.class);
		assertTrue(Start.shows(panel.findViewById(R.id.share_panel_text), "邀请好友一起全球特卖"));
		item(panel, "微信").performClick();
		Start.idle(800);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sLastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(" 全球精选 时尚品牌特卖 - 好物汇全球特卖。", req.message.title);
		assertEquals("100%境外采购超值正品，包邮包税，快速送达。", req.message.description);
		assertEquals("http://m.shop.example/store/index_list?wareHouse=VIP_SH", req.message.mediaObject.webpageUrl);
		assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32768);
		WXEntryActivity wx = open(WXEntryActivity.class);
		assertEquals("分享成功", toast());
		assertTrue(wx.isFinishing());
	}

	@Test
	public void productGoesToTheTimelineAndACancelIsTold() throws Exception {
		installWeChat();
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		ProductDetailActivity detail = build(ProductDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("INTENT_PRODUCT_ID", "300001"));
		Start.idle(1500);
		detail.findViewById(R.id.product_share).performClick();
		ShareAgentActivity panel = open(ShareAgentActivity.class);
		item(panel, "朋友圈").performClick();
		Start.idle(800);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sLastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue(req.message.title, req.message.title.startsWith("Maison Lune 修护精华低至"));
		assertTrue(req.message.mediaObject.webpageUrl.contains("gid=300001"));
		open(WXEntryActivity.class);
		assertEquals("分享被取消", toast());
	}

	@Test
	public void withoutWeChatThePanelOffersNothingToSend() throws Exception {
		WebViewActivity about = build(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra(WebViewActivity.URL, WebViewConfig.WEB_VIEW_ABOUT).putExtra(WebViewActivity.TITLE, "关于全球特卖")
				.putExtra(WebViewActivity.RIGHT_BUTTON, R.drawable.product_detail_share_icon).putExtra(WebViewActivity.SHARE_BUTTON, true));
		about.findViewById(R.id.right_button).performClick();
		ShareAgentActivity panel = open(ShareAgentActivity.class);
		item(panel, "微信").performClick();
		item(panel, "朋友圈").performClick();
		Start.idle(500);
		assertNull(WXAPIFactory.sLastReq);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		panel.findViewById(R.id.cancel).performClick();
		assertTrue(panel.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	/** WeChat on the phone: its two send targets, and the stand-in answering as a user who sent. */
	private static void installWeChat() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
		String[][] targets = {{"com.tencent.mm.ui.tools.ShareImgUI", "发送给朋友"}, {"com.tencent.mm.ui.tools.ShareToTimeLineUI", "发送到朋友圈"}};
		for (String[] t : targets) {
			ResolveInfo ri = new ResolveInfo();
			ri.activityInfo = new ActivityInfo();
			ri.activityInfo.packageName = "com.tencent.mm";
			ri.activityInfo.name = t[0];
			ri.nonLocalizedLabel = t[1];
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, ri);
		}
		WXAPIFactory.sWXAppInstalled = true;
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_OK;
	}

	private <T extends Activity> T build(Class<T> cls, Intent intent) throws InterruptedException {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		Start.idle(300);
		return c.get();
	}

	private <T extends Activity> T open(Class<T> cls) throws InterruptedException {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return build(cls, next);
	}

	/** The share target labelled text on the panel. */
	private static View item(Activity panel, String text) {
		ViewGroup list = panel.findViewById(R.id.share_target_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (Start.shows(row.getChildAt(j), text)) {
					return row.getChildAt(j);
				}
			}
		}
		throw new AssertionError("no share target " + text);
	}

	private static View row(Activity home, String text) {
		ListView menu = home.findViewById(R.id.leftmenu_list);
		ListAdapter adapter = menu.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, menu);
			if (Start.shows(v, text)) {
				return v;
			}
		}
		throw new AssertionError("no menu row " + text);
	}

	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		TextView own = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.message);
		return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
