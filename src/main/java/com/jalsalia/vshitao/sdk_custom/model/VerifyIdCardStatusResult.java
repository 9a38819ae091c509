package com.jalsalia.vshitao.sdk_custom.model;

import com.synerel.sdk.api.BaseResult;

/**
 * 查询已验证身份证的返回，data 为验证过的身份证号
 */
public class VerifyIdCardStatusResult extends BaseResult<VerifyIdCardStatusResult.VerifyIdCartResultInfo> {

    public static class VerifyIdCartResultInfo {
        private String idNumber;

        public String getIdNumber() {
            return idNumber;
        }
    }
}
