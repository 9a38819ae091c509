/*
 * Opens the return module's screens. Each method starts ReturnActivity with the SDKFragmentType of
 * the page to show, so all four screens share one activity and differ only by fragment type. A
 * host subclass, set through ReturnCreator.setReturnFlow, can redirect any one of them.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;

import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;
import com.synerel.sdk.returngoods.ui.ReturnActivity;

/**
 * 退货模块的页面跳转，都针对OrderController的当前订单；宿主可继承后覆盖(见ReturnCreator.setReturnFlow)
 */
public class ReturnFlow {

    /** 选择要退的商品和原因并提交 */
    public void showReturnApply(Context context) {
        ReturnActivity.startMe(context, SDKFragmentType.SDK_ReturnGoodsListFragment);
    }

    /** 退货进度详情 */
    public void showReturnInfo(Context context) {
        ReturnActivity.startMe(context, SDKFragmentType.SDK_ReturnDetailFragment);
    }

    /** 退货流程说明 */
    public void showReturnExplain(Context context) {
        ReturnActivity.startMe(context, SDKFragmentType.SDK_ReturnExplainFragment);
    }

    /** 退货申请提交成功 */
    public void showReturnSuccess(Context context) {
        ReturnActivity.startMe(context, SDKFragmentType.SDK_ReturnSuccessFragment);
    }
}
