/*
 * Queues statistics records in a local SQLite table and uploads them one at a time. cache turns an
 * object's public fields into JSON on a shared background thread and inserts it with a failure
 * count of zero. send, on the calling thread, takes one row out of the table, uploads it through
 * the IUploader, and puts it back with its count raised when the upload fails. save closes the
 * database, and empty reports whether any row is left.
 */
package com.synerel.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.synerel.statistics.Statistics;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;

import org.json.JSONObject;

public class Get_DB_Strategy implements DataStrategyImpl {

	private static final String RECORD = "vip_statistics_record";
	private Statistics.IUploader uploader;
	private Handler handler;
	private HandlerThread record_th;
	private LogDataHelper helper;

	public Get_DB_Strategy(Context context) {
		this(context, new Statistics.AqueryGet(context));
	}

	public Get_DB_Strategy(Context context, Statistics.IUploader uploader) {
		this.uploader = uploader;
		record_th = initRecorder();
		// getLooper waits until the thread's looper is ready, so the handler is bound before cache
		// can post to it.
		handler = new Handler(record_th.getLooper());
		helper = new LogDataHelper(context);
	}

	/**
	 * Searches all live threads for a HandlerThread named RECORD and reuses it, so every instance
	 * posts to the same background thread; a new thread is started only when none is found.
	 */
	private HandlerThread initRecorder() {
		HandlerThread when_thread = null;
		Set<Thread> ths = Thread.getAllStackTraces().keySet();
		for (Thread t : ths) {
			if (t instanceof HandlerThread) {
				if (RECORD.equals(t.getName())) {
					when_thread = (HandlerThread) t;
					break;
				}
			}
		}
		if (when_thread == null) {// 未初始化，则启动
			when_thread = new HandlerThread(RECORD);
			when_thread.start();
		}
		return when_thread;
	}

	@Override
	public void cache(Object log) {
		handler.post(new CacheRunner(helper, log));
	}

	@Override
	public void save() {
		helper.close();
	}

	@Override
	public void send() {
		// get removes the returned row from the table; the row comes back only through record
		// below when the upload fails.
		LogDatas log = helper.get();
		if (log != null && log.data != null) {
			boolean success = false;
			String extra = "";
			String result = null;
			try {
				result =  (String) uploader.upload(log);
				success = uploader.status(result);
			} catch (Exception e) {}
			// extra is computed whether or not the upload succeeded but is used only on failure;
			// if the uploader throws here, the empty string is kept.
			try {
				extra = uploader.extra(result);
			} catch (Exception e) {}
			if (!success) {
				// The row is re-inserted with a new id and times one higher; for example, a record
				// that has failed twice goes back with times 3.
				helper.record(log.data, ++log.times, extra);
			}
		}
	}

	@Override
	public boolean empty() {
		return helper.empty();
	}

	/******************************************************************
	 * 
	 * 	数据存储相关
	 * 
	 ******************************************************************/

	private static class LogDataHelper extends SQLiteOpenHelper {

		/**
		 * When the database is first created, the file at filesDir + this path + package name is
		 * deleted if it exists.
		 */
		private static final String OLDER_PATH = "/vip_statistics_log_";
		private static final String DB = "logcache";
		private static final String TAB = "cache";
		private static final String ID = "id";
		private static final String DATA = "data";
		private static final String TIMES = "times";
		private static final String EXTRA = "extra";
		private static final int VERSION = 1;
		private static final int MAX_SIZE = 1000;

		private Context context;

		public LogDataHelper(Context context) {
			super(context, DB, null, VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder creater = new StringBuilder("create table if not exists ")
			.append(TAB).append(" (")
			.append(ID).append(" integer primary key autoincrement, ")
			.append(TIMES).append(" integer, ")
			.append(EXTRA).append(" text, ")
			.append(DATA).append(" text);");
			db.execSQL(creater.toString());

			File file = new File(context.getFilesDir().getAbsolutePath() + OLDER_PATH + context.getPackageName());
			if (file.exists()) {
				file.delete();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping the table discards every queued record; the rebuilt table gives times a
			// default of 0.
			db.execSQL("drop table if exists " + TAB);
			StringBuilder creater = new StringBuilder("create table if not exists ")
			.append(TAB).append(" (")
			.append(ID).append(" integer primary key autoincrement, ")
			.append(TIMES).append(" integer default 0, ")
			.append(EXTRA).append(" text, ")
			.append(DATA).append(" text);");
			db.execSQL(creater.toString());
		}

		public synchronized void record (String log, int times, String extra) {
			try {
				SQLiteDatabase db = getReadableDatabase();
				// Before each insert, this deletes the rows ranked past MAX_SIZE by times
				// ascending and then id descending, at most 10 per call: the rows failed most
				// often and, among equal counts, the oldest. With 1005 rows, ranks 1001 to 1005
				// are deleted, which leaves 1000, and the insert brings the count to 1001.
				StringBuilder deleteStr = new StringBuilder()
				.append("DELETE FROM ").append(TAB).append(" WHERE ")
				.append(ID).append(" IN (SELECT ").append(ID)
				.append(" FROM ").append(TAB)
				.append(" ORDER BY ").append(TIMES).append(" ASC,")
				.append(ID).append(" DESC")
				.append(" LIMIT ").append(MAX_SIZE).append(",10)"); //按照错误的次数、id排序，删除超出1000条之后的最多10条数据
				db.execSQL(deleteStr.toString());

				ContentValues cv = new ContentValues();
				// Null text is stored as an empty string; any exception drops the record without a
				// trace.
				cv.put(DATA, log == null ? "" : log);
				cv.put(EXTRA, extra == null ? "" : extra);
				cv.put(TIMES, times);
				db.insert(TAB, null, cv);
			} catch (Exception e) {}
		}

		public synchronized boolean empty() {
			boolean empty = true;
			try {
				SQLiteDatabase db = getReadableDatabase();
				Cursor c = db.query(TAB, new String[]{ID}, null, null, null, null, null, "1");
				if (c != null && c.moveToFirst()) {
					empty = false;
				} else {
					empty = true;
				}
				c.close();
			} catch (Exception e) {}
			return empty;
		}

		public synchronized LogDatas get() {
			LogDatas top_log = null;
			try {
				SQLiteDatabase db = getReadableDatabase();
				Cursor c = db.query(TAB, new String[]{ID, TIMES, DATA, EXTRA}, null, null, null, null, null, "1");
				if (c != null && c.moveToFirst()) {
					int id = c.getInt(c.getColumnIndex(ID));
					int times = c.getInt(c.getColumnIndex(TIMES));
					String data = c.getString(c.getColumnIndex(DATA));
					String extra = c.getString(c.getColumnIndex(EXTRA));
					int l = db.delete(TAB, ID + " = ?", new String[]{String.valueOf(id)});
					// A record is returned only if this call actually deleted the row. Otherwise
					// the result is null, as it also is for an empty table or any exception.
					if (l != 0) {
						top_log = new LogDatas();
						top_log.data = data;
						top_log.extra = extra;
						top_log.times = times;
					}
				}
				c.close();
			} catch (Exception e) {}
			return top_log;
		}

		@Override
		public synchronized void close() {
			super.close();
		}
	}

	public static class LogDatas {
		public String data;
		public String extra;
		public int times;
	}

	private static class CacheRunner implements Runnable {

		private LogDataHelper helper;
		private Object log;

		public CacheRunner(LogDataHelper helper, Object log) {
			this.log = log;
			this.helper = helper;
		}

		@Override
		public void run() {
			// Takes the same monitor that record's synchronized modifier uses, so the lock is only
			// held re-entrantly.
			synchronized (helper) {
				try {
					helper.record(getLogJson(log), 0, null);
				} catch (Exception e) {}
			}
		}

		/**
		 * Serializes every public field, inherited ones included, under its field name, and skips
		 * null values; a record with only mid set yields {"mid":"m1"}. A null log throws here, and
		 * run then stores nothing.
		 */
		private String getLogJson(Object log) throws Exception{
			JSONObject jo = new JSONObject();
			Class<?> cls = log.getClass();
			Field[] fields = cls.getFields();
			
			for (Field field : fields) {
				String name  = field.getName();
				Object value = cls.getField(name).get(log);
				if (value == null) {
					continue;
				} else
				if (value instanceof Integer) {
					jo.put(name, Integer.parseInt(value.toString()));
				} else
				if (value instanceof String) {
					jo.put(name, (String)value);
				} else
				if (value instanceof Long) {
					jo.put(name, Long.parseLong(value.toString()));
				} else {
					jo.put(name, value);
				}
			}
			
			return jo.toString();
		}
	}
}
