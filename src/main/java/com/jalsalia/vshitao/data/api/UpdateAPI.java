/*
 * Asks the version endpoint about updates, sending the device type, a fixed version string and the
 * build's market channel. The data field is parsed as an array of VersionInfo, and only its first
 * element is returned.
 */
package com.jalsalia.vshitao.data.api;

import android.content.Context;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.common.BuildInfo;
import com.jalsalia.vshitao.common.exception.ServerErrorException;
import com.jalsalia.vshitao.data.common.BaseDomain;
import com.jalsalia.vshitao.data.common.BaseHttpClient;
import com.jalsalia.vshitao.data.common.URLGenerator;
import com.jalsalia.vshitao.data.model.VersionInfo;
import com.jalsalia.vshitao.util.JsonUtils;

import org.json.JSONObject;

/**
 * 更新API调用
 * 
 */
public class UpdateAPI extends BaseHttpClient {
	public UpdateAPI(Context ctx) {
		super(ctx);
	}

	/**
	 * 检查更新
	 * 
	 * @return
	 * @throws Exception
	 */
	public VersionInfo check() throws Exception {
		URLGenerator urlGen = new URLGenerator(BaseDomain.API_VERSION_CHECK);
		urlGen.addStringParam("device", "android");
		urlGen.addStringParam("version", "1.2");
		urlGen.addStringParam("marketchannel", BuildInfo.getChannelId());
		// 调用API
		String data = doGet(urlGen);
		// 解析数据
		try {
			if (validateMessage(data)) {
				JSONObject jsonObject = new JSONObject(data);
				String value = jsonObject.get("data").toString();
				VersionInfo[] infos = (VersionInfo[]) JsonUtils.parseJson2Obj(value, VersionInfo[].class);
				// An empty or null array falls through to the ServerErrorException below.
				if (infos != null && infos.length > 0) {
					return infos[0];
				}
			}
		} catch (Exception e) {
			// Only the exception message is logged here, not the response body.
			LogUtils.error("fail to parse json: message = " + e.getMessage());
		}
		throw new ServerErrorException("\u8fd4\u56de\u6570\u636e\u5f02\u5e38");
	}
}
