/*
 * Shows one order in full: number, date, payment, status, consignee, invoice, amounts and
 * products. initData asks OrderController to request the detail and at once fills the screen from
 * the controller's current order. A broadcast receiver then reacts to four actions: new detail
 * data refills the screen, a delete result either closes the activity or shows a toast, and
 * network or server failures hide the content and show the matching error in LoadFailView. The
 * error view's refresh callback repeats the detail request. When payStatus matches the signed
 * state, the title bar is rebuilt with a second button that opens a call dialog.
 */
package com.jalsalia.cart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.AndroidUtils;
import com.synerel.base.utils.ToastUtils;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.adapter.OrderProductAdapter;
import com.jalsalia.cart.common.OrderStatus;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.control.LogisticsController;
import com.jalsalia.cart.control.OrderActionConstants;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.model.entity.Order;
import com.jalsalia.cart.views.LoadFailView;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

	private SimpleTitleBar mSimpleTitleBar;
	
	/**订单号**/
	TextView order_sn_TV;
	/**下单时间**/
	TextView order_time_TV;
	/**支付方式**/
	TextView order_pay_type_TV;
	/**订单状态**/
	TextView order_status_TV;
	/**订单发票**/
	TableRow order_invoice_panel_TR;
	TextView order_invoice_TV;
	
	/**
	 * Shown instead of viewNormalLayout after a failed refresh; its callback triggers a new
	 * request.
	 */
	LoadFailView viewFailLayout;
	
	/** 收货人 **/
	TextView order_consignee_TV;
	/** 联系电话 **/
	TextView order_mobile_TV;
	/** 地址 **/
	TextView order_address_TV;
	
	TextView order_id_card_number_TV;
	/**收货时间**/
	TextView order_receive_time_TV;
	/**商品总额**/
	TextView order_product_total_TV;
	/**钱包余额**/
	TextView order_wallet_money_TV;
	/**会员优惠金额**/
	TextView order_favourable_money_TV;
	/**订单结算金额**/
	TextView order_pay_total_TV;
	/**运费**/
	TextView order_shipping_fee_TV;
	/**优惠券**/
	TextView order_coupon_total_TV;
	
	/**查看物流**/
	Button order_logistics_BTN;
	
	LinearLayout order_product_custom_LL;
    
	OrderController mController;
	/**
	 * Re-read from the controller on every setData call, so it always reflects the last detail the
	 * controller received.
	 */
	Order mOrder;
	
	/**
	 * The normal content root; it is hidden on errors and made visible again when detail data
	 * arrives.
	 */
	View viewNormalLayout;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.order_detail;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		viewNormalLayout = findViewById(R.id.order_detail_layout1);
		viewFailLayout = (LoadFailView)findViewById(R.id.loadFailView_order_detail);
		viewFailLayout.setCallback(new LoadFailView.LoadFailCallback() {
			@Override
			public void onRefresh() {
				// Fetches the singleton again so a retry works even if mController has not been
				// set yet.
				mController = OrderController.getInstance();
				mController.requestOrderDetail(OrderDetailActivity.this);
			}
		});
		
	    order_sn_TV = (TextView) findViewById(R.id.order_sn_tv);
	    order_time_TV = (TextView) findViewById(R.id.order_time_tv);
	    order_pay_type_TV = (TextView) findViewById(R.id.order_pay_type_tv);
	    order_status_TV = (TextView)findViewById(R.id.order_status_tv);
	    // Consignee, mobile, address and invoice views are looked up inside this sub-layout, so
	    // they resolve within that container.
	    View receive_LL = (View) findViewById(R.id.receive_info_ll);
	    order_invoice_panel_TR = (TableRow)findViewById(R.id.order_invoice_panel_tr);
	    order_consignee_TV = (TextView) receive_LL.findViewById(R.id.order_consignee_tv);
	    order_mobile_TV = (TextView) receive_LL.findViewById(R.id.order_mobile_tv);
	    order_address_TV = (TextView) receive_LL.findViewById(R.id.order_address_tv);
	    order_id_card_number_TV = (TextView) findViewById(R.id.id_card_number_tv);
	    order_invoice_TV = (TextView)receive_LL.findViewById(R.id.order_invoice_tv);
	    order_receive_time_TV = (TextView)findViewById(R.id.order_receive_time_tv);
	    order_product_total_TV = (TextView)findViewById(R.id.order_product_total_tv);
	    order_wallet_money_TV = (TextView)findViewById(R.id.order_wallet_money_tv);
	    order_favourable_money_TV = (TextView)findViewById(R.id.order_ex_fav_money_tv);
	    order_logistics_BTN = (Button)findViewById(R.id.order_logistics_btn);
	    order_pay_total_TV = (TextView)findViewById(R.id.order_pay_total_tv);
	    order_coupon_total_TV = (TextView)findViewById(R.id.order_coupon_total_tv);
	    order_shipping_fee_TV = (TextView)findViewById(R.id.order_shipping_fee_tv);
	    
	    mSimpleTitleBar = SimpleTitleBar.from(this).title("订单详情")
	    		.leftSide().icon(R.drawable.titlebar_back).build();
	    order_product_custom_LL = (LinearLayout)findViewById(R.id.order_product_custom_ll);
	    
	    
	    // The receiver field is created by its initializer when the activity is constructed, so it
	    // is non-null when registered here; onDestroy unregisters it.
	    LocalBroadcasts.registerLocalReceiver(receiver, 
	    		OrderActionConstants.ORDER_DETAIL_ACTION,
	    		OrderActionConstants.ORDER_DELETE_ACTION,
	    		OrderActionConstants.ORDER_DETAIL_REFRESH_FAIL_NETWORK,
	    		OrderActionConstants.ORDER_DETAIL_REFRESH_FAIL_SERVER);
	}
	
	@Override
	protected void initListener() {
		mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}).build();
		
		order_logistics_BTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh controller is used for each click; the logistics screen does its own
				// loading through LogisticsActivity.
				new LogisticsController().showLogistics(OrderDetailActivity.this);
			}
		});
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		mController = OrderController.getInstance();
		// The screen is filled right away from the controller's current order without waiting for
		// the request, so that order must already be set; the ORDER_DETAIL_ACTION broadcast
		// refills it later.
		mController.requestOrderDetail(this);
		setData();
	}
	
	private void setData(){
		mOrder = mController.getCurrentOrder();
		order_sn_TV.setText(mOrder.orderSn);
		// Seconds in addTime become milliseconds, e.g. "1500000000" becomes 1500000000000L before
		// formatting as yyyy-MM-dd.
		order_time_TV.setText(Utils.formatDate(Long.parseLong(mOrder.addTime)*1000L, "yyyy-MM-dd"));
		order_pay_type_TV.setText(mOrder.getDecoratedPayTypeName());
		order_status_TV.setText(OrderStatus.getDisplayStatus(mOrder));
		order_consignee_TV.setText(mOrder.userAddress.getConsignee());
		order_mobile_TV.setText(mOrder.userAddress.getMobile());
		order_address_TV.setText(mOrder.userAddress.getAreaName()
				+mOrder.userAddress.getAddress());
		order_id_card_number_TV.setText(mOrder.userAddress.getIdNumber());
		// The invoice row is only ever made visible here, never hidden, so an empty title leaves
		// it in its layout state.
		if(!TextUtils.isEmpty(mOrder.invoiceTitle)){
			order_invoice_panel_TR.setVisibility(View.VISIBLE);
			order_invoice_TV.setText(mOrder.invoiceTitle);
		}
		order_receive_time_TV.setText(mOrder.userAddress.getTransportDay());
		// Every "%s" in the money string resource is replaced as literal text, e.g. amount "99.00"
		// is placed where %s appears.
		order_product_total_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getGoodsTotal()));
		order_favourable_money_TV.setText(getString(R.string.cart_money_minus).replace("%s", mOrder.amounts.getExFavMoney()));
		order_pay_total_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getPayTotal()));
		order_shipping_fee_TV.setText(getString(R.string.cart_money).replace("%s", mOrder.amounts.getShippingFee()));
		order_coupon_total_TV.setText(getString(R.string.cart_money_minus).replace("%s", mOrder.amounts.getCouponTotal()));
		setProductAdapter();
		// Because setData runs on each detail broadcast, a signed order rebuilds the title bar
		// each time.
		if(OrderStatus.ORDER_ALREADY_SIGN.getKey().equals(mOrder.payStatus)){
				initTitleBar();
		}
		
		// Statuses 11 through 96 show the logistics button, e.g. "50" shows it while "10" or "97"
		// hide it. A non-numeric status throws, is caught, and leaves the button's visibility
		// unchanged.
		try{
			if(Integer.parseInt(mOrder.status)>10 
					&&Integer.parseInt(mOrder.status)<97){
				order_logistics_BTN.setVisibility(View.VISIBLE);
			}else{
				order_logistics_BTN.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置订单商品列表
	 */
	private void setProductAdapter(){
		// Clearing first keeps repeated setData calls from stacking duplicate product rows.
		order_product_custom_LL.removeAllViews();
		OrderProductAdapter orderProductAdapter = new OrderProductAdapter(mOrder.productList,this);
        for(int i = 0 ;i<orderProductAdapter.getCount();i++){
        	// Each row view is created fresh, with no convertView, and added straight into the
        	// LinearLayout instead of a list view.
        	order_product_custom_LL.addView(orderProductAdapter.getView(i, null, order_product_custom_LL));
        }
	}
	
	/**
	 * 处理收货后的显示
	 */
	private void initTitleBar(){
        // Builds a new title bar object that replaces the one from initView, so the back click is
        // registered again below.
        mSimpleTitleBar = SimpleTitleBar.from(getRootView()).title("订单详情").leftSide()
    			.icon(R.drawable.titlebar_back).build().rightSide()
    			.leftIcon(R.drawable.order_cancel_icon).text("申请退货").build();
		
        mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}).build();
        // The right button opens a two-button dialog; only the right button places the call.
        mSimpleTitleBar.rightSide().click(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CustomDialogBuilder dialog = new CustomDialogBuilder(OrderDetailActivity.this);
				dialog.text("人工客服\n\n400-000-0000\n咨询时间（9：00-24：00）");
				dialog.leftBtn("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).rightBtn("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AndroidUtils.callPhone(OrderDetailActivity.this, "400-000-0000");
					}
				}).build().show();
			}
        }).build();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		CpPage page = new CpPage(CpConfig.page_prefix + "order_detail");
		CpPage.enter(page);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcasts.unregisterLocalReceiver(receiver);
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Fresh detail data refills the screen and swaps the error view back to the normal
			// content.
			if(OrderActionConstants.ORDER_DETAIL_ACTION.equals(action)){
				setData();
				viewFailLayout.showNothing();
				viewNormalLayout.setVisibility(View.VISIBLE);
			}else if(OrderActionConstants.ORDER_DELETE_ACTION.equals(action)){
				CartSupport.hideProgress(OrderDetailActivity.this);
				// A missing extra defaults to 1, so a delete broadcast without a flag counts as
				// success and closes the screen.
				int flag = intent.getIntExtra("DATA_FLAG_KEY", 1);
				if(flag == 1){
					finish();
				}else{
					ToastUtils.showToast("删除订单失败");
				}
			}else if(OrderActionConstants.ORDER_DETAIL_REFRESH_FAIL_NETWORK.equals(action)){
				// Both failure actions hide the content and differ only in which error
				// LoadFailView shows.
				viewNormalLayout.setVisibility(View.GONE);
				viewFailLayout.showNetworkError();
			}else if(OrderActionConstants.ORDER_DETAIL_REFRESH_FAIL_SERVER.equals(action)){
				viewNormalLayout.setVisibility(View.GONE);
				viewFailLayout.showServerError();
			}
		}
	};
}
