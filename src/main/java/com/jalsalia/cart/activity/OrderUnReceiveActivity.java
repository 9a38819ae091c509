/*
 * Lists the orders OrderController returns from getUnReceiverOrders, toggling between the ListView
 * and an empty placeholder. initData reads the controller's list into an adapter and shows a
 * progress indicator while the controller reports it is still requesting orders. An
 * ORDERS_REFRESH_ACTION broadcast rereads the list, refreshes the adapter and hides the progress.
 * The receiver is registered in initView and unregistered in onDestroy.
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
import com.synerel.base.utils.VSLog;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.adapter.OrderUnReceiveListAdapter;
import com.jalsalia.cart.control.OrderActionConstants;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.model.entity.Order;

import java.util.List;

/**
 * 配送中订单
 */
public class OrderUnReceiveActivity extends BaseActivity {

    ListView order_unreceive_LV;
    RelativeLayout noOrder_RL;
    OrderUnReceiveListAdapter adapter;
    /**
     * The list last read from the controller; it is reread on each refresh broadcast.
     */
    List<Order> list;
    OrderController mController;

    /*标题栏*/
    private SimpleTitleBar mSimpleTitleBar;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        order_unreceive_LV = (ListView) findViewById(R.id.order_unreceive_lv);
        noOrder_RL = (RelativeLayout) findViewById(R.id.no_order_rl);

        LocalBroadcasts.registerLocalReceiver(receiver,
                OrderActionConstants.ORDERS_REFRESH_ACTION);

        mSimpleTitleBar = SimpleTitleBar.from(getRootView()).title("配送中订单")
                .leftSide().icon(R.drawable.titlebar_back).build();
    }

    @Override
    protected void initListener() {
        mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mController = OrderController.getInstance();
        list = mController.getUnReceiverOrders();
        isDataEmpty();
        adapter = new OrderUnReceiveListAdapter(this, list);
        order_unreceive_LV.setAdapter(adapter);
        // The progress stays up until the receiver's ORDERS_REFRESH_ACTION branch hides it.
        if (mController.isReqOrders()) {
            VSLog.i(getClass(), "show Progress!!");
            CartSupport.hideProgress(this);
            CartSupport.showProgress(this);
        }
    }

    /**
     * 判断数据是否为空，显示控件处理
     */
    private void isDataEmpty() {
        // list must be non-null; an empty list shows the placeholder and hides the ListView, and
        // any other list does the reverse.
        if (list.size() > 0) {
            order_unreceive_LV.setVisibility(View.VISIBLE);
            noOrder_RL.setVisibility(View.GONE);
        } else {
            order_unreceive_LV.setVisibility(View.GONE);
            noOrder_RL.setVisibility(View.VISIBLE);
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)) {
                // adapter stays null until initData builds it, so a refresh that arrives earlier
                // skips the list update but still hides the progress.
                if (adapter != null) {
                    list = mController.getUnReceiverOrders();
                    isDataEmpty();
                    // The adapter gets the newly read list before notifyDataSetChanged, because
                    // getUnReceiverOrders may return a different list object.
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
                CartSupport.hideProgress(OrderUnReceiveActivity.this);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a page entry named page_prefix + "wait_receipt_order" on every start.
        CpPage page = new CpPage(CpConfig.page_prefix + "wait_receipt_order");
        CpPage.enter(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

}
