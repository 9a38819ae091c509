package com.jalsalia.vshitao.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.sdk_custom.HitaoCheckoutMainActivity;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.MainActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** J9: the cart lists the goods by supplier, changes counts, deletes, runs out, extends its time and goes to checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
	private static int users;

	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@After
	public void logout() {
		SessionCreator.getSessionController().logout();
	}

	@Test
	public void cartChangesCountDeletesAndGoesToCheckout() throws Exception {
		Activity home = home(true);
		newUser();
		add("500001", 1); // Maison Lune, the shop's own goods, at most 2 a person
		add("500070", 1); // Sakura Kids, shipped from abroad
		CartMainActivity cart = openCart(home);
		ListView list = cart.findViewById(R.id.cart_main_lv);
		assertTrue(Start.shows(list, "Maison Lune 修护精华"));
		assertTrue(Start.shows(list, "Sakura Kids 纯棉连体衣"));
		assertEquals(4, list.getAdapter().getCount()); // two suppliers, one row each

		View first = row(list, 1);
		assertFalse(first.findViewById(R.id.cart_listitem_num_red_tv).hasOnClickListeners());
		first.findViewById(R.id.cart_listitem_num_inc_tv).performClick();
		Start.idle(1000);
		first = row(list, 1);
		assertEquals("2", ((TextView) first.findViewById(R.id.cart_listitem_num_show_tv)).getText().toString());
		assertFalse(first.findViewById(R.id.cart_listitem_num_inc_tv).hasOnClickListeners()); // the limit is reached
		assertTrue(first.findViewById(R.id.cart_listitem_num_red_tv).hasOnClickListeners());

		row(list, 3).findViewById(R.id.cart_listitem_product_del_iv).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_confirm).performClick();
		Start.idle(1000);
		assertFalse(Start.shows(list, "Sakura Kids 纯棉连体衣"));
		assertEquals(2, list.getAdapter().getCount());

		cart.findViewById(R.id.cart_main_account_layout).performClick();
		Start.idle(1000);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HitaoCheckoutMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void cartTimeRunsOutWithANoticeUnlessExtended() throws Exception {
		Activity home = home(false);
		String user = newUser();
		add("500016", 1);
		CartMainActivity cart = openCart(home);
		TextView ticker = cart.findViewById(R.id.cart_main_info_account_ttv);
		assertTrue(ticker.getText().toString(), ticker.getText().toString().matches("(19|20):\\d\\d"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(30));
		NotificationManager nm = (NotificationManager) cart.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertTrue(ticker.getText().toString(), ticker.getText().toString().matches("04:\\d\\d"));

		cart.findViewById(R.id.cart_main_account_layout).performClick(); // extends the time on the way to checkout
		Start.idle(1000);
		assertTrue(ticker.getText().toString(), ticker.getText().toString().matches("(19|20):\\d\\d"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertTrue(Start.shows(cart.findViewById(R.id.cart_main_lv), "Maison Lune 睫毛膏"));

		Start.shop.expireCart(user);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		Start.idle(1000);
		assertTrue(cart.findViewById(R.id.cart_main_empty_rl).isShown());
		assertFalse(cart.findViewById(R.id.cart_main_lv).isShown());
	}

	private static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The home screen, through the launcher chain, or started directly for the tests of rules. */
	private static Activity home(boolean fromLauncher) throws Exception {
		if (!fromLauncher) {
			Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Start.idle(500);
			return main;
		}
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		return screens.get(screens.size() - 1);
	}

	private static CartMainActivity openCart(Activity home) throws Exception {
		home.findViewById(R.id.header_cart).performClick();
		Start.idle(500);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		CartMainActivity cart = Robolectric.buildActivity(CartMainActivity.class, intent).setup().get();
		Start.idle(1500);
		return cart;
	}

	private static void add(String sizeId, int num) throws Exception {
		final Object[] out = new Object[1];
		Cart.addToCart(RuntimeEnvironment.getApplication(), sizeId, String.valueOf(num), new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				out[0] = "ok";
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				out[0] = status.getMessage();
			}
		});
		for (int n = 0; n < 50 && out[0] == null; n++) {
			Start.idle(100);
		}
		assertEquals("ok", out[0]);
	}

	/** Registers and logs in a new user, so each test starts with an empty cart. */
	private static String newUser() throws Exception {
		final String name = "1370000" + String.format("%04d", ++users + (int) (System.nanoTime() % 5000));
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
			Start.idle(100);
		}
		out[0].setType(2000);
		UserEntityKeeper.writeAccessToken(out[0]);
		return name;
	}
}
