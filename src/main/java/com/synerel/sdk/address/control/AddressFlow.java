/*
 * Each entry point starts the same AddressListActivity with a different type constant, so that
 * constant alone decides which of the four modes the screen opens in.
 */
package com.synerel.sdk.address.control;

import android.content.Context;

import com.synerel.sdk.address.ui.AddressListActivity;

/**
 * 地址的页面流程(管理、选择、新增、修改), 可通过AddressCreator.setAddressFlow替换
 */
public class AddressFlow {

    public void enterManageAddress(Context context) {
        AddressListActivity.startMe(context, AddressListActivity.TYPE_MANAGE);
    }

    public void enterSelectAddress(Context context) {
        AddressListActivity.startMe(context, AddressListActivity.TYPE_SELECT);
    }

    public void enterAddAddress(Context context) {
        AddressListActivity.startMe(context, AddressListActivity.TYPE_ADD);
    }

    /**
     * 修改的地址取自AddressController.getCurrentModifyAddressInfo()
     */
    public void enterModifyAddress(Context context) {
        AddressListActivity.startMe(context, AddressListActivity.TYPE_MODIFY);
    }
}
