/*
 * Static statistics helpers that read device state through the application context: proxy and
 * network checks, app version, screen size and a persistent device id. The id is kept in a static
 * field and in preferences, so it is generated only when both are empty.
 */
package com.synerel.statistics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.DisplayMetrics;

import com.synerel.base.BaseApplication;
import com.synerel.statistics.uuid.DeviceUuidFactory;

public class Utils {
	private static final String VIP_MID_KEY = "VIPS_statistics_MID";

	private static String mid;

	public static boolean isWap () {
		String proxyHost= Proxy.getDefaultHost();
		return proxyHost != null;
	}

	/**
	 * True for null and for any object equal to the empty string; a value such as "0" counts as
	 * not null.
	 */
	public static boolean isNull(Object obj) {
		return (obj == null || obj == "" || obj.equals("") ? true : false);
	}
	
	public static boolean notNull(Object obj) {
		return obj != null && obj != "";
	}

	public static boolean isNetworkAvailable() {
		Context context = BaseApplication.getAppContext();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Returns true as soon as any listed network is CONNECTED. A missing ConnectivityManager,
		// or no networks at all, gives false.
		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0, l = info.length; i < l; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks first in the static cache, then in preferences, then creates a new device UUID that is
	 * written back to preferences so later launches reuse it.
	 */
	public static String getMid() {
		Context context = BaseApplication.getAppContext();
		if (Utils.isNull(mid)) {
			mid = PreferencesUtils.getStringByKey(context, VIP_MID_KEY);
			if (Utils.isNull(mid)) {
				mid = DeviceUuidFactory.getDeviceUuid(context).toString();
				PreferencesUtils.addConfigInfo(context, VIP_MID_KEY, mid);
			}
		}
		return mid;
	}

	/**
	 * Falls back to "Unknown" when the package info or its versionName is unavailable.
	 */
	public static String getVersion() {
		String ret = "Unknown";
		Context context = BaseApplication.getAppContext();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (pi != null && !isNull(pi.versionName)) {
				ret = pi.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static int getScreenWidth() {
		Context context = BaseApplication.getAppContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight() {
		Context context = BaseApplication.getAppContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
