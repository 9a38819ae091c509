package com.jalsalia.vshitao.sdk_custom.model;

import com.synerel.sdk.api.BaseResult;

/**
 * 身份证实名验证的返回：code、msg，data 为身份证信息（含剩余验证次数）
 */
public class VerifyIdCardResult extends BaseResult<IdCardInfo> {
}
