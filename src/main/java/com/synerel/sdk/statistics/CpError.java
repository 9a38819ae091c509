/*
 * Turns a Throwable into an ExceptionParam and records it through Statistics. build captures the
 * full printed stack trace and the exception's toString, stamps the event time shifted by
 * CpConfig.time_deviation, and attaches the user fields from CpConfig, with empty values turned
 * into null.
 */
package com.synerel.sdk.statistics;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.ExceptionParam;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class CpError 
{
	public static void summit(Throwable ex)
	{
		ExceptionParam param = build(ex);
		Statistics.getInstance().Record(param);
	}
	
	private static ExceptionParam build(Throwable ex)
	{
		ExceptionParam param = new ExceptionParam();
		
		ByteArrayOutputStream baos = null;
		PrintStream printStream = null;
		try{
			baos = new ByteArrayOutputStream();
			printStream = new PrintStream(baos);
			// The trace goes into an in-memory buffer and is decoded with the platform default
			// charset.
			ex.printStackTrace(printStream);
			byte[] data = baos.toByteArray();
			param.stack_trace = new String(data);
			param.exception_type = ex.toString();
		}catch (Exception ee) {
			try{
				if(printStream  != null) printStream.close();
				if(baos != null) baos.close();
			}catch (Exception e) {}
		}	
		
		// Same clock rule as the other records, e.g. 1000 ms plus a deviation of 50 gives "1050".
		param.event_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
		param.userid=formalValue(CpConfig.userid);
		param.vipruid=formalValue(CpConfig.vipruid);
		param.user_group=formalValue(CpConfig.user_group);
		return param;
	}
	
	private static String formalValue(String value)
	{
		return (value == null || value.length() <= 0) ? null : value;
	}

}
