/*
 * Client description record for statistics. OS name, OS release, brand and the lower-cased model
 * come from Build when the object is constructed, so "SM-G9" becomes "sm-g9". The other fields
 * start null and are filled by the caller; the inherited constructor also sets mid and session_id.
 */
package com.synerel.sdk.statistics.param;

import android.annotation.SuppressLint;
import android.os.Build;

public class ClientParam extends BaseParam {
	public String opsystem = "android";
	public String opsystem_version = Build.VERSION.RELEASE;
	@SuppressLint("DefaultLocale")
	public String phone_model = Build.MODEL.toLowerCase();//转小写
	public String factory = Build.BRAND;
	public String screen_resolution;
	public String source_channel;
	public String app_source;
	public String imei;
	public String device_token;
	public String push_flag;
	public String service_providers;
	public String apn;
	public String app_version;
	public String app_name;
	public String app_create_time;
	public String userid;
	public String vipruid;
	public String campain_id;
	public String user_group;
	public String location;
	public String warehouse;
	public String start_from;
	public String longitude;
	public String latitude;
}
