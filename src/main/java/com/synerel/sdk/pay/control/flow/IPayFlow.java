/*
 * Declares the entry points that open each payment screen with an order string, plus the class of
 * the bank-change screen.
 */
package com.synerel.sdk.pay.control.flow;

import android.content.Context;

public interface IPayFlow {

    void enterSelectPayType(Context context);

    void enterWeiXinPay(Context context, String orders);

    void enterAliPay(Context context, String orders);

    void enterBankCardPay(Context context, String orders);

    Class  getChangeBankActivityClass();
}
