/*
 * Exercises ProductDetailActivity under Robolectric against the shop in Start.shop. The first test
 * reaches a product through home and a brand list and checks its prices, countdown, gallery,
 * sizes, quantity, the pulled-up detail page and the size-guide link. The other tests open
 * products directly with ActivityHelper.startProductDetail to check a stock change made by a
 * second client, a sold-out product, a missing product and a local tag price. open() turns each
 * started intent into a loaded page, and post() talks to the server over HTTP as another shopper
 * would.
 */
package com.jalsalia.vshitao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.ui.product.ProductDetailActivity;
import com.jalsalia.vshitao.ui.product.ProductListDetailActivity;
import com.jalsalia.vshitao.ui.special.WebViewActivity;
import com.jalsalia.vshitao.view.ScrollViewContainer;
import com.jalsalia.vshitao.view.parallaxview.ProductExpandView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** A product's detail page with gallery, prices, countdown, sizes and stock, quantity, the pulled-up detail page and the size guide. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@Test
	public void productDetailFromTheBrandList() throws Exception {
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		MainActivity home = (MainActivity) screens.get(screens.size() - 1);
		Start.row(home.findViewById(R.id.main_list_refresh_view), "Maison Lune").performClick();
		Activity brand = Robolectric.buildActivity(ProductListDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		Start.idle(1500);
		ListView goods = brand.findViewById(R.id.goods_list);
		// The list carries header views, so the row is built from the wrapped adapter, where index
		// 2 counts product rows only; the click goes to the parent of that row's
		// brand_detail_layout.
		View row = ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter().getView(2, null, goods);
		((View) row.findViewById(R.id.brand_detail_layout).getParent()).performClick();
		ProductDetailActivity detail = open();

		assertEquals("Maison Lune 修护精华", text(detail, R.id.product_name));
		assertEquals("￥210.00", text(detail, R.id.product_detail_vip_price));
		assertEquals("国内参考价 ￥599.00", text(detail, R.id.product_price_in_cn));
		// 210 divided by 599 is about 0.35, which the page shows as 3.5折.
		assertEquals("3.5折", text(detail, R.id.product_detail_agio));
		// The pattern accepts 2 or 3 days and any hh:mm:ss, so the check does not depend on the
		// exact moment the test runs.
		assertTrue(text(detail, R.id.product_detail_tick_text), text(detail, R.id.product_detail_tick_text).matches("剩[23]天 \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(3, ((RadioGroup) detail.findViewById(R.id.product_header_indicator)).getChildCount()); // gallery of three
		// sizes: 30ml in stock and chosen, 50ml sold out
		assertEquals("30ml", text(detail, R.id.size_btn_1));
		assertEquals("50ml", text(detail, R.id.size_btn_2));
		assertEquals(detail.getString(R.string.product_add_cart), text(detail, R.id.product_add_bag));
		// quantity stays within 1 and the most one may buy (2)
		assertEquals("1", text(detail, R.id.product_to_cart_goods_num));
		detail.findViewById(R.id.product_to_cart_num_add).performClick();
		detail.findViewById(R.id.product_to_cart_num_add).performClick();
		assertEquals("2", text(detail, R.id.product_to_cart_goods_num));
		detail.findViewById(R.id.product_to_cart_num_reduce).performClick();
		detail.findViewById(R.id.product_to_cart_num_reduce).performClick();
		assertEquals("1", text(detail, R.id.product_to_cart_goods_num));

		// pulled up past the end of the page, the detail page with the detail images shows
		pullUp(detail);
		// mCurrentViewIndex is a static field of ScrollViewContainer, and a value of 1 means the
		// container has switched to its second view, the detail page.
		assertEquals(1, ScrollViewContainer.mCurrentViewIndex);
		assertEquals(detail.getString(R.string.product_detail_end_up), text(detail, R.id.product_detail_end_text));
		ProductExpandView expand = detail.findViewById(R.id.product_detail_expandview);
		// The detail web view is filled through loadDataWithBaseURL, so the check looks for the
		// product's detail image path in the HTML it was given.
		assertTrue(shadowOf(expand.getDetailWebView()).getLastLoadDataWithBaseURL().data.contains("/img/goods/300001_detail"));
		// far down the detail page the go-top button shows and takes one back up
		View goTop = detail.findViewById(R.id.product_detail_go_top);
		expand.getDetailWebView().scrollTo(0, AppConfig.screenHeight + 100);
		assertEquals(View.VISIBLE, goTop.getVisibility());
		goTop.performClick();
		assertEquals(0, expand.getDetailWebViewScrollY());
		assertEquals(View.GONE, goTop.getVisibility());

		detail.findViewById(R.id.product_detail_sizeinfo).performClick();
		Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("尺码指南", guide.getStringExtra(WebViewActivity.TITLE));
		// The size-guide URL carries product id 300001, the same id as the detail images above.
		assertEquals(Start.shop.baseUrl() + "/goods/sizetable/v1?gid=300001", guide.getStringExtra(WebViewActivity.URL));
	}

	@Test
	public void sizeSwitchReadsNewStockSoldOutAndMissingProduct() throws Exception {
		Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get(); // ads and web links open products from home
		ActivityHelper.startProductDetail(caller, "300006", 5, false, "5", null);
		ProductDetailActivity detail = open();
		detail.findViewById(R.id.product_to_cart_num_add).performClick();
		assertEquals("2", text(detail, R.id.product_to_cart_goods_num));
		// meanwhile another shopper puts the last three of 50ml in the cart
		JsonObject login = post("/neptune/user/login/v1", "userName=shopper%40example.com&password=pass5678");
		post("/neptune/cart/add/v1", "sizeId=500012&sizeNum=3&userToken=" + login.getAsJsonObject("data").get("userToken").getAsString());
		detail.findViewById(R.id.size_btn_2).performClick(); // choosing 50ml reads the stock again
		Start.idle(1000);
		assertEquals("1", text(detail, R.id.product_to_cart_goods_num)); // the stock changed: back to the least one may buy
		detail.findViewById(R.id.product_add_bag).performClick();
		assertTrue(HomeTest.toasted("该尺码已抢光"));

		// For 300050 the page shows the sold-out state: sold-out text on a disabled add button and
		// a visible sold-out label.
		ActivityHelper.startProductDetail(caller, "300050", 0, false, "5", null);
		detail = open();
		assertEquals(detail.getString(R.string.product_sell_out), text(detail, R.id.product_add_bag));
		assertFalse(detail.findViewById(R.id.product_add_bag).isEnabled());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.product_sell_out_TV).getVisibility());

		// For the missing product 399999 the load-fail view shows the server-error message and the
		// content layout is hidden.
		ActivityHelper.startProductDetail(caller, "399999", 0, false, "5", null);
		detail = open();
		assertTrue(Start.shows(detail.findViewById(R.id.load_fail), "服务器开小差了"));
		assertEquals(View.GONE, detail.findViewById(R.id.product_content_layout).getVisibility());
	}

	@Test
	public void aCrossBorderProductShowsItsLocalTagPrice() throws Exception {
		Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityHelper.startProductDetail(caller, "300036", 0, false, "5", null); // ￥390.00, tag price ￥1299.00
		ProductDetailActivity detail = open();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.product_price_in_outside).getVisibility());
		assertEquals("当地吊牌价 185.6 SEK", text(detail, R.id.product_price_in_outside));
	}

	/**
	 * Reads the intent the previous call started, asserts it targets ProductDetailActivity and
	 * builds the activity from it. The 1500 ms idle lets the product load before callers read
	 * views. If nothing was started, the intent is null and the call fails.
	 */
	private static ProductDetailActivity open() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		Start.idle(1500);
		return detail;
	}

	/**
	 * The id must name a TextView in the activity, or the cast or the null lookup fails.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Scrolls the page to its end and drags it up by most of the screen. */
	private static void pullUp(Activity detail) throws Exception {
		ScrollView page = detail.findViewById(R.id.product_parallaxScrollView);
		page.scrollTo(0, page.getChildAt(0).getHeight());
		View container = detail.findViewById(R.id.product_detail_scrollViewContainer);
		int h = container.getHeight();
		long t = SystemClock.uptimeMillis();
		// The gesture is one down, ten moves and one up, all at x 100, starting 10 px above the
		// container's bottom. With h 1000 the down is at y 990 and move k lands at 990 minus 70k,
		// so the tenth move is at y 290, 500 ms after the down.
		container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h - 10, 0));
		for (int k = 1; k <= 10; k++) {
			container.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, MotionEvent.ACTION_MOVE, 100, h - 10 - k * h * 7 / 100, 0));
		}
		// The up event repeats the last move's point, since h*7/10 equals 10*h*7/100 in integer
		// arithmetic; it comes 600 ms after the down.
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, h - 10 - h * 7 / 10, 0));
		Start.idle(500);
	}

	/** A form POST to the shop as another client would send it. */
	private static JsonObject post(String path, String form) throws Exception {
		// Enabling output makes HttpURLConnection send a POST carrying the body written below.
		HttpURLConnection http = (HttpURLConnection) new URL(Start.shop.baseUrl() + path).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = http.getOutputStream()) {
			// The caller must pass an already URL-encoded form; it is sent as UTF-8, and the
			// stream is closed before the reply is read.
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws for an HTTP error status, so a failed request ends the test with
		// an IOException. An accepted reply is parsed as JSON, and its own code field must be 200,
		// or the assertion fails with the whole reply as its message.
		try (InputStream in = http.getInputStream()) {
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
			return reply;
		}
	}
}
