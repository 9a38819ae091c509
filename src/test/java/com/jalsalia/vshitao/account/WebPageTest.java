/*
 * Tests WebViewActivity: its title and header, its left and right buttons, and how its
 * WebViewClient turns links on a served page into app screens. The help page's HTML is fetched
 * from the URL the WebView was told to load, links are picked out by element id, and each one is
 * passed straight to shouldOverrideUrlLoading, because no page actually runs in the WebView. A
 * true result must come with a started intent for the matching screen, and a false one with no
 * started screen.
 */
package com.jalsalia.vshitao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.product.model.startPara.StartBandDetailPara;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.product.ProductDetailActivity;
import com.jalsalia.vshitao.ui.product.ProductListDetailActivity;
import com.jalsalia.vshitao.ui.special.WebViewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** WebViewActivity with its title and buttons, and the links it turns into app screens. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@After
	public void close() {
		Start.closeScreens();
	}

	@Test
	public void helpPageOpensItsLinksAsAppScreens() throws Exception {
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		Start.row(screens.get(screens.size() - 1).findViewById(R.id.leftmenu_list), "常见问题").performClick();
		WebViewActivity help = open(WebViewActivity.class);
		assertTrue(Start.shows(help.findViewById(R.id.title), "示例商城客服"));
		assertEquals(View.VISIBLE, help.findViewById(R.id.left_button).getVisibility());
		WebView web = help.findViewById(R.id.web_view);
		// The page is downloaded separately because its links have to be read from the HTML.
		String page = fetch(shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A brand link starts the product list with the brand id in a StartBandDetailPara under
		// startParaTag.
		assertTrue(client.shouldOverrideUrlLoading(web, link(page, "brand")));
		Intent brand = Start.nextStarted();
		assertEquals(ProductListDetailActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("101", ((StartBandDetailPara) brand.getSerializableExtra("startParaTag")).brandId);

		assertTrue(client.shouldOverrideUrlLoading(web, link(page, "product")));
		Intent product = Start.nextStarted();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("300001", product.getStringExtra("INTENT_PRODUCT_ID"));
		assertTrue(client.shouldOverrideUrlLoading(web, link(page, "product").replaceAll("&brand_id=\\d+", ""))); // a link may name no brand
		assertEquals("300001", Start.nextStarted().getStringExtra("INTENT_PRODUCT_ID"));
		assertTrue(client.shouldOverrideUrlLoading(web, link(page, "about").replaceAll("&title=[^&]*", ""))); // nor a title
		assertEquals(WebViewActivity.class.getName(), Start.nextStarted().getComponent().getClassName());

		// A tel link becomes an ACTION_DIAL intent carrying the same tel: URI.
		assertTrue(client.shouldOverrideUrlLoading(web, link(page, "tel")));
		Intent dial = Start.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		// The full about link opens a WebViewActivity titled from the link, and its content comes
		// from the served about page.
		assertTrue(client.shouldOverrideUrlLoading(web, link(page, "about")));
		WebViewActivity about = open(WebViewActivity.class);
		assertTrue(Start.shows(about.findViewById(R.id.title), "关于我们"));
		assertTrue(fetch(shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl()).contains("正品保证"));

		// On the help page the right button opens the feedback page.
		help.findViewById(R.id.right_button).performClick();
		WebViewActivity tellUs = open(WebViewActivity.class);
		assertEquals(WebViewConfig.WEB_VIEW_TELL_US, shadowOf((WebView) tellUs.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertTrue(Start.shows(tellUs.findViewById(R.id.title), "请告诉我们"));
	}

	@Test
	public void ordinaryLinksLoadInThePage() throws Exception {
		WebViewActivity page = build(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra(WebViewActivity.URL, WebViewConfig.WEB_VIEW_TELL_US).putExtra(WebViewActivity.TITLE, "请告诉我们"));
		WebView web = page.findViewById(R.id.web_view);
		// An ordinary page address is left for the WebView to load itself: the result is false and
		// no screen starts.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebViewConfig.WEB_VIEW_ABOUT));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void pageWithoutTitleHasNoHeader() throws Exception {
		WebViewActivity page = build(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra(WebViewActivity.URL, WebViewConfig.WEB_VIEW_ABOUT));
		// Without a title extra the header is hidden, but the URL still loads.
		assertEquals(View.GONE, page.findViewById(R.id.header).getVisibility());
		assertEquals(WebViewConfig.WEB_VIEW_ABOUT, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	// ------------------------------------------------------------------ helpers

	private static WebViewActivity build(Intent intent) throws InterruptedException {
		return Start.build(WebViewActivity.class, intent, 300);
	}

	private static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
		return Start.next(cls, 300);
	}

	/** The page as the WebView gets it from the server. */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole response and decodes it as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The address of the link with the given id on the page. */
	private static String link(String page, String id) {
		// Matches only id followed directly by href, both in double quotes, and unescapes &amp; so
		// the result is the address a click would pass; for example id="brand"
		// href="/b?a=1&amp;c=2" gives /b?a=1&c=2.
		Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(page);
		assertTrue("no link " + id, m.find());
		return m.group(1).replace("&amp;", "&");
	}
}
