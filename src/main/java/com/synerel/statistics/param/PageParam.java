package com.synerel.statistics.param;

/**
 * Page view fields; every public non-null field is sent as a JSON key.
 */
public class PageParam extends BaseParam {
	public String userid;
	public String vipruid;
	public String app_name;
	public String page;
	public String app_version;
	public String user_class;
	public String status;
	public String page_propety;
	public String page_start_time;
	public String status_descrit;
	public String user_group;
	public String page_origin;
	public String page_id;
	public String location;
	public String warehouse;
}
