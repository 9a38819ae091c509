package com.jalsalia.vshitao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

public class NetworkHelper {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	/**
	 * 当前网络: 0 无网络, 1 wifi, 2 移动网络
	 */
	public static int getNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	/**
	 * 开机以来移动网络收到的字节数, 不支持时为 0
	 */
	public static long getMobileRxBytes() {
		long bytes = TrafficStats.getMobileRxBytes();
		return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
	}
}
