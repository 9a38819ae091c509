/*
 * A static explanation screen. The layout supplies all the content, so the code only sets the
 * title and finishes the host activity on back.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 退货流程说明(静态文字)
 */
public class ReturnExplainFragment extends BaseFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_explain;
    }

    @Override
    protected void initView(View root) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initSDKTitleBar() {
        getSDKTitleBar().setTitle(R.string.return_explain_title);
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        // This finishes the whole host activity rather than popping a back-stack entry. The null
        // check covers a detached fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
