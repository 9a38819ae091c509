/*
 * Records a push open: trig wraps the given URL in a PushParam and passes it to Statistics with no
 * other fields set.
 */
package com.synerel.sdk.statistics;

import com.synerel.sdk.statistics.param.PushParam;

public class CpPush
{
	private String push_url;
	
	public static void trig(String push_url){
		PushParam param = new PushParam();
		param.push_url = push_url;
		Statistics.getInstance().Record(param);
	}
	
	private PushParam build(){
		PushParam param = new PushParam();
		param.push_url = push_url;
		return param;
	}
}
