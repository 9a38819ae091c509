/*
 * Shows a web page in a BaseWebView, taking the title and address from the intent extras named by
 * TITLE and URL. The address passes through wrapWapUrl and then loadUrl, and subclasses can
 * override both to rewrite it or change how it loads. The left button finishes the page and the
 * right button is hidden. The back key walks web history first, and the view is destroyed on SDK
 * 14 and later.
 */
package com.jalsalia.vshitao.ui.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.view.BaseWebView;

public class SimpleWebActivity extends BaseActivity implements View.OnClickListener {
    public static String URL = "url";
    public static String TITLE = "title";
    /**
     * Set to false in onCreate, so back with no history left finishes the page here instead of
     * going to BaseActivity's handling.
     */
    private boolean isFrameWork;
    protected BaseWebView web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_web);
        Intent intent = getIntent();
        
        String title = intent.getStringExtra(TITLE);
        TextView txt_title = (TextView) findViewById(R.id.title);
        txt_title.setText(title);
        findViewById(R.id.right_button).setVisibility(View.GONE);
        
        String url = intent.getStringExtra(URL);
        ProgressBar bar = (ProgressBar) findViewById(R.id.progress_horizontal);
        web = (BaseWebView) findViewById(R.id.web_view);
        // Binds the horizontal progress bar so the web view can show loading progress on it.
        web.bindProgressBar(bar);
        
        loadUrl(wrapWapUrl(url));
        View back = findViewById(R.id.left_button);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        isFrameWork = false;

    }

    protected void loadUrl(String url) {
        web.loadUrl(url);
    }

    /**
     * Returns the address unchanged; subclasses override it to change the address before it loads.
     */
    public String wrapWapUrl(String url) {
        return url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_button:
            finish();
            break;

        default:
            break;
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rs = true;
        // Back moves through WebView history first and closes the page only when none is left; other
        // keys go to the base key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
        } else {
            if (isFrameWork || keyCode != KeyEvent.KEYCODE_BACK) {
                // Keys other than back return the base result, which is false.
                rs = super.onKeyDown(keyCode, event);
            } else {
                finish();
            }
        }
        return rs;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        if (Build.VERSION.SDK_INT >= 14) {
            web.destroy();
        }
        super.onDestroy();
    }
}
