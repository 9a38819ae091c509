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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderUnPaidActivity;
import com.synerel.sdk.order.ui.OrderUnReceiveActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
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
import java.util.Arrays;
import java.util.List;

/** J17: the user center (masked name, order counts, protected entries, help and about, share the app). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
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
		AccountHelper.getInstance().logout(RuntimeEnvironment.getApplication());
		WXAPIFactory.sWXAppInstalled = false;
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		WXAPIFactory.sLastReq = null;
	}

	@Test
	public void showsTheMaskedNameAndTheOrderCounts() throws Exception {
		signIn("13800138000", "test1234");
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		Activity home = screens.get(screens.size() - 1);
		row(home, "138*****000").performClick();
		UserCenterActivity center = open(UserCenterActivity.class);
		Start.idle(1000);
		assertTrue(Start.shows(center.findViewById(R.id.user_name), "138*****000"));
		assertEquals(View.GONE, center.findViewById(R.id.login).getVisibility());
		int unpaid = 0, unreceived = 0;
		for (JsonObject o : Start.shop.orders("13800138000")) {
			String status = o.get("status").getAsString(), payType = o.get("payType").getAsString();
			boolean paid = "1".equals(o.get("payStatus").getAsString());
			if ("0".equals(status) && !paid && !"8".equals(payType) && Long.parseLong(o.get("hourglass").getAsString()) > 0) {
				unpaid++;
			}
			if ((paid || "8".equals(payType)) && Arrays.asList("1", "10", "11", "12", "13", "14", "20", "21", "22").contains(status)) {
				unreceived++;
			}
		}
		assertTrue(unreceived > 0);
		assertEquals(unpaid, badge(center, R.id.user_center_unpaid_number_TV));
		assertEquals(unreceived, badge(center, R.id.user_center_unreceiver_number_TV));
	}

	@Test
	public void protectedEntriesAskForTheLoginFirst() throws Exception {
		UserCenterActivity center = center();
		center.findViewById(R.id.manage_address_item).performClick();
		open(LoginActivity.class).finish();
		closeFinished();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		signIn("shopper@example.com", "pass5678");
		center.findViewById(R.id.manage_address_item).performClick();
		assertEquals(AddressListActivity.class.getName(), next().getComponent().getClassName());
		center.findViewById(R.id.user_center_unpain_layout).performClick();
		assertEquals(OrderUnPaidActivity.class.getName(), next().getComponent().getClassName());
		center.findViewById(R.id.user_center_unreceive_layout).performClick();
		assertEquals(OrderUnReceiveActivity.class.getName(), next().getComponent().getClassName());
		center.findViewById(R.id.user_center_all_order_layout).performClick();
		assertEquals(OrderAllActivity.class.getName(), next().getComponent().getClassName());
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
		assertEquals(View.VISIBLE, about.findViewById(R.id.right_button).getVisibility());
	}

	@Test
	public void sharesTheAppToWeChat() throws Exception {
		UserCenterActivity center = center();
		ViewGroup icons = center.findViewById(R.id.user_center_share_icons);
		assertTrue(Start.shows(icons, "微信") && Start.shows(icons, "朋友圈"));
		item(icons, "微信").performClick();
		assertEquals("该应用未安装", toast());
		installWeChat();
		center = center();
		icons = center.findViewById(R.id.user_center_share_icons);
		item(icons, "朋友圈").performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sLastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("好物汇全球特卖 - 100%境外采购超值正品，包邮包税。", req.message.title);
		assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http://m.shop.example/"));
		open(WXEntryActivity.class);
		assertEquals("分享成功", toast());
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

	private UserCenterActivity center() throws InterruptedException {
		ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class).setup();
		opened.add(c);
		Start.idle(300);
		return c.get();
	}

	private static Intent next() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", next);
		return next;
	}

	private <T extends Activity> T open(Class<T> cls) throws InterruptedException {
		Intent next = next();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
		opened.add(c);
		Start.idle(500);
		return c.get();
	}

	private void closeFinished() {
		for (ActivityController<?> c : opened) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	/** Logs in through the SDK's session calls and stores the user as the login screen does. */
	private static void signIn(String user, String password) throws InterruptedException {
		List<Object> done = new ArrayList<>();
		SessionCreator.getSessionController().login(user, password, "", "", new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				((UserEntity) data).setType(2000);
				UserEntityKeeper.writeAccessToken((UserEntity) data);
				AccountHelper.getInstance().updateUserInfo(RuntimeEnvironment.getApplication(), (UserEntity) data, false);
				done.add(data);
			}
		});
		Start.idle(800);
		assertEquals(1, done.size());
	}

	/** Text of the last toast, the app's own layout (ToastManager) or a plain one. */
	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		TextView own = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.message);
		return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	private static int badge(Activity screen, int id) {
		TextView tv = screen.findViewById(id);
		return tv.getVisibility() == View.VISIBLE ? Integer.parseInt(tv.getText().toString()) : 0;
	}

	private static View row(Activity home, String text) {
		ListView menu = home.findViewById(R.id.leftmenu_list);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (Start.shows(menu.getChildAt(i), text)) {
				return menu.getChildAt(i);
			}
		}
		throw new AssertionError("no menu row " + text);
	}

	/** The share icon labelled text. */
	private static View item(ViewGroup icons, String text) {
		for (int i = 0; i < icons.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) icons.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (Start.shows(row.getChildAt(j), text)) {
					return row.getChildAt(j);
				}
			}
		}
		throw new AssertionError("no share icon " + text);
	}
}
