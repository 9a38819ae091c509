/*
 * Robolectric tests of the home screen against the shared shop server. One follows the launch
 * screens into MainActivity and checks brand rows, banners, ad clicks, channel switching from the
 * left menu and pull to refresh. One stops and restarts the server to check the error view, retry
 * and a failed refresh. One checks that BaseExecutor hands a thrown exception to onException and
 * never calls onProcessData, and one checks channel filtering and the empty message. The static
 * helpers at the end read lists by building every adapter row afresh and fake a drag gesture.
 */
package com.jalsalia.vshitao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.data.model.AdvertisementItem;
import com.jalsalia.vshitao.ui.product.ProductDetailActivity;
import com.jalsalia.vshitao.ui.product.ProductListDetailActivity;
import com.jalsalia.vshitao.ui.special.WebViewActivity;
import com.jalsalia.vshitao.util.connection.BaseExecutor;
import com.jalsalia.vshitao.util.connection.BaseTask;
import com.jalsalia.vshitao.util.connection.OnTaskHandlerListener;
import com.jalsalia.vshitao.view.ViewFlow;
import com.jalsalia.vshitao.product.model.startPara.StartBandDetailPara;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** The home page lists the brands on sale with banners and operate ads, switches channel from the menu and refreshes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@Test
	public void homeListsBrandsAdsAndSwitchesChannel() throws Exception {
		// Starts at LodingActivity and takes the last screen Start.follow returns as home; the
		// cast fails if that screen is not MainActivity.
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		MainActivity home = (MainActivity) screens.get(screens.size() - 1);
		ListView list = home.findViewById(R.id.main_list_refresh_view);
		List<String> rows = rowTexts(list);
		assertTrue(rows.toString(), rows.containsAll(List.of("正在特卖", "Maison Lune", "Nordic Oak", "Sakura Kids", "Urban Trail", "3.5折起", "法国")));
		assertFalse(rows.contains("Aurora Bags")); // upcoming brands are not on the home list
		// three running banners (the ended one is not sent) and one row of two operate ads
		RadioGroup dots = list.findViewById(R.id.indicator);
		assertEquals(3, dots.getChildCount());
		View banner = ((ViewFlow) list.findViewById(R.id.adViewPager)).getSelectedView();
		// The banner view carries its AdvertisementItem as a tag, and its linkType selects through
		// the targets map which activity the click must start; a linkType missing from the map
		// yields null and the test fails there.
		AdvertisementItem ad = (AdvertisementItem) banner.getTag();
		banner.performClick();
		Map<String, Class<?>> targets = Map.of("brand", ProductListDetailActivity.class, "goods", ProductDetailActivity.class, "link", WebViewActivity.class);
		assertEquals(targets.get(ad.linkType).getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		View operate = rowView(list, R.id.adv_middle_left);
		operate.findViewById(R.id.adv_middle_left).performClick();
		Intent brand = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductListDetailActivity.class.getName(), brand.getComponent().getClassName());
		// The operate ad must start the brand list with a StartBandDetailPara under "startParaTag"
		// whose brandId is "103".
		assertEquals("103", ((StartBandDetailPara) brand.getSerializableExtra("startParaTag")).brandId);

		// channel switch from the left menu
		home.findViewById(R.id.header_user_center).performClick();
		// Lets the left menu open before a channel row is picked.
		Start.idle(500);
		Start.row(home.findViewById(R.id.leftmenu_list), "即将开售").performClick();
		Start.idle(1500);
		// The header title changes to the chosen channel's name.
		assertEquals("即将开售", ((TextView) home.findViewById(R.id.header_app)).getText().toString());
		rows = rowTexts(list);
		assertTrue(rows.toString(), rows.containsAll(List.of("Aurora Bags", "Kiwi Fresh", "Seoul Glow", "开售提醒")));
		assertFalse(rows.contains("Maison Lune"));

		// pull to refresh asks the server again and ends with the header back at rest
		pull(list);
		// The loading text is on screen while the refresh runs, and once it is gone the upcoming
		// brands must still be listed.
		assertTrue(Start.shows(list, "正在加载…"));
		Start.idle(1500);
		assertFalse(Start.shows(list, "正在加载…"));
		assertTrue(rowTexts(list).contains("Aurora Bags"));

		Start.row(home.findViewById(R.id.leftmenu_list), "首页").performClick();
		Start.idle(1500);
		// Choosing the first menu entry restores the default header title rather than showing the
		// entry's label.
		assertEquals("全球特卖", ((TextView) home.findViewById(R.id.header_app)).getText().toString());
		assertTrue(rowTexts(list).contains("Maison Lune"));
	}

	@Test
	public void serverDownShowsErrorViewsAndRetryLoads() throws Exception {
		// The port is kept so the server comes back at the same address, and the finally block
		// restarts it even when an assertion fails, so later tests find it running.
		int port = Start.shop.port();
		Start.shop.stop();
		try {
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			Start.idle(1500);
			View fail = home.findViewById(R.id.main_load_fail_layout);
			ListView list = home.findViewById(R.id.main_list_refresh_view);
			assertTrue(Start.shows(fail, "服务器开小差了"));
			// While the fail layout shows the server message, the list is gone rather than left
			// empty.
			assertEquals(View.GONE, list.getVisibility());

			Start.shop = ShopServer.start(port);
			((ViewGroup) fail).getChildAt(0).performClick(); // tap the page to retry
			Start.idle(1500);
			assertEquals(View.GONE, fail.getVisibility());
			assertTrue(rowTexts(list).contains("Maison Lune"));

			// a refresh that fails keeps the list and says so
			Start.shop.stop();
			// With the server down again, the refresh fails, the list stays visible and only a
			// toast reports the failure.
			pull(list);
			Start.idle(1500);
			assertTrue(toasted(home.getString(R.string.refresh_fail_hint)));
			assertEquals(View.VISIBLE, list.getVisibility());
		} finally {
			Start.shop.stop();
			Start.shop = ShopServer.start(port);
		}
	}

	@Test
	public void aRequestThatThrowsReachesTheErrorHandlerWithItsError() throws Exception {
		Exception down = new IOException("down");
		// Slot 0 receives the exception and slot 1 marks that onProcessData ran; the array lets
		// the anonymous listener write results the test can read.
		Object[] handed = new Object[2];
		new BaseExecutor(new OnTaskHandlerListener() {
			public Object onConnection(int action, Object... params) throws Exception {
				throw down;
			}

			public void onException(int action, Exception e, Object... params) {
				handed[0] = e;
			}

			public void onProcessData(int action, Object result, Object... params) {
				handed[1] = "data";
			}
		}, false).connectInPool(new BaseTask(1));
		Start.idleUntil(() -> handed[0] != null || handed[1] != null, 5000);
		// assertSame requires the very exception object thrown in onConnection, not a wrapped
		// copy.
		assertSame(down, handed[0]);
		assertNull(handed[1]);
	}

	@Test
	public void channelListsOnlyItsBrandsOrEmptyView() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.idle(1500);
		Start.row(home.findViewById(R.id.leftmenu_list), "家居生活").performClick();
		Start.idle(1500);
		List<String> rows = rowTexts(home.findViewById(R.id.main_list_refresh_view));
		assertTrue(rows.toString(), rows.contains("Nordic Oak"));
		assertFalse(rows.toString(), rows.contains("Maison Lune") || rows.contains("Urban Trail"));
		Start.row(home.findViewById(R.id.leftmenu_list), "数码家电").performClick();
		Start.idle(1500);
		// A channel with no brands shows its empty message in the load-fail layout.
		assertTrue(Start.shows(home.findViewById(R.id.main_load_fail_layout), "数码家电暂无在售品牌"));
	}

	/** True when the latest toast shows text, as plain text or in its own view. */
	static boolean toasted(String text) {
		Toast toast = ShadowToast.getLatestToast();
		// Compares the plain toast text first and otherwise searches the toast's own view; &&
		// binds tighter than ||, so the view is searched only when the plain text does not match.
		return toast != null && (text.equals(ShadowToast.getTextOfLatestToast()) || toast.getView() != null && Start.shows(toast.getView(), text));
	}

	/** Texts of the shown TextViews of every row the list's adapter builds, in order. */
	static List<String> rowTexts(ListView list) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row for every position, so rows off
			// screen are read too.
			collect(adapter.getView(i, null, list), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Views that are not VISIBLE are skipped together with their children, and the depth-first
		// walk keeps texts in layout order.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** The first row the adapter builds that holds a view with the id. */
	static View rowView(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Builds each row fresh, as rowTexts does, and returns the first one containing the
			// id; no match fails the test.
			if (row != null && row.findViewById(id) != null) {
				return row;
			}
		}
		throw new AssertionError("no row holds the id");
	}

	/** Drags the list down from its top by 400 px and lets go, as a pull to refresh does. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		// Ten moves from y=60 to y=420 in 40 px steps, timed t+60 to t+420 ms, then lifting at
		// y=420 at t+500, make a 400 px drag from the touch-down at y=20.
		for (int y = 60; y <= 420; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
	}
}
