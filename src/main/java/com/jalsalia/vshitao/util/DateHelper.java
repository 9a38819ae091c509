/*
 * Turns timestamps into Chinese date strings and checks them against the current time. The static
 * helpers mostly take Unix timestamps in seconds and multiply by 1000 for Calendar or Date. The
 * countdown and range checks read the clock from TimeUtils.getSystemTimeFixed(), which is compared
 * in seconds. isBeforeNow and isAfterNow use the device clock instead. An instance only wraps one
 * Calendar moment, set from a millisecond string or from an offset to now.
 */
package com.jalsalia.vshitao.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

	
	public static final String    PRE_HEAT_SELL_TIME_1 = "MM月dd日 HH:mm 开售";
	public static final String    PRE_HEAT_SELL_TIME_2 = "今天HH:mm开售";
	public static final String    PRE_HEAT_SELL_TIME_3 = "明天HH:mm开售";
	public static final String    PRE_HEAT_SELL_TIME_4 = "MM月dd日开售";
	public static final String    SELL_TIME_FROM      = "yyyy-MM-dd HH:mm";
	
    
    /**
     * Holds the moment that now() reports, in milliseconds.
     */
    private Calendar mRightNow;
    
    public DateHelper() {
        mRightNow = Calendar.getInstance();
    }
    
    /**有字符串的情况*/
    public DateHelper(String time_stamp) {
        this();
        // An empty or null string leaves the current time in place. A non-numeric string throws
        // NumberFormatException from Long.valueOf.
        if(!TextUtils.isEmpty(time_stamp)) {
        	long current_time_stamp = Long.valueOf(time_stamp);
        	mRightNow.setTimeInMillis(current_time_stamp);
        }
    }
    
    /**输入时间的情况*/
    public DateHelper(long offset) {
        // The offset is in milliseconds and is added to the device clock, so passing -60000 gives
        // one minute ago.
        long right_now = System.currentTimeMillis() + offset;
        mRightNow = Calendar.getInstance();
        mRightNow.setTimeInMillis(right_now);
    }

    public String now() {
        return String.valueOf(mRightNow.getTimeInMillis());
    }
    
    
	/**
	 * 秒级时间戳 -> "M月d日H:mm"
	 * @param dateString
	 * @return
	 */
	public static String translateToTimeString(long dateString) {
		String _result = null;
		Calendar xcal = Calendar.getInstance();
		xcal.setTimeInMillis(dateString * 1000);
		if (xcal != null) {
			try {
				
				// MONTH is zero-based, hence the +1. Only the minute is padded, so 9:05 on 5 March
				// gives "3月5日9:05".
				String date_string = xcal.get(Calendar.MONTH) + 1 + "月" + xcal.get(Calendar.DAY_OF_MONTH) + "日" + xcal.get(Calendar.HOUR_OF_DAY) + ":" + getMinute(""+xcal.get(Calendar.MINUTE));
				_result = date_string;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return _result;
	}
	public static String getDayAndWeek(String stamp){
		String _result = null;
		String temp = null;
		Calendar xcal = Calendar.getInstance();
		xcal.setTimeInMillis(Long.valueOf(stamp)*1000L);
		// DAY_OF_WEEK is one of the seven constants checked below, so temp gets a weekday label
		// such as "周二". The result then reads like "3月5日 周二".
		int i = xcal.get(Calendar.DAY_OF_WEEK);
		if(i==Calendar.MONDAY){
			temp="周一";
		}else if(i==Calendar.TUESDAY){
			temp="周二";
		}else if(i==Calendar.WEDNESDAY){
			temp="周三";
		}else if(i==Calendar.THURSDAY){
			temp="周四";
		}else if(i==Calendar.FRIDAY){
			temp="周五";
		}else if(i==Calendar.SATURDAY){
			temp="周六";
		}else if(i==Calendar.SUNDAY){
			temp="周日";
		}
		if (xcal != null && temp!=null) {
			try {
				String date_string = xcal.get(Calendar.MONTH) + 1 + "月" + xcal.get(Calendar.DAY_OF_MONTH) + "日" + " " + temp ;
				_result = date_string;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return _result;
	}
    
	public static String getMinute(String minute) {
		// A single digit gets a leading zero, so "5" becomes "05". Longer strings and null are
		// returned as they are.
		if (minute != null && minute.length() == 1) {
			minute = "0" + minute;
		}
		return minute;
	}
	
	public static CharSequence getOrderTime(String orderTime) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  

        // The order time is in seconds and is formatted in the device's default time zone.
        long lcc = Long.parseLong(orderTime)*1000L;   
        
        return sdr.format(new Date(lcc));   
	}

	final static SimpleDateFormat formatter = new SimpleDateFormat(
			SELL_TIME_FROM);
	/**
	 * Returns null when the clock is before start_time or after end_time, or when under a minute
	 * remains. Otherwise only the largest unit is shown.
	 */
	public static String getDayCount(long start_time,long end_time){
		String ret = null;
		StringBuffer stringBuffer = new StringBuffer();
		
		try{
			long current_stamp = TimeUtils.getSystemTimeFixed();
			if(current_stamp < start_time){ // 没有开抢
				return ret;
			}
			if(current_stamp>end_time){//已结束
				return ret;
			}
			long     l = end_time - current_stamp;
			// Integer division already floors. With 90000 s left, day=1, hour=1 and min=0, and the
			// output is "2天", because the day count is shown as day+1.
			int      day = (int) Math.floor(l / (3600*24));
			int      hour = (int) Math.floor((l-day*3600*24) / 3600);
			int      min = (int) Math.floor((l- day*3600*24-hour*3600) / 60);

	        if (day > 0) {
	        	stringBuffer.append((day+1));
	        	stringBuffer.append("天");
	        } else if(hour>0){
	        	stringBuffer.append(StringHelper.formatTime(hour));
	        	stringBuffer.append("小时");
	        }else if(min>0){
	        	stringBuffer.append(min);
	        	stringBuffer.append("分");
	        }
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if(!stringBuffer.toString().equals("")){
			ret = stringBuffer.toString();
		}		
		return ret;
	}
	
	
	/**
	 * 
	 * @param start_time 开始时间戳
	 * @param end_time 结束时间戳
	 * @return 单位 毫秒  负一（时间错误）
	 */
	public static long getTimeLeaving(String start_time,String end_time){
		long timeLeaving = -1L;
		long start = 0L;
		long end = 0L;
		try{
			// start is parsed only so a bad value returns -1. It plays no part in the result.
			start = Long.valueOf(start_time);
			end = Long.valueOf(end_time);
		}catch(NumberFormatException ex){
			return timeLeaving;
		}
		long current_stamp = TimeUtils.getSystemTimeFixed();
		if(current_stamp<end){
			// The seconds left become milliseconds. An end 30 s from now gives 30000, and any end
			// at or before now gives 0.
			timeLeaving = (end - current_stamp) * 1000L;
		}else{
			timeLeaving = 0L;
		}
		return timeLeaving;
	}
	
	/**
	 * 给定时间是否早于系统当前时间
	 * @param dataString
	 * @return 
	 */
	public static boolean isBeforeNow(String dataString) {
		boolean flag=false;
		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		  long now = new Date().getTime();
		  long time;
		  try {
		    // A string that doesn't match "yyyy-MM-dd HH:mm:ss" leaves flag false. A time exactly
		    // equal to now is also false.
		    time = fmt.parse(dataString).getTime();
		    if(time<now){
		    	flag=true;
		    }else{
		    	flag=false;
		    }
		  } catch (java.text.ParseException e) {
		    e.printStackTrace();
		  }
		  return flag;
	}
	
	public static boolean isInRangeTime(String start,String end){
		
		  boolean isInRange = false;
		  DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  
		  // The corrected clock is in seconds, so it is scaled here to match the parsed
		  // millisecond times. Both bounds are inclusive.
		  long now = TimeUtils.getSystemTimeFixed() * 1000L;
		  try {
			long startTime = fmt.parse(start).getTime();
			long endTime = fmt.parse(end).getTime();
		    if(startTime<=now && now <=endTime){
		    	isInRange = true;
		    }
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		  return isInRange;
	}
	
	
	public static boolean isAfterNow(String dataString) {
		boolean flag=false;
		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		  long now = new Date().getTime();
		  long time;
		  try {
		    time = fmt.parse(dataString).getTime();
		    if(time>now){
		    	flag=true;
		    }else{
		    	flag=false;
		    }
		  } catch (java.text.ParseException e) {
		    e.printStackTrace();
		  }
		  return flag;
	}
	
	public static String parseDateToSellForRecommend(String sell_time_from) {
		String _result = "";

		if (Utils.isNull(sell_time_from) == false) {
			String stamp = sell_time_from;
			SimpleDateFormat formatter = new SimpleDateFormat(
					PRE_HEAT_SELL_TIME_4);
			// The timestamp is in seconds and gives text like "03月05日开售". Input that Utils.isNull
			// rejects returns "".
			Date date = new Date(Long.parseLong(stamp) * 1000);
			_result = formatter.format(date);
		}
		return _result;
	}
	
	
	
	
}
