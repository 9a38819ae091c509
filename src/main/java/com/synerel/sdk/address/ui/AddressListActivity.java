/*
 * Single-fragment host for the address screens. startMe launches it with a type extra. On first
 * creation, initView reads that extra and adds the fragment that createFragment obtains from
 * FragmentCreator into the layout's container. onLeftClicked simply finishes the activity.
 */
package com.synerel.sdk.address.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 地址页的宿主: extra "type" 为 1 时选择地址, 2 新增, 3 修改(AddressController中的当前修改地址),
 * 其他(或没有)为地址管理; 页面是FragmentCreator给出的fragment
 */
public class AddressListActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_MANAGE = 0;
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_ADD = 2;
    public static final int TYPE_MODIFY = 3;

    /**
     * A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added there.
     */
    public static void startMe(Context from, int type) {
        // from must be non-null. type is passed through unchecked, so an unknown value ends up on
        // the manage screen.
        from.startActivity(new Intent(from, AddressListActivity.class)
                .putExtra(EXTRA_TYPE, type)
                .addFlags(from instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_address_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 重建时fragment已由FragmentManager恢复
        if (savedInstanceState == null) {
            // The fragment is added under the tag "content" so it can be found later. Skipping the
            // null check would stack a second copy over the restored one after recreation.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sdk_activity_fragment_container, createFragment(getIntent().getIntExtra(EXTRA_TYPE, TYPE_MANAGE)), "content")
                    .commit();
        }
    }

    /**
     * Maps type to a fragment kind. Any value other than 1, 2 or 3 (for example 7) falls to
     * SDK_AddressAdminFragment. Subclasses may override this to supply other fragments.
     */
    protected Fragment createFragment(int type) {
        SDKFragmentType fragmentType;
        switch (type) {
            case TYPE_SELECT:
                fragmentType = SDKFragmentType.SDK_AddressSelectFragment;
                break;
            case TYPE_ADD:
                fragmentType = SDKFragmentType.SDK_AddAddressFragment;
                break;
            case TYPE_MODIFY:
                fragmentType = SDKFragmentType.SDK_UpdateAddressFragment;
                break;
            default:
                fragmentType = SDKFragmentType.SDK_AddressAdminFragment;
                break;
        }
        return FragmentCreator.getFragment(fragmentType);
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
