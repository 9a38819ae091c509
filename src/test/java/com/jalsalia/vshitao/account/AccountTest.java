/*
 * Drives the SDK's login, register, password reset, WeChat and Weibo login screens under
 * Robolectric against the local shop server that Start starts, and checks the session, toasts,
 * dialogs and screen state after each step. Each test opens screens through Start.next or
 * Start.build, types into fields, clicks buttons and idles the main looper so that the server's
 * replies arrive before it asserts. WeChat and Weibo answers come from static fields on
 * WXAPIFactory and SsoHandler, which a test sets before clicking. After each test, close() logs
 * out, destroys the built screens and resets those fields, so every test starts logged out with no
 * third-party app answering.
 */
package com.jalsalia.vshitao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.MainActivity;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.jalsalia.vshitao.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.activity.WeiBoActivity;
import com.synerel.sdk.session.ui.activity.FindPasswordViewActivity;
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.synerel.sdk.session.ui.activity.RegisterActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Login (with the captcha), register, find password, WeChat and Weibo login, the expired token. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@BeforeClass
	public static void shop() throws Exception {
		// Start.shop() starts the server only when none is running yet, so this class shares the
		// server with the other test classes in the same sandbox.
		Start.shop();
		System.setProperty("weixin.api", Start.shop.baseUrl());
	}

	/** Closes what a test opened (the login screens answer their caller when closed) and resets the stand-ins. */
	@After
	public void close() {
		Start.closeScreens();
		AccountHelper.getInstance().logout(RuntimeEnvironment.getApplication());
		WXAPIFactory.sWXAppInstalled = false;
		// The cancel code is the default that weixinLoginThroughTheWeChatApp relies on for its
		// first installed attempt, which expects the cancel toast.
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		WXAPIFactory.sNextAuthCode = "";
		SsoHandler.sNextAuthValues = null;
	}

	@Test
	public void loginFromHomeMenu() throws Exception {
		// follow stops after at most five screens or when a screen starts no other, so the last
		// one is the home screen, which the next assert checks.
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		Activity home = screens.get(screens.size() - 1);
		assertEquals(MainActivity.class, home.getClass());
		home.findViewById(R.id.leftmenu_login_btn).performClick();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.userName_ET, "13800138000");
		type(login, R.id.passWord_ET, "test1234");
		login.findViewById(R.id.login_BTN).performClick();
		Start.idle(1000);
		// A successful login finishes the login screen. closeFinishedScreens then destroys it as
		// the system would, and the following idle gives the home screen time to refresh its menu.
		assertTrue(login.isFinishing());
		Start.closeFinishedScreens();
		Start.idle(300);
		assertTrue(Session.isLogin());
		assertEquals(View.GONE, home.findViewById(R.id.leftmenu_login_btn).getVisibility());
		// The menu masks the phone number as its first three digits, five stars and its last
		// three: 13800138000 becomes 138*****000.
		assertTrue(Start.shows(home.findViewById(R.id.leftmenu_list), "138*****000"));
	}

	@Test
	public void wrongPasswordsBringTheCaptcha() throws Exception {
		LoginActivity login = startLogin();
		View captcha = login.findViewById(R.id.secure_check_layout);
		assertEquals(View.GONE, captcha.getVisibility());
		type(login, R.id.userName_ET, "13800138000");
		// Three failed passwords in a row are what make the captcha row appear; each one waits for
		// the server's answer and its error toast.
		for (int i = 0; i < 3; i++) {
			type(login, R.id.passWord_ET, "wrong" + i);
			login.findViewById(R.id.login_BTN).performClick();
			Start.idle(800);
			assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(View.VISIBLE, captcha.getVisibility());
		type(login, R.id.passWord_ET, "test1234");
		login.findViewById(R.id.login_BTN).performClick();
		Start.idle(300);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.secure_check_ET, "abcd");
		login.findViewById(R.id.login_BTN).performClick();
		Start.idle(800);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(Session.isLogin());
		// lastCaptcha returns the code the server most recently issued, so only this last attempt
		// carries a valid captcha.
		type(login, R.id.secure_check_ET, Start.shop.lastCaptcha());
		login.findViewById(R.id.login_BTN).performClick();
		Start.idle(800);
		assertTrue(Session.isLogin());
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerChecksTheNameAndLogsIn() throws Exception {
		UserCenterActivity center = center();
		center.findViewById(R.id.signup).performClick();
		RegisterActivity register = open(RegisterActivity.class);
		// "12345" is not a valid phone number. The dialog is asserted without idling, so the check
		// must run when the button is clicked, before any request.
		type(register, R.id.userName_ET, "12345");
		type(register, R.id.passWord_ET, "abc12345");
		register.findViewById(R.id.register_BTN).performClick();
		assertTrue(dialogShows("请输入正确的手机账号"));
		type(register, R.id.userName_ET, "13800138000");
		register.findViewById(R.id.register_BTN).performClick();
		Start.idle(800);
		// The seeded number already exists on the server, so registration is refused with a toast.
		assertEquals("该用户名已注册", ShadowToast.getTextOfLatestToast());
		String phone = newPhone();
		type(register, R.id.userName_ET, phone);
		register.findViewById(R.id.register_BTN).performClick();
		Start.idle(800);
		assertTrue(register.isFinishing());
		Start.closeFinishedScreens();
		// After the register screen finishes and is destroyed, the stored user has type 1000, the
		// same value signUp sets.
		assertEquals(1000, Session.getUserEntity().getType());
		assertTrue(Start.shows(center.findViewById(R.id.user_name), phone.substring(0, 3) + "*****" + phone.substring(8)));
		assertEquals(View.GONE, center.findViewById(R.id.login).getVisibility());
	}

	@Test
	public void findPasswordResetsItWithTheSmsCode() throws Exception {
		String phone = newPhone();
		signUp(phone, "abc12345");
		// signUp leaves the new user logged in, so the test logs out before opening the login
		// screen.
		AccountHelper.getInstance().logout(RuntimeEnvironment.getApplication());
		LoginActivity login = startLogin();
		login.findViewById(R.id.forgetPW_TV).performClick();
		FindPasswordViewActivity find = open(FindPasswordViewActivity.class);
		type(find, R.id.et_username, phone);
		find.findViewById(R.id.btn_send_code).performClick();
		Start.idle(800);
		assertEquals(View.VISIBLE, find.findViewById(R.id.include_verifyphone).getVisibility());
		// The server keeps the SMS code it sent, which the test types back in later.
		assertNotNull(Start.shop.smsCode(phone));
		type(find, R.id.et_verify_code, "abc");
		type(find, R.id.et_password, "abcdefgh");
		// The letters-only password fails the 6 to 20 letter-and-digit rule before any request, so
		// the tip is read without idling.
		find.findViewById(R.id.btn_password_reset).performClick();
		assertEquals("请输入6~20位数字和字母组合", text(find, R.id.verify_error_tips));
		type(find, R.id.et_password, "new12345");
		find.findViewById(R.id.btn_password_reset).performClick();
		Start.idle(800);
		// With a valid password, the wrong code reaches the server and its rejection is shown in
		// the same tip view.
		assertEquals("验证码错误", text(find, R.id.verify_error_tips));
		type(find, R.id.et_verify_code, Start.shop.smsCode(phone));
		type(find, R.id.et_password, "new12345");
		find.findViewById(R.id.btn_password_reset).performClick();
		Start.idle(800);
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(find.isFinishing());
		// Only the reset screen finished; the login screen behind it is still open, so the new
		// password is tried there.
		type(login, R.id.userName_ET, phone);
		type(login, R.id.passWord_ET, "new12345");
		login.findViewById(R.id.login_BTN).performClick();
		Start.idle(800);
		assertTrue(Session.isLogin());
	}

	@Test
	public void weixinLoginThroughTheWeChatApp() throws Exception {
		LoginActivity login = startLogin();
		login.findViewById(R.id.weixinLogin_LL).performClick();
		// close() left WeChat marked as not installed, so the first click only shows the
		// not-installed toast.
		assertEquals(login.getString(com.synerel.sdk.session.R.string.session_weixin_notinstall_toast), ShadowToast.getTextOfLatestToast());
		WXAPIFactory.sWXAppInstalled = true;
		login.findViewById(R.id.weixinLogin_LL).performClick();
		WXEntryActivity wx = open(WXEntryActivity.class);
		assertEquals("登录被取消", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
		assertFalse(Session.isLogin());
		WXAPIFactory.sNextErrCode = BaseResp.ErrCode.ERR_OK;
		// The error code now reports success, but the server never issued this code, so
		// authorization fails.
		WXAPIFactory.sNextAuthCode = "not-issued";
		login.findViewById(R.id.weixinLogin_LL).performClick();
		wx = open(WXEntryActivity.class);
		Start.idle(800);
		assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
		assertFalse(Session.isLogin());
		// wxAuthCode issues a code for this openid; the asserted user name shows that the server
		// links it to the seeded account.
		WXAPIFactory.sNextAuthCode = Start.shop.wxAuthCode("wx_openid_10001");
		login.findViewById(R.id.weixinLogin_LL).performClick();
		wx = open(WXEntryActivity.class);
		Start.idle(800);
		assertTrue(wx.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals("13800138000", Session.getUserEntity().getUserName());
		assertEquals(3000, Session.getUserEntity().getType());
	}

	@Test
	public void weiboLoginThroughTheWeiboApp() throws Exception {
		UserCenterActivity center = center();
		center.findViewById(R.id.login).performClick();
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.weiboLogin_LL).performClick();
		WeiBoActivity wb = open(WeiBoActivity.class);
		// SsoHandler.sNextAuthValues is still null from close(), so the Weibo screen finishes
		// without logging in.
		Start.idle(300);
		assertTrue(wb.isFinishing());
		assertFalse(Session.isLogin());
		Bundle values = new Bundle();
		values.putString("uid", "2001");
		values.putString("access_token", "wb-token-2001");
		values.putString("expires_in", "3600");
		SsoHandler.sNextAuthValues = values;
		login.findViewById(R.id.weiboLogin_LL).performClick();
		wb = open(WeiBoActivity.class);
		Start.idle(800);
		assertTrue(wb.isFinishing());
		assertTrue(login.isFinishing());
		Start.closeFinishedScreens();
		// The server names the Weibo account after its uid, which the user center then shows.
		assertTrue(Start.shows(center.findViewById(R.id.user_name), "weibo_2001"));
		assertEquals(4000, Session.getUserEntity().getType());
	}

	@Test
	public void expiredTokenAsksToLogInAgain() throws Exception {
		// Logging in through the SDK before following the launcher means the home screen starts
		// logged in and lists the user's name in its menu.
		Start.signIn("shopper@example.com", "pass5678");
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		Activity home = screens.get(screens.size() - 1);
		// Revoking the tokens on the server leaves the stored session invalid. The next request
		// the user center makes fails, which clears the session and shows the relogin dialog.
		Start.shop.revokeTokens("shopper@example.com");
		Start.child(home.findViewById(R.id.leftmenu_list), "shopper@example.com").performClick();
		open(UserCenterActivity.class);
		Start.idle(1000);
		assertFalse(Session.isLogin());
		Dialog relogin = ShadowDialog.getLatestDialog();
		assertTrue(relogin.isShowing());
		relogin.findViewById(R.id.tv_dialog_confirm).performClick();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.userName_ET, "shopper@example.com");
		type(login, R.id.passWord_ET, "pass5678");
		login.findViewById(R.id.login_BTN).performClick();
		Start.idle(800);
		assertTrue(Session.isLogin());
		// A successful login dismisses the relogin dialog that led to the login screen.
		assertFalse(relogin.isShowing());
	}

	// ------------------------------------------------------------------ helpers

	/** The user center, one of the screens that ask for the login (its login and sign-up buttons). */
	private static UserCenterActivity center() throws InterruptedException {
		// The null intent starts the screen plainly; build keeps it so that closeScreens destroys
		// it after the test.
		return Start.build(UserCenterActivity.class, null, 300);
	}

	/** Opens the login screen from the user center's login button. */
	private static LoginActivity startLogin() throws InterruptedException {
		center().findViewById(R.id.login).performClick();
		return open(LoginActivity.class);
	}

	/** The next screen started, built and shown; it must be of the given class. */
	private static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
		return Start.next(cls, 300);
	}

	private static void signUp(String user, String password) throws InterruptedException {
		AtomicReference<Object> done = new AtomicReference<>();
		// The register call is nested in onSuccess, so it runs only after the secure check answers
		// with the session id that registration needs.
		SessionCreator.getSessionController().secureCheck("REGISTER", new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				String sessionId = ((com.synerel.sdk.session.model.result.SecureCheckResult) data).data.getSessionId();
				SessionCreator.getSessionController().register(user, password, 1, sessionId, "", callback(done, 1000));
			}
		});
		// Both requests must answer within this one second; on failure, done holds the server's
		// message and the instanceof assert fails.
		Start.idle(1000);
		assertTrue(done.get() instanceof UserEntity);
	}

	/** Stores the user as the login screens do, and tells AccountHelper as their callers do. */
	private static VipAPICallback callback(AtomicReference<Object> done, int type) {
		// The token is written and AccountHelper is updated before done is set, so a waiting test
		// sees the user only once it is stored.
		return new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				UserEntity user = (UserEntity) data;
				user.setType(type);
				UserEntityKeeper.writeAccessToken(user);
				AccountHelper.getInstance().updateUserInfo(RuntimeEnvironment.getApplication(), user, false);
				done.set(user);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				done.set(status.getMessage());
			}
		};
	}

	private static String newPhone() {
		// The number is 139 followed by eight digits taken from a microsecond clock. For example,
		// 123456789012 µs mod 100000000 gives 56789012, so the result is 13956789012, eleven
		// digits like the seeded number.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Returns the view's current text as a String, as shown in the verify tip and similar fields.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean dialogShows(String text) {
		// Only the latest dialog is checked. The method returns false when no dialog was shown or
		// that dialog was dismissed.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && Start.shows(d.getWindow().getDecorView(), text);
	}
}
