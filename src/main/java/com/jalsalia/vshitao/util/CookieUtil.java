/*
 * Wipes the WebView's stored cookies and saved login data, and holds a fixed list of three cookie
 * names.
 */
package com.jalsalia.vshitao.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebViewDatabase;

import java.util.ArrayList;
import java.util.List;

public class CookieUtil {

	public static final List<String> FAVOURABLE_COOKIE_NAMES = new ArrayList<String>(3);
	static{
		FAVOURABLE_COOKIE_NAMES.add("WAP[favourable_id]");
		FAVOURABLE_COOKIE_NAMES.add("WAP[favourable_money]");
		FAVOURABLE_COOKIE_NAMES.add("coupon");
	}

	
	@SuppressWarnings("deprecation")
	public static void clearAllCookies(Context context) 
	{
		try 
		{
			// CookieSyncManager.getInstance() at the end throws unless createInstance has run
			// first, so this call has to come before the sync.
			CookieSyncManager.createInstance(context);
			CookieManager.getInstance().removeAllCookie();
			
			CookieManager.getInstance().removeExpiredCookie();
			CookieManager.getInstance().removeSessionCookie();
			// Besides cookies, this also drops the WebView database's saved form usernames and
			// passwords and its HTTP auth credentials.
			WebViewDatabase.getInstance(context).clearUsernamePassword();
			WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
	
	
}
