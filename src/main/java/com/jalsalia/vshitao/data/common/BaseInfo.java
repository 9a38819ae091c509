/*
 * Exposes static accessors over the AccountHelper and AppConfig singletons, plus mutable static
 * fields shared by the whole process. getUserId and getToken both return the current user's
 * userToken.
 */
package com.jalsalia.vshitao.data.common;

import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.helper.AccountHelper;

import java.util.ArrayList;

public class BaseInfo {
	private static boolean isBabyAdded = false;
	public static String userId = null;  
	public static String warehouse = null;
	
	/**
	 * One list instance is shared process-wide; it is mutable and not synchronized.
	 */
	public static ArrayList<String> favorGoodsList = new ArrayList<String>();
	
	public static String getUserId() {
		return AccountHelper.getInstance().getUserInfo()
				.userToken;
	}
	public static String getDeviceToken() {
		return AppConfig.getInstance().getDeviceToken();
	}
	public static String getToken() {
		return AccountHelper.getInstance().getUserInfo()
				.userToken;
	}

    public static String getApiKey() {
        return AppConfig.API_KEY;
    }

    public static String getWarehouse() {
    	return AppConfig.getInstance().getWareHouse();
    }
}
