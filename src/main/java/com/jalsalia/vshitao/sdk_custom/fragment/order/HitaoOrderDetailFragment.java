/*
 * Extends the SDK order detail screen with masked receiver fields, a customer-service dial button,
 * a latest-logistics summary and a retry view. initView registers LogisticsReceiver, and onDestroy
 * unregisters it. initData asks a LogisticsController for the order's tracking, and when the
 * matching local broadcast arrives the receiver reads that controller's result into
 * setlogisticeData. requestOrderDetail drives LoadFailView from the request outcome and calls
 * setData on success. The LoadFailView refresh callback reruns both the detail and the logistics
 * request.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.util.NetworkHelper;
import com.jalsalia.vshitao.util.StringUtils;
import com.jalsalia.vshitao.util.ViewTextUtils;
import com.jalsalia.vshitao.view.LoadFailView;

public class HitaoOrderDetailFragment extends OrderDetailFragment {

	protected TextView order_receive_price_lb;
	protected TextView order_receive_price_save, order_receive_price_save_lb;
	private View pay_cancle_ll;
	private TextView order_receive_idcard_tv;
	protected Button order_receive_lxkf;
	protected TextView order_product_total_tv1;
	protected View order_logistics_rl, order_logistics_ll;
	protected TextView order_logistics_staus, order_logistics_time;
	private LoadFailView loadFailView;
	/**
	 * This is replaced in initData and in every refresh. LogisticsReceiver reads from whichever
	 * instance is current, so it must be set before the logistics broadcast arrives.
	 */
	LogisticsController controller;
	/**
	 * Holds the last tracking result taken by the receiver, and stays null until the first
	 * broadcast.
	 */
	Logistics logistics = null;
	/**
	 * The receiver is created with the fragment, so the same instance is registered in initView
	 * and unregistered in onDestroy.
	 */
	LogisticsReceiver receiver = new LogisticsReceiver();

	@Override
	protected int provideLayoutResId() {
		return R.layout.hitao_order_detail;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		order_receive_price_save = (TextView) rootView
				.findViewById(R.id.order_receive_price_save_tv);
		order_receive_price_save_lb = (TextView) rootView
				.findViewById(R.id.order_receive_price_save_lb);
		order_product_total_tv1 = (TextView) rootView
				.findViewById(R.id.order_product_total_tv1);
		order_receive_price_lb = (TextView) rootView
				.findViewById(R.id.order_receive_price_lb);
		order_receive_idcard_tv = (TextView) rootView
				.findViewById(R.id.order_receive_idcard_tv);
		order_receive_lxkf = (Button) rootView
				.findViewById(R.id.order_receive_lxkf);
		order_logistics_ll = rootView.findViewById(R.id.order_logistics_ll);
		order_logistics_staus = (TextView) rootView
				.findViewById(R.id.order_logistics_staus);
		order_logistics_rl = rootView.findViewById(R.id.order_logistics_rl);
		order_logistics_time = (TextView) rootView
				.findViewById(R.id.order_logistics_time);
		pay_cancle_ll = rootView.findViewById(R.id.pay_cancle_ll);
		loadFailView = (LoadFailView) rootView.findViewById(R.id.loadFailView);
		// The action string must match the one tested in LogisticsReceiver.onReceive, or results
		// are never shown. It stays registered until onDestroy.
		LocalBroadcasts.registerLocalReceiver(receiver,
				"com.synerel.cart.REQ_LOGISTICS_ACTION");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(receiver);
	}

	@Override
	protected void setData() {
		super.setData();
		// mOrder is reloaded from the controller's current order before the extra fields below are
		// filled.
		mOrder = mController.getCurrentOrder();
		// This stops before getString and the view updates when the fragment is detached.
		// getString throws IllegalStateException without an attached context, and a late response
		// can still reach here.
		if (!isAdded()) {
			return;
		}
		// When amounts is null, the second total field keeps whatever it showed before.
		if (mOrder.amounts != null) {
			ViewTextUtils.setTextWithVisible(order_product_total_tv1,
					mOrder.amounts.payTotal, getString(R.string.cart_money));
		}
		// Both fields are filled only when an address exists and the inherited receive_LL view was
		// found. The phone number goes through StringUtils.maskPhoneNum before display.
		if (mOrder.userAddress != null && receive_LL != null) {
			order_mobile_TV.setText(StringUtils.maskPhoneNum(mOrder.userAddress.mobile));
			order_receive_idcard_tv.setText(mOrder.userAddress.idcard);
		}
	}
	
    /**
     * The body is empty and super is not called, so the parent's cancel-state title bar changes
     * never apply on this screen.
     */
    @Override
    protected void updateTitlebarByCancelState(Order order) {
    }

    @Override
    protected void showOrderApplyReturnState() {
        super.showOrderApplyReturnState();
        // The customer-service button appears in both return states and is hidden again by
        // hideOrderReturnUI.
        ViewUtils.setViewVisible(order_receive_lxkf);
    }

    @Override
    protected void showOrderReturnInfoState() {
        super.showOrderReturnInfoState();
        ViewUtils.setViewVisible(order_receive_lxkf);
    }

    @Override
    protected void hideOrderReturnUI() {
        super.hideOrderReturnUI();
        ViewUtils.setViewGone(order_receive_lxkf);
    }
    
    @Override
    protected void updateUIByReturnStatus(Order order) {
        super.updateUIByReturnStatus(order);
        if (OrderStatus.canShowDelete(mOrder)) {//不显示删除订单
            ViewUtils.setViewGone(pay_cancle_ll);
        }else{
            ViewUtils.setViewGone(pay_cancle_ll);
        }
    }
    
	@Override
	protected void initListener() {
		super.initListener();
		// ACTION_DIAL opens the dialer with the fixed number filled in but does not place the
		// call, so no call permission is needed.
		order_receive_lxkf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 意图：想启动拨号界面
				Uri uri = Uri.parse("tel:4001234567");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});
		order_logistics_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// This opens the full logistics screen through the shared controller from
				// LogisticsCreator, not through the local controller field.
				LogisticsCreator.getLogisticsController().showLogistics(getActivity());
			}
		});
		pay_cancle_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        loadFailView.setCallback(new LoadFailView.LoadFailCallback() {
            @Override
            public void onRefresh() {
                // Retry takes a fresh order controller and re-requests the detail with a progress
                // dialog. It then starts a new logistics request on a new LogisticsController,
                // which the receiver will read from.
                mController = OrderCreator.getOrderController();
                requestOrderDetail(true);
                setData();
                controller = new LogisticsController();
                controller.requestLogistics(getActivity(), mOrder.orderSn);   
            } 
        });	
	}

	/**
	 * The logistics row is shown only when the order is not canceled, unpaid or deleted and a
	 * result exists. The newest entry is the last element of timeline: with three entries, index 2
	 * supplies both time and remark. An empty timeline shows the row but leaves its previous text.
	 */
	private void setlogisticeData(Logistics logistics) {
		if (mOrder == null || OrderStatus.isCanceled(mOrder)
				|| OrderStatus.isUnPaid(mOrder) || OrderStatus.isDeleted(mOrder)) {
			ViewUtils.setViewGone(order_logistics_ll);
			return;
		}
		if (logistics != null) {
			ViewUtils.setViewVisible(order_logistics_ll);
			if (logistics != null && !logistics.timeline.isEmpty()) {
				order_logistics_time.setText(logistics.timeline
						.get(logistics.timeline.size() - 1).time);
				order_logistics_staus.setText(logistics.timeline
						.get(logistics.timeline.size() - 1).remark);
			}
		} else {
			ViewUtils.setViewGone(order_logistics_ll);
		}
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		super.initData(rootView, savedInstanceState);
		// mOrder must be non-null once super.initData returns, since its orderSn keys the request.
		// The answer comes back through the REQ_LOGISTICS_ACTION broadcast handled by
		// LogisticsReceiver.
		controller = new LogisticsController();
		controller.requestLogistics(getActivity(), mOrder.orderSn);
	}
	
    /**
     * The body is empty, so the parent's logistics-state UI is not applied. The logistics row here
     * is driven only by setlogisticeData.
     */
    @Override
    protected void updateUIByLogisticsState(Order order) {
    }

    class LogisticsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            // The receiver reads the result from controller, so it depends on initData having
            // created that controller before the broadcast.
            if ("com.synerel.cart.REQ_LOGISTICS_ACTION".equals(action)) {
                logistics = controller.getLogistics();
                setlogisticeData(logistics);
            }
        }
    }
    
    @Override
    protected String[] provideBroadcastActions() {
        super.provideBroadcastActions();
        // The returned array holds only these two actions. The token-error action is handled
        // below, and RETURN_COMMIT reaches only the parent's handler.
        return new String[] { "api_token_error",
                ReturnActionConstants.RETURN_COMMIT };
    }
    
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // The parent's handler runs first for every action. An invalid API token additionally
        // sends the user through ActivityHelper.onCheckInVallidErrorToken.
        super.onReceiveBroadcast(action, intent);
        if ("api_token_error".equals(action)) {
            ActivityHelper.onCheckInVallidErrorToken(getActivity());
        } 
    }
    
    @Override
    protected void requestOrderDetail(boolean showProgress) {
        final Context context = getActivity();
        // Each outcome below hides the progress dialog only when showProgress is true, so showing
        // and hiding stay paired.
        if (showProgress) {
            CartSupport.showProgress(context);
        }
        mController.requestOrderDetail(context, new VipAPICallback(
                new VipAPICallback.NetWorkErrorHandler() {

                    @Override
                    public boolean handleNetWorkError() {
                        if (showProgress) {
                            CartSupport.hideProgress(context);
                        }
                        // A NetworkHelper.getNetWork result of 0 selects the network-error view,
                        // and any other value selects the network-invalid view. The handler then
                        // returns true.
                        if (NetworkHelper.getNetWork(getActivity()) == 0) {
                            loadFailView.showNetworkError();
                        } else {
                            loadFailView.showNetworkInvalid();
                        }
                        return true;
                    }
                }) {

            @Override
            public void onSuccess(Object arg0) {
                // A success clears the fail view before setData refreshes the fields. A server
                // failure instead shows the server-error view and leaves the fields unchanged.
                loadFailView.showNothing();
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                setData();
            }

            @Override
            public void onFailed(VipAPIStatus arg0) {
                loadFailView.showServerError();
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
            }

        });
    }
}
