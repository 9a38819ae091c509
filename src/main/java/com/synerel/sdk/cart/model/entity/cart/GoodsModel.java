package com.synerel.sdk.cart.model.entity.cart;

/**
 * Plain holder for one cart item. Every field is a String, including numbers and 0/1 flags, so
 * callers must parse or compare text themselves.
 */
public class GoodsModel {

    /**
     * 商品id
     */
    public String id;
    /**
     * 商品名称
     */
    public String name;
    /**
     * spu编号
     */
    public String sn;

    /**
     * 品牌id
     */
    public String brandId;

    /**
     * 品牌名称
     */
    public String brandName;

    /**
     * 小图
     */
    public String smallImage;

    /**
     * 大图
     */
    public String image;

    /**
     * 缩略图
     */
    public String litterImage;

    /**
     * 重量(克)
     */
    public String weight;

    /**
     * 存放地
     */
    public String warehouse;

    /**
     * 颜色
     */
    public String color;

    /**
     * 尺码id
     */
    public String sizeId;

    /**
     * 尺码名称
     */
    public String sizeName;

    /**
     * vip售价
     */
    public String jalsaliaPrice;

    /**
     * 市场售价
     */
    public String marketPrice;

    /**
     * 规格
     */
    public String standard;

    /**
     * No meaning or allowed values for this flag are stated here; do not assume it uses the
     * "1"/"0" convention of the flags below.
     */
    public String isBundle;

    /**
     * 剩余件数
     */
    public String leavings;

    /**
     * 供应商id
     */
    public String supplierId;

    /**
     * 供应商名称
     */
    public String supplierName;

    /**
     * 状态
     */
    public String state;

    /**
     * 是否发发票 1：是 0：否
     */
    public String hasInvoice;

    /**
     * 是否禁止空运 1：是 0：否
     */
    public String airForbit;

    /**
     * 是否是免税商品 1：是 0：否
     */
    public String isEffect;

    /**
     * 是否闪购 1：是 0：否
     */
    public String flashPurchase;

    /**
     * 是否为港澳台商品 1：是 0：否
     */
    public String gangAoTai;

    /**
     * 购买商品限制缺货率 1：是 0：否
     */
    public String miaosha;

    /**
     * 是否上架 1：是 0：否
     */
    public String isOnline;

    /**
     * 购买的最大件数
     */
    public String buyNumMax;

    /**
     * 购买的最小件数
     */
    public String buyNumMin;

    /**
     * 记录到购物车中的商品ID
     */
    public String cartId;

    /**
     * 类目id
     */
    public String cateId;

    /**
     * 商品参与的活动ID（优惠券,规则引擎给)
     */
    public String preName;

    /**
     * Free-form sale channel text; no code here checks or constrains its values.
     */
    public String saleStyle;   //VIP橱窗   蜜蜂直邮

    public String supplierShippingFee;//供应商运费模版

    public String verId;  //供应商版本号
    /**
     * Kept as raw text; nothing here reads or checks it.
     */
    public String jitType;

    /**
     * True only for the exact string "1"; null, "0", " 1" or any other text all read as false.
     */
    public boolean isAirForbit() {
        return "1".equals(airForbit);
    }
}
