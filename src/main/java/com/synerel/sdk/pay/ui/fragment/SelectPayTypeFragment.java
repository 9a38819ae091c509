/*
 * Adds page closing on top of PayTypeSelectFragment. Both overrides let the parent update
 * mSelectModel first, then finish the activity only when that update left a pay type chosen.
 */
package com.synerel.sdk.pay.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.synerel.sdk.pay.R;

/**
 * 支付方式选择页面(SelectPayTypeActivity)中的fragment: 选定一种支付方式后关闭页面,
 * 由页面的finish把所选方式交给SelectPayTypeCallback
 */
public class SelectPayTypeFragment extends PayTypeSelectFragment {

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // 点击的行已成为选中方式才关闭; 先去选择银行时等待选择结果
        if (view.getId() != R.id.paytyp_bt && (Integer) view.getTag() == mSelectModel.selectPayType) {
            getActivity().finish();
        }
    }

    @Override
    public void onPayChangeCard(Intent data) {
        super.onPayChangeCard(data);
        // Null data, or no chosen type, keeps the page open.
        if (data != null && mSelectModel.hasSelectedPayType()) {
            getActivity().finish();
        }
    }
}
