/*
 * Base screen for order lists: it holds a list view and a no-order view, binds the adapter a
 * subclass builds, and asks for orders once on entry. Subclasses supply the layout, list id, title
 * and adapter. The list is re-rendered from the adapter on entry and again whenever the
 * orders-refresh broadcast arrives. The list view and the no-order view are looked up in initView
 * and used by initData and refreshList, so both depend on initView having run first.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;

/**
 * 订单列表页的基类: 列表和无订单提示，订单列表刷新时更新
 */
public abstract class OrderBaseFragment extends BaseFragment {

    /**
     * Set from OrderCreator in initData and used there to request the orders.
     */
    protected OrderController orderController;
    /**
     * Null until initData runs, which is why onReceiveBroadcast checks it before refreshing.
     */
    protected OrderBaseAdapter adapter;
    protected ListView mOrder_LV;
    protected View mNoOrder_V;

    /**
     * Subclasses return the adapter for their order type; initData sets it on mOrder_LV.
     */
    protected abstract OrderBaseAdapter createAdapter();

    /**
     * 列表的id，各列表页不同
     */
    protected int provideListViewId() {
        // Must match an id in the layout from provideLayoutResId, or mOrder_LV is null and
        // initData fails at setAdapter.
        return R.id.order_all_lv;
    }

    protected int provideTitleResId() {
        return R.string.order_all_title;
    }

    @Override
    protected void initView(View rootView) {
        mOrder_LV = (ListView) rootView.findViewById(provideListViewId());
        mNoOrder_V = rootView.findViewById(R.id.no_order_rl);
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setLeftVisibility(View.VISIBLE);
            getSDKTitleBar().setTitle(provideTitleResId());
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        orderController = OrderCreator.getOrderController();
        adapter = createAdapter();
        mOrder_LV.setAdapter(adapter);
        // Renders what the adapter already holds before any reply, so either the list or the
        // no-order view shows at once.
        refreshList();
        // 进入页面时刷新一次订单; 成功时由ORDERS_REFRESH_ACTION更新列表
        orderController.requestOrders(getActivity(), new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                // The callback can run after the fragment has left its activity; getActivity() is
                // then null and the UI calls are skipped.
                if (getActivity() != null) {
                    CartSupport.hideProgress(getActivity());
                    CartSupport.showError(getActivity(), status.getMessage());
                }
            }
        });
    }

    /**
     * Notifies first so isEmpty reflects current data; an empty adapter hides the list and shows
     * the no-order view, otherwise the reverse.
     */
    protected void refreshList() {
        adapter.notifyDataSetChanged();
        if (adapter.isEmpty()) {
            ViewUtils.setViewGone(mOrder_LV);
            ViewUtils.setViewVisible(mNoOrder_V);
        } else {
            ViewUtils.setViewVisible(mOrder_LV);
            ViewUtils.setViewGone(mNoOrder_V);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{OrderActionConstants.ORDERS_REFRESH_ACTION};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Ignores the broadcast until initData has built the adapter.
        if (OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action) && adapter != null) {
            refreshList();
            if (getActivity() != null) {
                CartSupport.hideProgress(getActivity());
            }
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    public void finish() {
        // Does nothing when the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
