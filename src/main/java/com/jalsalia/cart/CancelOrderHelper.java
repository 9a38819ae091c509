/*
 * Asks the user why an order is being cancelled, then submits the cancellation. cancelOrder opens
 * a popup that lists reasons from CancelReasonAdapter. When the confirm callback fires, the chosen
 * reason string goes to OrderController and the shared progress indicator is shown.
 */
package com.jalsalia.cart;

import android.content.Context;
import android.view.View;

import com.jalsalia.cart.adapter.CancelReasonAdapter;
import com.jalsalia.cart.common.view.CancelOrderPopupSelectWindow;
import com.jalsalia.cart.control.OrderController;

/**
 * 取消订单类
 */
public class CancelOrderHelper {
    private static CancelOrderHelper self;

    /**
     * Created on the first call and reused afterwards; the helper keeps no other state.
     */
    public static CancelOrderHelper getInstance() {
        if (self == null) {
            self = new CancelOrderHelper();
        }
        return self;
    }


    /**
     * 取消订单
     *
     * @param context
     */
    public void cancelOrder(final Context context) {
        CancelOrderPopupSelectWindow popupSelectWindow =
                new CancelOrderPopupSelectWindow(context);
        popupSelectWindow.show("能告诉我们取消订单理由吗？",
                new CancelReasonAdapter(context),
                new CancelOrderPopupSelectWindow.ConfirmClickCallBack() {
                    @Override
                    public void onClick(View v, String reasonChoice) {
                        OrderController.getInstance()
                                .cancelOrder(context, reasonChoice);
                        CartSupport.showProgress(context);
                    }
                }
        );
    }

}
