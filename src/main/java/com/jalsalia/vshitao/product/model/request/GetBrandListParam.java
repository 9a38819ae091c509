/*
 * Brand list request parameters, adding no fields beyond those inherited from VipBaseSecretParam.
 */
package com.jalsalia.vshitao.product.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetBrandListParam extends VipBaseSecretParam {
}
