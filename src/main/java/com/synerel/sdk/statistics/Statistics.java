package com.synerel.sdk.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.config.Constants;
import com.synerel.sdk.statistics.db.Get_DB_Strategy;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * A single instance stores logs through Get_DB_Strategy and uploads them one at a time on one
 * background thread.
 */
public class Statistics {

	private static Statistics instance;

	private Get_DB_Strategy strategy;
	private AqueryGet uploader;
	private Handler sender;

	public static synchronized Statistics getInstance() {
		// Synchronized, so two first callers cannot create two instances with separate threads.
		if (instance == null) instance = new Statistics();
		return instance;
	}

	/**
	 * Caches the log, then uploads queued rows on the record thread until the queue is empty or one
	 * upload fails; a failed row waits for the next Record.
	 */
	public synchronized void Record(Object log) {
		// Setup is lazy on the first Record, so no thread starts until something is logged.
		if (strategy == null) {
			Context context = BaseApplication.getAppContext();
			// Get_DB_Strategy reuses a running thread with this name, so caching and sending share
			// one thread and a log is stored before it is sent.
			HandlerThread th = new HandlerThread("vip_statistics_record");
			th.start();
			sender = new Handler(th.getLooper());
			uploader = new AqueryGet(context);
			strategy = new Get_DB_Strategy(context, uploader);
		}
		strategy.cache(log);
		// Each Record posts one drain. A drain that runs after an earlier one emptied the queue
		// still calls send once, since the loop checks only after sending.
		sender.post(drain);
	}

	private final Runnable drain = new Runnable() {
		public void run() {
			do {
				// This is reset before each send; only a 200 with a fully read body sets it, so
				// any failed row ends the loop.
				uploader.sent = false;
				strategy.send();
			} while (uploader.sent && !strategy.empty());
		}
	};

	public interface IUploader {
		// 返回值交给status和extra，出错可抛异常
		Object upload(Get_DB_Strategy.LogDatas log) throws Exception;

		boolean status(String result);

		// 上传失败时与记录一起保存
		String extra(String result);
	}

	/**
	 * One GET per log to Constants.HTTP_LOG_DO_URL: each JSON field becomes a query parameter,
	 * plus "logger" naming the log stream. Runs on the caller's thread (the record thread).
	 */
	public static class AqueryGet implements IUploader {

		/**
		 * This is read by drain and written by upload, both on the record thread.
		 */
		boolean sent;
		private String error;

		public AqueryGet(Context context) {
		}

		public Object upload(Get_DB_Strategy.LogDatas log) throws Exception {
			error = null;
			// A malformed log.data throws JSONException out of upload, which the interface allows.
			JSONObject jo = new JSONObject(log.data);
			// putOpt skips a null value, so a log matching no known type is sent without a logger
			// parameter.
			jo.putOpt("logger", logger(jo));
			StringBuilder url = new StringBuilder(Constants.HTTP_LOG_DO_URL);
			// If the base URL already has a query, fields follow with &; base /log?v=1 with
			// page=home gives /log?v=1&page=home.
			char sep = url.indexOf("?") < 0 ? '?' : '&';
			for (Iterator<String> keys = jo.keys(); keys.hasNext(); sep = '&') {
				String k = keys.next();
				// Only values are URL-encoded ("a b" becomes "a+b"); keys go in raw and must
				// already be URL-safe.
				url.append(sep).append(k).append('=').append(URLEncoder.encode(jo.getString(k), "UTF-8"));
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url.toString()).openConnection();
				// Connect and read each allow 15 s, and the record thread blocks for that long
				// when the server stalls.
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				int code = conn.getResponseCode();
				// Any status but 200, even 204, counts as failure and leaves sent false.
				if (code != HttpURLConnection.HTTP_OK) {
					error = "HTTP " + code;
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
				in.close();
				// sent is set only after the whole body is read, so a read error keeps the row
				// queued.
				sent = true;
				return out.toString("UTF-8");
			} catch (IOException e) {
				// A network error becomes a null result, and its text is returned by extra().
				error = e.toString();
				return null;
			} finally {
				if (conn != null) conn.disconnect();
			}
		}

		// 200即成功
		public boolean status(String result) {
			// A non-null result is only ever the body from the 200 path.
			return result != null;
		}

		// 失败原因
		public String extra(String result) {
			// error belongs to the latest upload, so call status and extra before the next upload.
			return result != null ? null : error;
		}

		private static String logger(JSONObject jo) {
			// The order matters: a log with both opsystem and page is filed as client base info.
			if (jo.has("opsystem")) return Constants.mobile_clientbaseinfo_logger;
			if (jo.has("page")) return Constants.mobile_page_logger;
			if (jo.has("activity")) return Constants.mobile_activityinfo_logger;
			if (jo.has("exception_type")) return Constants.mobile_error_logger;
			return null;
		}
	}
}
