// Stand-in for the Alipay SDK (not in any registry): pay() answers with the result a test set, by default "user cancelled" (6001).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

    private static volatile String sResultStatus = "6001";

    /** Hook for tests: the resultStatus the next pay calls answer, e.g. "9000" paid, "4006" failed. */
    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus;
    }

    /**
     * Shows no payment screen, unlike the SDK; pay answers at once.
     */
    public AliPay(Activity activity, Handler handler) {
    }

    /** Blocking like the real SDK; the answer has the form resultStatus={NNNN};memo={...};result={...}. */
    public String pay(String orderInfo) {
        String status = sResultStatus;
        boolean paid = "9000".equals(status);
        String memo = paid ? "" : "6001".equals(status) ? "用户中途取消" : "支付失败";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + (paid ? orderInfo + "&success=\"true\"" : "") + "}";
    }
}
