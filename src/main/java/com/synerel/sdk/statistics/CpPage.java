/*
 * Records page views as PageParam records. enter picks up an origin code marked just before by
 * origin(), stamps the start time, and records at once unless the page waits for a property, in
 * which case the first property call records it. Building a record also publishes the page id that
 * CpEvent attaches to its events. hold and retrieve keep pages in a static tag map, as CpEvent
 * does.
 */
package com.synerel.sdk.statistics;

import android.os.SystemClock;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.PageParam;
import com.synerel.sdk.statistics.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面或片段
 */
public class CpPage
{
	private static Map<Object, CpPage> cp_holder = new HashMap<Object, CpPage>();
	
	protected boolean status = true;
	protected String page, property, status_description, start_time;
	protected String page_origin;

	/**
	 * -99 means no origin was picked up, and build then keeps the value from setPageOrigin.
	 */
	private int org = -99;
	private Object tag;

	/**
	 * Shared mark written by origin() and read by the next page entered.
	 */
	private static long orgMarkTime;
	private static String orgTarget;
	private static int origin;

	public static String current_page;
	static String last_page_id;

	/**
	 * 页面起始标记。<br />
	 * 使用enter() 以进入页面
	 * @param page_name
	 *            页面名
	 * @param wait_property
	 *            是否等待页面属性。<br />
	 *            true=等待，false=不等待。<br />
	 *            若等待，则必需在CpPage.enter(event)后显示调用CpPage.property(event,property)
	 */
	public CpPage(String page_name, boolean wait_property)
	{
		page = page_name;
		this.wait_property = wait_property;
	}

	public CpPage(String page_name)
	{
		this(page_name, false);
	}

	private boolean wait_property = false;

	/**
	 * With a target name, a mark younger than 3000 ms applies only to the page of that name.
	 * Without one, every page entered within 500 ms takes it, e.g. origin(5) then enter 200 ms
	 * later sets org 5, while 800 ms later leaves -99.
	 */
	private void getOrigin(){
		if(orgTarget != null && (SystemClock.uptimeMillis() - orgMarkTime) < 3000)
		{
			if(orgTarget.equals(page))
			{
				org = origin;
				orgTarget = null;
			}
		}
		else if((SystemClock.uptimeMillis() - orgMarkTime) < 500)
		{
			org = origin;
			orgTarget = null;
		}
	}
	
	public static void rename(CpPage page, String name)
	{
		if(page != null)
			page.page = name;
	}

	public static void status(CpPage page, boolean status)
	{
		if(page != null)
			page.status = status;
	}
	
	public static void describe(CpPage page, Object description)
	{
		if(page != null)
			page.status_description = String.valueOf(description);
	}
	
	public static void enter(CpPage page)
	{
		if (page != null){
			page.getOrigin();
			page.start_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);

			// A waiting page is not recorded here; property() records it later.
			if (page.wait_property == false) page.push();
			
			// current_page is updated even when recording is deferred.
			current_page = page.page;
		}	
	}
	
	public void setPageOrigin(String pageOrigin){
		page_origin=pageOrigin;
	}

	public static void setOrigin(String pageOrigin, CpPage page){
		if(page != null)
			page.setPageOrigin(pageOrigin);
	}

	public static void property(CpPage page, Object property)
	{
		if(page != null){
			page.property = String.valueOf(property);

			// Only the first property call after construction records; later calls just change the
			// field.
			if (page.wait_property == true){
				page.wait_property = false;
				page.push();
			}
		}		
	}

	public static void hold(CpPage page, Object tag)
	{
		if (tag != null && page != null )
		{
			CpPage pre_page = cp_holder.put(tag, page);
			if(pre_page != null) {
				pre_page.tag = null;
			}		
			page.tag = tag;
		}			
	}

	public static CpPage retrieve(Object... tags)
	{
		CpPage pre_page = null;
		
		if(tags != null && tags.length > 0){
			for(int i = 0; i < tags.length; i++)
			{
				if(tags[i] != null)
				{
					CpPage page = cp_holder.remove(tags[i]);
					if(page != null) {
						page.tag = null;
						if(pre_page == null) pre_page = page;
					}
				}
			}
		}
		return pre_page;
	}
	
	public static void origin(int org){
		origin = org;
		orgMarkTime =SystemClock.uptimeMillis();
	}
	
	public static void origin(int org, String target_page_name){
		origin = org;
		orgTarget = target_page_name;
		orgMarkTime = SystemClock.uptimeMillis();
	}

	private static void summit(PageParam param)
	{
		Statistics.getInstance().Record(param);
	}

	private static String formalValue(String value)
	{
		return (value == null || value.length() <= 0) ? null : value;
	}

	private void push()
	{
		PageParam param = build();
		if(param != null) {
			// Released before recording so the tag map no longer points at a recorded page.
			release();
			summit(param);
		}
	}

	private void release(){
		if(tag != null){
			cp_holder.remove(tag);
			tag = null;
		}
	}

	private PageParam build()
	{
		PageParam param = null;
		if(page != null){
			param = new PageParam();
			param.page = page;
			param.page_propety = formalValue(property);
			param.page_origin = page_origin;
			if(org!=-99){
				param.page_origin = String.valueOf(org);
			}
			param.page_start_time = start_time;
			// Page name joined with its start time, e.g. "home" started at "1050" gives
			// "home_1050".
			param.page_id = page + "_" + start_time;
			last_page_id = param.page_id;		
			param.userid = formalValue(CpConfig.userid);
			param.vipruid = formalValue(CpConfig.vipruid);
			param.user_class = formalValue(CpConfig.user_class);
			param.user_group = formalValue(CpConfig.user_group);
			param.app_name = CpConfig.app_name;
			param.app_version = Utils.getVersion();
			param.warehouse = CpConfig.warehouse;
			param.location = formalValue(CpConfig.location);
			param.status = status ? "1" : "0";
			// Unlike the other text fields, the description is passed through without turning
			// empty into null.
			param.status_descrit = status_description;
		}	
		return param;
	}
}
