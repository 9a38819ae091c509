/*
 * Carries a name and an ID number for identity-card verification, with plain accessors whose
 * setter arguments are named name and number.
 */
package com.jalsalia.cart.model.request;

import com.synerel.base.utils.BaseParam;

public class VerifyIdCardParam extends BaseParam {
    public String idName;
    public String idNumber;

    public String getIdName() {
        return idName;
    }

    public void setIdName(String name) {
        this.idName = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String number) {
        this.idNumber = number;
    }

    /**
     * Prints both values in full, quoted, followed by the BaseParam text from super.toString().
     */
    @Override
    public String toString() {
        return "VerifyIdCardParam{" +
                "idName='" + idName + '\'' +
                ", idNumber='" + idNumber + '\'' +
                "} " + super.toString();
    }
}
