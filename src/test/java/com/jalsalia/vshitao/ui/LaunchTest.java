/*
 * Checks that the launcher's chain of screens ends on the home screen and that the home brand list
 * holds data from the shop in Start.shop, which is set up once for the class.
 */
package com.jalsalia.vshitao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The launcher hands on screen by screen to the home page, which lists the shop's brands. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@Test
	public void launcherReachesHomeWithBrandsOnSale() throws Exception {
		// The last activity in the followed chain is taken as where the launch ended.
		List<Activity> screens = Start.follow(LodingActivity.class, 5);
		Activity home = screens.get(screens.size() - 1);
		assertEquals(MainActivity.class, home.getClass());
		ListView brands = home.findViewById(R.id.main_list_refresh_view);
		// More than three rows plus one known brand shows that the list was filled from the shop.
		assertTrue(brands.getAdapter().getCount() > 3);
		assertTrue(Start.shows(brands, "Maison Lune"));
	}
}
