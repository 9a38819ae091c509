package com.synerel.sdk.statistics.config;

/**
 * Values every record carries; the app fills them before CpClient.start().
 */
public class CpConfig {

	/**
	 * These defaults stay in use until setAppShort replaces both prefixes.
	 */
	public static String page_prefix = "page_";
	public static String event_prefix = "active_";

	public static String app_name;
	public static String app_source;
	public static String campain_id;
	public static String latitude;
	public static String longitude;
	public static String location;
	public static String user_class;
	public static String user_group;
	public static String userid;
	public static String vipruid;
	public static String warehouse;
	public static String device_token;
	public static String push_flag;

	public static String active_backstage_wake;
	public static String active_switching_back;

	// 服务器时间减本机时间(ms)
	public static long time_deviation;
	// 进程启动时间，用于session_id
	public static long initTime = System.currentTimeMillis();

	/**
	 * e.g. "abc" gives page_prefix "page_abc_" and event_prefix "active_abc_". Call it before
	 * classes that copy the prefixes into constants load.
	 */
	public static void setAppShort(String s) {
		// The trailing underscore is part of the prefix, so names are appended directly.
		page_prefix = "page_" + s + "_";
		event_prefix = "active_" + s + "_";
	}
}
