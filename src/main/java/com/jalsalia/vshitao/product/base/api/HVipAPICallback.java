/*
 * Adds nothing to VipAPICallback; gives the product module its own callback type.
 */
package com.jalsalia.vshitao.product.base.api;

import com.synerel.sdk.api.VipAPICallback;

public class HVipAPICallback extends VipAPICallback {
}
