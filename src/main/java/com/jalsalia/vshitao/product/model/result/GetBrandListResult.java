/*
 * Result type that binds BaseResult's payload to a single ChannelInfo.
 */
package com.jalsalia.vshitao.product.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vshitao.product.model.entry.ChannelInfo;

public class GetBrandListResult extends BaseResult<ChannelInfo> {

}
