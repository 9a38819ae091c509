/*
 * Request parameter that carries a real name and an ID card number, sent under the field names
 * idName and idNumber.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 验证身份证号与姓名是否一致
 */
public class VerifyIdCardParam extends VipBaseSecretParam {

    public String idName;
    public String idNumber;

    public VerifyIdCardParam(String realName, String idCard) {
        idName = realName;
        idNumber = idCard;
    }
}
