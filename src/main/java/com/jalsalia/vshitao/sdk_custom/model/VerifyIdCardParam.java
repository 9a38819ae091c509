/*
 * Request parameters for an ID card check: a name and a card number added to the BaseParam fields.
 */
package com.jalsalia.vshitao.sdk_custom.model;

import com.synerel.sdk.api.BaseParam;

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
     * Prints both fields first, then appends the inherited BaseParam text, so log lines show the
     * full request.
     */
    @Override
    public String toString() {
        return "VerifyIdCardParam{" +
                "idName='" + idName + '\'' +
                ", idNumber='" + idNumber + '\'' +
                "} " + super.toString();
    }
}
