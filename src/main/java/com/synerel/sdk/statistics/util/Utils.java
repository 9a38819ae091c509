/*
 * Provides static helpers for the statistics SDK: blank checks, network and proxy state, a
 * persistent device id, the app version and the screen size. Everything reads the application
 * context from BaseApplication.
 */
package com.synerel.sdk.statistics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.DeviceUuidFactory;

public class Utils {

	private static String mid;// 设备ID
	private static final String VIP_MID_KEY = "VIPS_statistics_MID";
	
	/**
	 * 判断是否为设置了Wap代理
	 * 
	 * @return Boolean
	 */
	public static boolean isWap() {
		String proxyHost = Proxy.getDefaultHost();
		// True whenever any default proxy host is set.
		return null !=proxyHost ? true:false;
	}
	/**
	 * 判断对象是否为空
	 * 
	 * @param obj
	 * @return boolean
	 */
	public static boolean isNull(Object obj) {
		// The equals check catches an empty String that is a different instance from the literal.
		if (null == obj || obj == "" || obj.equals("")) {
			return true;
		}
		return false;

	}

	/**
	 * 判断对象是否不为空
	 * 
	 * @param obj
	 * @return boolean 不为空为true 否则false
	 */
	public static boolean notNull(Object obj) {
		// Compares only by reference, so an empty String built at runtime counts as not null here
		// even though isNull reports it as null.
		if (null != obj && obj != "") {
			return true;
		}
		return false;

	}
	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager con  = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (con != null) {
			NetworkInfo[] netInfoList = con.getAllNetworkInfo();
			if (netInfoList != null) {
				for (int i=0,l=netInfoList.length; i<l; i++) {
					// Any single network in the CONNECTED state is enough.
					if (netInfoList[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}
	
	public static String getMid() {
		Context context = BaseApplication.getAppContext();
		// Looked up in three tiers: the static cache, then preferences, then a fresh device UUID.
		// A new id is saved to preferences, so the id stays the same across launches.
		if (isNull(mid)) {
			mid = PreferencesUtils.getStringByKey(context, VIP_MID_KEY);

			if (isNull(mid)) {
				String mac = DeviceUuidFactory.getDeviceUuid(context).toString();
				mid = mac.toString();
				PreferencesUtils.addConfigInfo(context, VIP_MID_KEY, mid);
			}

		}

		return mid;

	}

	/**
	 * 获取软件版本号
	 * 
	 * @return String
	 */
	public static String getVersion() {
		Context context = BaseApplication.getAppContext();
		// Returned when the package lookup fails or versionName is blank.
		String version = "Unknown";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info != null && !Utils.isNull(info.versionName)) {
				version = info.versionName;

			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public static int getScreenWidth() {
		Context context = BaseApplication.getAppContext();
		// Reflects the current display metrics, so the value can change with orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		Context context = BaseApplication.getAppContext();
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
