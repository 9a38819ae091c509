/*
 * Shows either a web address or an inline HTML string in a WebView, with an optional title header
 * and right-hand button, and reports page entry to the statistics SDK. onCreate sets the layout,
 * then getData copies intent extras into fields and looks up the progress bar and right button,
 * and initView sets up the header and WebView before loadWeb starts the load. During browsing,
 * tel, brand, product and nested webview links are caught and opened as the dialer, native screens
 * or a new instance of this activity. JavaScript alert, confirm and prompt calls are shown as app
 * dialogs. The right button either shares, opens a feedback page, or finishes with a result code.
 */
package com.jalsalia.vshitao.ui.special;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.data.common.URLGenerator;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.product.model.startPara.StartBandDetailPara;
import com.jalsalia.vshitao.ui.common.BaseActivity;
import com.jalsalia.vshitao.ui.share.ShareAgentActivity;
import com.jalsalia.vshitao.ui.share.ShareCurrentApp;
import com.jalsalia.vshitao.ui.share.ShareHelper;
import com.jalsalia.vshitao.util.StartWebViewActivityUtils;
import com.jalsalia.vshitao.util.StringUtils;
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.view.BackButton;
import com.jalsalia.vshitao.view.CustomDialog;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 通用加载页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Names of the intent extras that callers set and getData reads.
	 */
	public static String URL = "url";
	public static String TITLE = "title";
	public static String TYPE = "URLSTRING";
	public static String BACK_GROUND = "background";// 背景图片
	public static String BACK_BUTTON = "backButton";// 返回按钮
	public static String RIGHT_BUTTON = "rightbutton";
	public static String SHARE_BUTTON = "SHARE_BUTTON";
	public static String CP_PAGE = "CP_PAGE";

	private String pageName;// 页面名
	private String originId;// 来源
	private String frameId;// 区域位置
	private String adId;// 广告位
	private String adPlaceId;// 推广位
	private String bannerId;// 图片ID
	private String url;// 图片目标地址
	private String title;// 图片标题
	private String urlTitle;//页面的内置标题

	private int background;// 背景
	private int backButton;// 返回按钮
	private int rightButton;// 右侧按钮

	private ImageView mRightButton_IV;
	/**
	 * 右侧按钮点击后返回的结果码
	 */
	public static int RESULT_RIGHT_BUTTON_CLICKED = 101;

	/**
	 * Extra keys for statistics origin data, copied into originId, frameId, adId and adPlaceId.
	 */
	public static String frame_id = "frame_id";// 区域位置
	public static String origin_id = "origin_id";// 来源
	public static String ad_id = "ad_id";// 广告ID
	public static String ad_place_id = "ad_place_id";// 广告位ID
	private TextView txt_title;
	private ProgressBar progress_horizontal;
	/**
	 * Set in initView and set back to null in onDestroy.
	 */
	WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be in place before getData, because getData already looks up the right
		// button and the progress bar.
		super.setContentView(R.layout.webview_activity);
		//参数获取
		getData();
		//初始化
		initView();
		// isBackToHome is not set in this class; when it is true, the left BackButton is switched
		// with setPressToHome().
		if (isBackToHome) {
				View v=findViewById(R.id.left_button);
				if(v!=null){
					((BackButton) v).setPressToHome();
				}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void enterPage() {
		// Entry is recorded only while CpFrontBack.isAwake() is true. A title of "尺码指南" takes
		// priority over any CP_PAGE name, and only the generic web-view page gets origin and
		// property JSON.
		if (CpFrontBack.isAwake()) {
			CpPage page;
			if (title != null && title.equals("尺码指南")) {
				page = new CpPage("page_quanqiutemai_Android_goods_size");
				CpPage.enter(page);
			} else if (pageName != null && pageName.length() != 0) {
				page = new CpPage(pageName);
				CpPage.enter(page);
			}else {
				page = new CpPage(CpPageDefine.PageWebView);
				CpPage.setOrigin(getPageOrigin(), page);
				CpPage.property(page, getPageProperty());
				CpPage.enter(page);
			}
		}
	}
	
	/**
	 * JSONObject.put with a null value drops that key, so missing fields are left out instead of
	 * written as null.
	 */
	private String getPageProperty() {
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("banner_id", bannerId);
			paramsJson.put("banner_name", title);
			paramsJson.put("url", url);	
			paramsJson.put("url_title", urlTitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramsJson.toString();
	}

	/**
	 * Returns null when building fails, and the caller passes that straight to CpPage.setOrigin.
	 */
	private String getPageOrigin() {
		String pageOrigin = null;
		JSONObject jsonObject = new JSONObject();
		try {
			StringUtils.addToJson(jsonObject, "origin_id", originId);
			StringUtils.addToJson(jsonObject, "ad_id", adId);
			StringUtils.addToJson(jsonObject, "ad_place_id",
					adPlaceId);
			// frame_id is sent one higher than received, e.g. "0" becomes "1". If frameId is null
			// or not a number, parseInt throws and the catch returns null, even though the other
			// keys were already added.
			StringUtils.addToJson(jsonObject, "frame_id",
					"" + (Integer.parseInt(frameId) + 1));
			pageOrigin = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageOrigin;
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Each string extra is copied only when it is non-null and non-empty, so an empty extra
		// leaves its field null.
		Intent intent = getIntent();
		if (intent.getStringExtra(URL) != null
				&& !intent.getStringExtra(URL).equals("")) {
			url = intent.getStringExtra(URL);
		}

		if (intent.getStringExtra(TITLE) != null
				&& !intent.getStringExtra(TITLE).equals("")) {
			title = intent.getStringExtra(TITLE);
		}

		if (intent.getStringExtra(CP_PAGE) != null
				&& !intent.getStringExtra(CP_PAGE).equals("")) {
			pageName = intent.getStringExtra(CP_PAGE);
		}

		if (intent.getStringExtra(origin_id) != null
				&& !intent.getStringExtra(origin_id).equals("")) {
			originId = intent.getStringExtra(origin_id);
		}

		if (intent.getStringExtra(frame_id) != null
				&& !intent.getStringExtra(frame_id).equals("")) {
			frameId = intent.getStringExtra(frame_id);
		}

		if (intent.getStringExtra(ad_id) != null
				&& !intent.getStringExtra(ad_id).equals("")) {
			adId = intent.getStringExtra(ad_id);
		}

		if (intent.getStringExtra(ad_place_id) != null
				&& !intent.getStringExtra(ad_place_id).equals("")) {
			adPlaceId = intent.getStringExtra(ad_place_id);
		}

		background = intent.getIntExtra(BACK_GROUND, 0);

		// header部分
		rightButton = intent.getIntExtra(RIGHT_BUTTON, 0);

		// The button gets an image and this class as its listener only when RIGHT_BUTTON holds a
		// non-zero resource id; otherwise this class registers no click listener on it.
		if (rightButton != 0) {
			mRightButton_IV = (ImageView) findViewById(R.id.right_button);
			mRightButton_IV.setImageResource(rightButton);
			mRightButton_IV.setOnClickListener(this);
		}
		// Read here and checked first in onClick.
		isShareButtonEnable = intent.getBooleanExtra(SHARE_BUTTON, false);

		progress_horizontal = (ProgressBar) findViewById(R.id.progress_horizontal);
		// 进度条初始化
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// header视图初始化
		txt_title = (TextView) findViewById(R.id.title);

		// With a title the header and back button are shown; without one the whole header is
		// hidden.
		if (!Utils.isNull(title)) {
			txt_title.setText(title);
			View back = this.findViewById(R.id.left_button);
			back.setVisibility(View.VISIBLE);
			txt_title.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.header).setVisibility(View.GONE);
			txt_title.setVisibility(View.GONE);
		}

		web_view = (WebView) findViewById(R.id.web_view);
		// A non-empty "status" extra opens the page at 250% scale; otherwise it opens at 100%.
		if (!Utils.isNull(getIntent().getStringExtra("status"))) {
			web_view.setInitialScale(250);
		} else {
			web_view.setInitialScale(100);
		}
		// Settings and clients are installed before loadWeb, so the first load already uses them.
		initWebView();
		loadWeb();
	}

	/**
	 * 初始化WEBVIEW 资源
	 */
	private void initWebView() {
		web_view.getSettings().setUseWideViewPort(true);
		web_view.getSettings().setBuiltInZoomControls(true);
		web_view.getSettings().setSupportZoom(true);
		web_view.getSettings().setLoadWithOverviewMode(true);
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setDefaultTextEncodingName("utf-8");
		web_view.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Each progress value below 100 shows the bar at that value (e.g. 40 fills 40 of
				// 100), and 100 hides it.
				if (newProgress < 100) {
					progress_horizontal.setVisibility(View.VISIBLE);
					progress_horizontal.setProgress(newProgress);
				} else {
					progress_horizontal.setVisibility(View.GONE);
				}
			}

		

			// Returning true tells the WebView the app handles the prompt, so the page waits until
			// the dialog calls confirm() or cancel() on result.
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, final JsPromptResult result) {

				CustomDialog.showConfirmAndCancle(WebViewActivity.this, "温馨提示", message, new CustomDialog.CustomDialogCallback() {
					@Override
					public void onClickConfirm(boolean isConfirm) {
						if (isConfirm) {
							result.confirm();
						} else {
							result.cancel();
						}
					}
				});

				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
										final JsResult result) {


				// Same flow as the prompt: the page's confirm() gets true or false from the dialog
				// button.
				CustomDialog.showConfirmAndCancle(WebViewActivity.this, "温馨提示", message, new CustomDialog.CustomDialogCallback() {
					@Override
					public void onClickConfirm(boolean isConfirm) {
						if (isConfirm) {
							result.confirm();
						} else {
							result.cancel();
						}
					}
				});

				return true;
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
										final JsResult result) {

			// The alert is blocking in the page until the dialog's callback confirms or cancels
			// result.
			CustomDialog.showAlert(WebViewActivity.this,"温馨提示",message, new CustomDialog.CustomDialogCallback() {
				@Override
				public void onClickConfirm(boolean isConfirm) {
					if(isConfirm){
						result.confirm();
						}else {
						result.cancel();
						}
				}
			});

			return true;
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
			    super.onReceivedTitle(view, title);
			    // Stores the page's own title for the url_title property that getPageProperty
			    // sends.
			    urlTitle = title;
			}
			
		});
		web_view.setOnKeyListener(new View.OnKeyListener() {
			// 设置返回键不退出应用程序
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back first walks back through the WebView history. Once canGoBack() is false,
				// the key is left to the activity, which then closes as usual.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_BACK)
						&& web_view.canGoBack()) {
					web_view.goBack(); // goBack()表示返回WebView的上一页面
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * 加载数据
	 */
	@SuppressLint("NewApi")
	protected void loadWeb() {
		if (url != null && !url.equals("")) {
			// A value starting with "<!DOCTYPE html>" is treated as page markup, not an address,
			// and is rendered directly with no base URL.
			if (url.startsWith("<!DOCTYPE html>")) {
				web_view.loadDataWithBaseURL(null, url, "text/html", "utf-8",
						null);
			} else {
				URLGenerator urlGenerator = new URLGenerator(url);
				// The headers from URLGenerator go with the first loadUrl only. The WebViewClient
				// below is installed only on this branch, so inline HTML gets no link
				// interception.
				Map<String, String> extraHeaders = urlGenerator.getHeaders();
				WebViewClient webViewClient = new WebViewClient() {


					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						// Any SSL error cancels the load, so the page stays unloaded.
						handler.cancel();
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						if (url.startsWith("tel://")) {
							Uri uri = Uri.parse("tel:" + "4000000000");  
							Intent intent = new Intent(Intent.ACTION_DIAL, uri);  
							startActivity(intent);
						}else if (url.contains("m=brand")) {
								if (url.contains("brandId=")) { // 如果存在该参数，则接收该参数
									try {
										// E.g. "...?m=brand&brandId=123&x=1" cuts to
										// "brandId=123&x=1", then "brandId=123", then "123". A
										// link ending in "brandId=" has no part after "=", so
										// indexing throws and the catch leaves the link consumed
										// with no screen opened.
										String brandIdFromUrl = url.substring(
												url.indexOf("brandId=")).split(
												"&")[0].split("=")[1];
										StartBandDetailPara mPara = new StartBandDetailPara();
										mPara.brandId = brandIdFromUrl;
										// Every native screen opened from this page is given
										// origin "2".
										mPara.origin_id = "2";
										ActivityHelper
												.startBrandDetail(
														WebViewActivity.this,
														mPara);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (url.contains("brand_id=")) {// 如果存在该参数，则接收该参数
								// Same extraction as above for the underscore spelling, e.g.
								// "brand_id=77&a=b" gives "77".
								try {
									String brandIdFromUrl = url.substring(
											url.indexOf("brand_id=")).split("&")[0]
											.split("=")[1];
									StartBandDetailPara mPara = new StartBandDetailPara();
									mPara.brandId = brandIdFromUrl;
									mPara.origin_id = "2";
									ActivityHelper.startBrandDetail(
											WebViewActivity.this, mPara);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						} else if (url.contains("m=product")) {
							if (url.contains("gid=")) { // 如果存在该参数，则接收该参数
									try {
										// E.g. "...m=product&gid=555&s=1" gives product id "555".
										String productId = url.substring(
												url.indexOf("gid=")).split("&")[0]
												.split("=")[1];

										ActivityHelper.startProductDetail(
												WebViewActivity.this, productId,
												 -1,false, "2",null);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else if(url.contains("product_id")){//如果存在是另外一个参数，则接收该参数
									try{
										// Matches "product_id" without "=", so the first
										// occurrence of that text anywhere in the link is used.
										String productId = url.substring(url.indexOf("product_id")).split("&")[0].split("=")[1];
										ActivityHelper.startProductDetail(WebViewActivity.this, productId, -1,false,"2",null);
										
									}catch(Exception e){
										e.printStackTrace();
									}
								}
						} else if (url.contains("m=webview")) {
							// This runs inside the try, so a webview link without "title=value"
							// leaves the title null.
							String title = null;
							try {
								// E.g. "...m=webview&title=Sale%20Day&x=1" takes "Sale%20Day",
								// which decodes to "Sale Day".
								title = url
										.substring(url.indexOf("title"))
										.split("&")[0].split("=")[1];
								
								title = URLDecoder.decode(title, "utf-8");
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							Intent intent = new Intent();
							intent.setClass(WebViewActivity.this,
									WebViewActivity.class);
							// The full link is passed on, so the new instance loads it with its
							// own WebViewClient and header.
							intent.putExtra(WebViewActivity.URL, url);
							intent.putExtra(WebViewActivity.TITLE, title);
							startActivity(intent);
							
						} else {
							// any other link loads in this page
							return false;
						}


						// tel, brand, product and webview links open native screens instead.
						return true;
					}

				};
				web_view.setWebViewClient(webViewClient);
				// The load starts only after the client is set, so links followed from the first
				// page are already intercepted.
				web_view.loadUrl(url, extraHeaders);

			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		// The WebView is cleared of SSL choices, form data, history, cache and find matches before
		// the reference is dropped. Any exception during cleanup is caught and ignored.
		super.onDestroy();
		try {
			if (web_view != null) {
				web_view.clearSslPreferences();
				web_view.clearView();
				web_view.clearFormData();
				web_view.clearHistory();
				web_view.clearCache(true);
				web_view.clearMatches();
				web_view.freeMemory();
				web_view = null;
			}
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Comes from the SHARE_BUTTON extra and is false when that extra is absent.
	 */
	boolean isShareButtonEnable;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			// Sharing takes priority. Otherwise the VIP help page opens the feedback page, and any
			// other page returns RESULT_RIGHT_BUTTON_CLICKED to its caller.
			if (isShareButtonEnable) {
				ShareCurrentApp currentApp = new ShareCurrentApp(WebViewActivity.this, ShareHelper.ShareType.SHARE_TYPE_UNKNOWN);
				// The static prefix is set before startShare, so the share that starts next uses
				// it.
				ShareCurrentApp.cp_share_info_preffix = "3_0_0";

				ShareAgentActivity.startShare(WebViewActivity.this, currentApp, "邀请好友一起全球特卖");
			} else if (url != null && url.equals(WebViewConfig.WEB_VIEW_VIP_HELP)) {
				StartWebViewActivityUtils.startLoadWebView(
						this,
						WebViewConfig.WEB_VIEW_TELL_US,
						"请告诉我们", 105, CpPageDefine.PageComments);
			}
			else {
				// The caller sees result code 101 in onActivityResult only when it started this
				// activity with startActivityForResult.
				setResult(RESULT_RIGHT_BUTTON_CLICKED);
				finish();	
			}
			break;
		}

	}
}
