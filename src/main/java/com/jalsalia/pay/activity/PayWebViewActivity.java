/*
 * Shows a payment web page in a WebView and turns its redirects into a local "action_pay_result"
 * broadcast. The start URL and optional headers come from the intent extras "data" and "header".
 * Navigating to either of the two pay hosts ends the page: a pay_result query value of "1" reports
 * code 100, and anything else reports 200. Pressing back asks OrderController for the order,
 * reporting success if it is paid and code 300 cancel otherwise.
 */
package com.jalsalia.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.base.LocalBroadcastManager;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.model.entity.Order;
import com.jalsalia.pay.common.PayUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class PayWebViewActivity extends Activity {

	private static final String V_PAY_HOST 			=	"m.pay-one.example";
	private static final String JALSALIA_PAY_HOST	=	"m.pay-two.example";
	private boolean isSuccess ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String res;
		WebView webview = new WebView(this);
		setContentView(webview);

		res = getIntent().getStringExtra("data");

		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load rather than proceeding.
				handler.cancel() ;
				Log.d("aaa onReceivedSslError","error");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				URL aURL;
				try {
					aURL = new URL(url);
					Log.d("aaa shouldOverrideUrlLoading",url);
					// Only these two hosts count as the result page. Other URLs, including ones
					// that fail to parse, load in this same WebView.
					if(JALSALIA_PAY_HOST.equals(aURL.getHost()) || V_PAY_HOST.equals(aURL.getHost())){
						Log.d("aaa JALSALIA_PAY_HOST",aURL.getHost());
						String status = (String) PayUtils.URLRequest(url).get("pay_result");
						Log.d("aaa status",String.valueOf(status));
						// Reset before each check so a leftover true cannot report success. For
						// example, pay_result=0 or a missing value gives code 200.
						isSuccess = false;
						if(status!=null && "1".equals(status)){
							Log.d("aaa isSuccess","true");
							isSuccess = true;
						}
						setResultAndFinish();
						return true;
						}
				} catch (MalformedURLException e) {
					Log.d("aaa","MalformedURLException");
					e.printStackTrace();
				}
				Log.d("aaa loadUrl",url);
				view.loadUrl(url);
				return true;
			}
		});

		HashMap<String, String> headerMap = (HashMap<String, String>) getIntent().getSerializableExtra("header");
		webview.loadUrl(res, headerMap);
	}

	private void setResultAndFinish(){
		Intent it = new Intent("action_pay_result");
		if(isSuccess){
			Log.d("aaa","setResultAndFinish success");
			it.putExtra("pay_result_code", 100);
			it.putExtra("pay_result_msg", "支付成功");
		} else{
			it.putExtra("pay_result_code", 200);
			it.putExtra("pay_result_msg", "支付失败");
			Log.d("aaa","setResultAndFinish failed");
		}
		LocalBroadcastManager.getInstance(PayWebViewActivity.this).sendBroadcast(it);
		finish();
	}

	public void onBackPressed() {
		OrderController.getInstance().requestOrderDetail(this, new OrderController.requestOrderDetailCallback() {

			@Override
			public void onSuccess(Order order) {
				// A payStatus of "1" counts as paid, matching the URL check. A failed lookup also
				// falls back to cancel.
				if(order.payStatus.equals("1")){
					isSuccess = true;
					setResultAndFinish();
				} else {
					back();
				}
			}

			@Override
			public void onFailed(int errorId, final String errorMsg) {
				back();
			}
		});
	}

   private void back() {
	   Intent it = new Intent("action_pay_result");
	   it.putExtra("pay_result_code", 300);
	   it.putExtra("pay_result_msg", "支付取消");
	   LocalBroadcastManager.getInstance(PayWebViewActivity.this).sendBroadcast(it);
	   finish();
   }
}
