/*
 * Event statistics record: public string fields for the event, the user and the page, plus the mid
 * and session_id set by BaseParam's constructor.
 */
package com.synerel.sdk.statistics.param;

public class EventParam extends BaseParam {
	public String userid;
	public String vipruid;
	public String activity;
	public String app_name;
	public String activity_propety;
	public String user_class;
	public String app_version;
	public String status;
	public String activity_starttime;
	public String activity_endtime;
	public String status_descrit;
	public String user_group;
	public String page_id;
	public String location;
	public String warehouse;
}
