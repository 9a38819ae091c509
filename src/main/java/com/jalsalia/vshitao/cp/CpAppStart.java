/*
 * Configures the CpClient statistics SDK from build info and saved preferences, then starts it,
 * and reports whether any location provider is on. enter fills the static CpConfig fields before
 * calling CpClient.start(). setTimeDeviation stores the clock offset under the same TIME_DEVIATION
 * preference key that enter reads back on the next launch.
 */
package com.jalsalia.vshitao.cp;

import android.content.Context;
import android.location.LocationManager;

import com.synerel.sdk.statistics.CpClient;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.common.BaseApplication;
import com.jalsalia.vshitao.common.BuildInfo;
import com.jalsalia.vshitao.helper.AccountHelper;

public class CpAppStart {
	final static String AppName = "quanqiutemai";

	public static void enter(Context context) {
		CpConfig.setAppShort(AppName);
		CpConfig.app_name = AppName + "_android";
		CpConfig.longitude = "0";
		CpConfig.latitude = "0";
		CpConfig.app_source = BuildInfo.getAppSource();
		CpConfig.campain_id = BuildInfo.getChannelValue();
		AccountHelper.getInstance();
		CpConfig.user_group = "";
		CpConfig.user_class = "";
		CpConfig.active_backstage_wake = CpEventDefine.ActionBackstageWake;
		CpConfig.active_switching_back = CpEventDefine.ActionSwitchingBack;
		// Restores the offset saved by setTimeDeviation; it has to be assigned before start so the
		// SDK sees it.
		CpConfig.time_deviation = AppPref.getPreferenValue(
				BaseApplication.getAppContext(), "TIME_DEVIATION");
		// Called last, after every CpConfig field above is assigned.
		CpClient.start();
	}

	/**
	 * GPS开关是否打开
	 *
	 * @param context
	 * @return
	 */
	public static final boolean isOPen(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Either provider counts: GPS off with network location on still returns true.
		if (gps || network) {
			// GPS开启状态
			return true;
		}
		return false;
	}

	/**
	 * 设置 cp的时间偏差 第一次从 服务器 获取当前的时间之后,获取本机当前时间的偏差
	 * 
	 * @param mLong
	 */
	public static final void setTimeDeviation(long mLong) {
		CpConfig.time_deviation = mLong;
		// Persisted so the next enter call can restore the same offset.
		AppPref.addConfigInfo(BaseApplication.getAppContext(),
				"TIME_DEVIATION", Long.valueOf(mLong));
	}
}
