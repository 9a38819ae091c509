/*
 * Request parameters for using an already verified ID card: a name and a user id added to the
 * BaseParam fields.
 */
package com.jalsalia.vshitao.sdk_custom.model;

import com.synerel.sdk.api.BaseParam;

/**
 * 使用已验证身份证
 */
public class VerifyIdCardStatusParam extends BaseParam {

    public String idName;

    public String userId;

    public String getIdName() {
        return idName;
    }

    public void setIdName(String name) {
        this.idName = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String number) {
        this.userId = number;
    }

    /**
     * Prints the name and user id first, then appends the inherited BaseParam text.
     */
    @Override
    public String toString() {
        return "VerifyIdCardParam{" +
                "idName='" + idName + '\'' +
                ", userId='" + userId + '\'' +
                "} " + super.toString();
    }
}
