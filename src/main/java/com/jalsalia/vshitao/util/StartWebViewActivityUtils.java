/*
 * Opens WebViewActivity for a URL and passes the URL, an optional title and an optional page name
 * as intent extras. One entry point starts it from any Context without waiting for a result. The
 * other starts it from an Activity for a result and can also add right-button and share-button
 * extras.
 */
package com.jalsalia.vshitao.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.ui.special.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class StartWebViewActivityUtils {
	
	/**
	 * Always returns true once the activity is started.
	 */
	public static boolean startLoadWebView(Context context,String url, String title, int requestCode, String pageName) {
		BaseParam baseParam = new BaseParam();
		Map<String, String> signKey = new HashMap<String, String>();
		new ParametersUtils(baseParam, signKey);
		String u = url;
		// Only for the WEB_VIEW_TELL_US URL, a logged-in user whose entity type is 2000 gets the
		// stored access token's user name appended, giving "<url>?contact=<name>".
		if (u != null && u.equals(WebViewConfig.WEB_VIEW_TELL_US) && Session.isLogin() && Session.getUserEntity() != null && Session.getUserEntity().getType() == 2000) {
			String userName = UserEntityKeeper.readAccessToken().getUserName();
			u = u + "?contact=" + userName;
		}

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(WebViewActivity.URL, u);

		// A null or empty title or page name is left out of the intent entirely.
		if (title != null && title.length() != 0) {
			intent.putExtra(WebViewActivity.TITLE, title);
		}

		if (pageName !=null && pageName.length() != 0) {
			intent.putExtra(WebViewActivity.CP_PAGE, pageName);
		}

		context.startActivity(intent);
		return true;
	}
	
	/**
	 * Delivers the result to the caller's onActivityResult under requestCode, and always returns
	 * true.
	 */
	public static boolean startLoadWebViewForResult(Activity activity,String url, String title, int rightBotton,int requestCode, String pageName) {
		BaseParam baseParam = new BaseParam();
		Map<String, String> signKey = new HashMap<String, String>();
		new ParametersUtils(baseParam, signKey);
		String u = url;

		Log.d("aaa url", u);
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra(WebViewActivity.URL, u);

		if (title != null && title.length() != 0) {
			intent.putExtra(WebViewActivity.TITLE, title);
		}

		// A rightBotton of 0 means no right-button extra is sent.
		if (rightBotton != 0) {
			intent.putExtra(WebViewActivity.RIGHT_BUTTON, rightBotton);
		}

		if (pageName !=null && pageName.length() != 0) {
			intent.putExtra(WebViewActivity.CP_PAGE, pageName);
		}

		// The share button is requested only when the URL equals WEB_VIEW_ABOUT.
		if( u.equals(WebViewConfig.WEB_VIEW_ABOUT)){
			intent.putExtra(WebViewActivity.SHARE_BUTTON, true);
		}

		activity.startActivityForResult(intent, requestCode);
		return true;
	}


}
