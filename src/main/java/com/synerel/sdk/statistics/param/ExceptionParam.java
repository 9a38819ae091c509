/*
 * Exception statistics record with type, stack trace, interface, user and event time fields.
 */
package com.synerel.sdk.statistics.param;

public class ExceptionParam extends BaseParam {
	public String userid;
	public String vipruid;
	public String exception_type;
	public String stack_trace;
	public String user_group;
	public String _interface;
	public String event_time;
}
