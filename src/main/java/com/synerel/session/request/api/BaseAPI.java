/*
 * Sends HTTP GET and form POST requests and reports each outcome to an ApiCallback. The short
 * overloads fill in REQUEST_TIMEOUT and one retry, then delegate to the full overloads. The full
 * overloads check connectivity, then configure an AQuery AjaxCallback with timeout, retry, an
 * optional proxy, headers and form params, and start it without blocking. A status of exactly 200
 * passes the body to onComplete, and anything else calls onApiException with an empty message.
 * doHttpsPost instead runs an Apache HttpClient post inside an AsyncTask and maps a null result to
 * onApiException.
 */
package com.synerel.session.request.api;

import android.content.Context;
import android.net.Proxy;
import android.os.AsyncTask;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.session.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * @类功能: 接口请求
 * 
 *
 */
public class BaseAPI {

	/* 请求超时时间：15s */
	public static final int REQUEST_TIMEOUT = 15 * 1000;

	/**
	 * Passed by subclasses into the static request methods; those methods only use the Context
	 * argument they are given, never this field.
	 */
	protected Context context;

	public BaseAPI(Context context) {
		this.context = context;
	}

	/**
	 * @Description: Get 请求，重试次数为1
	 * @param context
	 *      上下文
	 * @param url
	 *      链接地址
	 * @param callback
	 *      Callback
	 */
	public static void doGet(Context context, String url,ApiCallback callback) {
		// Uses a 15000 ms timeout and one retry, and reaches the GET overload that adds no request
		// headers.
		doGet(context, url, REQUEST_TIMEOUT, 1, callback);
	}

	/**
	 * @Description: Get 请求，重试次数为1
	 * @param context
	 *      上下文
	 * @param url
	 *      链接地址
	 * @param headMap
	 *      请求头map信息
	 * @param callback
	 *      Callback
	 */
	public static void doGet(Context context, String url,HashMap<String, String> headMap, ApiCallback callback) {
		// headMap must be non-null, because the target overload iterates it without a null check.
		doGet(context, url, headMap, REQUEST_TIMEOUT, 1, callback);
	}

	/**
	 * @Description: Post 请求，重试次数为1
	 * @param context
	 *      上下文
	 * @param url
	 *      链接地址
	 * @param dataMap
	 *      参数 TreeMap
	 * @param callback
	 *      Callback
	 */
	public static void doPost(Context context, String url,TreeMap<String, String> dataMap, ApiCallback callback) {
		// Because dataMap is a TreeMap, the parameters are added to the request in ascending key
		// order.
		doPost(context, url, dataMap, REQUEST_TIMEOUT, 1, callback);
	}

	/**
	 * @Description: Post 请求，重试次数为1
	 * @param context
	 *      上下文
	 * @param url
	 *      链接地址
	 * @param dataMap
	 *      请求参数map信息
	 * @param headMap
	 *      请求头map信息
	 * @param callback
	 *      Callback
	 */
	public static void doPost(Context context, String url,Map<String, String> dataMap, HashMap<String, String> headMap, ApiCallback callback) {
		// Both dataMap and headMap must be non-null, because the target iterates each of them.
		doPost(context, url, dataMap, headMap,REQUEST_TIMEOUT, 1, callback);
	}

	/**
	 * @Description: Get方式请求网络
	 * @param context
	 *      上下文
	 * @param url
	 *      链接地址
	 * @param requestInterval
	 *      请求超时时间
	 * @param retryTimes
	 *      请求重试次数
	 * @param callback
	 *      网络请求回调
	 */
	public static void doGet(Context context, String url, int requestInterval,int retryTimes, final ApiCallback callback) {
		// The check runs before any AQuery object exists, so an offline call fails at once on the
		// caller's thread with a fixed message and sends no request.
		if (!Utils.isNetworkAvailable(context)) {
			callback.onApiException("网络未连接，请连接网络");
			return;
		}
		final AQuery aQuery = new AQuery(context);
		// AQuery invokes this once the request finishes, passing the body as a String and the
		// outcome in AjaxStatus.
		AjaxCallback<String> cb = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				// Only exactly 200 counts as success; for example, a 204 or a 500 both reach
				// onApiException with an empty string, so callers cannot tell failures apart.
				if (status.getCode() == HttpStatus.SC_OK) {
					callback.onComplete(object);
				} else {
					callback.onApiException("");
				}
				// The AQuery instance is captured as final so that it can be dismissed here, after
				// the listener has already been notified.
				if (!Utils.isNull(aQuery)) {
					aQuery.dismiss();
				}
			}
		};
		// When Utils.isWap() is true, the request goes through the system default proxy host and
		// port.
		if (Utils.isWap()) {
			cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
		}
		// Despite its name, requestInterval is the timeout in milliseconds passed to AQuery.
		cb.timeout(requestInterval);
		cb.retry(retryTimes);
		// String.class makes AQuery deliver the body as a String, which matches
		// AjaxCallback<String>.
		cb.url(url).type(String.class);
		// Returns right away; the result arrives later through the callback above.
		aQuery.ajax(cb);
	}

	/**
	 * @Description: Get方式请求网络
	 * @param context
	 *      上下文
	 * @param url
	 *      链接地址
	 * @param headMap
	 *      请求头map信息
	 * @param requestInterval
	 *      请求超时时间
	 * @param retryTimes
	 *      请求重试次数
	 * @param callback
	 *      网络请求回调
	 */
	public static void doGet(Context context, String url,
			HashMap<String, String> headMap, int requestInterval,
			int retryTimes, final ApiCallback callback) {
		if (!Utils.isNetworkAvailable(context)) {
			callback.onApiException("网络未连接，请连接网络");
			return;
		}
		final AQuery aQuery = new AQuery(context);
		AjaxCallback<String> cb = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				// Writes the URL, body, status code and message to standard output before the
				// result is dispatched.
				System.out.println("resp->" + url);
				System.out.println("resp->" + object);
				System.out.println("resp->" + status.getCode() + " message="
						+ status.getMessage());
				if (status.getCode() == HttpStatus.SC_OK) {
					callback.onComplete(object);
				} else {
					callback.onApiException("");
				}
				if (!Utils.isNull(aQuery)) {
					aQuery.dismiss();
				}
			}
		};
		if (Utils.isWap()) {
			cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
		}
		// Each header entry becomes one request header; a null headMap throws here, before any
		// request starts.
		Iterator<Map.Entry<String, String>> headMapentries = headMap
				.entrySet().iterator();
		Map.Entry<String, String> headMapentry;
		while (headMapentries.hasNext()) {
			headMapentry = headMapentries.next();
			cb.header(headMapentry.getKey(), headMapentry.getValue());
		}
		cb.timeout(requestInterval);
		cb.retry(retryTimes);
		cb.url(url).type(String.class);
		aQuery.ajax(cb);
	}
	
	/**
	 * Same flow as the header-less GET, except dataMap entries are sent as form parameters in
	 * TreeMap key order.
	 */
	public static void doPost(Context context, String url,
			TreeMap<String, String> dataMap, int requestInterval,
			int retryTimes, final ApiCallback callback) {
		if (!Utils.isNetworkAvailable(context)) {
			callback.onApiException("网络未连接，请连接网络");
			return;
		}
		final AQuery aQuery = new AQuery(context);
		AjaxCallback<String> cb = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				System.out.println("resp->" + url);
				System.out.println("resp->" + object);
				System.out.println("resp->" + status.getCode() + " message="
						+ status.getMessage());
				if (status.getCode() == HttpStatus.SC_OK) {
					callback.onComplete(object);
				} else {
					callback.onApiException("");
				}
				if (!Utils.isNull(aQuery)) {
					aQuery.dismiss();
				}
			}
		};
		if (Utils.isWap()) {
			cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
		}
		cb.timeout(requestInterval);
		cb.retry(retryTimes);
		// Setting params is what makes AQuery send the request as a POST rather than a GET.
		Iterator<Map.Entry<String, String>> dataentries = dataMap.entrySet()
				.iterator();
		Map.Entry<String, String> dataentry;
		while (dataentries.hasNext()) {
			dataentry = dataentries.next();
			if(null != dataentry) {
				cb.param(dataentry.getKey(), dataentry.getValue());
			}
		}
		cb.url(url).type(String.class);
		aQuery.ajax(cb);
	}
	
	/**
	 * @Title: doPost
	 * @Description: 发送post 请求获取网络数据
	 * @param context
	 *            Context 上下文
	 * @param url
	 *            String 请求地址
	 * @param dataMap
	 *            Map<String,String> 参数Map信息
	 * @param headMap
	 *            HashMap<String,String> 请求头map信息
	 * @param requestInterval
	 *            int 请求网络超时时间，默认为15s
	 * @param retryTimes
	 *            int 请求重试次数
	 * @param callback
	 *           Callback 回调方法
	 * @return void
	 */
	public static void doPost(Context context, String url,
			Map<String, String> dataMap, HashMap<String, String> headMap,
			int requestInterval, int retryTimes, final ApiCallback callback) {
		if (!Utils.isNetworkAvailable(context)) {
			callback.onApiException("网络未连接，请连接网络");
			return;
		}
		final AQuery aQuery = new AQuery(context);
		AjaxCallback<String> cb = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				System.out.println("resp->" + url);
				System.out.println("resp->" + object);
				System.out.println("resp->" + status.getCode() + " message="
						+ status.getMessage());
				if (status.getCode() == HttpStatus.SC_OK) {
					callback.onComplete(object);
				} else {
					callback.onApiException("");
				}
				if (!Utils.isNull(aQuery)) {
					aQuery.dismiss();
				}
			}
		};
		if (Utils.isWap()) {
			cb.proxy(Proxy.getDefaultHost(), Proxy.getDefaultPort());
		}
		cb.timeout(requestInterval);
		cb.retry(retryTimes);
		// Headers and params can be set in either order, because both are only read when ajax()
		// starts the request.
		Iterator<Map.Entry<String, String>> headMapentries = headMap
				.entrySet().iterator();
		Map.Entry<String, String> headMapentry;
		while (headMapentries.hasNext()) {
			headMapentry = headMapentries.next();
			cb.header(headMapentry.getKey(), headMapentry.getValue());
		}
		Iterator<Map.Entry<String, String>> dataentries = dataMap.entrySet()
				.iterator();
		Map.Entry<String, String> dataentry;
		while (dataentries.hasNext()) {
			dataentry = dataentries.next();
			if(null != dataentry) {
				cb.param(dataentry.getKey(), dataentry.getValue());
			}
		}
		// The URL is set last; the request is not sent until aQuery.ajax(cb) runs.
		cb.url(url).type(String.class);
		aQuery.ajax(cb);
	}
	
	/* 在后台线程中发送表单 post 请求，结果为 null 时回调异常 */
	public static void doHttpsPost(final Context context, final String url,
			final Map<String, String> dataMap, final HashMap<String, String> headMap,
			final ApiCallback callback) {

		// As with the AQuery paths, an offline call is rejected on the caller's thread and no task
		// is created.
		if (!Utils.isNetworkAvailable(context)) {
			callback.onApiException("网络未连接，请连接网络");
			return;
		}
		
		// doInBackground does the network work on a worker thread, and onPostExecute then calls
		// the listener on the main thread.
		AsyncTask<String, Integer, String> mAsyncTask =
				new AsyncTask<String, Integer, String>() {

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null result covers a null response, a non-200 status and any caught exception;
				// all three are reported as an empty message.
				if (result != null) {
					callback.onComplete(result);
				} else {
					callback.onApiException("");
				}
			}

			@Override
			protected String doInBackground(String... params) {

				String result = null;
				// Non-null map entries become form pairs, which are encoded below as an
				// application/x-www-form-urlencoded body.
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				Iterator<Map.Entry<String, String>> dataentries = dataMap
						.entrySet().iterator();
				Map.Entry<String, String> dataentry;
				while (dataentries.hasNext()) {
					dataentry = dataentries.next();
					if (null != dataentry) {
						pairs.add(new BasicNameValuePair(dataentry.getKey(), dataentry.getValue()));
					}
				}
				try {
					// The form entity is built with UTF-8, so non-ASCII values are encoded as UTF-8.
					HttpEntity output = new UrlEncodedFormEntity(pairs, "UTF-8");
					// params[0] is the URL handed to execute() at the end of the method.
					HttpPost post = new HttpPost(params[0]);
					// The proxy is set only on this request's parameters and does not change the
					// client's own settings.
					if (Utils.isWap()) {
						HttpParams paras = post.getParams();
						HttpHost proxy = new HttpHost(Proxy.getDefaultHost(),
								Proxy.getDefaultPort());
						paras.setParameter(ConnRoutePNames.DEFAULT_PROXY,
								proxy);
					}
					// headMap must be non-null; a null map throws on the worker thread instead of
					// reaching the callback.
					Iterator<Map.Entry<String, String>> headMapentries = headMap.entrySet().iterator();
					Map.Entry<String, String> headMapentry;
					while (headMapentries.hasNext()) {
						headMapentry = headMapentries.next();
						post.addHeader(headMapentry.getKey(), headMapentry.getValue());
					}
					post.setEntity(output);
					// Runs the request synchronously through the client from HttpClientHelper,
					// which is why it has to happen in doInBackground.
					HttpResponse response = HttpClientHelper.getHttpClient().execute(post);
					if (response != null
							&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// The body is read as UTF-8 only for status 200; any other status leaves
						// result null.
						result = EntityUtils.toString(response.getEntity(),"utf-8");
					}
				} catch (UnsupportedEncodingException e) {
					// Each exception is printed and then swallowed, so result stays null and
					// onPostExecute reports a failure.
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}
		};

		// An AsyncTask can run only once, so each call builds a new task and starts it with the
		// URL as its single parameter.
		mAsyncTask.execute(url);
	}
}
