package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * checkType: "LOGIN" 或 "REGISTER"
 */
public class SecureCheckParam extends BaseParam {
    /**
     * This is a plain string, not an enum, so a misspelt type is not caught here.
     */
    public String checkType;
}
