/*
 * Request parameters naming the account that should get a password-reset code.
 */
package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class GetPWResetVerifyCodeParam extends BaseParam {
    public String userName;
}
