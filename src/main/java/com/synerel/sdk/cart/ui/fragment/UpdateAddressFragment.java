/*
 * Edits the address the AddressController holds as current for modification, reusing the
 * add-address form with the delete button shown and a save action in the title bar. The form works
 * on a copy of that address. Submitting sends an update; on success the returned address becomes
 * the current modified address and is dispatched before the page goes back. Leaving without saving
 * dispatches a modify-canceled event instead.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.os.Parcel;
import android.view.View;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;

import java.util.List;

/**
 * 修改收货地址(AddressController中的当前修改地址)，也可删除
 */
public class UpdateAddressFragment extends AddAddressFragment {

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ViewUtils.setViewVisible(mDelete_BT);
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(R.string.address_modify_title);
            getSDKTitleBar().setRight(R.string.address_save_label, 0, SDKTitleBar.ALIGN_RIGHT);
        }
    }

    /**
     * 在副本上编辑，保存成功前不改动列表中的地址
     */
    @Override
    protected AddressInfo provideAddressInfo() {
        AddressInfo current = mAddressController.getCurrentModifyAddressInfo();
        if (current == null) {
            // With no current address to modify, the form falls back to whatever the add-address
            // base provides.
            return super.provideAddressInfo();
        }
        // Writing the address to a Parcel and reading it back yields a new object, so form edits
        // do not touch the controller's instance; the parcel is recycled in finally even if
        // reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(current, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(AddressInfo.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    @Override
    protected void doSubmit() {
        // Blocks a second submit while one is running; mInProgress is set before the request and
        // cleared in both callbacks.
        if (isAnyProcessInProgress()) {
            return;
        }
        final Context context = getActivity();
        mInProgress = true;
        CartSupport.showProgress(context);
        mAddressController.requestUpdateAddress(context, mAddressInfo, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mInProgress = false;
                CartSupport.hideProgress(context);
                onRequestUpdateSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                mInProgress = false;
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    protected void onRequestUpdateSuccess(Context context, Object data) {
        CartSupport.showTip(context, getString(R.string.address_tip_modify_success));
        // 返回的是只含新地址的列表
        List<?> list = data instanceof List ? (List<?>) data : null;
        // Uses the first item of a non-empty returned list, otherwise the locally edited copy.
        AddressInfo modified = list != null && !list.isEmpty() ? (AddressInfo) list.get(0) : mAddressInfo;
        // 选择列表在修改后把当前修改地址作为选中的地址返回
        mAddressController.setCurrentModifyAddressInfo(modified);
        mAddressController.dispatchAddressModified(modified);
        mAddResultDispatched = true;
        onTitlebarBack();
    }

    @Override
    protected void dispatchCanceled() {
        mAddressController.dispatchAddressModifyCanceled();
    }
}
