/*
 * Reuses the SDK address list screen as it is, changing only its layout resource to the app's own.
 */
package com.jalsalia.vshitao.sdk_custom;

import com.synerel.sdk.address.ui.AddressListActivity;
import com.jalsalia.vshitao.R;

/**
 * 地址选择列表
 */
public class HitaoAddresslistActivity extends AddressListActivity {


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_hitao_address_list;
    }
}
