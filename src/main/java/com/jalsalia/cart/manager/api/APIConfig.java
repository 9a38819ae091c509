/*
 * Collects endpoint addresses as static String constants. Most are built by appending a versioned
 * path to one of two prefixes derived from BaseConfig.domain. One web-view page sits under
 * BaseConfig.WEB_VIEW_DOMAIN, and one area-data address is written out in full. The concatenations
 * are fixed once APIConfig is initialized, so a later change to BaseConfig.domain leaves these
 * values as they were.
 */
package com.jalsalia.cart.manager.api;

import com.synerel.base.BaseConfig;

public class APIConfig {

    public static final String API_SOURCE = "quanqiutemai_android";
    /**
     * With the domain as D, CART_GET_PRODUCTS below becomes D + "/neptune/cart/get/v1"; the
     * ID-card constants reuse this same prefix through URL_PREFIX_ID_CARD.
     */
    public static final String URL_PREFIX = BaseConfig.domain + "/neptune/";

    //用户的身份信息签名认证
    public static final String URL_PREFIX_ID_CARD = URL_PREFIX;

    /*不走skd的*/
    public static final String URL_NO_SKD_PREFIX = BaseConfig.domain + "/";

    public static final String GET_ORDERS = URL_PREFIX + "order/get_list/v1";

    public static final String GET_ORDER_DETAIL = URL_PREFIX + "order/get_detail/v1";

    public static final String POST_CREATE_ORDER = URL_PREFIX + "checkout/create_order/v1";

    public static final String POST_CANCEL_ORDER = URL_PREFIX + "order/cancel/v1";
    //    删除订单
    public static final String POST_DELETE_ORDER = URL_PREFIX + "order/delete/v1";

    public static final String GET_LOGISTICS = URL_PREFIX + "order/get_order_track/v1";

    //购物车接口
    public static final String CART_ADD_PRODUCT = URL_PREFIX + "cart/add/v1";
    public static final String CART_GET_PRODUCTS = URL_PREFIX + "cart/get/v1";
    public static final String CART_UPDATE_PRODUCT = URL_PREFIX + "cart/update/v1";
    public static final String CART_DELETE_PRODUCT = URL_PREFIX + "cart/delete/v1";
    public static final String CART_EXTENDCARTTIME = URL_PREFIX + "cart/extend_time/v1";

    public static final String POST_CALC_AMOUNT = URL_PREFIX + "checkout/calc_amount/v1";
    public static final String GET_ADDRESS_LIST = URL_PREFIX + "address/get_list/v1";

    /**
     * 获取默认收货地址
     */
    public static final String GET_ADDRESS_DEFAULT = URL_PREFIX + "address/get_default/v1";

    //智能根据地址获取地址code
    public static final String GET_SMART_AREA = URL_PREFIX + "address/get_smart_area/v1";
    //地址接口
    public static final String POST_ADDRESS_ADD = URL_PREFIX + "address/add/v1";
    public static final String POST_ADDRESS_UPDATE = URL_PREFIX + "address/update/v1";
    public static final String POST_ADDRESS_DELETE = URL_PREFIX + "address/delete/v1";

    /**
     * This address is not built from BaseConfig.domain, so switching domains does not move it.
     */
    public static final String GET_AREA_DATA = "http://api.shop.example/address/address";
    /**
     * These two use the prefix without /neptune/, e.g. D + "/goods/getTaxPostage/v1".
     */
    public static final String GET_GOODS_TAX_POSTAGE = URL_NO_SKD_PREFIX + "goods/getTaxPostage/v1";
    public static final String GET_BRAND_COUNTRY_FLAG = URL_NO_SKD_PREFIX + "brand/getListDetails/v1";

    //身份接口
    //验证身份
    public static final String POST_IDCARD_VERIFY = URL_PREFIX_ID_CARD + "idcard/verify/v1";
    //去验证身份时查询是否验证过
    public static final String POST_IDCARD_VERIFY_STATUS = URL_PREFIX_ID_CARD + "idcard/verifiedstatus/v1";


    //我的设置
    public final static String WEB_VIEW_TELL_US = BaseConfig.WEB_VIEW_DOMAIN + "/about/feedback/v1";

}
