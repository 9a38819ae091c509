/*
 * The confirmation screen after a return is applied. initData shows the order number from the
 * ReturnDetail the controller returns, if there is one. The detail button opens the return detail
 * through the return flow and then finishes this activity. The back button and title-bar back only
 * finish it.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;

/**
 * 退货申请已提交: 显示订单号，可进入退货详情
 */
public class ReturnSuccessFragment extends BaseFragment {

    protected TextView mOrderSn_TV;
    protected View mDetail_V, mBack_V;

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_success;
    }

    @Override
    protected void initView(View root) {
        mOrderSn_TV = (TextView) root.findViewById(R.id.return_success_order_sn_tv);
        mDetail_V = root.findViewById(R.id.return_success_detail_btn);
        mBack_V = root.findViewById(R.id.return_success_back_btn);
    }

    @Override
    protected void initListener() {
        // Both buttons are optional in the layout, so listeners are attached only to the ones
        // present.
        if (mDetail_V != null) {
            mDetail_V.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReturnCreator.getReturnFlow().showReturnInfo(getActivity());
                    // Finishing after starting the detail screen keeps the success page off the
                    // back stack.
                    finish();
                }
            });
        }
        if (mBack_V != null) {
            mBack_V.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void initSDKTitleBar() {
        getSDKTitleBar().setTitle(R.string.return_success_title);
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        ReturnDetail detail = ReturnCreator.getReturnController().getReturnDetail();
        // Without a detail, the order number view keeps its layout text.
        if (detail != null) {
            // orderSn fills the format argument of return_success_order_sn.
            ViewUtils.setText(mOrderSn_TV, getString(R.string.return_success_order_sn, detail.orderSn));
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected String getStatisticsPageName() {
        return "return_goods_success";
    }
}
