package com.synerel.sdk.address.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * Typed reply envelope for the delete call; data is left as Object.
 */
public class DeleteAddressResult extends BaseResult<Object> {
}
