/*
 * Holds the static geometry and switch listener shared by PageContentView and PageExpandView.
 * initViews links the two views and casts the expand view's inner view to WebView. It then sets
 * the width from the screen, the threshold to 100 dp in pixels and the height from the caller, and
 * places the expand view at zero height at the bottom. It must run before either view handles
 * touches, and these values serve one pair at a time.
 */
package com.jalsalia.vshitao.view.pagescroll;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.synerel.vUtils.LogUtils;
import com.synerel.vUtils.ScreenUtils;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.BaseApplication;

public class PageScrollConfig {
	
    /**
     * Finger movement is divided by this, so a 180 px drag moves the pages 100 px.
     */
    public static final float MOVE_RATIO = 1.8f;//上拉黏度

    public static final int ANIMATION_DURATION = 600;// 动画持续时间
    /**
     * Used by both reset animations; the full switch uses ANIMATION_DURATION, and both values are
     * in milliseconds.
     */
    public static final int ANIMATION_RESET_DURAGION = 300;
    /**
     * initViews replaces this with 100 dp in pixels; a pull at or beyond it triggers the switch.
     */
    public static float changeHeight = 400;//滑动多少距离自动切换页面
    public static int viewWidth;//自定义View的宽
    public static int viewHeight;//自定义View的高
    
    public static void initViews(PageContentView contentView, PageExpandView expandView, View expandInnerListView, int viewHeight) {
        contentView.mPageExpand = expandView;
        expandView.mPageContent = contentView;
        expandView.mScrollView = (WebView) expandInnerListView;

        PageScrollConfig.viewWidth = AppConfig.screenWidth;
        changeHeight =ScreenUtils.dip2px(BaseApplication.getAppContext(),100);
        //hardcode app's webView height. 
        PageScrollConfig.viewHeight = viewHeight;
        LogUtils.debug("viewHeight" + PageScrollConfig.viewHeight);
        ViewGroup.LayoutParams params = expandView.getLayoutParams();
        params.width = AppConfig.screenWidth;
        params.height = viewHeight;
        expandView.setLayoutParams(params);

        // Top equals bottom, so the expand view starts with zero height at the bottom edge.
        expandView.setDisplayHeight( PageScrollConfig.viewHeight, PageScrollConfig.viewHeight);
    }

    
    /**
     * Shared by all instances and may be null; both views check for null before calling it.
     */
    public static OnSwitchListener switchListener;

    public interface OnSwitchListener {
        void onPageSwitch(int to);

        void onFirstLoadExpand();
    }

    public static void setSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

}
