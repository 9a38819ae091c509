/*
 * Builds the endpoint URLs for brand country-flag lookup, ID card verification and goods
 * tax/postage. Each URL joins the shared domain with either the "/neptune/" prefix or the bare
 * root prefix.
 */
package com.jalsalia.vshitao.sdk_custom;

import com.synerel.sdk.base.utils.BaseConfig;

public class HitaoAPIConfig {
    
    public static final String URL_PREFIX = BaseConfig.DOMAIN + "/neptune/";
    /**
     * Endpoints under this prefix sit at the domain root, without the "/neptune/" segment.
     */
    public static final String URL_NO_SKD_PREFIX = BaseConfig.DOMAIN + "/";
    
    public static final String GET_BRAND_COUNTRY_FLAG = URL_NO_SKD_PREFIX + "brand/getListDetails/v1";
    
    // id card verify
    public static final String URL_PREFIX_ID_CARD = URL_PREFIX;
    public static final String POST_IDCARD_VERIFY = URL_PREFIX_ID_CARD + "idcard/verify/v1";
    public static final String POST_IDCARD_VERIFY_STATUS = URL_PREFIX_ID_CARD + "idcard/verifiedstatus/v1";
    
    // goods
    public static final String GET_GOODS_TAX_POSTAGE = URL_NO_SKD_PREFIX + "goods/getTaxPostage/v1";
}
