/*
 * Customizes the SDK's return-process explanation screen with its own layout, the statistics page
 * name "return_goods_desc", and a fixed title set after the base title bar is initialised.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.returngoods;

import com.synerel.sdk.returngoods.ui.fragment.ReturnExplainFragment;
import com.jalsalia.vshitao.R;

public class HitaoReturnExplainFragment extends ReturnExplainFragment {
    @Override
    protected int provideLayoutResId() {
        return R.layout.hitao_return_info_flow;
    }

    @Override
    protected String getStatisticsPageName() {
        return "return_goods_desc";
    }



    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        getSDKTitleBar().setTitle("退货流程说明");
    }
}
