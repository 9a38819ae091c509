/*
 * Fetches advertisement lists from one ad endpoint, choosing the slot by a type string and an
 * image size string. The three public methods differ only in those two values and all go through
 * get, which builds the query, performs a GET and maps each JSON array element to an
 * AdvertisementItem.
 */
package com.jalsalia.vshitao.data.api;

import android.content.Context;

import com.jalsalia.vshitao.data.common.BaseDomain;
import com.jalsalia.vshitao.data.common.BaseHttpClient;
import com.jalsalia.vshitao.data.common.URLGenerator;
import com.jalsalia.vshitao.data.model.AdvertisementItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告相关API
 * 
 */
public class AdvertisementAPI extends BaseHttpClient {
	public AdvertisementAPI(Context ctx) {
		super(ctx);
	}

	/**
	 * Size strings sent as the resolution parameter; they are public and not final, so other code
	 * can change them before a request.
	 */
	public static String RESOULUTION_START = "720*1280";
	public static String RESOULUTION_INDEX = "720*224";
	public static String RESOULUTION_OPERATE = "342*136";

	/**
	 * 获取首页banner
	 * 
	 * @return
	 * @throws Exception
	 */
	public ArrayList<AdvertisementItem> getFirstPageAD() throws Exception {
		return get("index_v1_1", RESOULUTION_INDEX);
	}

	/**
	 * 获取首页运营推广图
	 * 
	 * @return
	 * @throws Exception
	 */
	public ArrayList<AdvertisementItem> getOperateAD() throws Exception {
		return get("index_operate", RESOULUTION_OPERATE);
	}

	/**
	 * 获取启动广告图
	 * 
	 * @return
	 * @throws Exception
	 */
	public ArrayList<AdvertisementItem> getAppStartAD() throws Exception {
		return get("start", RESOULUTION_START);
	}

	ArrayList<AdvertisementItem> get(String type, String resolution) throws Exception {
		URLGenerator urlGen = new URLGenerator(BaseDomain.API_AD_FIRST_PAGE_V3);
		urlGen.addStringParam("resolution", resolution);
		urlGen.addStringParam("client", "android");
		urlGen.addStringParam("type", type);

		String data = doGet(urlGen);

		// getData's result is cast to JSONArray, so a payload that is not an array fails with
		// ClassCastException.
		JSONArray array = (JSONArray) getData(data);
		ArrayList<AdvertisementItem> ads = new ArrayList<AdvertisementItem>();
		for (int x = 0; x < array.length(); x++) {
			JSONObject obj = array.getJSONObject(x);
			AdvertisementItem item = new AdvertisementItem();
			// The org.json getString throws when a key is missing, which aborts the whole list
			// instead of skipping one item.
			item.adTitle = obj.getString("adTitle");
			item.adPicUrl = obj.getString("adPicUrl");
			item.linkType = obj.getString("linkType");
			item.linkValue = obj.getString("linkValue");
			item.bannerId = obj.getString("bannerId");
			item.resolution = obj.getString("resolution");
			// 生效与失效时间为可选字段
			item.activeTime = getString(obj, "activeTime");
			item.expireTime = getString(obj, "expireTime");
			ads.add(item);
		}
		return ads;
	}

}
