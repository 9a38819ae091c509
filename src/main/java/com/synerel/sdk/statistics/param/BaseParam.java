/*
 * Base statistics fields: the device mid and a session id joined as mid_appName_initTime, e.g.
 * "m1_shop_1000".
 */
package com.synerel.sdk.statistics.param;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.util.Utils;

public class BaseParam {
	public String mid;
	public String session_id;

	public BaseParam() {
		mid = Utils.getMid();
		session_id = mid + "_"
				+ CpConfig.app_name + "_" + CpConfig.initTime;
	}
}
