/*
 * Runs the app from its loading screen, opens a brand's product list and taps the in-stock filter.
 * It then reads back the logs the shop received and checks their logger names and properties, and
 * that the event is linked to its page. Start.follow walks five screens from LodingActivity, and
 * the brand list is on the last of them.
 */
package com.jalsalia.vshitao.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.ui.LodingActivity;
import com.jalsalia.vshitao.ui.product.ProductListDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * Pages and events recorded while the app is used are uploaded to the statistics address
 * (the shop stand-in's log intake) and can be read back there.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@Test
	public void pagesAndEventsOfTheSessionReachTheLogIntake() throws Exception {
		// The last screen reached is the home page, which holds the brand list.
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		ListView brands = screens.get(screens.size() - 1).findViewById(R.id.main_list_refresh_view);
		Start.child(brands, "Maison Lune").performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductListDetailActivity.class.getName(), open.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(ProductListDetailActivity.class, open).setup().get();
		Start.idle(1000);
		list.findViewById(R.id.filter_show_all).performClick(); // 有货: event ActionProducthavePro

		Map<String, String> event = null;
		// Uploads happen asynchronously, so the log is polled up to 100 times with a 50 idle
		// between tries until the event appears.
		for (int i = 0; i < 100 && (event = log("activity", CpEventDefine.ActionProducthavePro)) == null; i++) {
			Start.idle(50);
		}
		assertNotNull("on_sale event uploaded", event);
		assertEquals("mobile.activityinfo.logger", event.get("logger"));
		assertEquals("{\"on_sale_id\":\"1\"}", event.get("activity_propety"));

		assertEquals("mobile.clientbaseinfo.logger", log("opsystem", "android").get("logger"));
		assertEquals("mobile.page.logger", log("page", CpPageDefine.PageLoading).get("logger"));
		// The page log of the product list, which the event must point to.
		Map<String, String> page = log("page", CpPageDefine.PageCommodityList);
		assertTrue(page.get("page_propety").contains("101"));
		assertEquals(page.get("page_id"), event.get("page_id")); // the event belongs to the brand list page
		// The event and the page also share the same mid.
		assertEquals(page.get("mid"), event.get("mid"));
	}

	/** The last log the stand-in received whose key has the value, or null. */
	private static Map<String, String> log(String key, String value) {
		Map<String, String> found = null;
		// Every log is scanned and found is overwritten on each match, so the last matching log
		// wins.
		for (Map<String, String> l : Start.shop.statLogs()) {
			if (value.equals(l.get(key))) {
				found = l;
			}
		}
		return found;
	}
}
