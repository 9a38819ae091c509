/*
 * Loads a payment page in a WebView and turns its final redirect into a pay-result broadcast. The
 * URL comes from the intent extra "data" and is loaded with the header map from "header". Each
 * navigation passes through shouldOverrideUrlLoading: a link to either of the two known hosts is
 * read for its pay_result value and ends the activity through setResultAndFinish, while any other
 * link is loaded in the same WebView. Back presses broadcast a cancel result instead.
 */
package com.synerel.sdk.pay.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.statistics.CpFrontBack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 支付webview
 */
public class PayWebViewActivity extends Activity {

    /**
     * A navigation to either host marks the end of payment and is never loaded.
     */
    private static final String V_PAY_HOST = "m.store-beta.example";

    private static final String JALSALIA_PAY_HOST = "m.store-alpha.example";

    private static final String V_PAY_TYPE = "pay_type";

    /**
     * Set only from the pay_result value of the final redirect and read by setResultAndFinish.
     */
    private boolean isSuccess;

    private SDKTitleBar mSDKTitleBar;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_webview);
        WebView webview = (WebView) findViewById(R.id.pay_webview);
        mSDKTitleBar = (SDKTitleBar) findViewById(R.id.pay_webiview_title);
        String payUrl = getIntent().getStringExtra("data");
        webview.getSettings().setJavaScriptEnabled(true);
        initSDKTitleBar();

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 shows the indicator again, so each new page load shows it
                // until that page completes.
                if (newProgress == 100) {
                    PaySupport.hideProgress(PayWebViewActivity.this);
                } else {
                    PaySupport.showProgress(PayWebViewActivity.this);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancels the load on any certificate error, so such a page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                URL mUrl;
                try {
                    mUrl = new URL(url);
                    // Example: a link to V_PAY_HOST whose pay_result entry, as read from the map
                    // PayUtils.URLRequest returns for the URL, is "1" counts as success; "0" or no
                    // entry counts as failure.
                    if (JALSALIA_PAY_HOST.equals(mUrl.getHost()) || V_PAY_HOST.equals(mUrl.getHost())) {
                        String pay_result=(String) PayUtils.URLRequest(url).get("pay_result");
                        isSuccess=false;
                        if(pay_result!=null&&"1".equals(pay_result)){
                            isSuccess=true;
                        }
                        setResultAndFinish();
                        return true;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // Loading the URL here and returning true keeps every other navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // Null when the caller passed no "header" extra.
        @SuppressWarnings("unchecked")
        HashMap<String, String> headerMap = (HashMap<String, String>) getIntent().getSerializableExtra("header");

        webview.loadUrl(payUrl, headerMap);
    }

    private void initSDKTitleBar() {
        // Pay type 8 gets the second title; any other value, or a missing extra read as -1, gets
        // the first.
        if (getIntent().getIntExtra(V_PAY_TYPE, -1) == 8) {
            mSDKTitleBar.setTitle("快钱支付");
        }else{
            mSDKTitleBar.setTitle("银行卡支付");
        }
        mSDKTitleBar.setSDKTitlebarListener(new ISDKTitleBar() {

            @Override
            public void onTitleClicked() {

            }

            @Override
            public void onRightClicked() {
            }

            @Override
            public void onLeftClicked() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        CpFrontBack.wake(getParent(), this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CpFrontBack.back(getParent(), this);
    }

    /**
     * Success is reported as code 100 and failure as 200, while onBackPressed uses 300 for cancel.
     * The broadcast goes through LocalBroadcastManager, so only receivers in this process see it.
     */
    private void setResultAndFinish() {
        Intent it = new Intent("action_pay_result");
        if (isSuccess) {
            it.putExtra("pay_result_code", 100);
            it.putExtra("pay_result_msg",
                    BaseApplication.getAppContext().getString(R.string.pay_ali_pay_success_toast));
        } else {
            it.putExtra("pay_result_code", 200);
            it.putExtra("pay_result_msg",
                    BaseApplication.getAppContext().getString(R.string.pay_ali_pay_fail_toast));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(it);
        finish();
    }

    /**
     * Leaving by back always reports a cancel before finishing; the title bar's left button goes
     * through here too.
     */
    @Override
    public void onBackPressed() {
        Intent it = new Intent("action_pay_result");
        it.putExtra("pay_result_code", 300);
        it.putExtra("pay_result_msg",
                BaseApplication.getAppContext().getString(R.string.pay_ali_pay_cancel_toast));
        LocalBroadcastManager.getInstance(this).sendBroadcast(it);
        finish();
    }
}
