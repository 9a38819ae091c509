/*
 * Shows the order held as current by OrderController: number, time, payment, status, address,
 * invoice, money totals, product rows, a logistics button, a return button and a cancel action in
 * the title bar. initData renders the cached order at once, then requests the full detail. setData
 * reads the current order from the controller again on every call, so a detail reply and a
 * return-commit broadcast both redraw from the shared state. Cancelling goes through a confirm
 * dialog and the controller, then closes the page. Subclasses change the page through protected
 * hooks such as updateTitlebarUI.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;

/**
 * 订单详情: 显示OrderController当前订单，进入时向服务端刷新详情。
 * 待付款、待收货详情在此基础上增加各自的内容
 */
public class OrderDetailFragment extends BaseFragment {

    protected OrderController mController;
    /**
     * Snapshot refreshed by each setData call; the title bar state and onRightClicked read it.
     */
    protected Order mOrder;

    protected TextView order_sn_TV, order_time_TV, order_pay_type_TV, order_status_TV;
    /** 收货信息区域 */
    protected View receive_LL;
    protected TextView order_consignee_TV, order_mobile_TV, order_address_TV, order_id_card_number_TV;
    protected View order_invoice_panel_V;
    protected TextView order_invoice_TV, order_receive_time_TV;
    protected TextView order_product_total_TV, order_favourable_money_TV, order_pay_total_TV,
            order_shipping_fee_TV, order_coupon_total_TV;
    /**
     * Null when the layout has no such view; initListener and the ViewUtils calls must tolerate
     * that.
     */
    protected View order_logistics_BTN;
    protected TextView order_return_status_BTN;
    /**
     * Holds one inflated row per product, rebuilt by setProductList.
     */
    protected ViewGroup order_product_custom_VG;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_detail;
    }

    @Override
    protected void initView(View root) {
        order_sn_TV = (TextView) root.findViewById(R.id.order_sn_tv);
        order_time_TV = (TextView) root.findViewById(R.id.order_time_tv);
        order_pay_type_TV = (TextView) root.findViewById(R.id.order_pay_type_tv);
        order_status_TV = (TextView) root.findViewById(R.id.order_status_tv);
        receive_LL = root.findViewById(R.id.receive_info_ll);
        order_consignee_TV = (TextView) root.findViewById(R.id.order_consignee_tv);
        order_mobile_TV = (TextView) root.findViewById(R.id.order_mobile_tv);
        order_address_TV = (TextView) root.findViewById(R.id.order_address_tv);
        order_id_card_number_TV = (TextView) root.findViewById(R.id.id_card_number_tv);
        order_invoice_panel_V = root.findViewById(R.id.order_invoice_panel_tr);
        order_invoice_TV = (TextView) root.findViewById(R.id.order_invoice_tv);
        order_receive_time_TV = (TextView) root.findViewById(R.id.order_receive_time_tv);
        order_product_total_TV = (TextView) root.findViewById(R.id.order_product_total_tv);
        order_favourable_money_TV = (TextView) root.findViewById(R.id.order_ex_fav_money_tv);
        order_pay_total_TV = (TextView) root.findViewById(R.id.order_pay_total_tv);
        order_shipping_fee_TV = (TextView) root.findViewById(R.id.order_shipping_fee_tv);
        order_coupon_total_TV = (TextView) root.findViewById(R.id.order_coupon_total_tv);
        order_logistics_BTN = root.findViewById(R.id.order_logistics_btn);
        order_return_status_BTN = (TextView) root.findViewById(R.id.order_return_status_btn);
        order_product_custom_VG = (ViewGroup) root.findViewById(R.id.order_product_custom_ll);
    }

    @Override
    protected void initListener() {
        // Skipped when the layout lacks the logistics button.
        if (order_logistics_BTN != null) {
            order_logistics_BTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogisticsCreator.getLogisticsController().showLogistics(getActivity());
                }
            });
        }
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        mController = OrderCreator.getOrderController();
        mOrder = mController.getCurrentOrder();
        // 先显示列表里已有的信息，详情返回后再刷新
        setData();
        requestOrderDetail(true);
    }

    /**
     * The same flag controls showing and hiding the progress, so a request with false never
     * touches the dialog. The context is taken once so both callbacks use the one the progress was
     * shown on.
     */
    protected void requestOrderDetail(final boolean showProgress) {
        final Context context = getActivity();
        if (showProgress) {
            CartSupport.showProgress(context);
        }
        mController.requestOrderDetail(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                setData();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                // Falls back to the generic failure text when the server message is empty.
                CartSupport.showError(context, TextUtils.isEmpty(status.getMessage())
                        ? context.getString(R.string.order_detail_failed) : status.getMessage());
            }
        });
    }

    protected void setData() {
        // Re-read from the controller so the page shows whatever the latest request or local
        // update stored.
        mOrder = mController.getCurrentOrder();
        // getString and the views need an attached fragment, so a late callback after detach
        // returns here.
        if (mOrder == null || !isAdded()) {
            return;
        }
        ViewUtils.setText(order_sn_TV, mOrder.orderSn);
        // addTime is a seconds value read via getDouble and truncated, e.g. "1500.9" becomes 1500,
        // then 1500000 ms for formatting; a value of zero or less leaves the time view unchanged.
        long addTime = (long) NumberUtils.getDouble(mOrder.addTime); // 秒
        if (addTime > 0) {
            ViewUtils.setText(order_time_TV, Utils.formatDate(addTime * 1000, "yyyy-MM-dd HH:mm"));
        }
        ViewUtils.setText(order_pay_type_TV, mOrder.payTypeName);
        ViewUtils.setText(order_status_TV, OrderStatus.getDisplayOrderStatus(mOrder));
        // Without an address the receiver fields keep whatever text they had.
        if (mOrder.userAddress != null) {
            ViewUtils.setText(order_consignee_TV, mOrder.userAddress.consignee);
            ViewUtils.setText(order_mobile_TV, mOrder.userAddress.mobile);
            ViewUtils.setText(order_address_TV, mOrder.userAddress.getFullAddressName());
            ViewUtils.setText(order_id_card_number_TV, mOrder.userAddress.idcard);
            ViewUtils.setText(order_receive_time_TV, mOrder.userAddress.getTransportDayHintText());
        }
        // An empty or null invoice title hides the whole invoice row.
        if (TextUtils.isEmpty(mOrder.invoiceTitle)) {
            ViewUtils.setViewGone(order_invoice_panel_V);
        } else {
            ViewUtils.setViewVisible(order_invoice_panel_V);
            ViewUtils.setText(order_invoice_TV, mOrder.invoiceTitle);
        }
        // Without amounts the money views are left as they were.
        if (mOrder.amounts != null) {
            setMoney(order_product_total_TV, R.string.cart_money, mOrder.amounts.goodsTotal);
            setMoney(order_favourable_money_TV, R.string.cart_money_minus, mOrder.amounts.exFavMoney);
            setMoney(order_pay_total_TV, R.string.cart_money, mOrder.amounts.payTotal);
            setMoney(order_shipping_fee_TV, R.string.cart_money, mOrder.amounts.shippingFee);
            setMoney(order_coupon_total_TV, R.string.cart_money_minus, mOrder.amounts.couponTotal);
        }
        // Runs after the text fields; the last three steps set button and title bar state from the
        // same order.
        setProductList();
        updateUIByLogisticsState(mOrder);
        updateUIByReturnStatus(mOrder);
        updateTitlebarUI();
    }

    protected void setMoney(TextView tv, int formatRes, String value) {
        // Replaces the literal "%s" instead of using String.format, so a format text "-%s" with
        // "12.50" gives "-12.50"; a null value shows as "0".
        ViewUtils.setText(tv, getString(formatRes).replace("%s", value == null ? "0" : value));
    }

    /** 商品行直接加到容器里(详情页外层可滚动) */
    protected void setProductList() {
        if (order_product_custom_VG == null) {
            return;
        }
        // Cleared first so repeated setData calls do not stack duplicate rows.
        order_product_custom_VG.removeAllViews();
        if (mOrder.productList == null) {
            return;
        }
        // The adapter only inflates rows: each row is built with a null convertView and added to
        // the plain container, so there is no recycling.
        OrderProductAdapter adapter = CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_PRODUCT);
        adapter.setList(mOrder.productList);
        for (int i = 0; i < adapter.getCount(); i++) {
            order_product_custom_VG.addView(adapter.getView(i, null, order_product_custom_VG));
        }
    }

    /** 已发货之后(状态码10~97之间)、未取消的订单可以查看物流 */
    protected void updateUIByLogisticsState(Order order) {
        // Both bounds are exclusive: status "20" shows the button, "10" and "97" hide it, and a
        // canceled order hides it whatever its code.
        double status = NumberUtils.getDouble(order.status);
        if (status > 10 && status < 97 && !OrderStatus.isCanceled(order)) {
            ViewUtils.setViewVisible(order_logistics_BTN);
        } else {
            ViewUtils.setViewGone(order_logistics_BTN);
        }
    }

    /**
     * A returnable order shows the apply button even if it also counts as having applied; only
     * otherwise is the return info shown.
     */
    protected void updateUIByReturnStatus(Order order) {
        if (isOrderReturnable(order)) {
            showOrderApplyReturnState();
        } else if (hasOrderApplyedReturn(order)) {
            showOrderReturnInfoState();
        } else {
            hideOrderReturnUI();
        }
    }

    protected boolean isOrderReturnable(Order order) {
        // The null check is here only; hasOrderApplyedReturn passes the order through as given.
        return order != null && OrderStatus.isReturnable(order);
    }

    protected boolean hasOrderApplyedReturn(Order order) {
        return OrderStatus.hasOrderApplyedReturn(order);
    }

    protected void showOrderApplyReturnState() {
        showReturnButton(R.string.order_return_apply_label, true);
    }

    protected void showOrderReturnInfoState() {
        showReturnButton(R.string.order_return_info_label, false);
    }

    protected void hideOrderReturnUI() {
        ViewUtils.setViewGone(order_return_status_BTN);
    }

    /**
     * The click listener is replaced on every call, so the button always follows the latest apply
     * or info state.
     */
    private void showReturnButton(int labelRes, final boolean apply) {
        if (order_return_status_BTN == null) {
            return;
        }
        order_return_status_BTN.setVisibility(View.VISIBLE);
        order_return_status_BTN.setText(labelRes);
        order_return_status_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apply) {
                    ReturnCreator.getReturnFlow().showReturnApply(getActivity());
                } else {
                    ReturnCreator.getReturnFlow().showReturnInfo(getActivity());
                }
            }
        });
    }

    /**
     * Hook for subclasses; an override that does not call super drops the cancel-button update.
     */
    protected void updateTitlebarUI() {
        updateTitlebarByCancelState(mOrder);
    }

    /** 可取消的订单在标题栏右侧显示"取消订单" */
    protected void updateTitlebarByCancelState(Order order) {
        if (!hasSDKTitleBar()) {
            return;
        }
        if (order != null && OrderStatus.isCancelable(order)) {
            // The right title button is set up again on every refresh, then shown.
            getSDKTitleBar().setRight(R.string.order_cancel_label, 0, SDKTitleBar.ALIGN_LEFT);
            getSDKTitleBar().setRightVisibility(View.VISIBLE);
        } else {
            getSDKTitleBar().setRightVisibility(View.GONE);
        }
    }

    @Override
    public void onRightClicked() {
        // Checks again at click time, since the order may have stopped being cancelable after the
        // title bar was drawn.
        if (mOrder == null || !OrderStatus.isCancelable(mOrder)) {
            return;
        }
        new CustomDialogBuilder(getActivity())
                .text(R.string.order_cancel_confirm)
                .leftBtn(R.string.order_cancel_no, null)
                .rightBtn(R.string.order_cancel_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads mOrder when the dialog button is pressed, not when the dialog was
                        // built.
                        doCancelOrder(mOrder);
                    }
                }).build().show();
    }

    protected void doCancelOrder(Order order) {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        // The cancel request is keyed by the order number only.
        mController.cancelOrder(context, order.orderSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                cancelOrderSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                cancelOrderFailed(context, status);
            }
        });
    }

    /** 取消成功: 订单已在本地置为取消，关闭详情页 */
    protected void cancelOrderSuccess(Context context, Object data) {
        CartSupport.showTip(context, context.getString(R.string.order_cancel_success));
        // Closes the hosting activity, not just this fragment.
        finish();
    }

    protected void cancelOrderFailed(Context context, VipAPIStatus status) {
        CartSupport.showError(context, TextUtils.isEmpty(status.getMessage())
                ? context.getString(R.string.order_cancel_failed) : status.getMessage());
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{ReturnActionConstants.RETURN_COMMIT};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // 退货提交后订单已在本地标记为已申请退货
        if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
            // Redraws from the controller, so the return button moves from apply to info state.
            setData();
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    protected void finish() {
        // Does nothing when the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_detail";
    }
}
