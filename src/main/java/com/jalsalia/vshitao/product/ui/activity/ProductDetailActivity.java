/*
 * Activity shell that hosts one ProductDetailFragment inside the shared fragment container layout,
 * so the detail screen's logic lives in that fragment.
 */
package com.jalsalia.vshitao.product.ui.activity;

import android.os.Bundle;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.product.base.ui.BaseActivity;
import com.jalsalia.vshitao.product.ui.fragment.ProductDetailFragment;

public class ProductDetailActivity extends BaseActivity {

  @Override protected int provideLayoutResId() {
    // Supplies the container view with id R.id.sdk_activity_fragment_container that initView
    // targets.
    return R.layout.sdk_activity_fragment_container;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    // Adds a fresh fragment, tagged "content", unless one is being restored.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, new ProductDetailFragment(), "content").commit();
    }
  }

  @Override protected void initData(Bundle savedInstanceState) {

  }

  @Override protected void initListener() {

  }
}
