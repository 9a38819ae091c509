/*
 * Handles a payment outcome: it refreshes orders, then either notifies cart support on success or
 * moves the order flow to its cancel or failed state and broadcasts the message, and finally
 * broadcasts pay-done.
 */
package com.jalsalia.vshitao.sdk_custom.sdkontroller;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;

public class HaitaoOrderController extends OrderController {

    /**
     * Extra key for the message carried by ORDER_PAY_FAILED_RESULT intents.
     */
    public static final String PAY_FAILED_REASON_MSG = "PAY_FAILED_REASON";
    public static final String ORDER_PAY_FAILED_RESULT = "ORDER_PAY_FAILED_RESULT";

    @Override
    public void payResult(Context context, String msg, int status) {
        // Runs before the switch, so orders are refreshed for every status, including unmatched
        // ones.
        this.requestOrders(context);
        // status codes: 100 success, 200 failed, 300 cancelled
        switch (status) {
            case 300:
                OrderCreator.getOrderFlow().enterPayCancelResult(context);
                Intent intent = new Intent();
                // Cancellation uses the same action as failure, so the action alone does not tell
                // them apart.
                intent.setAction(ORDER_PAY_FAILED_RESULT);
                intent.putExtra(PAY_FAILED_REASON_MSG, msg);
                LocalBroadcasts.sendLocalBroadcast(intent);
                break;
            case 100:
                CartSupport.onPaySuccess(context);
                break;
            case 200:
                OrderCreator.getOrderFlow().enterPayFailedResult(context);
                Intent failed = new Intent();
                failed.setAction(ORDER_PAY_FAILED_RESULT);
                failed.putExtra(PAY_FAILED_REASON_MSG, msg);
                LocalBroadcasts.sendLocalBroadcast(failed);
                break;
        }
        // Reached for every status, even codes that match no case.
        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);

    }

}
