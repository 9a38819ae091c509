/*
 * Caches statistics records in a local SQLite table and sends them one at a time through a
 * pluggable uploader. cache turns a record's public fields into JSON and inserts it on a shared
 * background thread. send runs on the caller's thread: it removes the first row, uploads it, and
 * re-inserts it with a higher retry count if the upload fails. Both paths go through
 * LogDataHelper, whose synchronized methods serialize database access. save closes the database.
 */
package com.synerel.sdk.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.synerel.sdk.statistics.Statistics;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class Get_DB_Strategy implements DataStrategyImpl {

	/**
	 * Thread name used to find and share one recorder thread across instances in the process.
	 */
	private static final String RECORD = "vip_statistics_record";

	private HandlerThread record_th;
	private Handler handler;

	private Statistics.IUploader uploader;

	private LogDataHelper helper;

	public Get_DB_Strategy(Context context) {
		// Defaults to the GET-based uploader when none is given.
		this(context, new Statistics.AqueryGet(context));
	}

	public Get_DB_Strategy(Context context, Statistics.IUploader uploader) {
		this.uploader = uploader;

		// The handler is bound to the recorder thread's looper, so posted cache work runs off the
		// caller's thread in posting order.
		record_th = initRecorder();
		handler = new Handler(record_th.getLooper());

		helper = new LogDataHelper(context);
	}

	// 复用已存在的记录线程，否则新建一个
	private HandlerThread initRecorder() {
		HandlerThread when_thread = null;
		// Scans every live thread by name, so repeated construction reuses a single thread instead
		// of starting another.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof HandlerThread && RECORD.equals(t.getName())) {
				when_thread = (HandlerThread) t;
				break;
			}
		}
		if (when_thread == null) {
			when_thread = new HandlerThread(RECORD);
			when_thread.start();
		}
		return when_thread;
	}

	public void cache(Object log) {
		// Returns at once; serialization and the insert happen later on the recorder thread.
		handler.post(new Get_DB_Strategy.CacheRunner(helper, log));
	}

	private static class CacheRunner implements Runnable {
		private Object log;
		private LogDataHelper helper;

		public CacheRunner(LogDataHelper helper, Object log) {
			this.log = log;
			this.helper = helper;
		}

		public void run() {
			synchronized (helper) {
				try {
					// New records start with a retry count of 0 and no extra.
					helper.record(getLogJson(log), 0, null);
				} catch (Exception e) {

				}
			}
		}

		/**
		 * Reads only public fields, including inherited ones, and skips null values. Integer and
		 * Long values go through a string round trip, Strings are stored as-is, and any other type
		 * is handed to JSONObject unchanged.
		 */
		private String getLogJson(Object log) throws Exception {
			JSONObject jo = new JSONObject();
			Class<?> cls = log.getClass();
			for (Field field : cls.getFields()) {
				String name = field.getName();
				Object value = cls.getField(name).get(log);
				if (value != null) {
					if (value instanceof Integer) {
						jo.put(name, Integer.parseInt(value.toString()));
					} else if (value instanceof String) {
						jo.put(name, (String) value);
					} else if (value instanceof Long) {
						jo.put(name, Long.parseLong(value.toString()));
					} else {
						jo.put(name, value);
					}
				}
			}
			return jo.toString();
		}
	}

	public void save() {
		helper.close();
	}

	public void send() {
		// get deletes the row it returns, so a failed upload is kept only through the re-insert
		// below.
		LogDatas log = helper.get();
		if (log != null && log.data != null) {
			boolean success = false;
			String extra = "";
			String result = null;
			try {
				result = (String) uploader.upload(log);
				success = uploader.status(result);
			} catch (Exception e) {
			}
			try {
				// Runs even when the upload threw, so extra is taken from a null result in that
				// case.
				extra = uploader.extra(result);
			} catch (Exception e) {
			}
			if (!success) {
				// Re-queued with its count raised by one. For example, a row read with times 2
				// that fails goes back with times 3 and the uploader's extra.
				helper.record(log.data, ++log.times, extra);
			}
		}
	}

	public boolean empty() {
		return helper.empty();
	}

	// -----------------助手类
	private static class LogDataHelper extends SQLiteOpenHelper {

		private Context context;

		private static final String ID = "id";
		private static final String DATA = "data";
		private static final String EXTRA = "extra";
		private static final String TIMES = "times";

		private static final String DB = "logcache";
		private static final String TAB = "cache";
		private static final int VERSION = 1;

		/**
		 * Cap on kept rows; record trims the rows past this position before each insert.
		 */
		private static final int MAX_SIZE = 1000;

		private static final String OLDER_PATH = "/vip_statistics_log_";

		public LogDataHelper(Context context) {
			super(context, DB, null, VERSION);
			this.context = context;
		}

		public void onCreate(SQLiteDatabase db) {
			StringBuilder creater = new StringBuilder("create table if not exists ").append(TAB).append(" (").append(ID).append(" integer primary key autoincrement, ").append(TIMES)
					.append(" integer, ").append(EXTRA).append(" text, ").append(DATA).append(" text);");
			db.execSQL(creater.toString());

			// When the table is first created, a file in the app files directory named from this
			// prefix plus the package name is deleted.
			File file = new File(context.getFilesDir().getAbsolutePath() + OLDER_PATH + context.getPackageName());
			if (file.exists()) {
				file.delete();
			}
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping the table discards every cached record on a schema version change.
			db.execSQL("drop table if exists " + TAB);
			StringBuilder creater = new StringBuilder("create table if not exists ").append(TAB).append(" (").append(ID).append(" integer primary key autoincrement, ").append(TIMES)
					.append(" integer default 0, ").append(EXTRA).append(" text, ").append(DATA).append(" text);");
			db.execSQL(creater.toString());
		}

		public synchronized void record(String log, int times, String extra) {
			try {
				SQLiteDatabase db = this.getReadableDatabase();
				// Orders rows by fewest retries, then newest first, and deletes the rows after the
				// first 1000 in that order, at most 10 per call. With 1005 rows, the 5 oldest of
				// the most-retried rows are dropped.
				StringBuilder deleteStr = new StringBuilder("DELETE FROM ").append(TAB).append(" WHERE ").append(ID).append(" IN (SELECT ").append(ID).append(" FROM ").append(TAB)
						.append(" ORDER BY ").append(TIMES).append(" ASC,").append(ID).append(" DESC").append(" LIMIT ").append(MAX_SIZE).append(",10)");
				db.execSQL(deleteStr.toString());
				ContentValues values = new ContentValues();
				values.put(DATA, log == null ? "" : log);
				values.put(EXTRA, extra == null ? "" : extra);
				values.put(TIMES, times);
				db.insert(TAB, null, values);
			} catch (Exception e) {
			}
		}

		public synchronized boolean empty() {
			boolean empty = true;
			try {
				SQLiteDatabase db = this.getReadableDatabase();
				// Fetches at most one id, which is enough to tell whether any row exists.
				Cursor c = db.query(TAB, new String[] { ID }, null, null, null, null, null, "1");
				if (c != null && c.moveToFirst()) {
					empty = false;
				} else {
					empty = true;
				}
				c.close();
			} catch (Exception e) {
			}
			return empty;
		}

		public synchronized LogDatas get() {
			LogDatas top_log = null;
			try {
				SQLiteDatabase db = this.getReadableDatabase();
				// No ordering is given, so which single row is taken is left to SQLite.
				Cursor c = db.query(TAB, new String[] { ID, TIMES, DATA, EXTRA }, null, null, null, null, null, "1");
				if (c != null && c.moveToFirst()) {
					int id = c.getInt(c.getColumnIndex(ID));
					int times = c.getInt(c.getColumnIndex(TIMES));
					String data = c.getString(c.getColumnIndex(DATA));
					String extra = c.getString(c.getColumnIndex(EXTRA));
					int rows = db.delete(TAB, ID + " = ?", new String[] { String.valueOf(id) });
					// The row is returned only if this call actually deleted it, so each row is
					// handed out at most once.
					if (rows != 0) {
						top_log = new LogDatas();
						top_log.data = data;
						top_log.extra = extra;
						top_log.times = times;
					}
				}
				c.close();
			} catch (Exception e) {
			}
			return top_log;
		}

		public synchronized void close() {
			super.close();
		}
	}

	/**
	 * One cached row; times is the number of failed sends so far.
	 */
	public static class LogDatas {
		public String data;
		public String extra;
		public int times;
	}
}
