/*
 * Inflates a product detail layout holding two CustomWebViews and a go-to-top image, loads HTML
 * strings into the web views and keeps the button and a shared pull-down flag in step with
 * scrolling. setDetailWebView and setIntroduceWebView both go through setWebview. setWebview
 * rewrites image URLs, loads the HTML and installs a scroll listener. That listener toggles goto_V
 * and writes the static ScrollViewContainer.canPullDown, which is state shared with
 * ScrollViewContainer. Tapping goto_V scrolls only the detail web view back to its top.
 */
package com.jalsalia.vshitao.view.parallaxview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.util.ImageUrlGen;
import com.jalsalia.vshitao.view.CustomWebView;
import com.jalsalia.vshitao.view.ScrollViewContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductExpandView extends RelativeLayout {

    private CustomWebView introduceWebView,detailWebView;
    private ListView detailListView;

    private Context context;
    private ImageView goto_V;
    
    public ProductExpandView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public ProductExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ProductExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so the
     * findViewById calls below search that layout; listeners are attached last because they use
     * goto_V.
     */
    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.product_detail_expand_new, this, true);
        detailWebView = (CustomWebView) findViewById(R.id.product_detail_expand_detail_WV);
        introduceWebView = (CustomWebView) findViewById(R.id.product_detail_expand_introduce_WV);
        goto_V=(ImageView) findViewById(R.id.product_detail_go_top);
        initListeners();
    }
    
    /**
     * 获取详情webview的滚动 
     * @return
     */
    public int getDetailWebViewScrollY(){
    	return detailWebView.getScrollY();
    }
    
    /**
     * 获取详情listview的滚动
     * @return
     */
    public int getDetailListViewScrollY(){
    	return detailListView.getScrollY();
    }
  

    void initListeners() {
    	// Only detailWebView is reset, although scrolling either web view can make the button
    	// visible.
    	goto_V.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (detailWebView != null)
					detailWebView.scrollTo(0, 0);
			}
    	});     
    }
    
    public void setDetailListView(String data){
    	setListView(detailListView, data);
    }
    
    public void setDetailWebView(String data){
    	setWebview(detailWebView, data);
    }
    
    public void setIntroduceWebView(String data){
    	setWebview(introduceWebView, data);
    }
    
    
    public CustomWebView getDetailWebView(){
    	return detailWebView;
    }

    void setWebview(CustomWebView wv, String data) {
    	LogUtils.debug("fefwee" + data);
    	// A missing view, or content of five characters or fewer, returns before loading, so the
    	// view keeps whatever it showed before.
    	if(wv == null || data == null || data.length() <= 5)
    		return;
    	
    	try {
            String imageRegEx = "<img .+?>";
            String urlRegEx = "http://.+?\\.(jpg|png)";
            /** 正则表达式:解析网页 */
            List<String> listImgUrl = new ArrayList<String>();
            Matcher m = Pattern.compile(imageRegEx).matcher(data);
            while (m.find()) {
                String imageStr = m.group();
                listImgUrl.add(imageStr);
            }

            for (String image : listImgUrl) {
                m = Pattern.compile(urlRegEx).matcher(image);
                while (m.find()) {
                    String url = m.group();
                    LogUtils.debug(""+url);
                    // String.replace swaps every occurrence of the URL in the whole document, not
                    // only inside this tag, for the value ImageUrlGen.genLong returns for it.
                    data = data.replace(url, ImageUrlGen.genLong(url));
                }
            }

        } catch (Exception e) {
            // If the rewrite fails partway, the HTML is still loaded with the replacements already
            // made.
            e.printStackTrace();
        }
    	// With a null base URL, relative links in the HTML have no base to resolve against; the
    	// text is read as UTF-8 HTML.
    	wv.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    	wv.setOnCustomScroolChangeListener(new CustomWebView.ScrollInterface() {
			
			@Override
			public void onSChanged(WebView webview) {
				int displayGoTopMoveDistance=AppConfig.screenHeight;
				// The test is strictly greater: with a screen height of 1920, a scroll of 2000
				// shows the button and a scroll of exactly 1920 hides it.
				if(webview.getScrollY()>displayGoTopMoveDistance){
					goto_V.setVisibility(View.VISIBLE);
				}
				else{
					goto_V.setVisibility(View.GONE);
				}
				// Pull-down is allowed only while this web view is at its top and the container
				// shows its page at index 1; any other case clears the flag, so the view that
				// scrolled last decides its value.
				if (webview.getScrollY()== 0  && ScrollViewContainer.mCurrentViewIndex == 1) {
					ScrollViewContainer.canPullDown=true;
                } else 
                	ScrollViewContainer.canPullDown=false;
			}
		});
    	}

    void setListView(ListView lv, String data) {
    	lv.setOnScrollListener(new AbsListView.OnScrollListener(){

    		
    			@Override
    			public void onScrollStateChanged(AbsListView view, int scrollState) {
    			}
    			@Override
    			public void onScroll(AbsListView view, int firstVisibleItem,
    					int visibleItemCount, int totalItemCount) {
    				// Same rule as the web view listener, tested on the list view's own
    				// getScrollY.
    				if (view.getScrollY() == 0 && ScrollViewContainer.mCurrentViewIndex == 1) {
    					ScrollViewContainer.canPullDown=true;
    	            } else 
    	            	ScrollViewContainer.canPullDown=false;
				
    			}
    	});
    	
    }
}
