/*
 * Collects endpoint addresses as string constants. Most are absolute, built by prefixing
 * AppConfig.DOMAIN, so they change with that value. Three brand-list paths are relative and need a
 * host before use. The share page prefix and the push address point at fixed hosts.
 */
package com.jalsalia.vshitao.data.common;

import com.jalsalia.vshitao.common.AppConfig;

// @formatter:off
public class BaseDomain {
	public final static String API_APP_START_INFO = AppConfig.DOMAIN + "/version/time";
	public final static String API_BRAND_LIST_INFO = AppConfig.DOMAIN + "/brand/list/v1";
	public final static String API_HOMELIPS = AppConfig.DOMAIN + "/homelips/v3";
	public static final String API_BRAND_INFO 	= AppConfig.DOMAIN + "/goods/list/v3";
	public static final String API_PRODUCT_DETAIL = AppConfig.DOMAIN + "/goods/detailsV3/v3";
	public final static String API_PRODUCT_SKU= AppConfig.DOMAIN + "/goods/stock/v1";
	public final static String API_PRODUCT_SKU2 = AppConfig.DOMAIN + "/goods/stock/v2";
	/**
	 * Relative path without AppConfig.DOMAIN, unlike the constants above, so a caller must add the
	 * host.
	 */
	public final static String API_BRAND_LIST_UPCOMING = "/brand/list/upcomming/v3";
	public final static String API_BRAND_LIST_WITHOUT_UPCOMING = "/brand/listWithOutUpcoming/v3";
	public final static String API_BRAND_LIST_HOME_PAGE = "/brand/list/getBrandListByType/首页";
	public static final String API_AD_FIRST_PAGE = AppConfig.DOMAIN+ "/brand/getBrandAdList/v1";
	public static final String API_AD_FIRST_PAGE_V3 = AppConfig.DOMAIN + "/brand/getBrandAdListV3/v3";
	public static final String API_REMINDER = AppConfig.DOMAIN + "/sms/changeReminder/v1";
	public static final String API_VERSION_CHECK = AppConfig.DOMAIN + "/version/check/v1";
	
	public final static String API_SHAREPRODUCTURL = "http://wap.store.example/hitao/";
     
	/**
	 * Uses the tcp scheme with a host and port, independent of AppConfig.DOMAIN.
	 */
	public static final String MQTT_SERVICE = "tcp://push.store.example:18080";
}
// @formatter:on
