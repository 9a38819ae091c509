package com.jalsalia.vshitao.sdk_custom.fragment.returngoods;

import com.synerel.sdk.returngoods.ui.fragment.ReturnGoodsListFragment;

/**
 * Return-goods list screen; the rows come from HitaoReturnGoodsListAdapter (SDK adapter factory).
 */
public class HitaoReturnGoodsListFragment extends ReturnGoodsListFragment {

    @Override
    protected String getStatisticsPageName() {
        // Statistics page name. Keep it stable so reports for this screen stay under one name.
        return "return_goods_list";
    }
}
