/*
 * Shows one product's detail page. It loads the product and its per-size stock, then fills the
 * price panel, size row, image gallery and description, and lets the user pick a size and quantity
 * and add them to the cart. Work runs through syncImpl/sync into onConnection, and onProcessData
 * then acts on the action code and the type of the data it gets. ACTION_GET_DETAIL builds the
 * whole page, while the two SKU actions only refetch stock and redraw the buy button.
 * mProductInfo, mDetail, productStock, stockList and mSkuLeavingTotal are shared state that the
 * perform* methods read, so they must be set before those methods run.
 */
package com.jalsalia.vshitao.ui.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vUtils.ImageLoaderUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.exception.InvalidUserTokenException;
import com.jalsalia.vshitao.common.exception.NotConnectionException;
import com.jalsalia.vshitao.common.exception.ServerErrorException;
import com.jalsalia.vshitao.cp.CpConstants;
import com.jalsalia.vshitao.cp.CpEventHelper;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.cp.CpPageHelper;
import com.jalsalia.vshitao.data.DataService;
import com.jalsalia.vshitao.data.model.ProductInfo;
import com.jalsalia.vshitao.data.model.ProductItem;
import com.jalsalia.vshitao.data.model.ProductStock;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.helper.CartHelper;
import com.jalsalia.vshitao.ui.common.ConnectionActivity;
import com.jalsalia.vshitao.ui.product.model.ProductSizeInfoAdapter;
import com.jalsalia.vshitao.ui.share.ShareAgentActivity;
import com.jalsalia.vshitao.ui.share.ShareProduct;
import com.jalsalia.vshitao.ui.special.WebViewActivity;
import com.jalsalia.vshitao.util.DateHelper;
import com.jalsalia.vshitao.util.StringHelper;
import com.jalsalia.vshitao.util.StringUtils;
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.util.ViewTextUtils;
import com.jalsalia.vshitao.util.VipDisplayUtils;
import com.jalsalia.vshitao.view.BackButton;
import com.jalsalia.vshitao.view.CircleImageView;
import com.jalsalia.vshitao.view.LoadFailView;
import com.jalsalia.vshitao.view.MaskView;
import com.jalsalia.vshitao.view.ProductCartView;
import com.jalsalia.vshitao.view.RapidProductText;
import com.jalsalia.vshitao.view.ScrollViewContainer;
import com.jalsalia.vshitao.view.SimpleProgressDialog;
import com.jalsalia.vshitao.view.ToastManager;
import com.jalsalia.vshitao.view.ViewFlow;
import com.jalsalia.vshitao.view.parallaxview.ParallaxScrollView;
import com.jalsalia.vshitao.view.parallaxview.ProductExpandView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as click handler for the buy, quantity, share and size-guide views, and as the cart
 * listener that receives add-to-cart results.
 */
public class ProductDetailActivity extends ConnectionActivity implements
		View.OnClickListener, CartHelper.ICartEvent {
	/**
	 * Intent extra keys for tracking; getIntentData reads them, and getPageOrigin later puts them
	 * into the page-origin JSON.
	 */
	public static final String CPPAGE_ORIGIN_ID = "cpPage_origin_id";
	public static final String CPPAGE_FRAME_ID = "cpPage_frame_id";
	private String cpPage_origin_id = "", cpPage_ad_id = "",
			cpPage_place_id = "", cpPage_frame_id = "",
			cpPage_goods_rank = "";
	String mProductID;
	/**
	 * Position of the product in its brand list, or -1 when the intent does not carry one; it only
	 * feeds the goods_rank tracking field.
	 */
	int mPosInBrand = -1;
	ProductInfo mProductInfo;
	ProductItem mDetail;
	private View sku_layout;
	private LinearLayout mSizeLayout;
	private ProductSizeInfoAdapter mProductSizeInfoAdapter;
	private TextView mSelloutView;
	private TextView emptyIcon;
	/**
	 * Sum of the parsed stock of every size. initData and setSkuStatusValue recompute it, and it
	 * decides the sold-out state and which arrival-date form is shown.
	 */
	int mSkuLeavingTotal = 0;
	private LinearLayout descriptionLayout;
	ListView mExpandParams_LV1;
	/**
	 * Action codes passed to sync/async and switched on in onConnection and onProcessData; both
	 * SKU codes share one branch that only refetches stock.
	 */
	public static final int SKU_SWITCH_REFRESH = 7;
	public static final int SKU_ADDBAG_REFRESH = 8;
	public static final int ACTION_GET_DETAIL = 1;
	public static final String INTENT_POS_IN_BRAND = "INTENT_POS_IN_BRAND";
	public static final String INTENT_PRODUCT_ID = "INTENT_PRODUCT_ID";

	private SDKTitleBar mSDKTitleBar;
	private TextView nameView;
	private ImageView numReducel;
	private ImageView numAdd;
	TextView share_TV;
	TextView sizeinfo_TV;
	RelativeLayout sizeinfo_RL;
	private int mCartNum;

	// product detail part
	private ScrollViewContainer mScrollViewContainer;
	// header view
	RadioGroup mViewIndicator;
	ViewFlow mViewPager;

	// data
	ArrayList<ProductStock.Stock> stockList;
	private ProductStock productStock;

	// footer view
	View mContentEnd;
	private TextView product_detail_end_text;
	private ImageView product_detail_end_img;

	// Parallax view
	private ParallaxScrollView product_parallaxScrollView;
	private TextView product_detail_not_onSale;

	private ProductCartView cartView;
	private View mContentLayoutView;
	View mHeaderViewLayout;
	private ProgressBar addBagProgressBar;
	private MaskView detail_maskview;

	private TextView productNum;
	private ProductExpandView mProductExpandView;

	private RapidProductText tick_text;
	private ProductSizeInfoAdapter sizeInfoAdapter;
	private TextView product_detail_estimated_subStances;
	private View main_layout;
	private Button mBagBtn;
	private View mBagLayout;
	View back_V;

	/**
	 * Set to true when the container switches away from the bottom page and to false when it
	 * reaches it.
	 */
	boolean isExpandViewDisplay = false;
	/**
	 * Stays true until the first successful detail load, so onStart does not send a second page
	 * event on top of the one sent from onProcessData.
	 */
	boolean mIsFirstLoaded = true;
	private LoadFailView mFaushLayout;
	private TextView product_detail_conversion_price;
	private RelativeLayout product_detail_tras_layout;
	/**
	 * Sell state chosen by performSkuRefresh: not on sale, sold out or selling.
	 */
	ProductCartView.SellType mSellType = ProductCartView.SellType.SELL_ING;

	/**
	 * Handler that pulses a TransitionDrawable forward and back; message 1 runs a forward
	 * transition and message 0 runs a reverse one, each 300 ms apart.
	 */
	private static class TransitionHandler extends Handler {

		int times = 0;
		TransitionDrawable drawable;

		public TransitionHandler(TransitionDrawable drawable) {
			this.drawable = drawable;
		}

		/**
		 * Starts only when no pulse is running (times is 0); pending messages are cleared and the
		 * drawable is reset so each pulse starts from the first layer.
		 */
		public void startTransition() {
			if (times == 0) {
				removeMessages(1);
				removeMessages(0);
				drawable.resetTransition();
				sendEmptyMessage(1);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				drawable.startTransition(300);
				times++;
				sendEmptyMessageDelayed(0, 300);
				break;
			case 0:
				drawable.reverseTransition(300);
				// times is read before it is incremented. Trace from 0: forward (1), reverse
				// checks 1 then becomes 2, forward (3), reverse checks 3 then becomes 4, forward
				// (5), reverse checks 5 and stops with times reset to 0. That gives three forward
				// and three reverse steps, about 1.8 s in all.
				if (times++ <= 3) {
					sendEmptyMessageDelayed(1, 300);
				} else {
					times = 0;
				}
				break;
			}
		}
	}

	private TransitionHandler handler;

	/**
	 * Gallery height in pixels, set in performCommomUI; the scroll listener compares the scroll
	 * offset against it.
	 */
	int content_h;
	private int mContentScrollY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The local receiver is registered here and unregistered in onDestroy; on the timeout
		// broadcast it hides the cart view.
		setContentView(R.layout.product_detail_activity_new);
		LocalBroadcasts.registerLocalReceiver(localReceive,
				"Aciton_Cartview_Timout");
		// initUI must run before getIntentData and performPageStatus, because performPageStatus
		// uses views that initUI looks up.
		initUI();
		getIntentData(getIntent());
		// -1 hides the content and buy bar until the first load finishes; syncImpl then shows the
		// progress dialog and starts the fetch.
		performPageStatus(-1);
		syncImpl(ACTION_GET_DETAIL);
		// Receives onCartAddComplete after addToCart; it is unregistered in onDestroy.
		CartHelper.getInstance().registerListener(this);

		if (isBackToHome) {
			View v = findViewById(R.id.header_back);
			if (v != null)
				((BackButton) v).setPressToHome();
		}
	}

	/**
	 * 获取intent中的数据
	 */
	public void getIntentData(Intent intent) {
		// mProductID is the key for both the detail and stock fetches; reading it after initUI is
		// fine because the fetch only starts afterwards.
		mProductID = intent.getStringExtra(INTENT_PRODUCT_ID);
		mPosInBrand = intent.getIntExtra(INTENT_POS_IN_BRAND, -1);
		cpPage_origin_id = intent.getStringExtra(CPPAGE_ORIGIN_ID);
		cpPage_frame_id = intent.getStringExtra(CPPAGE_FRAME_ID);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cartView.showCartView();
	}

	private void initUI() {
		initContentView();
		initParallaxView();
		mScrollViewContainer = (ScrollViewContainer) findViewById(R.id.product_detail_scrollViewContainer);
		// Static field, so it is reset here; without this the new page would start on whatever
		// page a previous instance left set.
		ScrollViewContainer.mCurrentViewIndex = 0;
		mSDKTitleBar = (SDKTitleBar) findViewById(R.id.product_detail_titlebar);
		transparent_titlebar = findViewById(R.id.transparent_titlebar);
		cartView = (ProductCartView) findViewById(R.id.productcartview_detail);
		mBagBtn = (Button) findViewById(R.id.product_add_bag);
		main_layout = findViewById(R.id.main_layout);
		addBagProgressBar = (ProgressBar) findViewById(R.id.button_progress_product_detail);
		detail_maskview = (MaskView) findViewById(R.id.detail_maskview);
		mBagLayout = findViewById(R.id.product_bag_layout);
		mContentLayoutView = findViewById(R.id.product_content_layout);

		sku_layout = findViewById(R.id.sku_layout);
		mFaushLayout = (LoadFailView) findViewById(R.id.load_fail);
		back_V = findViewById(R.id.header_back);
		mProductExpandView = (ProductExpandView) findViewById(R.id.product_detail_expandview);

		// initContentView and initParallaxView have already set mContentEnd and mHeaderViewLayout,
		// which is why they are called first; these views stay hidden until a load succeeds.
		mContentLayoutView.setVisibility(View.GONE);
		mContentEnd.setVisibility(View.GONE);
		product_detail_end_text = (TextView) findViewById(R.id.product_detail_end_text);
		product_detail_end_img = (ImageView) findViewById(R.id.product_detail_end_img);
		product_parallaxScrollView = (ParallaxScrollView) findViewById(R.id.product_parallaxScrollView);
		product_detail_not_onSale = (TextView) findViewById(R.id.product_detail_not_onSale);
		mHeaderViewLayout.setVisibility(View.VISIBLE);

		// The retry button on the error view re-runs the full detail load, including the progress
		// dialog.
		mFaushLayout.setCallback(new LoadFailView.LoadFailCallback() {

			@Override
			public void onRefresh() {
				syncImpl(ACTION_GET_DETAIL);
			}
		});
		initListener();

	}

	private void initContentView() {
		nameView = (TextView) findViewById(R.id.product_name);
		productNum = (TextView) findViewById(R.id.product_to_cart_goods_num);
		numReducel = (ImageView) findViewById(R.id.product_to_cart_num_reduce);
		numAdd = (ImageView) findViewById(R.id.product_to_cart_num_add);
		share_TV = (TextView) findViewById(R.id.product_share);
		sizeinfo_RL = (RelativeLayout) findViewById(R.id.product_detail_sizeinfo_rl);
		sizeinfo_TV = (TextView) findViewById(R.id.product_detail_sizeinfo);
		descriptionLayout = (LinearLayout) findViewById(R.id.product_detail_description_ll);
		mContentEnd = findViewById(R.id.product_detail_end);
		mSizeLayout = (LinearLayout) findViewById(R.id.product_detai_size_layout);
		mExpandParams_LV1 = (ListView) findViewById(R.id.product_detail_expand_description_listview1);
		product_detail_estimated_subStances = (TextView) findViewById(R.id.product_detail_estimated_subStances);
		product_detail_conversion_price = (TextView) findViewById(R.id.product_detail_conversion_price);
		product_detail_tras_layout = (RelativeLayout) findViewById(R.id.product_detail_tras_layout);
	}

	private void initParallaxView() {
		mHeaderViewLayout = findViewById(R.id.product_header_view);
		mViewPager = (ViewFlow) findViewById(R.id.product_header_viewPager);
		mViewIndicator = (RadioGroup) findViewById(R.id.product_header_indicator);
		mSelloutView = (TextView) findViewById(R.id.product_sell_out_TV);
		// Same view id as mSelloutView, so both fields refer to one TextView.
		emptyIcon = (TextView) findViewById(R.id.product_sell_out_TV);
		tick_text = (RapidProductText) findViewById(R.id.product_detail_tick_text);
	}

	private void initListener() {
		mBagLayout.setOnClickListener(this);
		mBagBtn.setOnClickListener(this);
		numReducel.setOnClickListener(this);
		numAdd.setOnClickListener(this);
		share_TV.setOnClickListener(this);
		sizeinfo_TV.setOnClickListener(this);
		mScrollViewContainer
				.setOnPageSwitchListener(new ScrollViewContainer.OnPageSwitchListener() {

					@Override
					public void onPageSwitch(int switchPoint) {
						// 1: 切换到底部页
						if (switchPoint == 1) {
							isExpandViewDisplay = false;
							// The first arrival on the bottom page loads the detail images through
							// performExpandView(true) and sends the "more" page event; later
							// switches only change the hint text.
							if (isFristLoade) {
								performExpandView(true);
								isFristLoade = false;
								CpPage cp = new CpPage(
										CpPageDefine.PageCommodityDetailMore);
								CpPage.enter(cp);
							}
							product_detail_end_text
									.setText(getString(R.string.product_detail_end_up));
						} else {
							product_detail_end_text
									.setText(getString(R.string.product_detail_end_down));
							isExpandViewDisplay = true;
						}

					}
				});
		product_parallaxScrollView
				.setScrollViewListener(new ParallaxScrollView.ScrollViewListener() {

					@Override
					public void onScrollChanged(ParallaxScrollView scrollView,
							int x, int y, int oldx, int oldy) {
						// The solid title bar replaces the floating back button once the scroll
						// passes 50 px above the gallery bottom. For a 720 px wide screen,
						// content_h is 864, so the switch happens past y = 814.
						if (y > content_h - 50) {
							mSDKTitleBar.setVisibility(View.VISIBLE);
							back_V.setVisibility(View.GONE);
						} else {
							mSDKTitleBar.setVisibility(View.GONE);
							back_V.setVisibility(View.VISIBLE);
						}
						// Stores only the size of the latest scroll step, not the absolute
						// position.
						mContentScrollY = Math.abs(oldy - y);
					}
				});
		mSDKTitleBar.setSDKTitlebarListener(new ISDKTitleBar() {

			@Override
			public void onTitleClicked() {
			}

			@Override
			public void onRightClicked() {
			}

			@Override
			public void onLeftClicked() {
				// When the page should return home, the home screen is opened before this activity
				// finishes.
				if (isBackToHome) {
					ActivityHelper.goToHome(ProductDetailActivity.this);
				}
				finish();
			}
		});

	}

	@Override
	protected void onStart() {
		cartView.showCartView();
		// Sends the page event again when the app comes back to the front, but never before the
		// first load has sent one itself.
		if (!mIsFirstLoaded && CpFrontBack.isWake()) {
			pageCp();
		}
		super.onStart();

		// The countdown text is started and cancelled alongside the activity's visibility, so it
		// does not tick while the page is stopped.
		if (tick_text != null)
			tick_text.start();

	}

	@Override
	protected void onStop() {
		if (tick_text != null)
			tick_text.cancel();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcasts.unregisterLocalReceiver(localReceive);
		CartHelper.getInstance().unregisterListener(this);
		if (tick_text != null)
			tick_text.cancel();
		super.onDestroy();
	}

	/**
	 * Only the detail load shows the blocking progress dialog; onProcessData dismisses it for
	 * every action, so SKU refreshes are harmless here.
	 */
	public void syncImpl(int action, Object... params) {
		switch (action) {
		case ACTION_GET_DETAIL:
			SimpleProgressDialog.show(this);
			break;
		default:
			break;

		}
		sync(action, params);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case ACTION_GET_DETAIL:
			try {
				// An exception returned from here is passed on as data; onProcessData maps it to
				// an error state by type.
				mProductInfo = DataService.getInstance(this).getProductDetail(
						mProductID);
				// result and mProductInfo.goodDetails are the same object, so mDetail and
				// mProductInfo.goodDetails end up being one ProductItem.
				result = mProductInfo.goodDetails;
			} catch (Exception e) {
				mProductInfo = null;
				return e;
			}

			try {
				productStock = DataService.getInstance(this).getProductStock(
						mProductID);
			} catch (Exception e) {
				return e;
			}

			// initData runs in onProcessData (it sets views) only after both fetches have
			// succeeded, so productStock is set when the sizes are read.
			break;
		case SKU_ADDBAG_REFRESH:
		case SKU_SWITCH_REFRESH:
			// Nothing is fetched before the detail has loaded; a failed fetch or unchanged stock
			// leaves result null, and onProcessData then does nothing.
			if (mDetail != null) {
				ProductStock newSkus = null;
				try {

					newSkus = DataService.getInstance(this)
							.getProductStock(mProductID + "");
				} catch (Exception e) {

				}
				if (newSkus != null && isSkuNeedRefresh(newSkus.sizes)) {
					// The result is a Boolean sell-out flag. Both true and false lead to
					// performSkuRefresh; the new stock replaces the old one.
					result = setSkuStatusValue(newSkus.sizes);
					productStock = newSkus;
				}
			}
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// Dismissed for every action, even though only ACTION_GET_DETAIL shows it.
		SimpleProgressDialog.dismiss();
		switch (action) {
		case ACTION_GET_DETAIL:
			// The exception types map to performPageStatus flags: no connection 1, server error 2,
			// timeout 5, invalid token 4. Any other non-ProductItem value falls back to 2.
			if (data instanceof NotConnectionException) {
				performPageStatus(1);
			} else if (data instanceof ServerErrorException) {

				performPageStatus(2);
			} else if (data instanceof SocketTimeoutException) {
				performPageStatus(5);
			} else if (data instanceof InvalidUserTokenException) {
				performPageStatus(4);
			} else if (data instanceof ProductItem) {
				// Order matters here: mDetail must be set first, and performPricePanel uses
				// mSkuLeavingTotal, which initData computes.
				mDetail = (ProductItem) data;
				initData();
				performPageStatus(0);
				performPricePanel();
				performSkuPanel();
				performSkuRefresh();
				performCommomUI();
				performExpandView(false);
				// From here on, onStart is allowed to resend the page event.
				mIsFirstLoaded = false;
				pageCp();
			} else {
				performPageStatus(2);
			}
			break;

		case SKU_ADDBAG_REFRESH:
		case SKU_SWITCH_REFRESH:
			if (data instanceof Boolean) {
				// A change of stock makes the buy count snap back to the server minimum.
				productNum.setText(productStock.buyNumMin);
				// checkStock updates the plus and minus icons for the reset quantity;
				// performSkuRefresh then redraws the sizes and the buy button.
				checkStock(Integer.valueOf(productNum.getText().toString()));
				performSkuRefresh();
			}
			break;
		}
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		// An invalid token logs the user out and reloads the detail as a logged-out user; other
		// exceptions only show the server error for the detail action.
		if (e instanceof InvalidUserTokenException) {
			AccountHelper.getInstance().logout(this);
			syncImpl(ACTION_GET_DETAIL);
		} else {
			switch (action) {
			case ACTION_GET_DETAIL:
				performPageStatus(2);
				break;
			}
		}
	}

	/**
	 * Hides the cart view on the timeout broadcast registered in onCreate; the intent's content is
	 * not read.
	 */
	private BroadcastReceiver localReceive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (cartView != null) {
					cartView.setVisibility(View.GONE);
				}
			}
		}
	};

	void initData() {
		// Without stock data, stockList stays null, so performSkuPanel hides the size row, and the
		// total keeps its previous value.
		if (productStock == null || productStock.sizes == null) {
			return;
		}
		mSkuLeavingTotal = 0;
		stockList = new ArrayList<ProductStock.Stock>(
				productStock.sizes.size());
		for (int i = 0; i < productStock.sizes.size(); i++) {
			ProductStock.Stock productStockResult = productStock.sizes.get(i);
			stockList.add(productStockResult);
			// Non-numeric or empty stock counts as 0. For example, stocks "3", "0" and "x" give a
			// total of 3.
			mSkuLeavingTotal += parseStringNum(productStockResult.stock);
		}

		// Starts the quantity at the server minimum; the value shown must parse as an integer for
		// checkStock.
		productNum.setText(productStock.buyNumMin);
		checkStock(Integer.valueOf(productNum.getText().toString()));
	}

	/**
	 * Compares the two lists position by position and returns true only when the sizeId at a
	 * position matches and the stock differs.
	 */
	private boolean isSkuNeedRefresh(ArrayList<ProductStock.Stock> newSkus) {
		if (newSkus != null) {
			ArrayList<ProductStock.Stock> orgSkus = productStock.sizes;
			// Lists of different lengths count as unchanged, so a change in the number of sizes
			// never triggers a refresh.
			if (orgSkus != null && orgSkus.size() == newSkus.size()) {
				for (int i = 0; i < orgSkus.size(); i++) {
					if (newSkus.get(i).sizeId != orgSkus.get(i).sizeId) {

						continue;
					}
					if (!TextUtils.equals(newSkus.get(i).stock, orgSkus.get(i).stock)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Rebuilds stockList from the new sizes and stores their total in mSkuLeavingTotal; it returns
	 * true when the total is 0 or below, for example stocks "0" and "-1".
	 */
	private boolean setSkuStatusValue(ArrayList<ProductStock.Stock> newSku) {
		int total_leaving = 0;
		boolean real_sellout = false;
		int skusize = newSku.size();

		stockList = new ArrayList<ProductStock.Stock>(skusize);
		for (int i = 0; i < skusize; i++) {
			ProductStock.Stock productSkuInfo = newSku.get(i);
			stockList.add(productSkuInfo);
			total_leaving += parseStringNum(productSkuInfo.stock);
		}

		if (total_leaving <= 0) {
			real_sellout = true;
		}
		mSkuLeavingTotal = total_leaving;
		return real_sellout;
	}

	/**
	 * -1: 初始, 0: 成功, 1/3: 网络错误, 2: 服务器错误, 4: token无效, 5: 超时
	 */
	public void performPageStatus(int flag) {
		// Flag 4 does not change any views; it logs out and starts a new detail load, whose result
		// sets the page state again.
		switch (flag) {
		case 2:
			mBagLayout.setVisibility(View.GONE);
			mContentLayoutView.setVisibility(View.GONE);
			mFaushLayout.showServerError();
			break;
		case 1:
		case 3:
			mBagLayout.setVisibility(View.GONE);
			mContentLayoutView.setVisibility(View.GONE);
			mFaushLayout.showNetworkError();
			break;

		case 0:
			mFaushLayout.showNothing();
			mBagLayout.setVisibility(View.VISIBLE);
			mContentLayoutView.setVisibility(View.VISIBLE);
			break;
		case -1:
			mFaushLayout.showNothing();
			mContentLayoutView.setVisibility(View.GONE);
			mBagLayout.setVisibility(View.GONE);
			break;
		case 5:
			mFaushLayout.showNetworkInvalid();
			mContentLayoutView.setVisibility(View.GONE);
			mBagLayout.setVisibility(View.GONE);
			break;
		case 4:
			AccountHelper.getInstance().logout(this);
			syncImpl(ACTION_GET_DETAIL);
			break;
		}
	}

	public void performPricePanel() {
		AQuery aq = new AQuery(this);
		// Reads mProductInfo.goodDetails, so it is only valid after a successful detail load.
		if (Utils.isNull(mProductInfo.goodDetails.content)) {
			aq.id(R.id.product_desc_LL).visibility(View.GONE);
			aq.id(R.id.product_desc_split).visibility(View.GONE);
		} else {
			aq.id(R.id.product_desc_TV).getTextView()
					.setText(mProductInfo.goodDetails.content);
		}
		// 唯品价
		VipDisplayUtils.setPrice(
				aq.id(R.id.product_detail_vip_price).getTextView(),
				mProductInfo.goodDetails.jalsaliaPrice);
		// 价格比较，若市场价大于唯品价，则显示国内参考价，否则隐藏
		if (ViewTextUtils.comparePrice(mProductInfo.goodDetails.marketPrice,
				mProductInfo.goodDetails.jalsaliaPrice)) {
			ViewUtils.setViewVisible(aq.id(R.id.product_price_in_cn)
					.getTextView());
			VipDisplayUtils.appendPrice(
					aq.id(R.id.product_price_in_cn).getTextView(),
					mProductInfo.goodDetails.marketPrice, "国内参考价");
		} else {
			ViewUtils.setViewGone(aq.id(R.id.product_price_in_cn).getTextView());
		}

		// 当地价
		if (TextUtils.isEmpty(mProductInfo.goodDetails.localPrice)
				|| !TextUtils
						.isEmpty(mProductInfo.goodDetails.conversionPrice)) {

			ViewUtils.setViewGone(aq.id(R.id.product_price_in_outside)
					.getTextView());
		} else {
			// 如果当地价大于唯品价，显示当地价
			if (comparePrice(mProductInfo.goodDetails.localPriceRMB,
					mProductInfo.goodDetails.jalsaliaPrice)) {

				ViewUtils.setViewVisible(aq.id(R.id.product_price_in_outside)
						.getTextView());
				aq.id(R.id.product_price_in_outside).getTextView()
						.setText("当地吊牌价 " + mProductInfo.goodDetails.localPrice);
			} else {
				ViewUtils.setViewGone(aq.id(R.id.product_price_in_outside)
						.getTextView());
			}

		}
		// 到货日期
		if (mProductInfo.goodDetails.onSale && mSkuLeavingTotal > 0) {
			ViewTextUtils.setTextWithVisible(
					aq.id(R.id.product_detail_estimated_arrival_date)
							.getTextView(),
					mProductInfo.goodDetails.estimatedArrivalDate, "预计送达：%s");
			ViewTextUtils.setTextWithVisible(aq
					.id(R.id.product_detail_estimated_arrival_date_count)
					.getTextView(), StringHelper.filterStr(
					mProductInfo.goodDetails.workDay, "[^\\d-]"), "(约%s天)");
		} else {
			String arrivalDate = mProductInfo.goodDetails.estimatedArrivalDate;
			if (Utils.isNull(arrivalDate)) {
				arrivalDate = "约15天";
			}
			ViewTextUtils.setTextWithVisible(
					aq.id(R.id.product_detail_estimated_arrival_date)
							.getTextView(), arrivalDate, "预计送达：%s");
			aq.id(R.id.product_detail_estimated_arrival_date_count)
					.getTextView().setText("");
		}
		// 折扣
		if (TextUtils.isEmpty(mProductInfo.goodDetails.agio)) {
			ViewUtils
					.setViewGone(aq.id(R.id.product_detail_agio).getTextView());
		} else {

			aq.id(R.id.product_detail_agio).getTextView()
					.setText(mProductInfo.goodDetails.agio);

		}
		// 购买评论
		if (mProductInfo.goodDetails.reviewerContent != null
				&& mProductInfo.goodDetails.reviewerContent.length() > 0) {

			aq.id(R.id.product_comments_content).getTextView()
					.setText(mProductInfo.goodDetails.reviewerContent);
			aq.id(R.id.product_detail_comment_writer).getTextView()
					.setText(mProductInfo.goodDetails.reviewerName + " 点评");
			aq.id(R.id.product_detail_comment_writer_title).getTextView()
					.setText(mProductInfo.goodDetails.reviewerTitle);
			CircleImageView civ = (CircleImageView) findViewById(R.id.product_comments_head_image);
			civ.loadImageFromUrl(mProductInfo.goodDetails.reviewerURL);
		} else {
			aq.id(R.id.product_comment_layout).visibility(View.GONE);
			aq.id(R.id.product_comment_above).visibility(View.GONE);
		}
		// The countdown runs from the remaining time between the sale's start and end times;
		// onStart and onStop later restart and cancel it.
		long timeLeaving = DateHelper.getTimeLeaving(mDetail.sellTimeFrom,
				mDetail.sellTimeTo);
		tick_text.init(timeLeaving);
		tick_text.start();
	}

	/**
	 * 设置售卖价格货币符号的字体大小 .
	 */
	private SpannableString getSpecialPriceSpan(String src) {
		// Only a leading "¥" is enlarged, to 18 sp; any other string is returned without spans.
		SpannableString ss = new SpannableString(src);
		if (src.startsWith("¥")) {
			ss.setSpan(new AbsoluteSizeSpan(Utils.sp2px(this, 18)), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ss;
	}

	/**
	 * 页面需要刷新动态数据（尺码和库存）时调用
	 */
	public void performSkuPanel() {

		// Sizes are built as plain child views of a LinearLayout, not a list, so every call clears
		// the row and inflates one view per size again.
		mSizeLayout.removeAllViews();
		mProductSizeInfoAdapter = new ProductSizeInfoAdapter(getActivity());
		if (stockList != null) {
			mProductSizeInfoAdapter.transferData(stockList);
			mSizeLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < mProductSizeInfoAdapter.getCount(); i++) {
				mSizeLayout.addView(mProductSizeInfoAdapter.getView(i, null,
						mSizeLayout));
			}
			// Choosing a size refetches stock through the SKU switch action, so the sold-out state
			// follows the latest server data.
			mProductSizeInfoAdapter.setOnSelectItem(new ProductSizeInfoAdapter.OnSelectItem() {

				@Override
				public void onSelectItem(int position) {
					sync(SKU_SWITCH_REFRESH);
				}
			});
		} else {
			mSizeLayout.setVisibility(View.GONE);
		}
	}

	public void performCommomUI() {
		AQuery aq = new AQuery(this);
		ProductItem product = mDetail;
		if (!mDetail.onSale) {
			ViewUtils.setViewVisible(product_detail_not_onSale);
		} else {
			ViewUtils.setViewGone(product_detail_not_onSale);
		}
		mScrollViewContainer.setIsOnSale(mDetail.onSale);

		nameView.setText(product.name);
		mSDKTitleBar.setTitle(product.name);

		String[] imageList;
		int content_w = AppConfig.screenWidth;
		// The gallery height follows the screen width: 864/720 of it for normal goods and 450/720
		// for vendor goods. For example, 1080 px wide gives 1296 or 675 px.
		content_h = content_w * 864 / 720;
		if (mDetail.vendorGoods)
			content_h = content_w * 450 / 720;
		ImageView country_icon = (ImageView) findViewById(R.id.product_country_icon_from);
		if (TextUtils.isEmpty(mDetail.countryFlag)) {
			((AQuery) aq.id(R.id.product_detail_tra_ll))
					.visibility(View.GONE);
		} else {

			ImageLoaderUtils.loadingImage(this, country_icon,
					mDetail.countryFlag, R.drawable.country_icon);
		}
		if (TextUtils.isEmpty(mDetail.countryFlag)
				&& TextUtils.isEmpty(mDetail.estimatedArrivalDate)
				&& TextUtils.isEmpty(mDetail.estimatedArrivalDate)) {
			ViewUtils.setViewGone(product_detail_tras_layout);
		}
		ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
		lp.width = content_w;
		lp.height = content_h;

		if (mDetail.vendorGoods) {
			imageList = mDetail.largeImage;
		} else {
			imageList = mDetail.middleImage;
		}
		// An empty image list is replaced by a single placeholder URL, so the gallery and
		// indicator always have at least one item.
		if (imageList == null || imageList.length == 0)
			imageList = new String[] { "http://nothing" };
		mViewPager.setLayoutParams(lp);
		mViewPager.setAdapter(new ProductGalleryAdapter(this, imageList));
		mViewPager.setOnViewSwitchListener(switchListener);
		mViewPager.setmSideBuffer(imageList.length); // 实现轮播
		Utils.setIndicatorIcon(mViewIndicator, imageList.length,
				ProductDetailActivity.this, 0);
		// Starting at length × 1000 (4000 for four images) lets the user swipe left for a long
		// time before reaching index 0.
		mViewPager.setSelection(imageList.length * 1000); // 设置到中间位置，以便向左滑动
		mViewPager.startAutoFlowTimer();

		// 商品描述
		if (mDetail.descriptionHtmlText == null
				|| mDetail.descriptionHtmlText.length == 0) {

			descriptionLayout.setVisibility(View.GONE);
		} else {
			descriptionLayout.setVisibility(View.VISIBLE);
			BaseAdapter adapter = new ProductDescAdapater();
			mExpandParams_LV1.setAdapter(adapter);
		}
		if (TextUtils.isEmpty(mDetail.sizeTableHtml)) {
			ViewUtils.setViewInvisible(sizeinfo_TV);
		} else {
			ViewUtils.setViewVisible(sizeinfo_TV);
		}
		if (mDetail.vendorGoods) {
			ViewUtils.setViewGone(sizeinfo_RL);
		}

		if (mDetail.subStances) {
			if (mDetail.subStancesContent != null) {
				ViewUtils.setViewVisible(product_detail_estimated_subStances);
				product_detail_estimated_subStances
						.setText(mDetail.subStancesContent);

			}
		}

		ViewTextUtils
				.setTextWithVisible(product_detail_conversion_price,
						mDetail.conversionPrice, "（%s）");

	}

	/**
	 * The indicator position is the gallery position modulo the image count; for example, position
	 * 4003 with four images selects dot 3. Errors are printed and ignored.
	 */
	ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {
		@Override
		public void onSwitched(View view, int position) {
			try {
				if (mDetail.middleImage == null
						|| mDetail.middleImage.length <= 0)
					return;
				Utils.setIndicatorIcon(mViewIndicator,
						mDetail.middleImage.length,
						ProductDetailActivity.this,
						position % mDetail.middleImage.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void performSkuRefresh() {

		// Sold out only when the summed stock is exactly 0.
		boolean sellout = ((mSkuLeavingTotal == 0) ? true : false);

		// When a size is selected, the adapter gets the new stockList so the size views show
		// current stock.
		if (getSkuSelectItem() >= 0) {
			if (mProductSizeInfoAdapter != null) {
				mProductSizeInfoAdapter.transferData(stockList);
				mProductSizeInfoAdapter.notifyDataSetChanged();
			}
		}

		// mSelloutView and emptyIcon are bound to the same view id: it is hidden first, and only
		// the sold-out branch below shows it again.
		mSelloutView.setVisibility(View.GONE);
		// Not on sale takes priority over sold out, and this branch also hides the whole buy bar.
		// Stock type "2" picks a different sold-out label.
		if (!mDetail.onSale) {// 已下架
			mBagBtn.setBackgroundResource(R.drawable.bg_button_disable);
			mBagBtn.setEnabled(false);
			mBagBtn.setText("已下架");
			mSellType = ProductCartView.SellType.NOT_SELL;
			ViewUtils.setViewGone(mBagLayout);
		} else if (sellout) {// 商品售完
			if ("2".equals(productStock.type)) {
				mBagBtn.setText(getString(R.string.product_sell_have_chance));
			} else {
				mBagBtn.setText(getString(R.string.product_sell_out));
			}
			mBagBtn.setBackgroundResource(R.drawable.bg_button_disable);
			mBagBtn.setEnabled(false);
			emptyIcon.setVisibility(View.VISIBLE);
			mSellType = ProductCartView.SellType.SELL_OUT;
		} else {
			// 商品在售
			mBagBtn.setBackgroundResource(R.drawable.bg_button_blue);
			mBagBtn.setEnabled(true);
			mBagBtn.setText(getString(R.string.product_add_cart));
			mSellType = ProductCartView.SellType.SELL_ING;
		}
	}

	/**
	 * cartNum is not read. On success, the stock is refetched through SKU_ADDBAG_REFRESH. On
	 * failure, an empty message gets a generic toast, and the token-invalid message is not shown
	 * at all.
	 */
	public void performAddbagResult(boolean status, String msg, int cartNum) {
		if (status) {
			cartView.showCartView(true);
			async(SKU_ADDBAG_REFRESH);
		} else if (Utils.isNull(msg)) {// 添加购物车失败原因为空，显示此提示
			ToastManager.show(ProductDetailActivity.this, false, "添加购物车失败！");
		} else if (!msg.equals("token无效")) {
			ToastManager.show(ProductDetailActivity.this, false, msg);
		}
	}

	/**
	 * Makes sure the detail images and the "more" page event happen only on the first switch to
	 * the bottom page.
	 */
	boolean isFristLoade = true;

	/**
	 * 加载展开页
	 * 
	 * @param loadImages
	 *            是否加载详情图片
	 */
	void performExpandView(boolean loadImages) {

		// The end marker is shown only when there are at least five description entries or at
		// least five characters of description HTML; images load only when asked, which happens on
		// the first switch to the bottom page.
		if ((mDetail.descriptionHtmlText != null && mDetail.descriptionHtmlText.length >= 5)
				|| (mDetail.descriptionHtml != null && mDetail.descriptionHtml
						.length() >= 5)) {
			mContentEnd.setVisibility(View.VISIBLE);
			if (loadImages)
				updateExpandView();

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.productcartview:// 进入购物车
			AccountHelper.getInstance().checkLogin(this,
					new AccountHelper.AccountCallback() {

						@Override
						public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
							if (isLogin)
								CartHelper.openCartActivity(ProductDetailActivity.this);
						}
					});
			break;
		case R.id.product_add_bag:// 添加购物车
			// Adding needs a selected size; isSkuSellout reads that size's stock from
			// productStock.
			if (getSkuSelectItem() >= 0) {
				performAddToBagAction(isSkuSellout());

			} else {
				ToastManager.show(this, "请选择一个尺码");
			}
			break;
		case R.id.product_to_cart_num_reduce:// 减少数量

			// The new quantity is written back only when checkStock accepts it, so rejected values
			// leave the text unchanged while the icons still update.
			int num = Integer.valueOf(productNum.getText().toString());
			num--;
			if (checkStock(num)) {
				productNum.setText(String.valueOf(num));
			}
			break;
		case R.id.product_to_cart_num_add:// 增加数量
			num = Integer.valueOf(productNum.getText().toString());
			num++;
			if (checkStock(num))
				productNum.setText(String.valueOf(num));
			break;
		case R.id.product_share: // 分享
			launchShare();
			break;
		case R.id.product_detail_sizeinfo:
			goSizeinfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击尺码指南按钮
	 */
	private void goSizeinfo() {
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		// The size-table value is passed as the URL for the web view page.
		intent.putExtra(WebViewActivity.URL, mDetail.sizeTableHtml);
		intent.putExtra(WebViewActivity.TITLE, "尺码指南");
		intent.putExtra("BACK_TO_HOME", false);
		this.startActivity(intent);
	}

	/**
	 * @return 返回当前选中的尺码是否已售完
	 */
	public boolean isSkuSellout() {
		// Returns sold out when the detail has not loaded; otherwise the selected size needs a
		// parsed stock of at least 1.
		boolean sellout = true;
		if (mDetail != null) {

			ProductStock.Stock stockResult = productStock.sizes
					.get(getSkuSelectItem());
			int leavings = parseStringNum(stockResult.stock);
			if (leavings >= 1) {
				sellout = false;
			}
		}
		return sellout;
	}

	public void launchShare() {
		if (mDetail != null) {
			ShareProduct sp = new ShareProduct(this, mDetail);
			// Sets a static prefix on ShareProduct made of "2", the brand id and the goods id, for
			// example "2_12_345", before the share screen opens.
			ShareProduct.cp_share_info_preffix = String.format("2_%s_%s",
					mDetail.brandId, mDetail.gid);
			ShareAgentActivity.startShare(this, sp, null);
		}
	}

	/**
	 * Creates the handler once for the first drawable passed in; later calls return that same
	 * handler.
	 */
	private TransitionHandler getTransition(TransitionDrawable drawable) {
		if (handler == null)
			handler = new TransitionHandler(drawable);
		return handler;
	}

	/**
	 * 添加至购物车
	 */
	public void performAddToBagAction(boolean isSellout) {
		// Rejects a sold-out size or a selection outside the size list, so the get below stays in
		// range.
		if (isSellout || productStock.sizes == null
				|| getSkuSelectItem() < 0
				|| getSkuSelectItem() >= productStock.sizes.size()) {
			ToastManager.show(this, false, "该尺码已抢光");
			return;
		}
		final String skuId = productStock.sizes.get(getSkuSelectItem()).sizeId
				+ "";
		// The quantity is read before the login check, so the callback uses the value shown at the
		// time of the click.
		final int num = Integer.valueOf(productNum.getText().toString());
		AccountHelper.getInstance().checkLogin(this, new AccountHelper.AccountCallback() {

			@Override
			public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
				if (isLogin) {

					// The progress bar and mask stay up until onCartAddComplete hides them.
					showAddBagProgressBar();
					CartHelper.getInstance().addToCart(ProductDetailActivity.this, skuId,
							num);
				}
			}
		});
	}

	/**
	 * Returns 0 for null, empty or unparsable input, so bad stock strings count as no stock.
	 */
	private int parseStringNum(String strNum) {
		int num = 0;
		if (strNum == null || strNum.equals(""))
			return num;
		try {
			num = Integer.parseInt(strNum);
		} catch (Exception e) {
		}
		return num;
	}

	/**
	 * 检查库存是否足够
	 */
	private boolean checkStock(int num) {
		// Without stock data, only quantities 1 to 9 are accepted. Otherwise the limit comes from
		// buyNumMax. With max 5: 5 is accepted and the plus icon is disabled, 6 is rejected, 0 is
		// rejected, and 1 is accepted with the minus icon disabled. An unparsable max becomes 0,
		// which rejects every positive quantity.
		boolean flag = true;
		if (productStock == null) {
			if (num < 1 || num > 9) {
				flag = false;
			}
		} else {
			int max = parseStringNum(productStock.buyNumMax);// 当前最大购买数量

			if (num > max) {// 输入数量大于最大购买数量-->设置背景为加号不可点击
				numAdd.setImageResource(R.drawable.cart_num_add_unable);
				flag = false;
			} else {
				if (num == max || max == 1) {// 已达上限，加号不可点击
					numAdd.setImageResource(R.drawable.cart_num_add_unable);
				} else {
					numAdd.setImageResource(R.drawable.cart_num_add);
				}
				// 数量小于等于1时减号不可点击，小于1时数量无效
				if (num < 1) {
					numReducel
							.setImageResource(R.drawable.cart_reduce_num_unable);
					flag = false;
				} else if (num == 1) {
					numReducel
							.setImageResource(R.drawable.cart_reduce_num_unable);
				} else {
					numReducel.setImageResource(R.drawable.cart_reduce_num);
				}
			}
		}
		return flag;
	}

	private void showAddBagProgressBar() {
		ViewUtils.setViewVisible(addBagProgressBar);
		ViewUtils.setViewVisible(detail_maskview);
		// The button stops responding while the add is in progress, so repeated taps cannot send
		// several requests.
		mBagBtn.setClickable(false);
		mBagBtn.setText("");
	}

	private void hideAddBagProgressBar() {
		ViewUtils.setViewGone(addBagProgressBar);
		ViewUtils.setViewGone(detail_maskview);
		mBagBtn.setClickable(true);
		mBagBtn.setText("加入购物车");
	}

	@Override
	public void onCartUpdate(int count) {
	}

	@Override
	public void onCartAddComplete(boolean isSuccess, String msg) {
		// Hides the progress bar and records the cart event before handling the result, whether
		// the add succeeded or not.
		hideAddBagProgressBar();
		CpEventHelper.addCart(Cart.getUserCartId());
		performAddbagResult(isSuccess, msg, CartHelper.getInstance()
				.getCount());
	}

	/**
	 * 比较当地价和唯品价
	 * */
	private boolean comparePrice(String localPriceRMB, String markPrice) {

		boolean result = false;
		if (localPriceRMB == null || markPrice == null) {
			return result;
		}
		// Only the second price is stripped to digits and dots (for example "¥199" becomes "199");
		// the local RMB price must already be a plain number. A parse failure counts as not
		// greater.
		String regEx = "[^0-9.]";
		Pattern p = Pattern.compile(regEx);
		String markPriceNum = p.matcher(markPrice).replaceAll("").trim();
		try {
			if (Double.parseDouble(localPriceRMB) > Double
					.parseDouble(markPriceNum)) {
				result = true;
			}
		} catch (NumberFormatException e) {
		}
		return result;
	}

	/**
	 * Returns -1 until performSkuPanel has created the adapter, so callers treat that as no size
	 * selected.
	 */
	private int getSkuSelectItem() {
		return (mProductSizeInfoAdapter == null) ? -1 : mProductSizeInfoAdapter
				.getSelectItem();
	}

	private View transparent_titlebar;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The cart view sees every touch before the views of the page handle it.
		cartView.handleTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	class ProductDescAdapaterHolder {
		TextView name;
		TextView value;
	}

	private class ProductDescAdapater extends BaseAdapter {
		@Override
		public int getCount() {
			// Rows come straight from mDetail's description pairs; the adapter is only set when at
			// least one exists.
			return mDetail.descriptionHtmlText != null ? mDetail.descriptionHtmlText.length
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductDescAdapaterHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.product_description_item, null);
				holder = new ProductDescAdapaterHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.product_description_item_name);
				holder.value = (TextView) convertView
						.findViewById(R.id.product_description_item_value);
				convertView.setTag(holder);
			} else {
				holder = (ProductDescAdapaterHolder) convertView.getTag();
			}

			ProductItem.DescriptionHtmlText pair = mDetail.descriptionHtmlText[position];
			String title;
			// A colon is appended when the title has none, for example "Material" becomes
			// "Material:".
			if (pair.title.contains(":")) {
				title = pair.title;
			} else {
				title = pair.title + ":";
			}
			holder.name.setText(title);

			if (pair.content.contains("<")) {
				try {

					holder.value.setText(pair.content);
				} catch (Exception e) {
					holder.value.setText(pair.content.replaceAll("<br>", " "));
				}
			} else {
				holder.value.setText(pair.content);
			}

			return convertView;
		}
	}

	void updateExpandView() {
		// The detail web view is set to fill its parent before the image HTML is loaded into it.
		mProductExpandView.getDetailWebView().setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		mProductExpandView.setDetailWebView(getFormatDescription());
	}

	void pageCp() {
		CpPage cp = new CpPage(CpPageDefine.PageCommodityDetail);
		// The page event carries brand and goods ids plus the origin JSON; when origin or property
		// building fails, null is passed on.
		CpPage.property(cp, getPagePropety());
		CpPage.setOrigin(getPageOrigin(), cp);
		CpPage.enter(cp);
	}

	private String getPagePropety() {
		JSONObject jsonObject = new JSONObject();
		String pageProperty = null;

		try {
			jsonObject.put("brand_id", mDetail.brandId);
			jsonObject.put("goods_id", mProductID);
			pageProperty = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pageProperty;
	}

	private String getPageOrigin() {

		JSONObject jsonObject = new JSONObject();
		try {
			// Origins "2" and "3" are reported as ad clicks, with the product id as ad id and a
			// fixed place id; any other origin reports the product's rank in its brand list.
			// frame_id is added in both cases.
			if (cpPage_origin_id != null
					&& (cpPage_origin_id.equals("2") || cpPage_origin_id
							.equals("3"))) {
				StringUtils.addToJson(jsonObject, "origin_id", cpPage_origin_id);
				StringUtils.addToJson(jsonObject, "ad_id", mProductID);
				StringUtils.addToJson(jsonObject, "place_id",
						CpConstants.AdPlaceIdConstants.getAdPlaceId(4));
			} else {
				StringUtils.addToJson(jsonObject, "goods_rank", ""
						+ CpPageHelper.getPos(mPosInBrand));
			}
			StringUtils.addToJson(jsonObject, "frame_id", cpPage_frame_id);
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getFormatDescription() {
		// Each image becomes a full-width img tag followed by a line break, the main detail image
		// first. One detail image and two hint images give three tags in order.
		String fromat = "<img alt=\"\" width=\"%s\" src=\"%s\" /><br>";
		String descriptionHtml = "";
		if (mDetail.goodsDetailImage != null) {
			descriptionHtml += String.format(fromat, "100%",
					mDetail.goodsDetailImage);
		}

		if (mDetail.hintImages != null && mDetail.hintImages.length > 0) {
			for (int i = 0; i < mDetail.hintImages.length; i++) {
				descriptionHtml += String.format(fromat, "100%",
						mDetail.hintImages[i]);

			}
		}
		VSLog.debug("descriptionHtml : " + descriptionHtml);
		return descriptionHtml;
	}
}
