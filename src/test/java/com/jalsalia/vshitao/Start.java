package com.jalsalia.vshitao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vshitao.ui.LodingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * The start command (README): runs the launcher under Robolectric as the host does, against the
 * shop stand-in on 127.0.0.1, follows each screen it hands on to and saves it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static ShopServer shop;

	/** Starts the shop stand-in once per sandbox and points the app's domain setting at it. */
	@BeforeClass
	public static synchronized void shop() throws Exception {
		if (shop == null) {
			shop = ShopServer.start(0);
			System.setProperty("shop.domain", "http://127.0.0.1:" + shop.port());
		}
	}

	@Test
	public void start() throws Exception {
		int n = 0;
		for (Activity screen : follow(LodingActivity.class, 5)) {
			File png = save(screen, ++n);
			System.out.println("screen " + n + ": " + screen.getClass().getName() + " -> " + png);
		}
	}

	/** Starts the first screen, then each screen the last one starts, up to max screens. */
	public static List<Activity> follow(Class<? extends Activity> first, int max) throws Exception {
		List<Activity> screens = new ArrayList<>();
		Intent next = new Intent(RuntimeEnvironment.getApplication(), first);
		while (next != null && next.getComponent() != null && screens.size() < max) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screens.add(Robolectric.buildActivity(type, next).setup().get());
			idle(3000);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return screens;
	}

	/** Runs the main looper and lets background requests answer for about ms milliseconds. */
	public static void idle(long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** True when a shown TextView under view holds text. */
	public static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	static void endAnimations(View view) {
		view.clearAnimation();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			endAnimations(((ViewGroup) view).getChildAt(i));
		}
	}

	static File save(Activity screen, int n) throws Exception {
		View root = screen.getWindow().getDecorView();
		int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap)); // starts the layout animations; they are shown ended
		endAnimations(root);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screens", n + "-" + screen.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
