/*
 * WebView with shared settings: wide viewport, JavaScript, UTF-8 default text, and overview mode
 * on API 7 and above. Links a page navigates to are loaded in this same view. bindProgressBar ties
 * a bar to loading progress, setZoomable switches pinch zoom and the zoom buttons together, and
 * destroy drops the bar reference before the WebView itself is destroyed.
 */
package com.jalsalia.vshitao.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 
 * 类描述：App统一使用的WebView，主要完成以下功能： 
 * 1）处理WebPage的过程中在弹窗处判断，不允许弹窗，而应该将URL用自己的webview加载
 * 2）bindProgressBar 绑定进度条
 * 3）setZoomable 设置是否接受放大缩小操作
 * 4）在Activity的onDestroy中调用destroy方法，避免内存泄露
 */
public class BaseWebView extends WebView
{
    private ProgressBar progress_horizontal;
    //标记是否已销毁
    private boolean isDestory = false;

    public BaseWebView(Context context)
    {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(7)
    private void init()
    {

        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= 7)
            this.getSettings().setLoadWithOverviewMode(true);
        this.setWebViewClient(new WebViewClient()
        {
            // Returning true marks the link as handled, so the only load is the loadUrl call on
            // this view.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });

        isDestory = false;

    }

    @Override
    public void destroy()
    {
        isDestory = true;
        // Clears the reference so the destroyed view no longer holds on to the bar.
        progress_horizontal = null;
        super.destroy();
    }

    /**
     * 
     * 方法名称：setZoomable
     * 功能描述：设置是否接受放大缩小操作
     * 输入参数：boolean：true\false
     * 返回类型：void 
     */
    public void setZoomable(boolean zoom)
    {
        this.getSettings().setSupportZoom(zoom); // 设置允许缩放
        this.getSettings().setBuiltInZoomControls(zoom); // 设置显示缩放按钮
    }

    /**
     * 
     * 方法名称：bindProgressBar 
     * 功能描述：实现进度条的显示
     * 输入参数：ProgressBar
     * 返回类型：void
     */
    public void bindProgressBar(ProgressBar bar)
    {
        // A null bar leaves any earlier chrome client in place, while a non-null bar replaces it.
        if (bar != null)
        {
            progress_horizontal = bar;
            this.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                    // Below 100 the bar shows the percentage; at 100 it is hidden and reappears
                    // only when a later load reports less.
                    if (newProgress < 100)
                    {
                        progress_horizontal.setVisibility(View.VISIBLE);
                        progress_horizontal.setProgress(newProgress);
                    } else
                        progress_horizontal.setVisibility(View.GONE);
                }
            });
        }

    }
}
