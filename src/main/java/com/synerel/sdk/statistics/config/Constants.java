/*
 * Holds the upload endpoint and the logger channel names used to label statistics records.
 */
package com.synerel.sdk.statistics.config;

public class Constants {

	/**
	 * Not final, so the upload endpoint can be reassigned at runtime.
	 */
	public static String HTTP_LOG_DO_URL = "http://stats.example/mobile-tracker/router.do";
	
	public static final String mobile_clientbaseinfo_logger = "mobile.clientbaseinfo.logger";
	public static final String mobile_page_logger = "mobile.page.logger";
	public static final String mobile_activityinfo_logger = "mobile.activityinfo.logger";
	public static final String mobile_error_logger = "mobile.error.logger";

}
