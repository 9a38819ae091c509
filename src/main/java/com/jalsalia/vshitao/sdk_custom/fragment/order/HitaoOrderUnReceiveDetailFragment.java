/*
 * Displays one order's detail on top of the SDK order detail fragment, adding views for price,
 * masked phone, ID card, return actions and logistics. Order detail is requested through
 * mController, and each successful load re-renders the screen through setData. A progress dialog
 * and LoadFailView states cover network and server failures. Logistics are fetched separately:
 * initData asks a LogisticsController for mOrder.orderSn, and the result arrives as the local
 * broadcast "com.synerel.cart.REQ_LOGISTICS_ACTION", which LogisticsReceiver handles by reading
 * that same controller. The receiver is registered in initView and removed in onDestroy, and
 * controller must be assigned before that broadcast arrives.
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
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.util.NetworkHelper;
import com.jalsalia.vshitao.util.StringUtils;
import com.jalsalia.vshitao.util.ViewTextUtils;
import com.jalsalia.vshitao.view.LoadFailView;

/**
 * 功能： 订单未收货，已收货 详情
 */
public class HitaoOrderUnReceiveDetailFragment extends OrderUnReceiveDetailFragment {
    protected Button order_receive_lxkf;

    protected TextView order_return_status_BTN;

    private TextView order_receive_idcard_tv;

    protected TextView order_receive_price_lb;

    protected TextView order_mobile_tv1;

    private LoadFailView loadFailView;

    protected TextView order_product_total_tv1;

    /**
     * Last logistics result read by LogisticsReceiver; null until the first broadcast is handled.
     */
    Logistics logistics = null;

    /**
     * Replaced by a new instance in initData and on every retry; LogisticsReceiver reads whichever
     * instance is current, so each broadcast must follow a request made on it.
     */
    LogisticsController controller;

    /**
     * Created with the fragment, registered in initView and unregistered in onDestroy.
     */
    LogisticsReceiver receiver = new LogisticsReceiver();

    protected TextView order_receive_price_save_lb;

    protected View order_logistics_ll;

    protected TextView order_receive_price_save;

    protected View order_logistics_rl;

    protected TextView order_logistics_staus;

    protected TextView order_logistics_time;


    @Override
    protected int provideLayoutResId() {
        return R.layout.hitao_order_unreceive_detail;
    }

    @Override
    protected void initView(View root) {
        // super.initView runs first so the base fragment's views, such as receive_LL used in
        // setData, are bound before this subclass binds its own.
        super.initView(root);

        order_return_status_BTN = (TextView) root.findViewById(R.id.order_return_status_btn);
        order_logistics_ll = root.findViewById(R.id.order_logistics_ll);
        order_logistics_staus = (TextView) root.findViewById(R.id.order_logistics_staus);
        order_logistics_rl = root.findViewById(R.id.order_logistics_rl);
        order_logistics_time = (TextView) root.findViewById(R.id.order_logistics_time);
        order_receive_price_save = (TextView) root.findViewById(R.id.order_receive_price_save_tv);
        order_receive_price_save_lb = (TextView) root.findViewById(R.id.order_receive_price_save_lb);
        order_product_total_tv1 = (TextView) root.findViewById(R.id.order_product_total_tv1);
        order_receive_price_lb = (TextView) root.findViewById(R.id.order_receive_price_lb);
        order_mobile_tv1 = (TextView) root.findViewById(R.id.order_mobile_tv1);
        order_receive_idcard_tv = (TextView) root.findViewById(R.id.order_receive_idcard_tv);
        order_receive_lxkf = (Button) root.findViewById(R.id.order_receive_lxkf);
        loadFailView = (LoadFailView) root.findViewById(R.id.loadFailView);
        // Registered here, before initData sends the first logistics request, so the receiver is
        // already listening when the result is broadcast.
        LocalBroadcasts.registerLocalReceiver(receiver, "com.synerel.cart.REQ_LOGISTICS_ACTION");
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        getSDKTitleBar().setTitle(R.string.hitao_order_unreceive_detail);
        // The right-hand title-bar action is hidden on this screen.
        getSDKTitleBar().setRightVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        order_logistics_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the logistics screen through the SDK's shared controller, not the instance
                // held in controller.
                LogisticsCreator.getLogisticsController().showLogistics(getActivity());
            }
        });
        order_receive_lxkf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:4000000000");
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
        loadFailView.setCallback(new LoadFailView.LoadFailCallback() {

            @Override
            public void onRefresh() {
                // Retry after a load failure: gets the order controller again, reloads the detail
                // with a progress dialog, and renders the current mOrder at once through setData,
                // which a successful load repeats. It then starts a fresh logistics request, whose
                // broadcast LogisticsReceiver reads from the new controller.
                mController = OrderCreator.getOrderController();
                requestOrderDetail(true);
                setData();
                controller = new LogisticsController();
                controller.requestLogistics(getActivity(), mOrder.orderSn);
            }
        });
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        // mOrder must be non-null once super.initData returns, because its orderSn is read on the
        // next lines.
        super.initData(root, savedInstanceState);
        controller = new LogisticsController();
        controller.requestLogistics(getActivity(), mOrder.orderSn);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops logistics broadcasts from reaching setlogisticeData after the
        // fragment is destroyed.
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    @Override
    protected void setData() {
        super.setData();
        // setData also runs from asynchronous callbacks; once the fragment is detached, getString
        // would throw, so nothing is updated.
        if (!isAdded()) {
            return;
        }

        // Without amounts, the total and its label keep whatever they showed before.
        if (mOrder.amounts != null) {
            ViewTextUtils.setTextWithVisible(order_product_total_tv1, mOrder.amounts.payTotal,
                    order_receive_price_lb, getString(R.string.cart_money));
        }

        // Both the address and the base layout receive_LL must exist; the phone is shown masked by
        // StringUtils.maskPhoneNum.
        if (mOrder.userAddress != null && receive_LL != null) {
            order_mobile_tv1.setText(StringUtils.maskPhoneNum(mOrder.userAddress.mobile));
            order_receive_idcard_tv.setText(mOrder.userAddress.idcard);
        }

        // Recomputed on every render so the return button follows the latest order state.
        updateUIByReturnStatus(mOrder);
    }

    /**
     * Left empty so the base fragment does not change the title bar set up in initSDKTitleBar.
     */
    @Override
    protected void updateTitlebarUI() {

    }

    /**
     * The returned array lists only the two actions that onReceiveBroadcast below handles.
     */
    @Override
    protected String[] provideBroadcastActions() {
        super.provideBroadcastActions();
        return new String[]{
                ReturnActionConstants.RETURN_COMMIT, "api_token_error"
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // A submitted return changes the order's return state, so the detail is reloaded with a
        // progress dialog; on success setData refreshes the return button.
        if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
            requestOrderDetail(true);
            getSDKTitleBar().setTitle("订单详情");
        } else if (("api_token_error").equals(action)) {
            // An invalid token is handed to ActivityHelper together with the current activity.
            ActivityHelper.onCheckInVallidErrorToken(getActivity());
        }
    }

    @Override
    protected void requestOrderDetail(boolean showProgress) {
        // The context is captured once so the progress dialog is hidden on the same context it was
        // shown on, and only when showProgress asked for it.
        final Context context = getActivity();
        if (showProgress) {
            CartSupport.showProgress(context);
        }
        mController.requestOrderDetail(context, new VipAPICallback(new VipAPICallback.NetWorkErrorHandler() {
            @Override
            public boolean handleNetWorkError() {
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                // NetworkHelper.getNetWork returning 0 selects the network-error view; any other
                // value selects the network-invalid view.
                if (NetworkHelper.getNetWork(getActivity()) == 0) {
                    loadFailView.showNetworkError();
                } else {
                    loadFailView.showNetworkInvalid();
                }

                // Returns true once the progress dialog and the error view have been handled here.
                return true;
            }
        }) {
            @Override
            public void onSuccess(Object data) {
                // The fail view is cleared before rendering, so a retry that succeeds removes the
                // earlier error.
                loadFailView.showNothing();
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                setData();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // A server failure shows the server-error view, from which LoadFailView's
                // onRefresh callback retries.
                loadFailView.showServerError();
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
            }
        });
    }

    /**
     * Three outcomes. A returnable order shows the contact button and a "can return" button that
     * opens the return application. An order with a return already applied hides the contact
     * button, and its button opens the return info. Otherwise both are hidden. Returnability is
     * tested first, so it wins if both checks hold.
     */
    protected void updateUIByReturnStatus(Order order) {
        if (isOrderReturnable(order)) {
            ViewUtils.setViewVisible(order_receive_lxkf);
            order_return_status_BTN.setVisibility(View.VISIBLE);
            order_return_status_BTN.setText(R.string.return_status_canback);
            order_return_status_BTN.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReturnCreator.getReturnFlow().showReturnApply(getActivity());
                }
            });
        } else if (hasOrderApplyedReturn(order)) {
            ViewUtils.setViewGone(order_receive_lxkf);
            order_return_status_BTN.setVisibility(View.VISIBLE);
            order_return_status_BTN.setText(R.string.return_status_hasback);
            order_return_status_BTN.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReturnCreator.getReturnFlow().showReturnInfo(getActivity());
                }
            });
        } else {
            ViewUtils.setViewGone(order_receive_lxkf);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            order_return_status_BTN.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The status is parsed as a number and must lie strictly between 10 and 97: "22" gives true,
     * "10" and "97" give false, and a null order gives false.
     */
    protected boolean isLogisticsOnTheWay(Order order) {
        return null != order && NumberUtils.getDouble(order.status) > 10
                && NumberUtils.getDouble(order.status) < 97;
    }

    /*
     * 判断400电话是否显示
     */
    public static boolean canShowService400(Order order) {
        // True only for the deliver-goods and already-signed status keys; equals is called on the
        // key, so a null status yields false, but order itself must not be null.
        return OrderStatus.ORDER_DELIVER_GOODS.getKey().equals(order.status)
                || OrderStatus.ORDER_ALREADY_SIGN.getKey().equals(order.status);
    }

    /**
     * A null result hides the logistics block; otherwise the block is shown, and if the timeline
     * has entries the last one (index 2 of three) supplies the time and remark. An empty timeline
     * leaves the block visible with its earlier texts.
     */
    private void setlogisticeData(Logistics logistics) {
        if (logistics != null) {
            ViewUtils.setViewVisible(order_logistics_ll);
            if (logistics != null && !logistics.timeline.isEmpty()) {
                order_logistics_time.setText(logistics.timeline.get(logistics.timeline.size() - 1).time);
                order_logistics_staus.setText(logistics.timeline.get(logistics.timeline.size() - 1).remark);
            }
        } else {
            ViewUtils.setViewGone(order_logistics_ll);
        }
    }

    /**
     * A non-static inner class, so it writes the fragment's logistics field and updates the
     * fragment's views directly.
     */
    class LogisticsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // 获取物流数据
            if ("com.synerel.cart.REQ_LOGISTICS_ACTION".equals(action)) {
                // The intent carries no data used here; the result is pulled from controller.
                logistics = controller.getLogistics();
                setlogisticeData(logistics);
            }
        }
    }
}
