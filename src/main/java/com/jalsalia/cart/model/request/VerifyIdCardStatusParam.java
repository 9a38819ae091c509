/*
 * Carries a name and a user ID for an identity verification status check; the userId setter's
 * argument is named number.
 */
package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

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
     * Prints idName and userId quoted, then appends the BaseParam text from super.toString().
     */
    @Override
    public String toString() {
        return "VerifyIdCardParam{" +
                "idName='" + idName + '\'' +
                ", userId='" + userId + '\'' +
                "} " + super.toString();
    }
}
