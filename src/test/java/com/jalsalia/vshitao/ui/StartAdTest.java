package com.jalsalia.vshitao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.Start;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.common.BaseApplication;
import com.jalsalia.vshitao.product.model.startPara.StartBandDetailPara;
import com.jalsalia.vshitao.ui.product.ProductListDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** Start-up ads are fetched on the first home load and shown as a pager by the next start. */
@RunWith(RobolectricTestRunner.class)
public class StartAdTest {
	@BeforeClass
	public static void shop() throws Exception {
		Start.shop();
	}

	@Test
	public void adsOfTheFirstHomeLoadAreShownOnTheNextStart() throws Exception {
		List<Activity> first = Start.follow(LodingActivity.class, 5);
		assertEquals(MainActivity.class, first.get(first.size() - 1).getClass());
		// Lets the first start finish storing the ads the next start shows.
		Start.idle(1000);

		// the next start shows them in the splash pager, which moves on by itself and then opens home
		List<Activity> next = Start.follow(LodingActivity.class, 4);
		SplashActivity splash = (SplashActivity) next.get(2);
		assertEquals(MainActivity.class, next.get(3).getClass());
		ViewPager pager = splash.findViewById(R.id.vp);
		// the two ads running now; the one that starts in three days waits
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((RadioGroup) splash.findViewById(R.id.ad_dialog_radio)).getChildCount());
		assertEquals("2", ((TextView) splash.findViewById(R.id.page_num_total)).getText().toString());
		// By now the pager has moved on to its last page, shown as 2 of 2.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2", ((TextView) splash.findViewById(R.id.page_num_current)).getText().toString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void enterButtonAdClickAndMissingImages() throws Exception {
		// Home is loaded first so the start-up ads are stored for the splash to read.
		Robolectric.buildActivity(MainActivity.class).setup();
		Start.idle(2000);
		SplashActivity splash = splash();
		// Still on the first page: splash() returns well before the pager moves on.
		assertEquals("1", ((TextView) splash.findViewById(R.id.page_num_current)).getText().toString());
		splash.findViewById(R.id.enter_main_enter).performClick(); // the enter button leaves at once
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		splash = splash();
		ViewPager pager = splash.findViewById(R.id.vp);
		pager.setCurrentItem(1);
		pager.getChildAt(1).performClick(); // the second ad links to an upcoming brand
		Intent brand = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProductListDetailActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("105", ((StartBandDetailPara) brand.getSerializableExtra("startParaTag")).brandId);
		assertTrue(splash.isFinishing());

		// listFiles gives null when the folder is missing, which would fail here; the loads above
		// are expected to have made it. With the images gone, the splash goes straight to home and
		// clears the stored ads to "[]".
		for (File image : new File(BaseApplication.ACTIVITY_AD_IMAGES_PATH).listFiles()) {
			image.delete();
		}
		splash();
		home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("[]", AppPref.getStringByKey(RuntimeEnvironment.getApplication(), "APP_START_AD_INFO"));
	}

	/** Starts the splash as WelcomeActivity does when start-up ads are stored. */
	private static SplashActivity splash() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra(SplashActivity.TYPE,
				SplashActivity.TYPE_APP_START_AD);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		Start.idle(200); // well before the pager moves on (2 s)
		return splash;
	}
}
