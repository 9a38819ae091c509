/*
 * Reset request pairing the received code with the token from GetPWResetVerifyCodeResult.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class ResetPWParam extends BaseParam {
    public String verify;
    public String resetPasswordToken;
    public String newPassword;
}
