/*
 * Loads the home-page menu: sends client and app name in a GET, checks the response, and maps its
 * data field to a list of LvMenuItem. A successful parse is the only normal exit; a failed
 * validation or a parse error ends in ServerErrorException.
 */
package com.jalsalia.vshitao.data.api;

import android.content.Context;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.common.exception.ServerErrorException;
import com.jalsalia.vshitao.data.common.BaseDomain;
import com.jalsalia.vshitao.data.common.BaseHttpClient;
import com.jalsalia.vshitao.data.common.URLGenerator;
import com.jalsalia.vshitao.data.model.LvMenuItem;
import com.jalsalia.vshitao.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 首页列表API
 * 
 */
public class HomelipsAPI extends BaseHttpClient {
	public HomelipsAPI(Context ctx) {
		super(ctx);
	}

	/**
	 * 获取首页列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public ArrayList<LvMenuItem> getHomelipsList() throws Exception {
		URLGenerator urlGen = new URLGenerator(BaseDomain.API_HOMELIPS);
		urlGen.addStringParam("client", "android");
		urlGen.addStringParam("appName", BaseConfig.APP_NAME);
		String data = doGet(urlGen);
		try {
			if (validateMessage(data)) {
				JSONObject jsonObject = new JSONObject(data);
				String value = jsonObject.get("data").toString();
				return JsonUtils.parseJson2List(value, LvMenuItem.class);
			}
		} catch (Exception e) {
			LogUtils.error("fail to parse json: \n" + data);
			e.printStackTrace();
			// token失效时发出广播
			if (data.equals("{\"code\":\"90003\",\"msg\":\"token\u65e0\u6548\"}")) {
				LocalBroadcasts.sendLocalBroadcast("api_token_error");
			}
		}
		throw new ServerErrorException("\u8fd4\u56de\u6570\u636e\u5f02\u5e38");
	}
}
