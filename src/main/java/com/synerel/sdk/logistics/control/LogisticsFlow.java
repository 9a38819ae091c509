/*
 * Starts the logistics screen from any Context, adding FLAG_ACTIVITY_NEW_TASK when that context is
 * not an Activity.
 */
package com.synerel.sdk.logistics.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.logistics.ui.LogisticsActivity;

/**
 * 物流页面跳转，宿主可继承后覆盖(见LogisticsCreator.setLogisticFlow)
 */
public class LogisticsFlow {

    /** 物流页读取OrderController的当前订单 */
    public void enterLogistics(Context context) {
        Intent intent = new Intent(context, LogisticsActivity.class);
        // Android requires a new task when an activity is launched from a non-Activity context
        // such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
