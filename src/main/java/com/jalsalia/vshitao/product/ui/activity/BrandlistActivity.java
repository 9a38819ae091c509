/*
 * Activity shell that puts one BrandlistFragment into the container view of the shared fragment
 * container layout, so the screen's behaviour lives in that fragment.
 */
package com.jalsalia.vshitao.product.ui.activity;

import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.product.ui.fragment.BrandlistFragment;

public class BrandlistActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        // This layout supplies the R.id.sdk_activity_fragment_container view that initView adds
        // the fragment to.
        return R.layout.sdk_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Adds the fragment only on first creation; after recreation the restored fragment tagged
        // "content" is reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, new BrandlistFragment(), "content").commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
