/*
 * Describes a page-view record. Every field is a public String, which is what the reflection-based
 * JSON builder in the cache reads.
 */
package com.synerel.sdk.statistics.param;

public class PageParam extends BaseParam {
	
	public String page;
	
	public String page_id;
	
	public String status;
	
	public String status_descrit;

	public String app_version;
	
	public String page_start_time;
	
	//页面属性
	public String page_propety;
	
	//页面来源
	public String page_origin;
	
	public String app_name;
	
	/**
	 * User, channel and location context sent with each page record.
	 */
	public String userid;
	public String channel;
	public String location;

	public String vipruid;
	public String warehouse;
	//分组字段
	public String user_class;

	//vipruid属于多少个组
	public String user_group;
}
