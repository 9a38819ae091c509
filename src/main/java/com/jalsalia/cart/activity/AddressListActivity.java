/*
 * Hosts one of two address fragments, picked by an int extra that the two static launchers set.
 * Select mode shows AddressListFragment. Manage mode, and any missing or unknown value, shows
 * AddressAdminFragment. The fragment is added to the layout's container only on a fresh start, not
 * on recreation.
 */
package com.jalsalia.cart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.fragment.AddressAdminFragment;
import com.jalsalia.cart.fragment.AddressListFragment;

public class AddressListActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "type";

    private static final int TYPE_MANAGE = 0;
    private static final int TYPE_SELECT = 1;

    public static void manageAddress(Activity activity) {
        activity.startActivity(new Intent(activity, AddressListActivity.class).putExtra(EXTRA_TYPE, TYPE_MANAGE));
    }

    public static void selectAddress(Activity activity) {
        activity.startActivity(new Intent(activity, AddressListActivity.class).putExtra(EXTRA_TYPE, TYPE_SELECT));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Falls back to TYPE_MANAGE when the extra is absent, so starting this activity with a
        // plain Intent opens the admin fragment.
        int intExtra = getIntent().getIntExtra(EXTRA_TYPE, TYPE_MANAGE);
        Fragment fragment;
        switch (intExtra) {
            case TYPE_SELECT:
                fragment = new AddressListFragment();
                break;
            case TYPE_MANAGE:
            default:
                fragment = new AddressAdminFragment();
                break;
        }
        // On recreation the fragment manager restores the fragment it already holds, and adding
        // again would stack a second one. In that case the fragment built above is dropped unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.address_list_container, fragment).commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
