/*
 * Converts between JSON text and objects, using Gson for bean mapping and org.json for reading
 * single fields. It also decodes two server reply formats, both shaped as "code", "msg" and
 * "data". parseUserEntity turns a successful login reply into a UserEntity, stores it through
 * UserEntityKeeper, sends local broadcasts by login type and finishes the calling Activity.
 * parseSecureCheckEntity turns a reply into a SecureCheckEntity saying whether a captcha is
 * needed. Error codes and malformed JSON are reported to the user as toasts rather than thrown.
 */
package com.synerel.session.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.synerel.base.LocalBroadcasts;
import com.synerel.session.entity.SecureCheckEntity;
import com.synerel.session.entity.UserEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json工具类
 * 
 * 
 */
public class JsonUtils {
	
	/**
	 * 读取Json字符串中指定key的值
	 * @param json
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public static String getJson2String(String json,String key) throws JSONException{
		// A null key gives null without parsing. Otherwise a missing key throws JSONException, and
		// a non-string value comes back in its toString form, for example 5 becomes "5".
		String value = key == null ? null : new JSONObject(json.trim())
				.get(key).toString();
		return value;
	}
	
	/**
	 * 将对象转换成json字符串
	 * @param object
	 * @return
	 */
	public static String parseObj2Json(Object object) {
		if (object == null) {
			return null;
		}
		Gson gson = new Gson();
		return gson.toJson(object);
	}
	
	public static String parseObj2JsonOnField(Object object){
		if(object==null){
			return null;
		}
		// Dashed naming lowercases and splits camel-case field names, so a field userName is
		// written as "user-name".
		Gson gson = new GsonBuilder()
		.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES)
        .create();
		return gson.toJson(object);
	}
	
	/**
	 * 将json字符串转换成对象
	 * @param s
	 * @param class1
	 * @return
	 */
	public static <T> Object parseJson2Obj(String s, Class<T> class1) {
		if(s == null){
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(s.trim(), class1);
	}
    
	/**
	 * 转换Json字符串为 ArrayList对象
	 * @param json
	 * @param clazz
	 * @return
	 */
    public static <T> ArrayList<T> parseJson2List(String json, Class<T> clazz)
    		throws JSONException {
    	// Both null and "" give null rather than an empty list. Every array element must be a JSON
    	// object, because of the cast below.
    	if(json == null ||"".equals(json)){
    		return null;
    	}
		JSONArray array;
        Gson gson = new Gson();
        final ArrayList<T> list = new ArrayList<T>();
		array = new JSONArray(json.trim());
        final int length = array.length();
        for (int i = 0; i < length; i++) {
            final JSONObject item = (JSONObject) array.get(i);
            if(item!=null){
            	 // Each element is re-serialized and mapped on its own by Gson into clazz.
            	 final T bean =gson.fromJson(item.toString(), clazz);
                 list.add(bean);
            }
        }
        return list;
    }
    
    /**
     * 
     * @param response
     * @param context
     * @param isAuto
     * @param type 登录类型，1000 与 2000 会派发对应的广播
     */
    public static void parseUserEntity(String response, Context context, boolean isAuto, int type){
		try {
			JSONObject responseObj = new JSONObject(response);
			int code = responseObj.getInt("code");
			switch (code) {
			case 200:

				JSONObject dataObj = responseObj.getJSONObject("data");
				JSONObject userObj = dataObj.getJSONObject("user");

				UserEntity userEntity = new UserEntity();
				// isAuto decides whether UserEntityKeeper persists the token and secret or only
				// the name.
				userEntity.setAuto(isAuto);
				userEntity.setType(type);
				// The save time is the local clock at parse time, not a value from the server.
				userEntity.setSaveTime(System.currentTimeMillis());
				
				userEntity.setUserId(userObj.getString("userId"));
				userEntity.setUserName(userObj.getString("userName"));
				// userToken and userSecret sit directly under "data", while the other fields come
				// from "data.user". A missing field throws and ends in the generic error toast.
				userEntity.setUserToken(dataObj.getString("userToken"));
				userEntity.setUserSecret(dataObj.getString("userSecret"));
				userEntity.setCreateTime(userObj.getLong("createTime"));
				userEntity.setUpdateTime(userObj.getLong("updateTime"));

				// The entity is stored before the broadcasts are sent and the Activity is
				// finished.
				UserEntityKeeper.writeAccessToken(context, userEntity);
				//成功后派发对应的广播
				if(type==1000){
					LocalBroadcasts.sendLocalBroadcast("REGISTER_SUCCESS");
				}
				if(type==2000){
					LocalBroadcasts.sendLocalBroadcast("VIP_LOGIN_SUCCESS");
				}
                // Only an Activity context is closed on success; other contexts are left as they
                // are.
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
				break;
			default:
				//派发一个消息，刷新安全码
				if(type==1000||type==2000){
					LocalBroadcasts.sendLocalBroadcast("SECURECHECKCODE_REFRESH");
				}
				String msg = responseObj.getString("msg");
                // The server's msg is shown for 2000 ms. A reply without "msg" throws here and
                // falls through to the generic error toast instead.
                ToastManager.show(context, msg,2000);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
            ToastManager.show(context, "返回数据错误",2000);
		}
    	
    }
    
    /**
     * 
     * @param response
     * @param context
     * @return
     */
    public static SecureCheckEntity parseSecureCheckEntity(String response, Context context){
		try {
			JSONObject responseObj = new JSONObject(response);
			// "data" is read before the code is checked, so an error reply without "data" throws
			// and shows the generic toast instead of the server msg.
			JSONObject dataObj = responseObj.getJSONObject("data");
			int code = responseObj.getInt("code");
			switch (code) {
			case 200:
				SecureCheckEntity secureCheckEntity = new SecureCheckEntity();
				secureCheckEntity.setNeedCheck(false);
				secureCheckEntity.setSessionId(dataObj.getString("sessionId"));
				return secureCheckEntity;

			// Code 10036 means a check is required: it gives the session ID plus the captcha image
			// field from "data".
			case 10036:
				SecureCheckEntity secureCheckEntity1 = new SecureCheckEntity();
				secureCheckEntity1.setNeedCheck(true);
				secureCheckEntity1.setSessionId(dataObj.getString("sessionId"));
				secureCheckEntity1.setCaptchaPic(dataObj.getString("captchaPic"));
				return secureCheckEntity1;
			default:
				String msg = responseObj.getString("msg");
				// Duration 0 is Toast.LENGTH_SHORT. After this toast the method returns null, as
				// it does on a parse error.
				Toast.makeText(context, msg, 0).show();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "返回数据错误", 0).show();
		}
		return null;

    }
}
