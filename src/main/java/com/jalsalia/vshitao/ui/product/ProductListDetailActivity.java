/*
 * Shows one brand's product list as a paged, pull-to-refresh list with a stock filter, sort
 * filters, a floating cart view and a share button. initData reads the StartBandDetailPara from
 * the intent and calls apiRequest, which shows a progress dialog and starts async. onConnection
 * fetches a page using the brand id, pageId, pageSize and the current filters, and returns either
 * the ProductListInfo or the caught exception. onProcessData routes that result through
 * handleException and then displayProductList. pageId is shared state: refresh, filter changes and
 * push intents reset it to 1, load-more increments it, and a failed or null load-more rolls it
 * back.
 */
package com.jalsalia.vshitao.ui.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.exception.InvalidUserTokenException;
import com.jalsalia.vshitao.common.exception.NotConnectionException;
import com.jalsalia.vshitao.common.exception.ServerErrorException;
import com.jalsalia.vshitao.cp.CpEventDefine;
import com.jalsalia.vshitao.cp.CpPageHelper;
import com.jalsalia.vshitao.cp.model.PageCommodityListPara;
import com.jalsalia.vshitao.data.DataService;
import com.jalsalia.vshitao.data.model.ProductItem;
import com.jalsalia.vshitao.data.model.ProductListInfo;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.helper.CartHelper;
import com.jalsalia.vshitao.product.model.startPara.StartBandDetailPara;
import com.jalsalia.vshitao.ui.common.ConnectionActivity;
import com.jalsalia.vshitao.ui.share.ShareAgentActivity;
import com.jalsalia.vshitao.ui.share.ShareBrand;
import com.jalsalia.vshitao.util.StringUtils;
import com.jalsalia.vshitao.util.TimeUtils;
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.view.LoadFailView;
import com.jalsalia.vshitao.view.PinnedSectionListView;
import com.jalsalia.vshitao.view.ProductCartView;
import com.jalsalia.vshitao.view.SimpleProgressDialog;
import com.jalsalia.vshitao.view.ToastManager;
import com.jalsalia.vshitao.view.XListView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;

public class ProductListDetailActivity extends ConnectionActivity implements View.OnClickListener, XListView.IXListViewListener, XListView.OnScrollEndListener, AbsListView.OnScrollListener {

	/**
	 * Intent extra key for the StartBandDetailPara; initData and onNewIntent both read it.
	 */
	public static final String startParaTag = "startParaTag";
	private StartBandDetailPara mStartBandDetailPara = null;

	/**
	 * Action codes passed to async and dispatched in onConnection and onProcessData: MAIN replaces
	 * the list and shows fail views on error, REFRESH replaces the list and toasts on error,
	 * LOADMORE appends.
	 */
	public final static int ACTION_PRODUCTLIST_MAIN = 1;
	public final static int ACTION_PRODUCTLIST_REFRESH = 2;
	public final static int ACTION_PRODUCTLIST_LOADMORE = 3;

	/**
	 * Sent to the server as the page size and also used as the threshold: a page with fewer items
	 * than this turns pull-to-load off.
	 */
	public final static int pageSize = 30;
	int pageId = 1;
	/**
	 * Mirrors the list view's pull-load state so that setLoadMore only calls through when the
	 * value changes.
	 */
	boolean enableLoadMore = false;

	/**
	 * Set by apiRequest and cleared at the start of onProcessData; a request restarted during
	 * onProcessData sets it again, which keeps the progress dialog open.
	 */
	private boolean isShowProgressBar = false;

	private View goTop;

	private LoadFailView loadFailView;

	private PinnedSectionListView xListView;

	private ProductListDetailAdapter productListAdapter;
	private View productLayout;

	/**
	 * mCatId and mSizeName are never changed here and go out empty with every request; mStock is
	 * toggled between 0 and 1 by doFilterByStock.
	 */
	private String mCatId = "";// 当前的品类id

	private int mStock = 0; // 有无货过滤 0显示全部

	private String mSizeName = ""; // 尺寸

	/**
	 * Only cleared and refilled, never reassigned; this same instance is the list given to the
	 * adapter's constructor, and later changes are signalled with notifyDataSetChanged.
	 */
	private ArrayList<ProductItem> mProductList = new ArrayList<ProductItem>();

	private ProductListFilterView listFilter;
	ImageView filter_stock_IV;
	/**
	 * Last result of a MAIN or REFRESH request; the brand header, the title text and sharing all
	 * read its brand.
	 */
	ProductListInfo productListInfo;
	private ProductCartView mCartView;

	private SDKTitleBar sdkTitleBar;

	/**
	 * Hides the cart view when the local "Aciton_Cartview_Timout" broadcast arrives; it is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals("Aciton_Cartview_Timout")) {
					if (mCartView != null)
						mCartView.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_product_list_detail);
		LocalBroadcasts.registerLocalReceiver(localReceiver, "Aciton_Cartview_Timout");
		// initView must run first, because initData's request and the listener below use the views
		// it looks up.
		initView();
		initData();
		sdkTitleBar.setSDKTitlebarListener(new ISDKTitleBar() {

			@Override
			public void onTitleClicked() {

			}

			@Override
			public void onLeftClicked() {
				// When isBackToHome is set, the home screen is opened before this screen finishes;
				// otherwise it just finishes.
				if (isBackToHome) {
					// 如果是回到首页
					ActivityHelper.goToHome(ProductListDetailActivity.this);
					finish();
				} else {
					finish();
				}
			}

			@Override
			public void onRightClicked() {
				launchShare();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从push跳转过来
		if (intent.getBooleanExtra("from_push", false)) {
			StartBandDetailPara newBrandDatail = (StartBandDetailPara) intent.getSerializableExtra(startParaTag);
			if (!mStartBandDetailPara.brandId.equals(newBrandDatail.brandId)) {
				mStartBandDetailPara = newBrandDatail;
				pageId = 1;
				apiRequest(ACTION_PRODUCTLIST_MAIN);
			}
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcasts.unregisterLocalReceiver(localReceiver);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		mCartView.showCartView();// 显示购物车
		// When CpFrontBack reports a wake, a commodity-list page statistic is built from the start
		// parameters, with the brand rank derived from posInChannel by CpPageHelper.getPos.
		if (CpFrontBack.isWake()) {
			// 唤醒
			PageCommodityListPara para = new PageCommodityListPara();
			para.propety.setBrand_id(mStartBandDetailPara.brandId);
			para.origin.setOrigin_id(mStartBandDetailPara.origin_id);
			para.origin.setAd_place_id(mStartBandDetailPara.ad_place_id);
			para.origin.setAd_id(mStartBandDetailPara.ad_id);
			para.origin.setFrame_id(mStartBandDetailPara.frame_id);
			para.origin.setBrand_rank(CpPageHelper.getPos(mStartBandDetailPara.posInChannel) + "");
			CpPageHelper.cpPageCommodityList(para);
		}
		super.onStart();
	}

	private void initView() {
		mCartView = (ProductCartView) findViewById(R.id.productcartview);
		imageHeight = getImageHeight();
		titleHeight = getTitleHeight();
		filterHeight = getFilterHeight();
		sdkTitleBar = (SDKTitleBar) findViewById(R.id.product_list_detail_title);
		listFilter = (ProductListFilterView) findViewById(R.id.product_list_detail_filter);
		// mSort and lastStockFilter are static on ProductListFilterView, so they are reset here to
		// keep a new screen from inheriting values left by an earlier one.
		ProductListFilterView.mSort = 0;
		ProductListFilterView.lastStockFilter = 6;

		xListView = (PinnedSectionListView) findViewById(R.id.goods_list);
		// Load-more stays off until a page comes back with at least pageSize items.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnScrollEndListener(this);
		xListView.setOnScrollListener(this);

		loadFailView = (LoadFailView) findViewById(R.id.load_fail);
		loadFailView.setCallback(new LoadFailView.LoadFailCallback() {

			@Override
			public void onRefresh() {
				apiRequest(ACTION_PRODUCTLIST_MAIN);
			}
		});
		productLayout = findViewById(R.id.product_layout);

		filter_stock_IV = (ImageView) findViewById(R.id.filter_show_all);
		filter_stock_IV.setOnClickListener(this);

		goTop = (View) findViewById(R.id.go_top);
		goTop.setOnClickListener(this);

		listFilter.setDoFilterListener(new ProductListFilterView.DoFilterListener() {

			@Override
			public void doFilter(int action) {
				// Actions 5 and 6 both toggle the stock filter; any other action is a sort, and
				// doFilterByType maps codes 1 to 4 onto statistic properties.
				if (action == 5 || action == 6) {
					doFilterByStock(); // 有无货
				} else {
					doFilterByType(action); // 上新 价格
				}
			}
		});
		// The empty listener makes the title bar clickable, so it consumes its own touches.
		sdkTitleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCartView.showCartView();// 显示购物车
	}

	private void initData() {
		// 从上一个activity取值
		Intent intent = getIntent();
		if (intent != null) {
			mStartBandDetailPara = (StartBandDetailPara) intent.getSerializableExtra(startParaTag);
		}
		apiRequest(ACTION_PRODUCTLIST_MAIN);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case ACTION_PRODUCTLIST_MAIN:
		case ACTION_PRODUCTLIST_LOADMORE:
		case ACTION_PRODUCTLIST_REFRESH:
			// REFRESH and LOADMORE bracket the fetch with TimeUtils.setDelayFix and, through
			// delayFix, doDelayFix; every catch branch also calls delayFix, so the pair completes
			// on failure too. MAIN skips both.
			if (action == ACTION_PRODUCTLIST_REFRESH || action == ACTION_PRODUCTLIST_LOADMORE) {
				TimeUtils.setDelayFix();
			}
			try {
				// Until the adapter exists, meaning before the first list has been shown, the sort
				// sent is always 0.
				int mSort = productListAdapter == null ? 0 : ProductListFilterView.mSort;
				// Exceptions are returned as the result instead of being thrown, so
				// handleException in onProcessData decides how each one is shown.
				result = DataService.getInstance(this).getProducts(mStartBandDetailPara.brandId, pageId, pageSize, mCatId, mStock, mSort, mSizeName, "");
				delayFix(action);
			} catch (InvalidUserTokenException e) {
				delayFix(action);
				result = e;
			} catch (NotConnectionException e) {
				delayFix(action);
				result = e;
			} catch (ServerErrorException e) {
				delayFix(action);
				result = e;
			} catch (Exception e) {
				delayFix(action);
				e.printStackTrace();
				result = e;
			}
			break;
		}
		return result;
	}

	/**
	 * 处理延迟
	 * 
	 * @param action
	 */
	void delayFix(int action) {
		if (action == ACTION_PRODUCTLIST_REFRESH || action == ACTION_PRODUCTLIST_LOADMORE) {
			TimeUtils.doDelayFix();
		}
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		isShowProgressBar = false;
		switch (action) {
		case ACTION_PRODUCTLIST_MAIN:
		case ACTION_PRODUCTLIST_REFRESH:
			if (!handleException(data, action)) {
				if (data instanceof ProductListInfo) {
					ProductListInfo listInfo = (ProductListInfo) data;
					productListInfo = listInfo;
					// A null list, or an empty one on REFRESH, leaves the list empty. For example,
					// a refresh with the stock filter off that returns 0 items turns load-more off
					// and shows the goods-empty view.
					if (listInfo.goodsList == null || (listInfo.goodsList.size() <= 0 && action != ACTION_PRODUCTLIST_MAIN)) {
						mProductList.clear();
						ArrayList<ProductItem> tempList = new ArrayList<ProductItem>();
						mProductList.addAll(tempList);
					} else {
						mProductList.clear();
						mProductList.addAll(listInfo.goodsList);
					}
					// For example, a page of 30 items turns pull-to-load on and a page of 12 turns
					// it off.
					if (mProductList.size() < pageSize) {
						setLoadMore(false);
					} else {
						setLoadMore(true);
					}
					// On the main load, a brand that is not on sale gets an empty list.
					// displayProductList then shows the goods-empty view when the stock filter is
					// off; the list itself stays, so a later filter or load-more can fill it.
					if (action == ACTION_PRODUCTLIST_MAIN && !listInfo.onSale) {
						mProductList.clear();
					}
					displayProductList(mProductList, listInfo.goodsList, action);
				}
			}
			// Only REFRESH started the list's header spinner, so only it needs onComplete here.
			if (action == ACTION_PRODUCTLIST_REFRESH) {
				onComplete();
			}
			// Jumps back to the top after every MAIN or REFRESH, whether or not it succeeded.
			xListView.setSelection(0);
			break;
		case ACTION_PRODUCTLIST_LOADMORE:
			if (!handleException(data, action)) {
				if (data instanceof ProductListInfo) {
					ProductListInfo listInfo = (ProductListInfo) data;
					// A null list undoes the increment made in onLoadMore, so the next pull asks
					// for the same page again.
					if (listInfo.goodsList == null) {
						// 没有更新的数据，不去选中 head
						pageId--;
					} else {
						// Only a non-empty page redraws; an empty page still turns load-more off,
						// because 0 is less than pageSize.
						if (listInfo.goodsList.size() > 0) {
							mProductList.addAll(listInfo.goodsList);
							displayProductList(mProductList, listInfo.goodsList, action);
						}
						if (listInfo.goodsList.size() < pageSize) {
							setLoadMore(false);
						} else {
							setLoadMore(true);
						}
					}
				}
			}
			onComplete();
			break;
		}
		// Stays true only when handleException restarted a MAIN request for an invalid token, so
		// that request keeps its dialog.
		if (!isShowProgressBar) {
			SimpleProgressDialog.dismiss();
		}
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
		// Ends the refresh spinner if a refresh was running and always shows a generic retry
		// toast.
		if (action == ACTION_PRODUCTLIST_REFRESH && xListView != null) {
			onComplete();
		}
		ToastManager.show(ProductListDetailActivity.this, false, "对不起没有获取到数据,请重试!");
	}

	/**
	 * Maps data to a fail type: null or a generic exception, including ServerErrorException, gives
	 * 2; NotConnectionException gives 1; InvalidUserTokenException gives 4; SocketTimeoutException
	 * gives 5. A ProductListInfo is not handled, and the method returns false after resetting the
	 * footer text. Handled failures on MAIN show the fail view. On REFRESH they log out for type 4
	 * and toast. On LOADMORE they log out for type 4, roll pageId back and switch the footer to a
	 * retry button.
	 */
	private boolean handleException(Object data, int action) {
		boolean isHandle = false;
		int failType = -1;
		if (Utils.isNull(data)) {
			failType = 2;
			isHandle = true;
		} else {
			if (data instanceof NotConnectionException) {
				failType = 1;
				isHandle = true;
			} else if (data instanceof InvalidUserTokenException) {
				failType = 4;
				isHandle = true;
			} else if (data instanceof SocketTimeoutException) {
				failType = 5;
				isHandle = true;
			} else if (data instanceof Exception) {
				failType = 2;
				isHandle = true;
			}
		}
		if (isHandle) {
			switch (action) {
			case ACTION_PRODUCTLIST_MAIN:
				displayFailView(failType);
				break;
			case ACTION_PRODUCTLIST_REFRESH:
				if (failType == 4) {
					AccountHelper.getInstance().logout(this);
				}
				ToastManager.show(ProductListDetailActivity.this, getResources().getString(R.string.refresh_fail_hint));
				break;
			case ACTION_PRODUCTLIST_LOADMORE:
				if (failType == 4) {
					AccountHelper.getInstance().logout(this);
				}
				// Keeps pageId from dropping below 1 when the failed load-more is rolled back.
				if (pageId > 1) {
					pageId--;
				}
				xListView.setFooterHintText("加载失败，请重试");
				xListView.setFootViewBtn();
				break;
			}
		} else {
			xListView.setFootViewText();
		}
		return isHandle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_show_all:
			doFilterByStock();
			break;
		case R.id.header_go_cart:
			AccountHelper.getInstance().checkLogin(ProductListDetailActivity.this, new AccountHelper.AccountCallback() {

				@Override
				public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
					if (isLogin) {
						CartHelper.openCartActivity(ProductListDetailActivity.this);
					}
				}
			});
			break;
		case R.id.go_top:
			xListView.setSelection(0);
			break;
		}
	}

	/**
	 * Logs the sort statistic, restarts from page 1 and, when the list is scrolled past position
	 * 1, moves it to position 2 before refreshing.
	 */
	public void doFilterByType(int type) {
		// 筛选事件
		CpEvent.trig(CpEventDefine.ActionSortFliterClick, getCpEventPropety(type));
		pageId = 1;
		if (xListView.getFirstVisibleItem() > 1)
			xListView.setSelection(2);
		apiRequest(ACTION_PRODUCTLIST_REFRESH);
	}

	/**
	 * Sort codes 1 to 4 map to sequence_id and sequence_type pairs; for example, 3 sends
	 * sequence_id 2 with sequence_type 1. Any other code sends an empty string.
	 */
	private String getCpEventPropety(int type) {
		String cpStr = null;
		switch (type) {
		case 1:
			cpStr = "{\"sequence_id\":\"1\",\"sequence_type\":\"1\"}";
			break;
		case 2:
			cpStr = "{\"sequence_id\":\"1\",\"sequence_type\":\"2\"}";
			break;
		case 3:
			cpStr = "{\"sequence_id\":\"2\",\"sequence_type\":\"1\"}";
			break;
		case 4:
			cpStr = "{\"sequence_id\":\"2\",\"sequence_type\":\"2\"}";
			break;
		}
		return cpStr == null ? "" : cpStr;
	}

	/**
	 * Turning the filter on logs on_sale_id 1 and turning it off logs on_sale_id 2. The stock icon
	 * is updated only later, by displayFilter, once results are displayed.
	 */
	public void doFilterByStock() {
		if (mStock == 1) {
			CpEvent.trig(CpEventDefine.ActionProducthavePro, "{\"on_sale_id\":\"2\"}");
			mStock = 0;
		} else {
			CpEvent.trig(CpEventDefine.ActionProducthavePro, "{\"on_sale_id\":\"1\"}");
			mStock = 1;
		}
		pageId = 1;
		apiRequest(ACTION_PRODUCTLIST_REFRESH);
	}

	void displayFilter() {
		if (mStock == 0) {
			filter_stock_IV.setImageDrawable(getResources().getDrawable(R.drawable.filter_show_all));
		} else {
			filter_stock_IV.setImageDrawable(getResources().getDrawable(R.drawable.filter_show_not_empty));
		}
	}

	/**
	 * Pull-to-refresh calls async directly, so unlike apiRequest it shows no progress dialog.
	 */
	@Override
	public void onRefresh() {
		pageId = 1;
		async(ACTION_PRODUCTLIST_REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Increments before the request; onProcessData or handleException rolls it back if the
		// page is null or the request fails.
		pageId++;
		async(ACTION_PRODUCTLIST_LOADMORE);
	}

	/**
	 * Stops both list spinners and stamps the refresh time as zero-padded HH:mm; for example, 9:05
	 * becomes "09:05".
	 */
	private void onComplete() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		// set time
		Date date = new Date();
		String dateStr = "" + (date.getHours() > 9 ? date.getHours() : "0" + date.getHours()) + ":"
				+ (date.getMinutes() > 9 ? date.getMinutes() : "0" + date.getMinutes());
		xListView.setRefreshTime(dateStr);
	}

	/**
	 * 显示错误界面
	 * 
	 * @param type
	 */
	public void displayFailView(int type) {
		// Hides the product layout first. Type 4 logs out and immediately re-requests the main
		// page, so the list loads again after an invalid token. Type 1 shows the network error,
		// type 5 the timeout view, and anything else the server error.
		productLayout.setVisibility(View.GONE);
		VSLog.debug("failType" + type);
		if (type == 4) {
			AccountHelper.getInstance().logout(this);
			apiRequest(ACTION_PRODUCTLIST_MAIN);
		} else if (type == 1) {
			loadFailView.showNetworkError();
		} else if (type == 5) {
			loadFailView.showNetworkInvalid();
		} else {
			loadFailView.showServerError();
		}
	}

	/**
	 * 显示产品列表
	 * 
	 * @param action
	 */
	public void displayProductList(ArrayList<ProductItem> productList, ArrayList<ProductItem> tempList, int action) {
		// The goods-empty view appears only on MAIN or REFRESH, with the stock filter off and an
		// empty list. With the stock filter on, an empty result still shows the product layout.
		if ((action == ACTION_PRODUCTLIST_MAIN || action == ACTION_PRODUCTLIST_REFRESH) && mStock == 0 && StringUtils.isListEmpty(productList)) {
			loadFailView.showGoodsEmpty();
			productLayout.setVisibility(View.GONE);
		} else {
			loadFailView.showNothing();
			productLayout.setVisibility(View.VISIBLE);
			// tempList is the page returned by the server, and a null page hides the layout.
			// productListInfo is assumed set here, because MAIN and REFRESH assign it before
			// calling; LOADMORE relies on the value from an earlier load.
			if (tempList != null) {
				xListView.setVisibility(View.VISIBLE);
				// The adapter is created once on the first display and only notified after that.
				if (productListAdapter == null) {
					productListAdapter = new ProductListDetailAdapter(this, productList);
					xListView.setAdapter(productListAdapter);
				} else {
					productListAdapter.notifyDataSetChanged();
				}
				productListAdapter.displayBrandInfo(productListInfo.brand);
				listFilter.displayFilter();
				displayFilter();
			} else {
				productLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Used for the initial load, filter changes and retries; unlike onRefresh and onLoadMore, it
	 * also shows the progress dialog.
	 */
	public void apiRequest(int action) {
		isShowProgressBar = true;
		async(action);
		SimpleProgressDialog.show(this);
	}

	void setLoadMore(boolean enable) {
		if (enableLoadMore != enable) {
			LogUtils.info("enableLoadMore = " + enable);
			enableLoadMore = enable;
			xListView.setPullLoadEnable(enable);
		}
	}

	@Override
	public void onScrollEnd() {
		if (enableLoadMore) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * imageHeight, titleHeight and filterHeight are pixel values that initView converts from 200,
	 * 45 and 45 dp.
	 */
	int scrolledX = -1, scrolledY = -1;
	int imageHeight = 0;

	int titleHeight = 0;
	int filterHeight = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position 0 keeps a transparent bar and hides the filter bar, and positions beyond 1 show
		// the opaque bar with the brand name and the filter bar. At position 1 both depend on
		// getScrollY. For example, with imageHeight 600 and filterHeight 135, the bar turns opaque
		// above 300 and the filter appears once the scroll reaches 465.
		if (firstVisibleItem == 1) {
			int scrolly = getScrollY();
			if (scrolly > imageHeight / 2) {
				sdkTitleBar.setBackgroundColor(Color.parseColor("#ffffff"));
				sdkTitleBar.setLeft(0, R.drawable.titlebar_back, 0);
				sdkTitleBar.setRight(0, R.drawable.titlebar_share, 1);
				if (productListInfo != null && productListInfo.brand != null)
					sdkTitleBar.setTitle(productListInfo.brand.brandName);
			} else {
				sdkTitleBar.setBackgroundColor(Color.parseColor("#00FFFFFF"));
				sdkTitleBar.setRight(0, R.drawable.titlebar_share_with_bg, 1);
				sdkTitleBar.setLeft(0, R.drawable.header_back_with_bg, 0);
				sdkTitleBar.setTitle("");
			}

			if (imageHeight - scrolly <= filterHeight) {
				ViewUtils.setViewVisible(listFilter);
			} else {
				ViewUtils.setViewGone(listFilter);
			}

		} else if (firstVisibleItem == 0) {
			ViewUtils.setViewGone(listFilter);
			sdkTitleBar.setBackgroundColor(Color.parseColor("#00FFFFFF"));
			sdkTitleBar.setRight(0, R.drawable.titlebar_share_with_bg, 1);
			sdkTitleBar.setLeft(0, R.drawable.header_back_with_bg, 0);
			sdkTitleBar.setTitle("");

		} else {
			ViewUtils.setViewVisible(listFilter);
			sdkTitleBar.setBackgroundColor(Color.parseColor("#ffffff"));
			sdkTitleBar.setLeft(0, R.drawable.titlebar_back, 0);
			sdkTitleBar.setRight(0, R.drawable.titlebar_share, 1);
			if (productListInfo != null && productListInfo.brand != null)
				sdkTitleBar.setTitle(productListInfo.brand.brandName);
		}
	}

	/**
	 * Estimates the scrolled distance as if every row were as tall as the first visible child,
	 * minus the header image. For example, position 1, top -100, height 500 and imageHeight 600
	 * give 100 + 500 - 600 = 0. No child, or any exception, gives 0.
	 */
	private int getScrollY() {
		try {
			View c = xListView.getChildAt(0);
			if (c == null) {
				return 0;
			}
			int firstVisiblePosition = xListView.getFirstVisiblePosition();
			int top = c.getTop();
			return -top + firstVisiblePosition * c.getHeight() - imageHeight;
			
		} catch (Exception e) {
			
		}
		return 0;
	}

	private int getImageHeight() {
		return Utils.dip2px(this, 200f);
	}

	private int getTitleHeight() {
		return Utils.dip2px(this, 45f);
	}

	private int getFilterHeight() {
		return Utils.dip2px(this, 45f);
	}
	
	/**
	 * 分享
	 */
	public void launchShare() {
		if (productListInfo != null && productListInfo.brand != null) {
			ShareBrand sp = new ShareBrand(this, productListInfo);
			ShareAgentActivity.startShare(this, sp, null);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mCartView.handleTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
