/*
 * Sends HTTP requests described by a URLGenerator through Apache HttpClient and unwraps the
 * server's JSON envelope. doGet and doPost first check connectivity with Utils.isNetworkAvailable
 * and copy the generator's Authorization header. They return the UTF-8 body only on status 200 and
 * throw ServerErrorException for any other status. The parsing helpers then read the envelope's
 * code field: getData returns data on 200 and logs the account out on 90003, while the getString
 * variants turn literal "null" text into Java null. The network check and the logout both use the
 * Context passed at construction.
 */
package com.jalsalia.vshitao.data.common;

import android.content.Context;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.common.exception.NotConnectionException;
import com.jalsalia.vshitao.common.exception.ServerErrorException;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseHttpClient {
	/**
	 * 30 * 1000 ms, so 30 seconds; both request methods use it for the connection and socket read
	 * timeouts.
	 */
	public final static int REQUEST_TIMEOUT = 30 * 1000;
	public final static int GET_DATA_TIMEOUT = 30 * 1000;
	public final static int REQUEST_RETRY = 0;
	protected Context mContext;

	public BaseHttpClient(Context context) {
		this.mContext = context;
	}

	public String doGet(URLGenerator urlgenerator) throws Exception {
		return doGet(urlgenerator, GET_DATA_TIMEOUT, REQUEST_RETRY);
	}
	
	protected String doPost(URLGenerator urlgenerator) throws Exception{
		return doPost(urlgenerator, GET_DATA_TIMEOUT, REQUEST_RETRY);
	}

	/**
	 * 使用http get方法请求服务器
	 * 
	 * @param urlgenerator
	 * @throws Exception 
	 */
	protected String doGet(URLGenerator urlgenerator, int timeout, int retry)
			throws Exception {
		HttpResponse httpResponse;
		try {
			String to_url = urlgenerator.getURL();
			HttpGet httpGet;
			LogUtils.debug("get -> " + to_url);

			// Fails fast with NotConnectionException before any client is created, although the
			// URL has already been built and logged.
			if (!Utils.isNetworkAvailable(mContext)) {
				throw new NotConnectionException();
			}

			httpGet = new HttpGet(to_url);

			httpGet.setHeader(new BasicHeader("Authorization", urlgenerator
					.getHeaders().get("Authorization")));

			// A fresh client per call, so nothing is shared or reused between requests.
			HttpClient httpClient = new DefaultHttpClient();

			// the timeout argument is not used, the fixed default applies
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, GET_DATA_TIMEOUT);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, GET_DATA_TIMEOUT);

			httpResponse = httpClient.execute(httpGet);
		} catch (Exception e) {
			// The same exception is rethrown, so callers still see NotConnectionException or the
			// original I/O error type.
			e.printStackTrace();
			throw e;
		}
		if (Utils.isNull(httpResponse)) {
			throw new ServerErrorException("respose empty.");
		}

		int ret = httpResponse.getStatusLine().getStatusCode();
		// The body is read before the status test, so error responses are logged as well.
		String result = EntityUtils.toString(httpResponse.getEntity(),
				"utf-8");

		// Only exactly 200 succeeds; a 204, for example, throws ServerErrorException with the
		// message http status:204.
		if (ret == HttpStatus.SC_OK) {
			LogUtils.debug("result = " + result);
			return result;
		} else {
			LogUtils.warn("result = " + result);
			throw new ServerErrorException("http status:" + ret);
		}
	}

	/**
	 * 使用http post方法请求服务器
	 * 
	 * @param urlGenerator
	 * @throws Exception 
	 */
	protected String doPost(URLGenerator urlGenerator, int timeout, int retry) throws Exception {
		HttpPost postMethod;
		HttpResponse httpResponse;		
		
		try {
			// Uses the base URL because the parameters travel in the form body rather than the
			// query string.
			String url = urlGenerator.getBaseURL();
			LogUtils.debug("post -> " + url);

			if (!Utils.isNetworkAvailable(mContext)) {
				throw new NotConnectionException();
			}
			// Must run before getParams is read below so the common parameters end up in the body.
			urlGenerator.addNormalParam();

			List<NameValuePair> params = new LinkedList<NameValuePair>();
			postMethod = new HttpPost(url);
			// Timeouts go on the request's own parameters here, not on the client as in doGet.
			postMethod.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, GET_DATA_TIMEOUT);
			postMethod.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, GET_DATA_TIMEOUT);
			postMethod.setHeader(new BasicHeader("Authorization", urlGenerator
					.getHeaders().get("Authorization")));

			for (java.util.Map.Entry<String, String> entry : urlGenerator
					.getParams().entrySet()) {
				if (entry != null) {
					params.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
					LogUtils.debug(String.format("add param (%s = %s)",
							entry.getKey(), entry.getValue()));
				}
			}

			postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpClient httpClient = new DefaultHttpClient();
			httpResponse = httpClient.execute(postMethod);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		if (Utils.isNull(httpResponse)) {
			throw new ServerErrorException("respose empty.");
		}

		int ret = httpResponse.getStatusLine().getStatusCode();
		String result = EntityUtils.toString(httpResponse.getEntity(),
				"utf-8");
		
		if (ret == HttpStatus.SC_OK) {
			LogUtils.debug("result = " + result);
			return result;
		} else {
			LogUtils.warn("result = " + result);
			throw new ServerErrorException("http status:" + ret);
		}
	}

	/**
	 * 根据服务端错误码获取data字段数据
	 * 
	 * @param json
	 */
	protected Object getData(String json) throws Exception {
		// A top-level JSON array fails the JSONObject cast and a missing code fails getInt, and
		// both propagate unchanged. On success the raw data value is returned, so callers cast it
		// to the object or array type they expect.
		try {
			JSONObject joResult = (JSONObject) (new JSONTokener(json))
					.nextValue();
			int retcode = joResult.getInt("code");
			if (retcode == 200) {
				return joResult.get("data");
			} else if(retcode == 90003){
				// The local session is cleared before the error is thrown, so the caller already
				// sees a logged-out state when handling it.
				AccountHelper.getInstance().logout(mContext);
				throw new ServerErrorException("token过期");
			} else {
				// msg is cast to String, so a missing or non-string msg throws a JSON or cast
				// exception instead.
				throw new ServerErrorException(
						(String) joResult.get("msg"));
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Returns the code whatever its value; any parse failure becomes a ServerErrorException
	 * carrying the raw text.
	 */
	protected int getCode(String json) throws Exception {
		try {
			JSONObject joResult = (JSONObject) (new JSONTokener(json))
					.nextValue();
			int retcode = joResult.getInt("code");
			return retcode;
		} catch (Exception e) {
			LogUtils.error("fail to parse json data --> " + json);
			throw new ServerErrorException("error json data msg = " + json);
		}
	}

	public boolean validateMessage(String jsonData) {
		// Only the empty check skips trim, so a whitespace-only string such as "  " still returns
		// true.
		if (jsonData == null || "".equals(jsonData) || jsonData.trim().equals("{}") || jsonData.trim().equals("[]")
				||jsonData.trim().equals("找不到相关数据"))
			return false;
		return true;
	}

	/**
	 * 转换字符串数组
	 * @param joStringArray JSONObject
	 * @param arrName key
	 * @throws Exception
	 */
	public static String[] parseStringArray(JSONObject joStringArray, String arrName) throws Exception {
		JSONArray jsonarray = null;
		String[] strings = null;

		jsonarray = joStringArray.getJSONArray(arrName);
		// getJSONArray throws when the key is missing or does not hold an array, so only an empty
		// array reaches the null return. Callers get null, not a zero-length array.
		if (jsonarray == null || jsonarray.length() <= 0)
			return null;

		strings = new String[jsonarray.length()];

		for (int i = 0; i < jsonarray.length(); i++){
			strings[i] = jsonarray.getString(i);
		}
		return strings;
	}

	/**
	 * 为解决“String null”字符串问题而提供的的替代方法，替代tostring
	 * @param joStringArray JSONObject
	 * @param arrName key
	 * @throws Exception
	 */

	protected String getString(JSONObject joStringArray, String arrName) throws Exception {
		String str = null;
		// isNull is true both for a missing key and for JSON null; the literal text "null" is also
		// mapped to null.
		if(!joStringArray.isNull(arrName)){
			str = joStringArray.getString(arrName);
			if(str.equals("null")){
				str = null;
			}
		}
		return str;
	}

	/**
	 * 为解决“String null”字符串问题而提供的的替代方法
	 * @param strings 输入字符串
	 * @return 输出字符串
	 */
	protected String getString(String strings) {
		// The argument must be non-null, since equals is called on it.
		if (strings.equals("null"))
			return null;
		return strings;
	}

	/**
	 * 获取data字串中的某字段
	 * @param json
	 * @param name
	 * @throws Exception 
	 */
	protected String getString(String json, String name) throws Exception {
		try {
			// Reads name from the top-level object, not from inside data. Any code other than 200
			// falls through to the error below.
			JSONObject joResult = (JSONObject) (new JSONTokener(json))
					.nextValue();
			int retcode = joResult.getInt("code");
			if (retcode == 200) {
				return joResult.getString(name);
			}
		} catch (Exception e) {
			throw e;
		}
		LogUtils.error("fail to parse json data --> " + json);
		throw new ServerErrorException("error json data msg = " + json);
	}
}
