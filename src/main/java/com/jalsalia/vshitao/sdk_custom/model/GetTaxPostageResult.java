/*
 * Types the shared BaseResult payload as TaxPostageInfo and adds accessors for its inherited data
 * field.
 */
package com.jalsalia.vshitao.sdk_custom.model;

import com.synerel.sdk.api.BaseResult;

/**
 * 获取税金、邮费信息
 */
public class GetTaxPostageResult extends BaseResult<TaxPostageInfo> {
    public TaxPostageInfo getData() {
        return data;
    }

    public void setData(TaxPostageInfo data) {
        this.data = data;
    }

}
