/*
 * Tests the brand product page ProductListDetailActivity against the shared shop server, entered
 * from a home list row, through ActivityHelper.startBrandDetail, and through a push-style new
 * intent. The page's ListView wraps a grid adapter with header and footer views; cells reads
 * product names straight from the grid's views and footer reads the load-more footer, so counts
 * are taken without scrolling. Every click that starts loading is followed by 1500 ms of idle
 * before reading. One test stops the shop and restarts it on the same port to make a load-more
 * fail and then succeed.
 */
package com.jalsalia.vshitao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.product.model.startPara.StartBandDetailPara;
import com.jalsalia.vshitao.ui.product.ProductListDetailActivity;
import com.jalsalia.vshitao.util.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** A brand's products page by page, sorted by price or discount, filtered to those in stock. */
@RunWith(RobolectricTestRunner.class)
public class BrandListTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@Test
	public void brandListPagesSortsAndFilters() throws Exception {
		// Follows five screens from the launcher; the last must be the home MainActivity.
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		MainActivity home = (MainActivity) screens.get(screens.size() - 1);
		ListView list = open(home, "Maison Lune");
		List<String> names = names(list);
		assertEquals(30, names.size()); // the first page of 35
		assertEquals("Maison Lune 修护精华", names.get(0));
		TextView left = list.findViewById(R.id.txt_time_broadcast); // the header counts down the sale's days
		// Accepts a count of 3 with or without a leading zero, and the countdown needs a drawable
		// on its left.
		assertTrue(left.getText().toString(), left.getText().toString().matches("剩余 0?3 天"));
		assertNotNull(left.getCompoundDrawables()[0]);
		loadMore(list);
		assertEquals(35, names(list).size());
		assertEquals(View.GONE, footer(list).getVisibility()); // nothing more to load

		// Judging by the first names expected, a first tap on the price bar sorts cheapest first
		// and a second tap dearest first.
		list.findViewById(R.id.product_list_filter_price_rl).performClick();
		Start.idle(1500);
		assertEquals("Maison Lune 焕亮面膜 旅行装", names(list).get(0)); // 60 yuan
		list.findViewById(R.id.product_list_filter_price_rl).performClick();
		Start.idle(1500);
		assertEquals("Maison Lune 丝绒口红", names(list).get(0)); // 779 yuan
		// Sorting by discount reloads from the first page, hence 30 names again rather than 35.
		list.findViewById(R.id.product_list_filter_discount_rl).performClick();
		Start.idle(1500);
		assertEquals("Maison Lune 丝绒口红 经典款", names(list).get(0)); // 300 of 999
		assertEquals(30, names(list).size());

		ListView trail = open(home, "Urban Trail");
		assertEquals(5, names(trail).size());
		// With soldOut true, cells lists only cells whose sold-out mark is visible.
		assertEquals(List.of("Urban Trail 缓震跑鞋"), cells(trail, true)); // every size sold out
		Activity page = (Activity) trail.getContext();
		// The show-all switch toggles between all products and those in stock; a second tap brings
		// the sold-out shoes back.
		page.findViewById(R.id.filter_show_all).performClick();
		Start.idle(1500);
		assertEquals(4, names(trail).size()); // the running shoes are sold out in every size
		page.findViewById(R.id.filter_show_all).performClick();
		Start.idle(1500);
		assertEquals(5, names(trail).size());
	}

	@Test
	public void brandNotOnSaleAndFailedLoadMore() throws Exception {
		StartBandDetailPara para = new StartBandDetailPara();
		// Brand 105 has nothing on sale, so the page must show the empty notice.
		para.brandId = "105";
		ListView list = start(para);
		Activity page = (Activity) list.getContext();
		assertTrue(Start.shows(page.findViewById(R.id.load_fail), "该品牌暂无商品"));
		page.findViewById(R.id.filter_show_all).performClick(); // the in-stock switch stays on screen
		Start.idle(1500);
		assertEquals(View.VISIBLE, page.findViewById(R.id.product_layout).getVisibility());
		assertEquals(4, names(list).size());

		para.brandId = "101";
		list = start(para);
		// Kept so the restarted server answers at the same address the app already uses.
		int port = Start.shop.port();
		// With the shop stopped, load-more fails, leaving the first 30 names and a retry text in
		// the footer.
		Start.shop.stop();
		try {
			loadMore(list);
			assertTrue(Start.shows(footer(list), "加载失败，请重试"));
			assertEquals(30, names(list).size());
			Start.shop = ShopServer.start(port);
			loadMore(list); // the footer is now a retry button
			assertEquals(35, names(list).size());
		} finally {
			// Runs even when an assertion fails, so later tests find a shop; the server started
			// inside the try is stopped before a fresh one takes the port.
			Start.shop.stop();
			Start.shop = ShopServer.start(port);
		}
	}

	@Test
	public void aPushForAnotherBrandLoadsItsFirstPage() throws Exception {
		StartBandDetailPara para = new StartBandDetailPara();
		para.brandId = "101";
		// Opens brand 101 and loads its second page before the push arrives.
		ActivityHelper.startBrandDetail(Robolectric.buildActivity(MainActivity.class).setup().get(), para);
		ActivityController<ProductListDetailActivity> page = Robolectric.buildActivity(ProductListDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		Start.idle(1500);
		ListView list = page.get().findViewById(R.id.goods_list);
		loadMore(list);
		StartBandDetailPara push = new StartBandDetailPara();
		push.brandId = "104";
		// Delivers a push for brand 104 to the open page; the list must then hold only that
		// brand's first page, not the earlier pages with it.
		page.newIntent(new Intent().putExtra(Utils.FROM_PUSH, true).putExtra(ProductListDetailActivity.startParaTag, push));
		Start.idle(1500);
		assertEquals(5, names(list).size()); // Urban Trail's five, from its first page
	}

	/** Taps the brand's row on the home list and opens the brand page it starts. */
	private static ListView open(MainActivity home, String brand) throws Exception {
		// The tap only records the start, so the page is built from the recorded intent and given
		// time to load.
		Start.row(home.findViewById(R.id.main_list_refresh_view), brand).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductListDetailActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(ProductListDetailActivity.class, intent).setup().get();
		Start.idle(1500);
		return page.findViewById(R.id.goods_list);
	}

	/** Starts the brand page from the home screen as its ads and web links do, through ActivityHelper.startBrandDetail. */
	private static ListView start(StartBandDetailPara para) throws Exception {
		ActivityHelper.startBrandDetail(Robolectric.buildActivity(MainActivity.class).setup().get(), para);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity page = Robolectric.buildActivity(ProductListDetailActivity.class, intent).setup().get();
		Start.idle(1500);
		return page.findViewById(R.id.goods_list);
	}

	private static List<String> names(ListView list) {
		return cells(list, false);
	}

	/** Product names in the order of the grid (the rows after the brand header and the sort bar), or only those marked sold out. */
	private static List<String> cells(ListView list, boolean soldOut) {
		// Unwraps the header and footer adapter; the grid's rows 0 and 1 are skipped, each later
		// row has up to two cells, and a cell counts only while its parent is visible.
		ListAdapter grid = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 2; i < grid.getCount(); i++) {
			View row = grid.getView(i, null, list);
			for (int id : new int[] {R.id.brand_detail_layout, R.id.brand_detail_ex_layout}) {
				View cell = row.findViewById(id);
				if (cell != null && ((View) cell.getParent()).getVisibility() == View.VISIBLE
						&& (!soldOut || cell.findViewById(R.id.product_sell_out).getVisibility() == View.VISIBLE)) {
					names.add(((TextView) cell.findViewById(R.id.product_item_name)).getText().toString());
				}
			}
		}
		return names;
	}

	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The footer is the wrapping adapter's last item; its first child shows the load state and
		// takes the click.
		return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
	}

	/** Taps the list's footer ("查看更多", or the retry after a failure). */
	private static void loadMore(ListView list) throws Exception {
		footer(list).performClick();
		Start.idle(1500);
	}
}
