/*
 * Lists the unpaid orders from OrderController, showing either the list or an empty-state layout.
 * A local receiver is registered in initView and unregistered in onDestroy. When an
 * ORDERS_REFRESH_ACTION broadcast arrives, it reloads the list into the adapter and hides the
 * progress shown while the controller was still requesting orders. Going back with exactly one
 * unpaid order also navigates to the personal center.
 */
package com.jalsalia.cart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.synerel.base.LocalBroadcasts;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.adapter.OrderUnPaidListAdapter;
import com.jalsalia.cart.control.OrderActionConstants;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.model.entity.Order;

import java.util.List;

/**
 * 待支付订单
 *
 */
public class OrderUnPaidActivity extends BaseActivity {
	ListView order_unpaid_LV;
	RelativeLayout noOrder_RL;
	private SimpleTitleBar mSimpleTitleBar;
	List<Order> list;
	
	OrderController mController;
	OrderUnPaidListAdapter adapter;
	
	protected int provideLayoutResId() {
		return R.layout.order_unpaid;
	}
	
	protected void initView(Bundle savedInstanceState) {
		order_unpaid_LV = (ListView)findViewById(R.id.order_unpaid_lv);
		noOrder_RL = (RelativeLayout) findViewById(R.id.no_order_rl);
		// Registered before initData builds the adapter, so a broadcast can arrive while adapter
		// is still null.
		LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDERS_REFRESH_ACTION);
		mSimpleTitleBar = SimpleTitleBar.from(getRootView()).title("待支付订单").leftSide().
				icon(R.drawable.titlebar_back).build();

	}
	
	protected void initListener() {
		mSimpleTitleBar.leftSide().click(new View.OnClickListener() {

			public void onClick(View v) {
				back();
				// The title bar always finishes after back(). The back key instead leaves
				// finishing to the default key handling.
				finish();
				
			}
		}).build();
	}
	
	protected void initData(Bundle savedInstanceState) {
		mController = OrderController.getInstance();
		list = mController.getUnPaidOrders();
		isDataEmpty();
		adapter = new OrderUnPaidListAdapter(this, list);
		order_unpaid_LV.setAdapter(adapter);
		// Progress is shown only while the controller is still requesting orders. The refresh
		// broadcast hides it.
		if (mController.isReqOrders()) {
			CartSupport.showProgress(this);
		}
	}
	/**
	 * Shows the list when it has at least one order, otherwise the empty layout. It must run after
	 * every change to list.
	 */
	private void isDataEmpty(){
		if(list.size() > 0 ){
			order_unpaid_LV.setVisibility(View.VISIBLE);
			noOrder_RL.setVisibility(View.GONE);
		}else{
			order_unpaid_LV.setVisibility(View.GONE);
			noOrder_RL.setVisibility(View.VISIBLE);
		}
	}
	
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)) {
				// Before the adapter exists there is nothing to refresh, but the progress is still
				// hidden.
				if (null != adapter) {
					list = mController.getUnPaidOrders();
					isDataEmpty();
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}

				CartSupport.hideProgress(OrderUnPaidActivity.this);
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		CpPage page = new CpPage(CpConfig.page_prefix + "wait_pay_order");
		CpPage.enter(page);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcasts.unregisterLocalReceiver(receiver);
	}
	
	private void back(){
		// Only when exactly one unpaid order remains does going back lead to the personal center.
		if(mController.getUnPaidNumber()==1){
			CartSupport.backPersonalCenter(this);
		}
	}
	/**
	 * 处理返回键
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Public with a single View parameter, the form Android requires for a handler named in a
	 * layout's onClick attribute.
	 */
	public void goHome(View view){
		CartSupport.goHome(this);
	}
}
