/*
 * Shows the shipping details of the order that OrderController reports as current. initData asks a
 * new LogisticsController for that order's logistics by order number. The receiver registered in
 * initView listens for the logistics action; on each broadcast it reads the controller's logistics
 * and passes them to setData together with the stored order. setData fills the header text views
 * and builds or refreshes the timeline list. The receiver is unregistered in onDestroy.
 */
package com.jalsalia.cart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.base.LocalBroadcasts;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.adapter.HitaoLogisticsListAdapater;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.control.LogisticsController;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.model.entity.Logistics;
import com.jalsalia.cart.model.entity.Order;

/**
 * 物流详情
 */
public class LogisticsActivity extends BaseActivity {

	private SimpleTitleBar mSimpleTitleBar;
	/**订单号**/
	TextView orderSn_TV;
	/**下单时间**/
	TextView orderAddTime_TV;
	/**物流配送时间**/
	TextView orderDeliveryTime_TV;
	/**物流信息列表**/
	ListView orderLogistics_LV;
	/**快递单号**/
	TextView orderLogisticsSn_TV;
	/**快递电话**/
	TextView orderLogisticsPhone_TV;
	/**快递网址**/
	TextView orderLogisticsWeb_TV;
	/**物流信息列表适配器**/
	HitaoLogisticsListAdapater adapter ;
	
	/**物流详情业务逻辑类**/
	LogisticsController controller;
	
	/**
	 * Set in initData and read by the receiver, which passes it to setData; the receiver keeps its
	 * own copy of the latest logistics here.
	 */
	Order order=null;
	Logistics logistics=null;
	
	/**
	 * Built when the activity is constructed, so the instance exists before initView registers it
	 * and onDestroy unregisters the same object.
	 */
	LogisticsReceiver receiver = new LogisticsReceiver();
	@Override
	protected int provideLayoutResId() {
		return R.layout.order_logistics_list;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
	    orderSn_TV = (TextView) findViewById(R.id.order_sn_tv);
	    orderAddTime_TV = (TextView) findViewById(R.id.order_add_time_tv);
	    orderDeliveryTime_TV = (TextView) findViewById(R.id.order_delivery_time_tv);
	    orderLogistics_LV = (ListView) findViewById(R.id.order_logistics_lv);
	    orderLogisticsSn_TV = (TextView) findViewById(R.id.order_logistics_sn_tv);
	    orderLogisticsPhone_TV = (TextView) findViewById(R.id.order_logistics_phone_tv);
	    orderLogisticsWeb_TV = (TextView) findViewById(R.id.order_logistics_web_tv);

	    mSimpleTitleBar = SimpleTitleBar.from(getRootView())
	    		.title("物流详情").leftSide().icon(R.drawable.titlebar_back).build();
	    
	    // This action string must stay identical to the one LogisticsReceiver compares against;
	    // otherwise broadcasts arrive but are ignored.
	    LocalBroadcasts.registerLocalReceiver(receiver, "com.synerel.cart.REQ_LOGISTICS_ACTION");
	}

	
	@Override
	protected void initListener() {
		// Relies on initView having built mSimpleTitleBar first; otherwise this line throws a
		// NullPointerException.
		mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}).build();
	}
 
	@Override
	protected void onStart() {
		super.onStart();
		
		CpPage page = new CpPage(CpConfig.page_prefix + "order_detail_freight");
		CpPage.enter(page);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		//获取物流数据
		controller=new LogisticsController();
		// The order's orderSn is the only key sent with the request, and the same Order object is
		// later shown by setData.
		order = OrderController.getInstance().getCurrentOrder();
	    controller.requestLogistics(this, order.orderSn);
	}

	public void setData(Order order,Logistics logistics){
		orderSn_TV.setText(order.orderSn);
		// addTime holds seconds as text and is scaled to milliseconds, e.g. "1500000000" becomes
		// 1500000000000L; a non-numeric value throws NumberFormatException, which is not caught
		// here.
		orderAddTime_TV.setText(Utils.formatDate(Long.parseLong(order.addTime)*1000L, "yyyy-MM-dd"));
		orderDeliveryTime_TV.setText(order.userAddress.getTransportDay());
		// The adapter is bound to the timeline of the first logistics received; later calls only
		// notify it and do not hand over a new timeline list.
		if(adapter == null){
			adapter=new HitaoLogisticsListAdapater(this,logistics.timeline);
			orderLogistics_LV.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcasts.unregisterLocalReceiver(receiver);
	}


	class LogisticsReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.synerel.cart.REQ_LOGISTICS_ACTION".equals(action)){
				// Read from the controller when the broadcast arrives, so the value is whatever
				// the controller holds at that moment.
				logistics = controller.getLogistics();
				setData(order,logistics);
			}
		}
	}
}
