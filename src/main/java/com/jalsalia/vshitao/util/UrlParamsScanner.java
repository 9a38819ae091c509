/*
 * Finds the first query parameter whose key equals the target and reports its value once to a
 * watcher.
 */
package com.jalsalia.vshitao.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则扫描url get参数
 */
public class UrlParamsScanner {

	/**
	 * Group 2 is the key after "?" or "&", and group 3 is the value up to the next "&". In
	 * "a?x=1&y=2", target "y" yields "2".
	 */
	final String PATTERN = "(\\?|&+)(.+?)=([^&]*)"; 
	String target;// 要查找的参数的key
	UrlParamsWatcher watcher;
	
	public UrlParamsScanner(String target, UrlParamsWatcher watcher) {
		super();
		this.target = target;
		this.watcher = watcher;
	}
	
	public void scanUrlParams(String url){
		
        // A cheap substring check skips the regex when the target text cannot appear.
        if(url == null || url.trim().indexOf(target) == -1)
        	return;

        Pattern p = Pattern.compile(PATTERN);     
        Matcher m = p.matcher(url.trim());  
        while(m.find()){  
        	if (m.group(2).equals(target)) {
        		watcher.onTargetFound(target, m.group(3));
				// Stops at the first match, so a repeated key reports only its first value.
				break;
			}
        }      
	}
	
	public interface UrlParamsWatcher{
		public void onTargetFound(String target, String value);
	}

	
}
