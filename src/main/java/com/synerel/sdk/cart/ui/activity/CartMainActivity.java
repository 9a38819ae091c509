package com.synerel.sdk.cart.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 購物車主界面: for cart single activity
 */
public class CartMainActivity extends BaseActivity {

    public static void startMe(Context context) {
        // A non-Activity context has no task to launch into, so NEW_TASK is added only in that
        // case; an Activity context starts the screen in its own task.
        context.startActivity(new Intent(context, CartMainActivity.class).addFlags(context instanceof Activity ? 0
                : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle bundle) {
        // The fragment is added only when none exists under the "content" tag, so a recreated
        // activity keeps its restored fragment instead of stacking a new one on top.
        if (getSupportFragmentManager().findFragmentByTag("content") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sdk_activity_fragment_container, CartFragment.newInstanceForSingleActivity(), "content")
                    .commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle bundle) {

    }
}
