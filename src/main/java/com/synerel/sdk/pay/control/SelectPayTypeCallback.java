/*
 * Callback for the pay type picker: it receives either the chosen selection or a cancel.
 */
package com.synerel.sdk.pay.control;

import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;

/**
 * 支付方式选择页面的结果回调
 */
public interface SelectPayTypeCallback {

    void onPayTypeSelected(PayTypeSelectModel payTypeSelectModel);

    void onUserCanceled();
}
