/*
 * Drives the settings screen under Robolectric: clearing the image disk cache, logging out, the
 * version check and the feedback page's address. Each test reaches SettingActivity, either through
 * the side menu and the user center or by building it directly. It then clicks a row, confirms or
 * cancels the dialog the row opens, and checks the toast, the cache file, the session and the
 * screen that follows. Tests that need a login sign in themselves, because the @After step logs
 * out after every test.
 */
package com.jalsalia.vshitao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.SettingActivity;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.jalsalia.vshitao.ui.special.WebViewActivity;
import com.synerel.sdk.session.Session;
import com.synerel.vUtils.ImageLoaderUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.List;

/** Settings (clear the image cache, version check, the tell-us page, logout). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Runs once before the first test, so whatever Start.shop sets up is shared by every test in
	 * the class.
	 */
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	/**
	 * Runs after every test, failed ones included, so open screens and a login never carry over
	 * into the next test.
	 */
	@After
	public void close() {
		Start.closeScreens();
		AccountHelper.getInstance().logout(RuntimeEnvironment.getApplication());
	}

	@Test
	public void clearsTheImageCacheAndLogsOut() throws Exception {
		// Signing in before the loading chain starts makes the side menu list the masked account
		// name that is clicked below.
		Start.signIn("13800138000", "test1234");
		// The last screen in the returned list is taken as the home screen that holds the side
		// menu.
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		Start.child(screens.get(screens.size() - 1).findViewById(R.id.leftmenu_list), "138*****000").performClick();
		UserCenterActivity center = open(UserCenterActivity.class);
		center.findViewById(R.id.setting).performClick();
		// The intent that opened settings is kept so the settings result can later be handed back
		// to the user center as the reply to this exact request.
		Intent toSettings = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		SettingActivity settings = open(SettingActivity.class);
		String image = Start.shop.baseUrl() + "/images/brand_101.jpg";
		// A three-byte file is saved in the disk cache under the image URL, so getCacheFile finds
		// it before the clear and the clear has something to remove.
		ImageLoaderUtils.init(settings).getDiskCache().save(image, new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
		assertNotNull(ImageLoaderUtils.getCacheFile(image));
		settings.findViewById(R.id.clear_cache_rll).performClick();
		// The clear row only opens a confirm dialog; the cache is checked as emptied only after
		// its confirm button is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// Waits before reading the toast and the cache file.
		Start.idle(1500);
		assertEquals("缓存图片已经清除！", Start.toast());
		assertNull(ImageLoaderUtils.getCacheFile(image));
		settings.findViewById(R.id.logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertFalse(Session.isLogin());
		assertTrue(settings.isFinishing());
		// Robolectric does not pass activity results back by itself, so the settings result code
		// is delivered to the user center by hand; after the wait the center shows the login
		// button and hides the user name.
		shadowOf(center).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
		Start.idle(300);
		assertEquals(View.VISIBLE, center.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.user_name).getVisibility());
	}

	@Test
	public void versionCheckSaysTheAppIsCurrent() throws Exception {
		SettingActivity settings = settings();
		// The version row must show the installed version, which the check below then reports as
		// current.
		assertTrue(Start.shows(settings.findViewById(R.id.setting_current_version), "1.2"));
		settings.findViewById(R.id.setting_version_checkr_rlt).performClick();
		// Polls for up to 20 seconds, because the toast appears only once the version check has an
		// answer.
		Start.idleUntil(() -> Start.toast() != null, 20000);
		assertEquals("已是最新版本", Start.toast());
	}

	@Test
	public void tellUsCarriesTheAccountNameOnlyForAccountLogins() throws Exception {
		SettingActivity settings = settings();
		// Signed out, the logout row is INVISIBLE rather than GONE, and the feedback page loads
		// the plain address with no contact parameter.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.logout).getVisibility());
		settings.findViewById(R.id.please_tell_us).performClick();
		assertEquals(WebViewConfig.WEB_VIEW_TELL_US, loadedUrl(open(WebViewActivity.class)));
		// After an account login the same row appends the account name as the contact query
		// parameter.
		Start.signIn("shopper@example.com", "pass5678");
		// A new settings screen is built so that both the logout row and the link reflect the new
		// login.
		settings = settings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.logout).getVisibility());
		settings.findViewById(R.id.please_tell_us).performClick();
		WebViewActivity tellUs = open(WebViewActivity.class);
		assertEquals(WebViewConfig.WEB_VIEW_TELL_US + "?contact=shopper@example.com", loadedUrl(tellUs));
		assertTrue(Start.shows(tellUs.findViewById(R.id.title), "请告诉我们"));
	}

	@Test
	public void cancelKeepsTheCacheAndTheLogin() throws Exception {
		Start.signIn("shopper@example.com", "pass5678");
		SettingActivity settings = settings();
		String image = Start.shop.baseUrl() + "/images/brand_102.jpg";
		ImageLoaderUtils.init(settings).getDiskCache().save(image, new ByteArrayInputStream(new byte[]{1, 2, 3}), null);
		settings.findViewById(R.id.clear_cache_rll).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Cancelling must close the dialog and leave the cached file in place.
		confirm.findViewById(R.id.dialog_cancle).performClick();
		Start.idle(800);
		assertFalse(confirm.isShowing());
		assertNotNull(ImageLoaderUtils.getCacheFile(image));
		settings.findViewById(R.id.logout).performClick();
		// Cancelling the logout dialog keeps the session logged in and the screen open.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).performClick();
		assertTrue(Session.isLogin());
		assertFalse(settings.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	private static SettingActivity settings() throws InterruptedException {
		// Passes no intent, so the screen starts without extras.
		return Start.build(SettingActivity.class, null, 300);
	}

	private static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
		return Start.next(cls, 500);
	}

	private static String loadedUrl(WebViewActivity page) {
		// Reads the URL the WebView was last told to load through its Robolectric shadow; no page
		// has to be rendered for this check.
		return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
	}
}
