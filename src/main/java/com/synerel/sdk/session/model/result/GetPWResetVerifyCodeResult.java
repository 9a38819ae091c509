/*
 * Response to a reset-code request; its data carries the token that
 * ResetPWParam.resetPasswordToken sends back.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;

import java.io.Serializable;

public class GetPWResetVerifyCodeResult extends BaseResult<GetPWResetVerifyCodeResult.Data> {

    public static class Data implements Serializable {
        public String resetPasswordToken;
    }
}
