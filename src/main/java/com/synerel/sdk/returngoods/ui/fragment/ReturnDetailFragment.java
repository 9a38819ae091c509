/*
 * Shows the progress of one return. initData requests the detail from the return controller behind
 * a progress indicator, stores it in mReturnDetail and, if the fragment is still attached, runs
 * updateDataToUI. That method fills the address and amount sections first. It then maps the status
 * code through ReturnStatus.transfer and lets the matching show*State method hide or reveal
 * sections, so status decides visibility last. Each state method and money formatting are
 * protected, so subclasses can override them one by one.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;
import com.synerel.sdk.returngoods.ui.view.ReturnStatus;

/**
 * 退货详情: 进度、寄回地址(审核通过后)、退款金额(收到商品后)、审核失败提示
 */
public class ReturnDetailFragment extends BaseFragment {

    protected ReturnDetail mReturnDetail;
    /** 金额格式，%s为金额 */
    protected String mMoneyFormat;

    protected View mStatus_Layout, mAddress_Layout, mAmount_Layout, mFailedStatus_V;
    protected TextView mStatus_TV;
    protected TextView mAddressConsignee_TV, mAddressArea_TV, mAddressPostcode_TV, mAddressPhone_TV;
    protected TextView mAmountReturnTotal_TV, mAmountReturnWallet_TV, mAmountReturnGiftCard_TV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_detail;
    }

    @Override
    protected void initView(View root) {
        mStatus_Layout = root.findViewById(R.id.return_info_staus_layout);
        mStatus_TV = (TextView) root.findViewById(R.id.return_info_staus_tv);
        mAddress_Layout = root.findViewById(R.id.return_info_address_layout);
        mAddressConsignee_TV = (TextView) root.findViewById(R.id.return_detail_address_consignee_tv);
        mAddressArea_TV = (TextView) root.findViewById(R.id.return_detail_address_area_tv);
        mAddressPostcode_TV = (TextView) root.findViewById(R.id.return_detail_address_post_tv);
        mAddressPhone_TV = (TextView) root.findViewById(R.id.return_detail_address_phone_tv);
        mAmount_Layout = root.findViewById(R.id.return_info_amount_layout);
        mAmountReturnTotal_TV = (TextView) root.findViewById(R.id.return_detail_amount_value_tv);
        mAmountReturnWallet_TV = (TextView) root.findViewById(R.id.return_detail_amount_return_wallet_tv);
        mAmountReturnGiftCard_TV = (TextView) root.findViewById(R.id.return_detail_amount_return_coupon_tv);
        mFailedStatus_V = root.findViewById(R.id.return_detail_status_failed_layout);
        // The format is read once here. money() depends on it, so updateDataToUI must not run
        // before initView.
        mMoneyFormat = root.getContext().getString(R.string.cart_money);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initSDKTitleBar() {
        getSDKTitleBar().setTitle(R.string.return_detail_title);
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        final Context context = getActivity();
        // Progress is hidden in both callbacks. On success this happens before the attach check,
        // so the indicator is not left showing if the fragment has gone.
        CartSupport.showProgress(context);
        ReturnCreator.getReturnController().requestReturnDetail(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                mReturnDetail = (ReturnDetail) data;
                // The callback can arrive after the fragment is detached. The data is still
                // stored, but the views are not touched.
                if (isAdded()) {
                    updateDataToUI();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                // A blank server message falls back to the local load-failed string.
                CartSupport.showError(context, TextUtils.isEmpty(status.getMessage())
                        ? context.getString(R.string.return_detail_load_failed) : status.getMessage());
            }
        });
    }

    protected void updateDataToUI() {
        // updateAddressLayout also sets the address block's visibility from whether an address
        // exists. updateAmountLayout only fills text.
        updateAddressLayout();
        updateAmountLayout();
        // 各状态会再决定地址、金额区域是否显示，所以放在最后
        updateStatusLayout();
    }

    protected void updateStatusLayout() {
        if (mReturnDetail == null) {
            return;
        }
        // transfer never returns null and maps unknown codes to Submited, so the switch always
        // reaches one of its five cases.
        ReturnStatus status = ReturnStatus.transfer(mReturnDetail.status);
        switch (status) {
            case Submited:
                showSubmittedState(status);
                break;
            case Checked:
                showCheckedState(status);
                break;
            case GoodsReturned:
                showGoodsReturnedtate(status);
                break;
            case Refunded:
                showRefundedtate(status);
                break;
            case Failed:
                showFailedState(status);
                break;
        }
    }

    protected void updateAddressLayout() {
        // A missing detail or a missing address hides the whole address block.
        ReturnDetail.ReturnAddress address = mReturnDetail != null ? mReturnDetail.returnAddress : null;
        if (address == null) {
            ViewUtils.setViewGone(mAddress_Layout);
            return;
        }
        ViewUtils.setViewVisible(mAddress_Layout);
        ViewUtils.setText(mAddressConsignee_TV, address.consignee);
        ViewUtils.setText(mAddressArea_TV, address.address);
        ViewUtils.setText(mAddressPostcode_TV, address.postCode);
        ViewUtils.setText(mAddressPhone_TV, address.telephone);
    }

    protected void updateAmountLayout() {
        if (mReturnDetail == null) {
            return;
        }
        // All three amounts are always filled in, and showState decides whether the block is
        // visible.
        ViewUtils.setText(mAmountReturnTotal_TV, money(mReturnDetail.returnTotal));
        ViewUtils.setText(mAmountReturnWallet_TV, money(mReturnDetail.returnWallet));
        ViewUtils.setText(mAmountReturnGiftCard_TV, money(mReturnDetail.returnGiftCard));
    }

    protected String money(String value) {
        // Every "%s" in the format is replaced. With a format of "X%s", the value 12.50 gives
        // "X12.50", and a null or empty value gives "X0".
        return mMoneyFormat.replace("%s", TextUtils.isEmpty(value) ? "0" : value);
    }

    /** 已提交: 只显示进度 */
    protected void showSubmittedState(ReturnStatus status) {
        showState(R.string.return_detail_status_submitted, false, false);
    }

    /** 审核通过: 显示寄回地址 */
    protected void showCheckedState(ReturnStatus status) {
        showState(R.string.return_detail_status_checked, true, false);
    }

    /** 已收到商品: 显示退款金额 */
    protected void showGoodsReturnedtate(ReturnStatus status) {
        showState(R.string.return_detail_status_goodsreturned, true, true);
    }

    /**
     * This shows the same sections as the goods-returned state. Only the status text differs.
     */
    protected void showRefundedtate(ReturnStatus status) {
        showState(R.string.return_detail_status_refunded, true, true);
    }

    protected void showFailedState(ReturnStatus status) {
        // showState hides the failure block first, so it must run before this reveal.
        showState(R.string.return_detail_status_failed, false, false);
        ViewUtils.setViewVisible(mFailedStatus_V);
    }

    /**
     * Shared by every state. It shows the status block, hides the failure block and sets the
     * amount block's visibility outright.
     */
    private void showState(int textRes, boolean showAddress, boolean showAmount) {
        ViewUtils.setViewVisible(mStatus_Layout);
        ViewUtils.setViewGone(mFailedStatus_V);
        ViewUtils.setText(mStatus_TV, getString(textRes));
        // Address visibility only goes one way here: it can be hidden, but showing it is left to
        // updateAddressLayout, which has already run. mReturnDetail is non-null here because
        // updateStatusLayout returns early otherwise.
        if (!showAddress || mReturnDetail.returnAddress == null) {
            ViewUtils.setViewGone(mAddress_Layout);
        }
        if (showAmount) {
            ViewUtils.setViewVisible(mAmount_Layout);
        } else {
            ViewUtils.setViewGone(mAmount_Layout);
        }
    }

    @Override
    public void onLeftClicked() {
        // getActivity() is null once the fragment is detached, so finish is called only on a live
        // host.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
