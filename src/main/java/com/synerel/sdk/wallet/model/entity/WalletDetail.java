/*
 * Payload of GetWalletDetailResult: an item count plus the item list.
 */
package com.synerel.sdk.wallet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包明细 (wallet/get_detail)
 */
public class WalletDetail implements Serializable {
    public int total;
    public List<WalletListItem> userWalletList;
}
