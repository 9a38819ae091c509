/*
 * Requests start-up info with a GET that has no parameters and maps the response's result field to
 * AppStartInfo. It returns null instead of throwing when validation rejects the response or
 * parsing fails; only errors from doGet itself reach the caller.
 */
package com.jalsalia.vshitao.data.api;

import android.content.Context;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.data.common.BaseDomain;
import com.jalsalia.vshitao.data.common.BaseHttpClient;
import com.jalsalia.vshitao.data.common.URLGenerator;
import com.jalsalia.vshitao.data.model.AppStartInfo;
import com.jalsalia.vshitao.util.JsonUtils;

import org.json.JSONObject;

/**
 * AppStartInfoAPI
 * 
 */
public class AppStartInfoAPI extends BaseHttpClient {
	public AppStartInfoAPI(Context ctx) {
		super(ctx);
	}

	public AppStartInfo getAppInfo() throws Exception {
		URLGenerator urlGen = new URLGenerator(BaseDomain.API_APP_START_INFO);

		// 调用API
		String data = doGet(urlGen);
		AppStartInfo result = null;
		try {
			if (validateMessage(data)) {
				JSONObject jsonObject = new JSONObject(data);
				String value = jsonObject.get("result").toString();
				result = (AppStartInfo) JsonUtils.parseJson2Obj(value, AppStartInfo.class);
			}
		} catch (Exception e) {
			// The raw body is logged so the rejected payload can be inspected.
			LogUtils.error("fail to parse json: \n" + data);
		}
		return result;
	}
}
