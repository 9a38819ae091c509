package com.jalsalia.vshitao.product.ui.activity;

import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.product.ui.fragment.BrandlistFragment;

/**
 * Hosts BrandlistFragment in the shared fragment container layout.
 */
public class BrandlistActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Adds a new fragment on each initView call; if this runs again after recreation, a second
        // fragment tagged "content" would be stacked.
        getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, new BrandlistFragment(), "content").commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
