/*
 * Extends the SDK unpaid-order detail screen with a cancel-reason popup, a countdown that disables
 * paying and cancelling when it ends, masked receiver fields and a retry view. setData installs
 * the countdown listener and fills the fields, and onResume starts the countdown from the order's
 * hourglass value. requestOrderDetail reports its outcome through LoadFailView and calls setData
 * on success. Cancellation runs from the popup through doCancelOrder to the parent's success and
 * failure handlers.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.cp.CpEventHelper;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.sdk_custom.adapter.CancelReasonAdapter;
import com.jalsalia.vshitao.util.NetworkHelper;
import com.jalsalia.vshitao.util.StringUtils;
import com.jalsalia.vshitao.view.CancelOrderPopupSelectWindow;
import com.jalsalia.vshitao.view.LoadFailView;

/**
 * 描述:订单等待支付详情
 */
public class HitaoOrderUnPaidDetailFragment extends OrderUnPaidDetailFragment {

	private View pay_cancle_ll;
	private TextView order_receive_idcard_tv;
	private LoadFailView loadFailView;
	/**
	 * This is the label inside the inherited pay_commit_VG, and it is greyed out when the
	 * countdown finishes.
	 */
	private TextView pay_commit_tv;
	@Override
	protected int provideLayoutResId() {
		return R.layout.hitao_order_unpaid_detail;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		pay_cancle_ll = rootView.findViewById(R.id.pay_cancle_ll);
		order_receive_idcard_tv = (TextView) rootView.findViewById(R.id.order_receive_idcard_tv);
		pay_commit_tv = (TextView) rootView.findViewById(R.id.pay_commit_tv);
		loadFailView = (LoadFailView) rootView.findViewById(R.id.loadFailView);
	}

	@Override
	protected void initListener() {
		super.initListener();
		pay_cancle_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on every tap. Confirming a reason first passes the reason
				// text to CpEventHelper.cancelOrder, then cancels the current mOrder.
				CancelOrderPopupSelectWindow popupSelectWindow = new CancelOrderPopupSelectWindow(
						getActivity());
				popupSelectWindow.show(
						"能告诉我们取消订单理由吗？",
						new CancelReasonAdapter(getActivity()),
						new CancelOrderPopupSelectWindow.ConfirmClickCallBack() {
							@Override
							public void onClick(View v, String reasonId,
									String reasonStr) {
							    CpEventHelper.cancelOrder(reasonStr);
								doCancelOrder(mOrder);
							}
						});
			}
		});
		loadFailView.setCallback(new LoadFailView.LoadFailCallback() {
            @Override
            public void onRefresh() {
                // Retry takes a fresh order controller and re-requests the detail with a progress
                // dialog. There is no logistics request on this screen.
                mController = OrderCreator.getOrderController();
                requestOrderDetail(true);
                setData();
                
            }
            
        });
	}
	
	@Override
    protected void setData() {
        super.setData();
        // The listener is set again on every setData call. onTick is left empty, and only the end
        // of the countdown changes the UI.
        orderTimeTicker_TV.setTimerListener(new TimeTickerView.TimerListener() {

            @Override
            public void onTick(long arg0) {

            }

            @Override
            public void onFinish() {
                // When the countdown ends, the order is refreshed, the click listeners of both pay
                // and cancel are removed, and both get the disabled background and grey text. The
                // ticker is then hidden.
                Order.refreshOrder(getActivity());
                pay_commit_VG.setOnClickListener(null);
                pay_commit_VG.setBackgroundResource(R.drawable.bg_button_disable);
                pay_commit_tv.setTextColor(getResources().getColor(R.color.text_content_fourth));
                ViewUtils.setViewGone(orderTimeTicker_TV);
                // pay_cancle_ll is cast to Button below, so in this layout it must be a Button or
                // a ClassCastException is thrown.
                pay_cancle_ll.setOnClickListener(null);
                pay_cancle_ll.setBackgroundResource(R.drawable.bg_button_disable);
                ((Button)pay_cancle_ll).setTextColor(getResources().getColor(R.color.text_content_fourth));
            }
        });
        // Both fields are filled only when an address exists and the inherited receive_LL view was
        // found, with the phone number masked.
        if (mOrder.userAddress != null && receive_LL != null) {
            order_mobile_TV.setText(StringUtils.maskPhoneNum(mOrder.userAddress.mobile));
            order_receive_idcard_tv.setText(mOrder.userAddress.idcard);
        }
        // Calling this at the end means every data refresh re-hides the title bar's right item.
        updateTitlebarByCancelState(mOrder);
    }
	
	/**
	 * The entity Order is written out in full because the simple name Order is taken by the
	 * imported com.synerel.sdk.order.Order, which setData uses for refreshOrder.
	 */
	@Override
	protected void doCancelOrder(com.synerel.sdk.order.model.entity.Order order) {
		mController.cancelOrder(getActivity(), order.orderSn,
				new VipAPICallback() {

					@Override
					public void onSuccess(Object result) {
						// The progress dialog is hidden on both outcomes before the result goes to
						// the parent's cancelOrderSuccess or cancelOrderFailed.
						CartSupport.hideProgress(getActivity());
						cancelOrderSuccess(getActivity(), result);
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						CartSupport.hideProgress(getActivity());
						cancelOrderFailed(getActivity(), error);
					}

				});
	}

    @Override
    public void onResume() {
        super.onResume();
        // mOrder must be set here. getHourglass must return a decimal string, or Long.parseLong
        // throws NumberFormatException.
        if (orderTimeTicker_TV != null) {
            orderTimeTicker_TV.
            start(Long.parseLong(mOrder.getHourglass()), 1, mOrder.orderSn);
        }
    }
    
    @Override
    protected void updateTitlebarByCancelState(com.synerel.sdk.order.model.entity.Order order) {
        // The right-hand title bar item is hidden only when an SDK title bar exists; otherwise
        // nothing changes.
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setRightVisibility(View.GONE);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only the token-error action is requested. Neither this method nor onReceiveBroadcast
        // calls super, so no parent action handling runs on this screen.
        return new String[] { "api_token_error"};
    }
    
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if ("api_token_error".equals(action)) {
            ActivityHelper.onCheckInVallidErrorToken(getActivity());
        }
    }
    
    @Override
    protected void requestOrderDetail(boolean showProgress) {
        final Context context = getActivity();
        // Each outcome below hides the progress dialog only when showProgress is true. A
        // getNetWork result of 0 selects showNetworkError and any other value selects
        // showNetworkInvalid.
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
                // A success clears the fail view and refills the fields through setData, which
                // also reinstalls the countdown listener.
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
