package com.jalsalia.vshitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.MainActivity;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.jalsalia.vshitao.util.EnctryptUtils;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * The start command (README): runs the launcher under Robolectric as the host does, against the
 * shop stand-in on 127.0.0.1, follows each screen it hands on to and saves it under target/screens/.
 * Its static methods are the helpers the tests share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static ShopServer shop;
	/** How many users newUser has registered. */
	private static int users;
	/** The screens build and next made, for closeScreens. */
	private static final List<ActivityController<?>> built = new ArrayList<>();

	/** Starts the shop stand-in once per sandbox and points the app's domain setting at it. */
	@BeforeClass
	public static synchronized void shop() throws Exception {
		// Port 0 lets the system pick a free port; the one actually bound is put into the domain
		// setting.
		if (shop == null) {
			shop = ShopServer.start(0);
			System.setProperty("shop.domain", "http://127.0.0.1:" + shop.port());
		}
	}

	@Test
	public void start() throws Exception {
		int n = 0;
		// n numbers the saved files from 1 in the order the screens were reached.
		for (Activity screen : follow(LodingActivity.class, 5)) {
			File png = save(screen, ++n);
			System.out.println("screen " + n + ": " + screen.getClass().getName() + " -> " + png);
		}
	}

	/** Starts the first screen, then each screen the last one starts, up to max screens. */
	public static List<Activity> follow(Class<? extends Activity> first, int max) throws Exception {
		List<Activity> screens = new ArrayList<>();
		Intent next = new Intent(RuntimeEnvironment.getApplication(), first);
		// Stops when nothing was started, when the intent names no component class, or after max
		// screens.
		while (next != null && next.getComponent() != null && screens.size() < max) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the screen through create, start and resume, so it runs as a shown
			// screen.
			screens.add(Robolectric.buildActivity(type, next).setup().get());
			// Three seconds give a screen that hands on after a delay time to start the next one.
			idle(3000);
			// Reading the next started intent also removes it, so each start is followed only
			// once.
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return screens;
	}

	/** Runs the main looper and lets background requests answer for about ms milliseconds. */
	public static void idle(long ms) throws InterruptedException {
		// Each round sleeps 20 ms of real time so background requests can answer, and moves the
		// main looper 100 ms on; idle(3000) makes about 150 rounds, so delayed messages of up to
		// about 15 s of looper time run.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Runs idle in steps until done holds, for at most about ms milliseconds. */
	public static void idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
		// done is checked before each step, so this returns at once when it already holds; it does
		// not fail on timeout, so callers assert afterwards.
		for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			idle(100);
		}
	}

	/** True when a shown TextView under view holds text. */
	public static boolean shows(View view, String text) {
		// A view that is not VISIBLE is not searched, so text in the children of a hidden group
		// never counts.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		// contentEquals compares with any CharSequence, so styled text matches too.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		// The instanceof test in the loop condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The SDK's local broadcasts go through one process-wide manager, made by the first test with
	 * its Application; its receivers are handed this test's one, as in a single process.
	 */
	public static void broadcastsReachThisApplication() throws Exception {
		// Reaches a private field of the support LocalBroadcastManager by name; renaming it in the
		// library breaks this.
		Field context = LocalBroadcastManager.class.getDeclaredField("mAppContext");
		context.setAccessible(true);
		// getInstance hands back the existing singleton here, so only its context is replaced.
		context.set(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
	}

	/** The home screen, through the launcher chain, or started directly for the tests of rules. */
	public static Activity home(boolean fromLauncher) throws Exception {
		if (!fromLauncher) {
			// Built directly, so nothing of the launcher chain runs before the home screen.
			Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			idle(500);
			return main;
		}
		List<Activity> screens = follow(LodingActivity.class, 5);
		// The last screen followed is taken as home; the chain must reach it within five screens.
		return screens.get(screens.size() - 1);
	}

	/** Builds the first screen of this class started since the last one; duplicate starts are dropped. */
	public static <T extends Activity> T open(Class<T> type) throws Exception {
		// Lets the click that started the screen be recorded before the started intents are read.
		idle(300);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Intents of other classes met before the wanted one are consumed and lost.
		for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
			if (type.getName().equals(next.getComponent().getClassName())) {
				// Also drops any later starts, so a screen started twice is built only once.
				app.clearNextStartedActivities();
				T screen = Robolectric.buildActivity(type, next).setup().get();
				idle(800);
				return screen;
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	/** The intent of the next screen started; there must be one. */
	public static Intent nextStarted() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", next);
		return next;
	}

	/** The next screen started, which must be of the given class, built and shown as build does. */
	public static <T extends Activity> T next(Class<T> type, long ms) throws InterruptedException {
		Intent next = nextStarted();
		// The intent holds the class by name only, so names are compared.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return build(type, next, ms);
	}

	/** Builds and shows a screen (a null intent: started plainly), lets it run ms milliseconds and keeps it for closeScreens. */
	public static <T extends Activity> T build(Class<T> type, Intent intent, long ms) throws InterruptedException {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		// Kept so closeFinishedScreens and closeScreens can take it through destroy.
		built.add(c);
		idle(ms);
		return c.get();
	}

	/** Closes the finished screens of build and next, as the system does after finish(). */
	public static void closeFinishedScreens() {
		for (ActivityController<?> c : built) {
			// The isDestroyed check keeps a screen from being destroyed a second time.
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	/** Closes the screens of build and next that are still open and forgets them, after a test. */
	public static void closeScreens() {
		// Copies and clears first, so a screen built while others close goes into the fresh list
		// rather than the one being walked.
		List<ActivityController<?>> screens = new ArrayList<>(built);
		built.clear();
		for (ActivityController<?> c : screens) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	/** Logs the seeded user 13800138000 in through the SDK's session call and stores the session, as the login screen does. */
	public static void login() throws Exception {
		// A one-slot array lets the anonymous callback write its answer; null means no answer yet.
		final Object[] done = {null};
		// The password goes out as the MD5 of "test1234", unlike signIn, which sends it as given.
		SessionCreator.getSessionController().login("13800138000", EnctryptUtils.makeMd5Sum("test1234".getBytes()), "", "", new VipAPICallback() {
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
		// Up to 100 rounds of idle(50), about 5 s, ending early once either callback answered.
		for (int i = 0; i < 100 && done[0] == null; i++) {
			idle(50);
		}
		// Fails both when the login was refused, since the status is stored instead, and when no
		// answer came.
		assertTrue(done[0] instanceof UserEntity);
	}

	/** Logs in through the SDK's session calls and stores the user as the login screen does, telling AccountHelper as its callers do. */
	public static void signIn(String user, String password) throws InterruptedException {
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
		// Waits a fixed 800 ms rather than until the answer comes; a refusal or later answer
		// leaves done empty.
		idle(800);
		assertEquals(1, done.size());
	}

	/** Registers and logs in a new user whose phone number starts with prefix, so a test starts with an empty cart and no addresses. */
	public static String newUser(String prefix) throws Exception {
		// Counter plus clock keep names apart: with prefix "1390000", users becoming 3 and
		// nanoTime % 5000 = 1234, the name is "13900001237".
		final String name = prefix + String.format("%04d", ++users + (int) (System.nanoTime() % 5000));
		final UserEntity[] out = new UserEntity[1];
		SessionCreator.getSessionController().register(name, "secret99", 1, "", "", new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				out[0] = (UserEntity) data;
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				throw new AssertionError(status.getMessage());
			}
		});
		for (int n = 0; n < 50 && out[0] == null; n++) {
			idle(100);
		}
		// Marks and stores the new user the same way login() does.
		out[0].setType(2000);
		UserEntityKeeper.writeAccessToken(out[0]);
		return name;
	}

	/** A callback of the SDK that puts "ok", or the failure's message, into out[0]. */
	public static VipAPICallback callback(final Object[] out) {
		return new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// Only "ok" is kept, not the data, so callers compare the answer with that string.
				out[0] = "ok";
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				out[0] = status.getMessage();
			}
		};
	}

	/** Waits up to 5 seconds for the answer a callback puts into out[0], and returns it (null when none came). */
	public static Object await(Object[] out) throws InterruptedException {
		// Up to 50 rounds of idle(100), about 5 s, returning as soon as out[0] is set.
		for (int n = 0; n < 50 && out[0] == null; n++) {
			idle(100);
		}
		return out[0];
	}

	/** Taps the home screen's cart button and builds the cart it starts, which loads for ms milliseconds. */
	public static CartMainActivity openCart(Activity home, long ms) throws Exception {
		home.findViewById(R.id.header_cart).performClick();
		// Lets the click's start be recorded before the intent is read.
		idle(500);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		CartMainActivity cart = Robolectric.buildActivity(CartMainActivity.class, intent).setup().get();
		idle(ms);
		return cart;
	}

	/** Puts num of the size into the user's cart through the SDK's cart call. */
	public static void addToCart(String sizeId, int num) throws Exception {
		final Object[] out = new Object[1];
		// The count is passed to the cart call as text.
		Cart.addToCart(RuntimeEnvironment.getApplication(), sizeId, String.valueOf(num), callback(out));
		assertEquals("ok", await(out));
	}

	/** Adds an address through the SDK call the address forms use; answers "ok" or the message shown on failure. */
	public static String addAddress(String consignee, String areaId, String address, String idcard) throws Exception {
		AddressInfo a = new AddressInfo();
		a.consignee = consignee;
		a.mobile = "13912345678";
		a.areaId = areaId;
		a.address = address;
		a.transportDay = "ANYTIME";
		a.idcard = idcard;
		final Object[] out = new Object[1];
		AddressCreator.getAddressController().requestAddAddress(RuntimeEnvironment.getApplication(), a, callback(out));
		// The cast holds because callback stores only Strings; it is null when no answer came.
		return (String) await(out);
	}

	/** From the launcher to the home screen, where the seeded user logs in, then the left menu's first row: the user center. */
	public static UserCenterActivity userCenterFromTheStart() throws Exception {
		List<Activity> screens = follow(LodingActivity.class, 5);
		login();
		ListView menu = screens.get(screens.size() - 1).findViewById(R.id.leftmenu_list);
		// getView builds an unattached row, so the click reaches only a listener the row sets on
		// itself, not the list's item listener.
		menu.getAdapter().getView(0, null, menu).performClick(); // 个人中心
		return open(UserCenterActivity.class);
	}

	/** Logged in, the user center's all-orders list. */
	public static ListView allOrders() throws Exception {
		login();
		// Built directly rather than reached through the menu.
		Robolectric.buildActivity(UserCenterActivity.class).setup().get().findViewById(R.id.user_center_all_order_layout).performClick();
		return open(OrderAllActivity.class).findViewById(R.id.order_all_lv);
	}

	/** The user's order as the shop holds it. */
	public static JsonObject order(String user, String sn) {
		for (JsonObject o : shop.orders(user)) {
			// Orders are matched by their orderSn field.
			if (sn.equals(o.get("orderSn").getAsString())) {
				return o;
			}
		}
		throw new AssertionError("no order " + sn);
	}

	/** The first row the list's adapter builds that shows text. */
	public static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// With no convertView every row is built fresh, including rows that would be off
			// screen.
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && shows(row, text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** The row at the position, as the list lays it out on a screen of 720 by 4000 pixels. */
	public static View row(ListView list, int position) {
		// Measuring exactly 720 by 4000 px makes the list lay out its rows; rows beyond 4000 px
		// get no child.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		// Children are indexed from the first visible position, not from the adapter's start.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The child of a group (a list: the rows it has laid out) that shows the text. */
	public static View child(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (shows(group.getChildAt(i), text)) {
				return group.getChildAt(i);
			}
		}
		throw new AssertionError("no " + text);
	}

	/** The share target labelled text in a group of rows of targets (the share panel's list, the user center's share icons). */
	public static View shareTarget(ViewGroup rows, String text) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Every child of rows must itself be a ViewGroup, or this cast throws.
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				if (shows(row.getChildAt(j), text)) {
					return row.getChildAt(j);
				}
			}
		}
		throw new AssertionError("no share target " + text);
	}

	/** WeChat on the phone: its two send targets, and the stand-in answering as a user who sent. */
	public static void installWeChat() {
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

	/** Text of the last toast, the app's own layout (ToastManager) or a plain one. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// A toast in the app's own layout carries its text in R.id.message; otherwise the plain
		// text is read.
		TextView own = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.message);
		return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static void endAnimations(View view) {
		// clearAnimation ends a running view animation, so the next draw shows the end state.
		view.clearAnimation();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			endAnimations(((ViewGroup) view).getChildAt(i));
		}
	}

	static File save(Activity screen, int n) throws Exception {
		View root = screen.getWindow().getDecorView();
		int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out at the full display size, since it may not have
		// been laid out yet.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap)); // starts the layout animations; they are shown ended
		endAnimations(root);
		// The second draw is the one saved, after the animations were ended.
		root.draw(new Canvas(bitmap));
		// Relative to the working directory: screen 2, a MainActivity, goes to
		// target/screens/2-MainActivity.png.
		File png = new File("target/screens", n + "-" + screen.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
