/*
 * Hosts one return-goods screen per launch. startMe puts an SDKFragmentType into the intent, and
 * initView reads it back and asks FragmentCreator for a host-supplied fragment. When there is none
 * it falls back to createDefaultFragment, then adds the result into R.id.root_group. The fragment
 * sets its own title, and onLeftClicked here simply finishes the activity.
 */
package com.synerel.sdk.returngoods.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.returngoods.ui.fragment.ReturnDetailFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnExplainFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnGoodsListFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnSuccessFragment;

/**
 * 退货各页面的宿主: extra中的SDKFragmentType决定放入哪个fragment
 */
public class ReturnActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_TYPE = "fragment_type";

    public static void startMe(Context context, SDKFragmentType type) {
        Intent intent = new Intent(context, ReturnActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_TYPE, type);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Adding again after recreation would stack a second copy of the fragment over the
        // restored one in root_group.
        if (savedInstanceState != null) {
            return; // FragmentManager已恢复原来的fragment
        }
        SDKFragmentType type = (SDKFragmentType) getIntent().getSerializableExtra(EXTRA_FRAGMENT_TYPE);
        // A non-null result means the host app registered its own fragment for this type, and it
        // replaces the SDK default.
        Fragment fragment = FragmentCreator.getFragment(type);
        if (fragment == null) {
            fragment = createDefaultFragment(type);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.root_group, fragment).commit();
    }

    /** 宿主没有为该类型注册fragment时用SDK自带的 */
    protected Fragment createDefaultFragment(SDKFragmentType type) {
        // Any type other than the three listed cases, the detail type included, yields
        // ReturnDetailFragment.
        switch (type) {
            case SDK_ReturnGoodsListFragment:
                return new ReturnGoodsListFragment();
            case SDK_ReturnExplainFragment:
                return new ReturnExplainFragment();
            case SDK_ReturnSuccessFragment:
                return new ReturnSuccessFragment();
            default:
                return new ReturnDetailFragment();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
