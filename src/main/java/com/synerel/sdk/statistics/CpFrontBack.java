/*
 * Reports app foreground and background switches as events through CpEvent.trig. Two separate
 * mechanisms exist. wake(Context) and back(Context) walk a four-state machine kept in last_status.
 * The Activity overloads count starts in num and toggle isWake.
 */
package com.synerel.sdk.statistics;

import android.app.Activity;
import android.content.Context;

import com.synerel.sdk.statistics.config.CpConfig;

public class CpFrontBack
{
	/**
	 * Starts true, so the counter path emits no wake event for the first start after launch.
	 */
	private static boolean isWake = true;
	
	private static int num = 0;
	private static String current_page;
	private static CpFrontBack self;
	private FBstatus last_status = null;
	
	private enum FBstatus
	{
		fakeFront, fakeBack, realFront, realBack
	};
	
	private CpFrontBack()
	{
	}
	
	public static CpFrontBack self()
	{
		if(self == null) self = new CpFrontBack();
		return self;
	}

	public static boolean isAwake()
	{
		return isWake;
	}

	public static boolean isWake()
	{
		return isWake;
	}

	public static void wake(Context c)
	{
		// Trace: null to realFront emits wake; a second wake gives fakeFront with no event; back
		// gives fakeBack silently; another back emits back and gives realBack; a wake from
		// fakeFront or a back from realBack changes nothing.
		FBstatus status = self().last_status;
		
		if (status != null)
			switch (status)
			{
				case realBack:
	    			CpEvent.trig(CpConfig.active_backstage_wake);	
					status = FBstatus.realFront;
	    			break;
				case realFront:
				case fakeBack:
					status = FBstatus.fakeFront;
					break;
			}
		else
		{
			CpEvent.trig(CpConfig.active_backstage_wake);
			status = FBstatus.realFront;
		}	
		self().last_status = status;
	}

	public static void back(Context c)
	{		
		FBstatus status = self().last_status;
		
		// A back before any wake leaves the state null and emits nothing.
		if(status != null)
			switch (status)
			{
				case fakeFront:
					status = FBstatus.fakeBack;
					break;
				case realFront:
				case fakeBack:
					 CpEvent.trig(CpConfig.active_switching_back);
					status = FBstatus.realBack;
			}
		self().last_status = status;
	}

	public static void wake(Activity parent, Context c)
	{
		// Only calls with a null parent are counted; a non-null parent is ignored.
		if(parent == null) wake();
	}

	public static void back(Activity parent, Context c)
	{
		if(parent == null) back();
	}

	private static void wake()
	{
		++num;
		
		// Counter example: after a back at num 0, num rises back to 1 and the wake event is
		// emitted; further wakes only raise num.
		if(isWake == false && num > 0)
		{
			isWake = true;
			CpEvent.trig(CpConfig.active_backstage_wake);
		}
	}

	private static void back(){
		--num;
		
		// E.g. two starts give num 2, one back gives 1 with no event, and the second back reaches
		// 0 and emits the back event.
		if(isWake == true && num == 0)
		{
			isWake = false;
			CpEvent.trig(CpConfig.active_switching_back);
		}
	}
}
