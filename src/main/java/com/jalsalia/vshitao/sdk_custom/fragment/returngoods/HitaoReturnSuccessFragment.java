package com.jalsalia.vshitao.sdk_custom.fragment.returngoods;

import com.synerel.sdk.returngoods.ui.fragment.ReturnSuccessFragment;

/**
 * Screen shown after a return request was submitted.
 */
public class HitaoReturnSuccessFragment extends ReturnSuccessFragment {

    @Override
    protected String getStatisticsPageName() {
        // Statistics page name, distinct from the list screen's "return_goods_list".
        return "return_goods_success";
    }
}
