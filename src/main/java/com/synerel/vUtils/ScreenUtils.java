/*
 * Converts density-independent pixels to pixels for a given context, and reads the application's
 * screen width in pixels.
 */
package com.synerel.vUtils;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;

public class ScreenUtils {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5.0, so 5; the cast truncates toward zero, so negative
		// values do not round the same way.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// 屏幕宽度（像素）
	public static int getDisplayWidth() {
		return BaseApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
	}
}
