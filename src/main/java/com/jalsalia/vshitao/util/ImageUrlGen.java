/*
 * Rewrites image URLs to request server-resized copies by putting a "_WxH_Q" size suffix before
 * the .jpg or .png extension. init() picks full- and half-screen suffixes from the display width.
 * It must run before gen or genHalf; until then urlPattern is null, and doGen catches the
 * resulting exception and returns the URL unchanged. URLs that already carry a size suffix are
 * left alone.
 */
package com.jalsalia.vshitao.util;

import com.synerel.vUtils.LogUtils;
import com.synerel.vUtils.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * hibri图片url构造工具类
 * 根据实际屏幕大小, 生成url
 * 
 * compose url format:
 * .../01CA62-701_240x340_80.jpg
 * .../01CA62-701-1_200x10000_80.jpg
 * 
 */
public class ImageUrlGen {

	@SuppressWarnings("unused")
	static String    screenHalfUrlSuffix;
	static String    screenWholeUrlSuffix;

	static String[]  KEYS = new String[] { ".jpg", ".png"};

	// 若没有 WxH, url后缀加： "_WxH_Q.jpg" 或 "_WxH_Q.png"
	static String urlRegEx =  "_\\d+x\\d+_\\d+\\.(jpg|png)";
	static Pattern   urlPattern;
	
	static public void init(){

		
		
	    int screen_width = ScreenUtils.getDisplayWidth();
	    
	    boolean biggerImageSupport = true;
		
	    
	    String QUA = "_80";
	    
	    int broad = 0;
	    int vertical = 0;
	    // Widths over 720 get 720x1280, widths under 480 get 320x480, and the rest get 480x854. On
	    // a 1080-wide screen the suffixes are "_720x1280_80" and half "_360x640_80".
	    if(screen_width > 720){
	    	if(biggerImageSupport){
	    		
	    		broad = 720;
	    		vertical = 1280;
	    		
	    	}else{
	    	
	    		broad = 480;
	    		vertical = 854;
	    		
	    	}
	    
	    }else if(screen_width < 480){
	    	
	    	broad = 320;
	    	vertical = 480;
	    	
	    }else{
	    	broad = 480;
	    	vertical = 854;
	    }
	    LogUtils.info(String.format("UrlGen biggerImageSupport=%b, (%d x %d)", biggerImageSupport, broad, vertical));
	    
	    screenWholeUrlSuffix = "_" +broad+"x"+vertical+ QUA;
	    screenHalfUrlSuffix = "_" +broad/2+"x"+vertical/2+ QUA;
		
		urlPattern = Pattern.compile(urlRegEx);
	}
	
	/**
	 * 全屏大小的图
	 */
	static public String gen(String prefixUrl){
		return doGen(prefixUrl, screenWholeUrlSuffix);
	}
	
	/**
	 * 半屏大小的图
	 */
	static public String genHalf(String prefixUrl){
		return doGen(prefixUrl, screenHalfUrlSuffix);
	}
	
	/**
	 * genLong, for 长图
	 */
	static public String genLong(String prefixUrl){
	    int screen_width = ScreenUtils.getDisplayWidth();

	    int width = 320;
	    // Long images keep a 10000 height so only the width limits the resize: "_640x10000_72"
	    // from a 640 width, else "_320x10000_72".
	    if(screen_width >= 640){
	    	width = 640;
	    }
	    
	    String suffix = "_" + width + "x10000_72";
	    return doGen(prefixUrl, suffix);
	}
	
	

	/**
	 * 依据screenW, screenH, 生成屏幕大小的url
	 */
	static String doGen(String url, String suffix){
		
		// check
		if( url==null || url.length()<5 ){
			return null;
		}
		
		try{
		    Matcher m = urlPattern.matcher(url);
		    // Any "_digitsxdigits_digits.jpg" or ".png" anywhere in the URL counts as already
		    // sized.
		    if(m.find()){
		    	// url中包含了修尺寸参数(.jpg or .png)
		    	LogUtils.warn("don't change url="+url);
		    	return url;
		    }

		    int sz = KEYS.length;
		    for (int i=0; i < sz; i++){
		    	String key = KEYS[i]; 
		    	// .jpg is tried before .png. replace substitutes every occurrence, so "a/b.jpg"
		    	// becomes "a/b_720x1280_80.jpg".
		    	if( url.contains(key) ){
		    		// replace
		    		url = url.replace(key, suffix+key);
		    		return url;
		    	}
		    }
		    
		    // 若原来的url上没有 .jpg或png
		    url = url + "-1"+suffix+".jpg";
		    
		}catch(Exception e){
			LogUtils.error("Exception >> " + e.getMessage());
		}
		
		return url;
	}
	
}
