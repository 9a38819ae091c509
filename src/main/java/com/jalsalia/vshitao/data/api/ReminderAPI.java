/*
 * Registers a sale reminder for a brand by POSTing the brand's id, name and sale window with
 * device identifiers, and returns the response code read by getCode. The phone is sent only when
 * non-empty, and the user token only while the account is logged in.
 */
package com.jalsalia.vshitao.data.api;

import android.content.Context;

import com.jalsalia.vshitao.data.common.BaseDomain;
import com.jalsalia.vshitao.data.common.BaseHttpClient;
import com.jalsalia.vshitao.data.common.URLGenerator;
import com.jalsalia.vshitao.data.model.BrandInfo;
import com.jalsalia.vshitao.data.push.mqtt.Constants;
import com.jalsalia.vshitao.helper.AccountHelper;

/**
 * API调用
 * 
 */
public class ReminderAPI extends BaseHttpClient {
	public ReminderAPI(Context ctx) {
		super(ctx);
	}

	/**
	 * 提醒
	 * 
	 * @param brand
	 * @param phone
	 * @return
	 * @throws Exception
	 */
	public int remind(BrandInfo brand, String phone) throws Exception {
		URLGenerator urlGen = new URLGenerator(BaseDomain.API_REMINDER);

		if (phone != null && phone.length() > 0) {
			urlGen.addStringParam("phone", phone);
		}

		// 已登录时附带用户token
		if (AccountHelper.getInstance().isLogin()) {
			urlGen.addStringParam("userToken", AccountHelper.getInstance().getUserInfo().userToken);
		}

		// brand must be non-null, since its fields are read directly.
		urlGen.addStringParam("brandId", brand.brandId);
		urlGen.addStringParam("brandName", brand.brandName);
		urlGen.addStringParam("sellTimeTo", brand.sellTimeTo);
		urlGen.addStringParam("sellTimeFrom", brand.sellTimeFrom);
		// 设备推送标识
		urlGen.addStringParam("deviceNumber", Constants.getPullToken(mContext, "hitao_android"));
		urlGen.addStringParam("device", "android");
		// 调用API
		String data = doPost(urlGen);
		// 返回不同的值
		return getCode(data);
	}

	/**
	 * Sends no phone parameter, because null fails the length check.
	 */
	public int remind(BrandInfo brand) throws Exception {
		return remind(brand, null);
	}
}
