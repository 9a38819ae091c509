/*
 * Lists all of the user's orders held by the OrderController singleton. initData binds the
 * controller's current order list to an adapter, switches between the list and an empty-state
 * panel, and shows a progress indicator while the controller reports a request in progress. A
 * refresh broadcast replaces the list, reapplies the empty check, feeds the adapter and hides the
 * progress indicator. The receiver is registered from initView and unregistered in onDestroy.
 */
package com.jalsalia.cart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synerel.base.LocalBroadcasts;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.adapter.HitaoOrderAllListAdapter;
import com.jalsalia.cart.control.OrderActionConstants;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.model.entity.Order;

import java.util.List;

/**
 * 全部订单
 */
public class OrderAllActivity extends BaseActivity {

	private SimpleTitleBar mSimpleTitleBar;
	/**
	 * Replaced by a new reference on each refresh broadcast, so the adapter is given the new list
	 * explicitly.
	 */
	List<Order> allOrders ;
	/**全部订单列表**/
	ListView order_all_LV;
	RelativeLayout noOrder_RL;
	OrderController mController;
	OrderAllReceiver receiver = new OrderAllReceiver();
	HitaoOrderAllListAdapter adapter ;
	@Override
	protected int provideLayoutResId() {
		return R.layout.order_all_list;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
	    order_all_LV = (ListView) findViewById(R.id.order_all_lv);
	    noOrder_RL = (RelativeLayout) findViewById(R.id.no_order_rl);
	    
	    mSimpleTitleBar = SimpleTitleBar.from(getRootView())
	    		.title(R.string.order_all_title).leftSide().icon(R.drawable.titlebar_back).build();
	    
	    register();
	}

	
	@Override
	protected void initListener() {
		mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		}).build();
	}
 
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		//网络数据
		mController = OrderController.getInstance();
		allOrders = mController.getAllOrders();
		// Sets list or empty-panel visibility before the adapter is attached, so an empty result
		// shows the panel straight away.
		isDataEmpty();
		adapter = new HitaoOrderAllListAdapter(this, allOrders);
		order_all_LV.setAdapter(adapter);
		// The progress indicator is hidden only by OrderAllReceiver, so it stays up until a
		// refresh broadcast arrives.
		if(mController.isReqOrders()){
			CartSupport.showProgress(this);
		}
	}
	
	private void isDataEmpty(){
		// A size of 0 hides the list and shows noOrder_RL; any positive size does the opposite,
		// e.g. 3 orders show the list. A null list would throw here.
		if(allOrders .size() > 0 ){
			order_all_LV.setVisibility(View.VISIBLE);
			noOrder_RL.setVisibility(View.GONE);
		}else{
			order_all_LV.setVisibility(View.GONE);
			noOrder_RL.setVisibility(View.VISIBLE);
		}
	}
	
	private void register(){
		LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDERS_REFRESH_ACTION);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		CpPage page = new CpPage(CpConfig.page_prefix + "all_order");
		CpPage.enter(page);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcasts.unregisterLocalReceiver(receiver);
	}


	public void goHome(View view) {
		CartSupport.goHome(this);
	}

	
	/**
	 * Registered only for ORDERS_REFRESH_ACTION, so the hideProgress call after the if runs on
	 * each refresh broadcast.
	 */
	public class OrderAllReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)){
				allOrders = mController.getAllOrders();
				isDataEmpty();
				// The adapter must be given the new list reference; notifying alone would keep
				// showing the list it held before.
				adapter.setDataList(allOrders);
				adapter.notifyDataSetChanged();
			}
			//无论失败还是成功,隐藏加载框
			CartSupport.hideProgress(OrderAllActivity.this);
		}
	
	}
}
