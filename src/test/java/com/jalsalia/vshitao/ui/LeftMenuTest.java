/*
 * Drives the home screen's left menu under Robolectric against the shop held in Start.shop. One
 * test opens the menu from the launch chain, checks its twelve rows, then follows a channel, the
 * help and about pages and, after a login, the user center row. The other test checks that the ad
 * row opens its link from the server, and that with the server stopped only the fixed rows remain.
 * Each opened screen is read back as the application's next started intent and built from it with
 * Robolectric.
 */
package com.jalsalia.vshitao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.ui.special.WebViewActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import shopserver.ShopServer;

/** The left menu lists the shop's channels and leads to channels, the user center, help and about. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@Test
	public void menuLeadsToChannelsUserCenterHelpAndAbout() throws Exception {
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		MainActivity home = (MainActivity) screens.get(screens.size() - 1);
		// Clicking the header's user-center button opens the menu, and the idle lets it settle
		// before its rows are read.
		home.findViewById(R.id.header_user_center).performClick();
		Start.idle(500);
		ListView menu = home.findViewById(R.id.leftmenu_list);
		// Twelve rows in this order: the six that the second test still finds with the server
		// down, plus five channel rows and the 会员福利 row.
		assertEquals(List.of("个人中心", "订单状态", "首页", "美妆个护", "家居生活", "母婴童装", "运动户外", "数码家电", "即将开售",
				"会员福利", "常见问题", "关于全球特卖"), HomeTest.rowTexts(menu));

		Start.row(menu, "美妆个护").performClick();
		Start.idle(1500);
		// Choosing a channel sets the header title to its name and reloads the home list with only
		// that channel's brands.
		assertEquals("美妆个护", ((TextView) home.findViewById(R.id.header_app)).getText().toString());
		List<String> rows = HomeTest.rowTexts(home.findViewById(R.id.main_list_refresh_view));
		assertTrue(rows.toString(), rows.containsAll(List.of("Maison Lune", "Seoul Glow")));
		assertFalse(rows.contains("Nordic Oak"));

		Start.row(menu, "常见问题").performClick();
		WebViewActivity help = openWeb();
		assertEquals(WebViewConfig.WEB_VIEW_VIP_HELP, shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
		Start.row(menu, "关于全球特卖").performClick();
		WebViewActivity about = openWeb();
		assertEquals(WebViewConfig.WEB_VIEW_ABOUT, shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());

		// After login the user center row is looked up by the masked user name rather than by its
		// logged-out label.
		login("13800138000", "test1234");
		Start.row(menu, "138*****000").performClick(); // the user center row shows the masked user name
		Intent center = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), center.getComponent().getClassName());
		Activity user = Robolectric.buildActivity(UserCenterActivity.class, center).setup().get();
		assertTrue(Start.shows(user.getWindow().getDecorView(), "138*****000"));
	}

	@Test
	public void adItemOpensItsLinkAndMenuKeepsFixedItemsWhenServerFails() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.idle(1500);
		Start.row(home.findViewById(R.id.leftmenu_list), "会员福利").performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The ad row's link comes from the server, so its URL starts with the running server's
		// base URL.
		assertEquals(Start.shop.baseUrl() + "/about/help/v1", web.getStringExtra(WebViewActivity.URL));

		int port = Start.shop.port();
		Start.shop.stop();
		try {
			MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
			Start.idle(1500);
			// With the server stopped, the five channel rows and the ad row are gone, and the six
			// fixed rows keep their order.
			assertEquals(List.of("个人中心", "订单状态", "首页", "即将开售", "常见问题", "关于全球特卖"),
					HomeTest.rowTexts(offline.findViewById(R.id.leftmenu_list)));
		} finally {
			// The saved port brings the server back where it was, and the finally block restarts
			// it even when an assertion fails, so Start.shop is running again for the rest of the
			// class.
			Start.shop = ShopServer.start(port);
		}
	}

	/**
	 * Takes the intent the last click started, asserts it targets WebViewActivity and builds that
	 * activity from it. If the click started nothing, the intent is null and the call fails.
	 */
	private static WebViewActivity openWeb() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	/** Logs in through the SDK's session calls and keeps the session as the login screen does. */
	static void login(String userName, String password) throws Exception {
		// onSuccess marks the returned entity with type 2000 and the current time before writing
		// it, and onFailed turns a refused login into a test failure.
		SessionCreator.getSessionController().login(userName, password, null, null, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				UserEntity user = (UserEntity) data;
				user.setType(2000);
				user.setSaveTime(System.currentTimeMillis());
				UserEntityKeeper.writeAccessToken(user);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				throw new AssertionError(status.getMessage());
			}
		});
		// The idle gives the callback time to run; reading the stored token back with type 2000
		// proves that onSuccess wrote it.
		Start.idle(1000);
		assertTrue(UserEntityKeeper.readAccessToken().getType() == 2000);
	}
}
