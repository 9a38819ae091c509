/*
 * Input section for a consignee's real name and ID card number, read from two child EditTexts
 * looked up by id on every access. validateVerify checks the name first and, only if it passes,
 * delegates to validateInput. validateInput checks the ID's length, pattern and final check
 * character. Each failure shows a tip and moves focus to the failing field. Inputs are trimmed,
 * and the ID is upper-cased before any check.
 */
package com.synerel.sdk.address.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.common.utils.StringHelper;

/**
 * 收货人真实姓名和身份证号的输入区域; 子view中须有 idcard_verify_name_et 和 idcard_verify_idcard_et
 */
public class VerifyIdCardView extends LinearLayout {

    /** 18位身份证前17位的加权因子与校验码 */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11, so this string must hold exactly 11 characters.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    public VerifyIdCardView(Context context) {
        super(context);
    }

    public VerifyIdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected EditText getNameEditText() {
        // Returns null if the layout lacks this id, and getName would then throw.
        return (EditText) findViewById(R.id.idcard_verify_name_et);
    }

    protected EditText getIdCardEditText() {
        return (EditText) findViewById(R.id.idcard_verify_idcard_et);
    }

    public String getName() {
        return getNameEditText().getText().toString().trim();
    }

    /**
     * 末位x统一为大写
     */
    public String getIdCard() {
        return getIdCardEditText().getText().toString().trim().toUpperCase();
    }

    /**
     * 校验身份证号: 位数、数字和末位校验码
     */
    public boolean validateInput(boolean showTip) {
        // Focus moves to the ID field even when showTip is false.
        if (!isValidIdCard(getIdCard())) {
            if (showTip) {
                CartSupport.showTip(getContext(), getContext().getString(R.string.checkout_idcard_verify_dialog_tip_idcard_err));
            }
            getIdCardEditText().requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 校验姓名(不为空、中文、不超长)和身份证号, 不通过时提示
     */
    public boolean validateVerify() {
        String name = getName();
        int tip = 0;
        if (TextUtils.isEmpty(name)) {
            tip = R.string.checkout_idcard_verify_dialog_tip_no_name;
        } else if (!StringHelper.isChinese(name)) {
            tip = R.string.checkout_idcard_verify_dialog_tip_name_errchar;
        } else if (name.length() > getResources().getInteger(R.integer.address_name_max_len)) {
            tip = R.string.checkout_idcard_verify_dialog_tip_name_over_length;
        }
        if (tip != 0) {
            CartSupport.showTip(getContext(), getContext().getString(tip));
            getNameEditText().requestFocus();
            return false;
        }
        // An ID failure here always shows its tip.
        return validateInput(true);
    }

    protected boolean isValidIdCard(String idCard) {
        // The regex already demands exactly 18 chars (17 digits, then a digit or X), so a length
        // resource other than 18 makes every input fail. A lowercase x passes only because
        // getIdCard upper-cases it first.
        if (idCard.length() != getResources().getInteger(R.integer.address_idcard_len) || !idCard.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < ID_WEIGHTS.length; i++) {
            // Only the first 17 chars are weighted. The regex guarantees they are digits, so char
            // - '0' yields 0..9.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the 18th char must be 'X'. A sum
        // of 11 gives 0 and needs '1'.
        return ID_CHECK_CODES.charAt(sum % 11) == idCard.charAt(17);
    }
}
