/*
 * Turns an Alipay result string into a localized message. The constructor pulls the resultStatus
 * value out of the raw text, maps that code to a string resource and resolves it once through the
 * application context. getResult then returns the stored text. A missing, unparsable or unlisted
 * status yields the parse-error message.
 */
package com.synerel.sdk.pay.common.alipay;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.pay.R;

/**
 * 解析支付宝返回串 resultStatus={NNNN};memo={...};result={...}, 给出状态码对应的提示
 */
public class Result {

    private String result;

    public Result(String rawResult) {
        result = BaseApplication.getAppContext().getString(getResId(getValue(rawResult, "resultStatus")));
    }

    private static String getValue(String raw, String key) {
        if (raw == null) {
            return null;
        }
        // Example: for key resultStatus and raw text resultStatus={9000};memo={}, the prefix is
        // found at index 0 and the first closing brace after it ends the value, so 9000 is
        // returned. A null input, a missing prefix or a missing brace gives null.
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        int end = start < 0 ? -1 : raw.indexOf("}", start);
        return end < 0 ? null : raw.substring(start + prefix.length(), end);
    }

    private static int getResId(String status) {
        if ("9000".equals(status)) return R.string.pay_ali_result_success;
        if ("4000".equals(status)) return R.string.pay_ali_result_sysexception;
        if ("4001".equals(status)) return R.string.pay_ali_result_format_error;
        if ("4003".equals(status)) return R.string.pay_ali_result_account_error;
        if ("4004".equals(status)) return R.string.pay_ali_result_account_unbind;
        if ("4005".equals(status)) return R.string.pay_ali_result_bind_error;
        if ("4006".equals(status)) return R.string.pay_ali_result_pay_fail;
        if ("4010".equals(status)) return R.string.pay_ali_result_rebind;
        if ("6000".equals(status)) return R.string.pay_ali_result_system_updating;
        if ("6001".equals(status)) return R.string.pay_ali_result_cancel_pay;
        if ("7001".equals(status)) return R.string.pay_ali_result_web_pay_fail;
        return R.string.pay_ali_result_parse_error;
    }

    /**
     * 状态码对应的提示文字
     */
    public String getResult() {
        return result;
    }
}
