/*
 * Typed response whose payload is a WalletDetail with count and items.
 */
package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.WalletDetail;

public class GetWalletDetailResult extends BaseResult<WalletDetail> {
}
