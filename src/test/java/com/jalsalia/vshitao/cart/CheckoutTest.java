/*
 * Drives the cart and checkout screens, then checks the orders that the shop recorded for the
 * user. Each test makes a user, adds an address and a product through Start, and opens checkout
 * with checkout(). That method clicks the cart's account button and builds the checkout activity
 * from the intent the click queued. A pay type is chosen with clickRow, which looks up its label.
 * After every test the installed flag set through Utils.setInstalled is cleared and the session is
 * logged out, so a test that sets the flag does not carry it into the next one.
 */
package com.jalsalia.vshitao.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.app.util.Utils;
import com.google.gson.JsonObject;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.sdk_custom.HitaoCheckoutMainActivity;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.custom.SessionCreator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Checkout shows the address, the amounts and the pay types, checks the id card for goods from abroad and creates the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@After
	public void logout() {
		Utils.setInstalled(false);
		SessionCreator.getSessionController().logout();
	}

	@Test
	public void checkoutShowsAddressAmountsPayTypesAndCreatesOrder() throws Exception {
		Activity home = Start.home(true);
		String user = Start.newUser("1360000");
		assertEquals("ok", Start.addAddress("赵六", "310101002", "中山东一路1号", ""));
		Start.addToCart("500016", 1); // Maison Lune 睫毛膏, 320
		Activity checkout = checkout(home);
		View root = checkout.getWindow().getDecorView();
		assertTrue(Start.shows(root, "收货人：赵六"));
		assertTrue(Start.shows(root, "【默认】上海市 黄浦区 外滩街道中山东一路1号"));
		assertTrue(Start.shows(root, "¥320.00"));
		assertTrue(Start.shows(root, "支付宝支付"));
		// The pay row is chosen by its visible label, and then the account button submits the
		// order.
		clickRow(root, "货到付款（现金）");
		checkout.findViewById(R.id.cart_main_account_layout).performClick();
		Start.idle(1500);

		// Exactly one order is stored, with the chosen row recorded as payType "8" and a payTotal
		// equal to the single item's 320.00.
		List<JsonObject> orders = Start.shop.orders(user);
		assertEquals(1, orders.size());
		assertEquals("8", orders.get(0).get("payType").getAsString());
		assertEquals("320.00", orders.get(0).getAsJsonObject("amounts").get("payTotal").getAsString());
	}

	@Test
	public void goodsFromAbroadAskForTheIdCardFirst() throws Exception {
		Activity home = Start.home(false);
		String user = Start.newUser("1360000");
		assertEquals("ok", Start.addAddress("张三", "310101002", "中山东一路1号", ""));
		Start.addToCart("500070", 1); // Sakura Kids, shipped from abroad
		Utils.setInstalled(true); // the Alipay client
		Activity checkout = checkout(home);
		View root = checkout.getWindow().getDecorView();
		clickRow(root, "支付宝支付");
		// For goods from abroad, submitting creates no order yet: a verification dialog comes up
		// first, prefilled with the address's consignee.
		checkout.findViewById(R.id.cart_main_account_layout).performClick();
		Start.idle(500);
		assertTrue(Start.shop.orders(user).isEmpty());

		Dialog verify = ShadowDialog.getLatestDialog();
		assertEquals("张三", ((TextView) verify.findViewById(R.id.dialog_verfy_name_et)).getText().toString());
		((TextView) verify.findViewById(R.id.dialog_verfy_idcard_et)).setText("310101199003071231");
		// A mismatching id is refused with a toast, and there is still no order.
		verify.findViewById(R.id.dialog_verfy_submit).performClick();
		Start.idle(1000);
		assertEquals("请核实收货人姓名和身份证号码是否匹配", ShadowToast.getTextOfLatestToast());
		assertTrue(Start.shop.orders(user).isEmpty());

		((TextView) verify.findViewById(R.id.dialog_verfy_idcard_et)).setText("310101199003071230");
		// With the matching id, the dialog's submit goes on to create the order.
		verify.findViewById(R.id.dialog_verfy_submit).performClick();
		Start.idle(1500);
		assertEquals(1, Start.shop.orders(user).size());
	}

	@Test
	public void createOrderErrorsAreShown() throws Exception {
		Activity home = Start.home(false);
		String user = Start.newUser("1360000");
		assertEquals("ok", Start.addAddress("赵六", "110105001", "中山东一路1号", "")); // Beijing, served by another warehouse
		Start.addToCart("500016", 1);
		Activity checkout = checkout(home);
		clickRow(checkout.getWindow().getDecorView(), "货到付款（现金）");
		checkout.findViewById(R.id.cart_main_account_layout).performClick();
		Start.idle(1000);
		// The warehouse refusal shows in a dialog that contains the app's warehouse message.
		Dialog warehouse = ShadowDialog.getLatestDialog();
		assertTrue(Start.shows(warehouse.getWindow().getDecorView(), checkout.getString(R.string.order_create_tip_warehouse_error)));

		// Start.callback fills out[0] and Start.await waits for it; "ok" means the product left
		// the cart.
		final Object[] out = new Object[1];
		Cart.deleteProduct(checkout, "500016", Start.callback(out));
		assertEquals("ok", Start.await(out));
		checkout.findViewById(R.id.cart_main_account_layout).performClick();
		Start.idle(1000);
		// Submitting again with the cart empty only shows the empty-cart toast, and no order is
		// ever created.
		assertEquals(checkout.getString(R.string.cart_empty_prompt), ShadowToast.getTextOfLatestToast());
		assertTrue(Start.shop.orders(user).isEmpty());
	}

	/**
	 * Climbs from the label to its nearest ancestor that has a click listener, because the row
	 * takes the click while the label does not.
	 */
	private static void clickRow(View root, String text) {
		View v = find(root, text);
		assertNotNull(text, v);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose text equals the
	 * string exactly, or null when no view matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the cart from the home page and goes on to checkout. */
	private static Activity checkout(Activity home) throws Exception {
		CartMainActivity cart = Start.openCart(home, 1000);
		// The cart's account button starts checkout. The longer wait lets the address, the amounts
		// and the pay types load.
		cart.findViewById(R.id.cart_main_account_layout).performClick();
		Start.idle(500);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HitaoCheckoutMainActivity.class.getName(), intent.getComponent().getClassName());
		Activity checkout = Robolectric.buildActivity(HitaoCheckoutMainActivity.class, intent).setup().get();
		Start.idle(1500);
		return checkout;
	}
}
