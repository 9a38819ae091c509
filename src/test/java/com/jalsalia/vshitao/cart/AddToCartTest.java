package com.jalsalia.vshitao.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.MainActivity;
import com.jalsalia.vshitao.ui.product.ProductDetailActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J8: "add to bag" on the product page puts the size into the shop's cart and shows the badge and the time left. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {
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
	public void addToBagShowsCountAndTimeLeft() throws Exception {
		Activity home = home(true);
		newUser();
		ProductDetailActivity detail = productPage(home, "300010");
		detail.findViewById(R.id.product_add_bag).performClick();
		Start.idle(1500);

		TextView badge = detail.findViewById(R.id.bag_Num);
		TextView time = detail.findViewById(R.id.down_time);
		assertTrue(badge.isShown());
		assertEquals("1", badge.getText().toString());
		assertTrue(time.getText().toString(), time.getText().toString().matches("(19|20):\\d\\d"));
	}

	@Test
	public void notLoggedInAsksToLogIn() throws Exception {
		Activity home = home(false);
		ProductDetailActivity detail = productPage(home, "300010");
		detail.findViewById(R.id.product_add_bag).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void overTheBuyLimitTheShopSaysNo() throws Exception {
		Activity home = home(false);
		newUser();
		ProductDetailActivity detail = productPage(home, "300001"); // at most 2 a person
		detail.findViewById(R.id.product_add_bag).performClick();
		Start.idle(1000);
		detail.findViewById(R.id.product_add_bag).performClick();
		Start.idle(1000);
		assertEquals("2", ((TextView) detail.findViewById(R.id.bag_Num)).getText().toString());
		detail.findViewById(R.id.product_add_bag).performClick();
		Start.idle(1000);
		assertTrue(Start.shows(ShadowToast.getLatestToast().getView(), "该商品每人限购2件"));
		assertEquals("2", ((TextView) detail.findViewById(R.id.bag_Num)).getText().toString());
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

	private static ProductDetailActivity productPage(Activity from, String gid) throws Exception {
		ActivityHelper.startProductDetail(from, gid, 0, false, null, null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		Start.idle(1500);
		return detail;
	}

	/** Registers and logs in a new user, so each test starts with an empty cart. */
	private static String newUser() throws Exception {
		final String name = "1380000" + String.format("%04d", ++users + (int) (System.nanoTime() % 5000));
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
