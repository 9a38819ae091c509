/*
 * Builds and records one client-start statistics record. start(from) sets the shared isStart flag
 * and stores the launch source on the lazily created singleton. build() then fills a ClientParam
 * from CpConfig values, Utils screen size and version, the SIM operator, the active network type,
 * the current APN row and the device id. The finished record goes to
 * Statistics.getInstance().Record. build reads the launch source through the static client field,
 * so getIns must have run first, which start ensures.
 */
package com.synerel.sdk.statistics;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.ClientParam;
import com.synerel.sdk.statistics.util.Utils;

public class CpClient 
{
    /**
     * Launch-source codes copied into start_from; start() without an argument uses FROM_NORMAL.
     */
    public static final String FROM_NORMAL = "0";
    public static final String FROM_NOTIFY = "1";
    public static final String FROM_ALIPAY = "2";
    
    /**
     * Created by the first getIns call and reused by every later start.
     */
    private static CpClient client;
    /**
     * Set to true by each start call; nothing in this class resets it.
     */
    public static boolean isStart = false;
    
    private static CpClient getIns(){
        if(client==null) client = new CpClient();
        return client;
    }
    
    private String start_from = FROM_NORMAL;
    
	public static void start(){
	    start(FROM_NORMAL);
	}
	
	/**
	 * Each call rebuilds the whole record, so every device and config value is read at call time,
	 * not cached from an earlier start.
	 */
	public static void start(String from){
	    isStart = true;
	    CpClient cpClient = CpClient.getIns();
	    cpClient.start_from = from;
		ClientParam param = cpClient.build();
		Statistics.getInstance().Record(param);
	}
	
	/**
	 * Maps null or empty to null and keeps any other text as is, e.g. "" gives null and "abc"
	 * gives "abc".
	 */
	private static String formalValue(String value)
    {
        return (value == null || value.length() <= 0) ? null : value;
    }
	
	private ClientParam build()
	{
		Context context = BaseApplication.getAppContext();
		
		ClientParam param = new ClientParam();
		
		// Wall-clock milliseconds shifted by CpConfig.time_deviation, e.g. 1000 plus a deviation
		// of 50 gives "1050".
		param.app_create_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
		param.app_name = CpConfig.app_name;
		param.app_version = Utils.getVersion();
		param.app_source = CpConfig.app_source;
		// Joined with an asterisk, e.g. width 1080 and height 1920 give "1080*1920".
		param.screen_resolution = Utils.getScreenWidth() + "*" + Utils.getScreenHeight();
		param.longitude = CpConfig.longitude;
		param.latitude = CpConfig.latitude;

		// Stays null when there is no telephony service, no SIM operator, or an operator code not
		// listed below.
		String service_providers = null;
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null){
			String op = tm.getSimOperator();
			if(!TextUtils.isEmpty(op))
			{		
				// code.startsWith(op): for the 5- or 6-digit MCC+MNC that getSimOperator returns,
				// this is an exact match on the 5-digit code. Unknown codes leave
				// service_providers null.
				if("46000".startsWith(op) || "46002".startsWith(op)) {	//中国移动
					service_providers = "CMCC";
				}else if ("46001".startsWith(op)) {	 //中国联通
					service_providers = "CUCC";
				}else if ("46003".startsWith(op)) {	//中国电信
					service_providers = "CTCC";
				}
			}
		}
		param.service_providers = service_providers;
		
		param.location = formalValue(CpConfig.location);
		param.campain_id = CpConfig.campain_id;
		
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives "unconnected"; any active network whose type is not Wi-Fi is
		// reported as "wwan".
		String channel = "";
		if(info !=null)
		{
			if(info.getType() == ConnectivityManager.TYPE_WIFI)
				channel = "wifi";
			else
				channel = "wwan";
		}else {
			channel = "unconnected";
		}
		param.source_channel = channel;
		
		param.userid = formalValue(CpConfig.userid);
		param.vipruid = formalValue(CpConfig.vipruid);
		
		param.warehouse = CpConfig.warehouse;
		
		// Reads the singleton through the static field rather than this; both are the same object
		// once getIns has run.
		param.start_from = client.start_from;
		
		param.device_token = CpConfig.device_token;
		
		// Asks for the carriers row flagged current = 1; any exception, including a null cursor or
		// a refused query, leaves apn unset, and the finally block closes the cursor if one was
		// returned.
		Cursor cursor = null;
		try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse("content://telephony/carriers");
            cursor = resolver.query(uri, null, "current = ?", new String[]{"1"}, null);

            if (cursor.moveToFirst()) {
            	param.apn = cursor.getString(cursor.getColumnIndex("apn"));
            }
        } catch (Exception ex) {
        } finally {
        	if(cursor != null) cursor.close();
        }
		
		// Any exception from getDeviceId leaves imei unset, and the record is still returned.
		try{
			param.imei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}catch (Exception ex){
            
        }
		
		param.user_group = formalValue(CpConfig.user_group);
		
		param.push_flag = CpConfig.push_flag;
		
		return param;
	}
}
