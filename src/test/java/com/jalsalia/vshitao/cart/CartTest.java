/*
 * Robolectric tests that drive the cart screen against a shop server started once for the class,
 * logging out after each test so the next one starts without a session. One test adds goods from
 * two suppliers, reads the count limits from which count buttons have click listeners, deletes a
 * row through the confirm dialog and follows checkout. The other advances the main looper's clock
 * to watch the cart countdown post a notice, get extended, expire and leave the cart empty.
 */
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
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.custom.SessionCreator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The cart lists the goods by supplier, changes counts, deletes, runs out, extends its time and goes to checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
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
		Activity home = Start.home(true);
		Start.newUser("1370000");
		Start.addToCart("500001", 1); // Maison Lune, the shop's own goods, at most 2 a person
		Start.addToCart("500070", 1); // Sakura Kids, shipped from abroad
		CartMainActivity cart = Start.openCart(home, 1500);
		ListView list = cart.findViewById(R.id.cart_main_lv);
		assertTrue(Start.shows(list, "Maison Lune 修护精华"));
		assertTrue(Start.shows(list, "Sakura Kids 纯棉连体衣"));
		// With four rows, the two goods sit at positions 1 and 3, which the later row(list, 1) and
		// row(list, 3) calls rely on.
		assertEquals(4, list.getAdapter().getCount()); // two suppliers, one row each

		View first = Start.row(list, 1);
		// At a count of 1 the decrease button has no listener; button availability is checked
		// through hasOnClickListeners rather than an enabled flag.
		assertFalse(first.findViewById(R.id.cart_listitem_num_red_tv).hasOnClickListeners());
		first.findViewById(R.id.cart_listitem_num_inc_tv).performClick();
		Start.idle(1000);
		// The row is fetched again after idling, since the view read before the count change may
		// no longer be the one shown.
		first = Start.row(list, 1);
		assertEquals("2", ((TextView) first.findViewById(R.id.cart_listitem_num_show_tv)).getText().toString());
		assertFalse(first.findViewById(R.id.cart_listitem_num_inc_tv).hasOnClickListeners()); // the limit is reached
		assertTrue(first.findViewById(R.id.cart_listitem_num_red_tv).hasOnClickListeners());

		Start.row(list, 3).findViewById(R.id.cart_listitem_product_del_iv).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_confirm).performClick();
		Start.idle(1000);
		assertFalse(Start.shows(list, "Sakura Kids 纯棉连体衣"));
		// Deleting the only goods of the second supplier removes two rows, taking the count from 4
		// to 2.
		assertEquals(2, list.getAdapter().getCount());

		cart.findViewById(R.id.cart_main_account_layout).performClick();
		Start.idle(1000);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HitaoCheckoutMainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void cartTimeRunsOutWithANoticeUnlessExtended() throws Exception {
		Activity home = Start.home(false);
		String user = Start.newUser("1370000");
		Start.addToCart("500016", 1);
		CartMainActivity cart = Start.openCart(home, 1500);
		TimeTickerView ticker = cart.findViewById(R.id.cart_main_info_account_ttv);
		// A fresh cart countdown reads 19:xx or 20:xx, which allows for the time spent opening the
		// cart.
		assertTrue(ticker.getText().toString(), ticker.getText().toString().matches("(19|20):\\d\\d"));

		// Advancing 15.5 minutes from about 20:00 leaves about 4:30, which matches the 04:\d\d
		// check, and by then exactly one notification has been posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(30));
		NotificationManager nm = (NotificationManager) cart.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertTrue(ticker.getText().toString(), ticker.getText().toString().matches("04:\\d\\d"));

		cart.findViewById(R.id.cart_main_account_layout).performClick(); // extends the time on the way to checkout
		Start.idle(1000);
		assertTrue(ticker.getText().toString(), ticker.getText().toString().matches("(19|20):\\d\\d"));
		// Ten of the roughly twenty extended minutes pass and the goods are still listed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertTrue(Start.shows(cart.findViewById(R.id.cart_main_lv), "Maison Lune 睫毛膏"));

		Start.shop.expireCart(user);
		// These 11 more minutes run past the remaining roughly ten, so the expired cart reloads
		// into its empty view and the list is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		Start.idle(1000);
		assertTrue(cart.findViewById(R.id.cart_main_empty_rl).isShown());
		assertFalse(cart.findViewById(R.id.cart_main_lv).isShown());

		// 75 minutes in milliseconds prints as 75:00, so minutes are not wrapped into hours.
		ticker.startInTimeMillis(Duration.ofMinutes(75).toMillis());
		assertEquals("75:00", ticker.getText().toString()); // an hour or more counts on in minutes
	}
}
