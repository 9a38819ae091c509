/*
 * The apply-for-return screen. initData picks an adapter, host-supplied through CartAdapterCreator
 * or else the SDK one, attaches it, and loads the returnable goods from the return controller. On
 * submit the checked rows are validated and sent to applyReturn as two parallel lists, goods and
 * reasons. Success opens the success screen through the return flow and closes this activity.
 * Failure re-enables the button and shows the server's message or a default one.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.control.ReturnController;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsInfo;
import com.synerel.sdk.returngoods.model.entity.ReturnReason;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListAdapter;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退货: 勾选当前订单中要退的商品、选择原因后提交
 */
public class ReturnGoodsListFragment extends BaseFragment {

    protected ReturnController mController;
    protected ReturnGoodsListAdapter mAdapter;
    protected ListView mGoods_LV;
    protected View mSubmit_V, mExplain_V;

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_goods_list;
    }

    @Override
    protected void initView(View root) {
        mGoods_LV = (ListView) root.findViewById(R.id.return_goods_lv);
        mSubmit_V = root.findViewById(R.id.return_goods_submit_btn);
        mExplain_V = root.findViewById(R.id.return_goods_explain_v);
    }

    @Override
    protected void initListener() {
        mSubmit_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        if (mExplain_V != null) {
            mExplain_V.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReturnCreator.getReturnFlow().showReturnExplain(getActivity());
                }
            });
        }
    }

    @Override
    protected void initSDKTitleBar() {
        getSDKTitleBar().setTitle(R.string.return_apply_title);
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        // mController must be set before requestReturnGoods runs and before any submit, because
        // both use it.
        mController = ReturnCreator.getReturnController();
        mAdapter = CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_RETURN_GOODS_LIST);
        // A null from the creator means the host registered no custom adapter for this type.
        if (mAdapter == null) {
            mAdapter = new ReturnGoodsListAdapter(getActivity());
        }
        mGoods_LV.setAdapter(mAdapter);
        requestReturnGoods();
    }

    protected void requestReturnGoods() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        mController.requestReturnGoods(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // The cast expects the controller to deliver a ReturnGoodsInfo. setData accepts
                // null and then shows an empty list.
                mAdapter.setData((ReturnGoodsInfo) data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                showError(context, status, R.string.return_goods_load_failed);
            }
        });
    }

    /** 至少选一件商品，且每件都选了原因 */
    protected void submit() {
        final Context context = getActivity();
        List<ReturnGoodsListData.ReturnableGoodsItemData> selected = mAdapter.getSelectedItems();
        // With nothing checked, submission stops at a tip and no request is sent.
        if (selected.isEmpty()) {
            CartSupport.showTip(context, getString(R.string.return_goods_tip_no_goods));
            return;
        }
        List<SizeInfo> goods = new ArrayList<SizeInfo>();
        List<ReturnReason> reasons = new ArrayList<ReturnReason>();
        for (ReturnGoodsListData.ReturnableGoodsItemData item : selected) {
            // A single checked row without a reason aborts the whole submit, and nothing is sent.
            if (item.returnReason == null) {
                CartSupport.showTip(context, getString(R.string.return_goods_tip_no_reason));
                return;
            }
            // goods.get(i) and reasons.get(i) come from the same row, so the two lists stay
            // index-aligned.
            goods.add(item.sizeInfo);
            reasons.add(item.returnReason);
        }
        CartSupport.showProgress(context);
        // The button stays disabled until the request ends, so repeated taps cannot send a second
        // submit. Only the failure path re-enables it, since success closes the screen.
        mSubmit_V.setEnabled(false);
        mController.applyReturn(context, goods, reasons, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // The success screen is started from the captured context before this activity
                // finishes.
                ReturnCreator.getReturnFlow().showReturnSuccess(context);
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                mSubmit_V.setEnabled(true);
                showError(context, status, R.string.return_goods_apply_failed);
            }
        });
    }

    protected void showError(Context context, VipAPIStatus status, int defaultMsg) {
        // Falls back to the given string resource when the server message is empty.
        CartSupport.showError(context, TextUtils.isEmpty(status.getMessage())
                ? context.getString(defaultMsg) : status.getMessage());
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
        return "return_goods_apply";
    }
}
