/*
 * Checks adding a product to the bag from ProductDetailActivity: the badge count and the time-left
 * text after an add while logged in, the login redirect without a session, and the shop's
 * per-person limit. Each test opens the product page through ActivityHelper.startProductDetail and
 * builds the started intent with Robolectric, and @After logs the session out so the next test
 * starts signed out.
 */
package com.jalsalia.vshitao.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.ui.product.ProductDetailActivity;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** "Add to bag" on the product page puts the size into the shop's cart and shows the badge and the time left. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@After
	public void logout() {
		SessionCreator.getSessionController().logout();
	}

	@Test
	public void addToBagShowsCountAndTimeLeft() throws Exception {
		Activity home = Start.home(true);
		Start.newUser("1380000");
		ProductDetailActivity detail = productPage(home, "300010");
		detail.findViewById(R.id.product_add_bag).performClick();
		Start.idle(1500);

		TextView badge = detail.findViewById(R.id.bag_Num);
		TextView time = detail.findViewById(R.id.down_time);
		assertTrue(badge.isShown());
		assertEquals("1", badge.getText().toString());
		// The time text must start with 19 or 20 followed by a colon and two digits: 19:58 and
		// 20:00 match, while 18:59 does not.
		assertTrue(time.getText().toString(), time.getText().toString().matches("(19|20):\\d\\d"));
	}

	@Test
	public void notLoggedInAsksToLogIn() throws Exception {
		Activity home = Start.home(false);
		ProductDetailActivity detail = productPage(home, "300010");
		detail.findViewById(R.id.product_add_bag).performClick();
		// Without a login, the click starts LoginActivity instead of adding the product.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void overTheBuyLimitTheShopSaysNo() throws Exception {
		Activity home = Start.home(false);
		Start.newUser("1380000");
		ProductDetailActivity detail = productPage(home, "300001"); // at most 2 a person
		detail.findViewById(R.id.product_add_bag).performClick();
		Start.idle(1000);
		detail.findViewById(R.id.product_add_bag).performClick();
		Start.idle(1000);
		assertEquals("2", ((TextView) detail.findViewById(R.id.bag_Num)).getText().toString());
		// Two adds have reached the limit, so the third is refused with a toast and the badge
		// stays at 2.
		detail.findViewById(R.id.product_add_bag).performClick();
		Start.idle(1000);
		assertTrue(Start.shows(ShadowToast.getLatestToast().getView(), "该商品每人限购2件"));
		assertEquals("2", ((TextView) detail.findViewById(R.id.bag_Num)).getText().toString());
	}

	private static ProductDetailActivity productPage(Activity from, String gid) throws Exception {
		// startProductDetail only starts an intent; that intent is taken from the shadow
		// application and built with setup, which runs the activity up to resumed, and the wait
		// lets the details load.
		ActivityHelper.startProductDetail(from, gid, 0, false, null, null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		Start.idle(1500);
		return detail;
	}
}
