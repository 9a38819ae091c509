/*
 * Hosts an order list fragment in root_group. initView reuses the fragment already attached there,
 * or creates one through createOrderFragment and adds it.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 订单列表页的宿主: 把createOrderFragment()得到的fragment放进布局的root_group
 */
public abstract class OrderBaseActivity<F extends Fragment> extends BaseActivity {

    protected F orderFragment;

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract F createOrderFragment();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 重建时FragmentManager已恢复原来的fragment，不再重复添加
        orderFragment = (F) getSupportFragmentManager().findFragmentById(R.id.root_group);
        if (orderFragment == null) {
            orderFragment = createOrderFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.root_group, orderFragment).commit();
        }
    }
}
