/*
 * Plain data holder for one product's details in the cart, with every field a public String, so
 * prices, stock, limits and flags arrive as text and must be parsed before use.
 */
package com.jalsalia.cart.model.entity.cart;

public class GoodsModel {
    public String airForbit;        //是否走航空标识，1为走航空
    public String brandId;
    public String brandName;
    /**
     * Upper purchase bound paired with buyNumMin; both are strings, so compare them only after
     * parsing.
     */
    public String buyNumMax;
    public String buyNumMin;        //最小购买量
    public String cartId;           //购物车记录ID
    public String color;            //颜色
    public String flashPurchase;    //是否是二次抢购商品
    public String gangAoTai;        //港澳台标识，1为港澳台
    public String hasInvoice;
    public String id;               //商品ID
    public String image;
    public String isBundle;
    /**
     * Compare against the string "0", not a number, since the value is stored as text.
     */
    public String isEffect;         //商品是否有效，0是有效
    public String isOnline;
    public String jitType;          //是否有时间标识，如（N日达）
    public String leavings;         //库存
    public String litterImage;
    public String marketPrice;      //市场价
    public String miaosha;          //秒杀标识 1==miaosha；0==非秒杀
    public String name;             //商品名称
    public String preName;
    public String saleStyle;
    public String sizeId;          //尺码ID
    public String sizeName;         //尺码名称
    public String smallImage;       //商品小图
    public String sn;
    public String standard;
    public String state;
    public String supplierId;
    public String supplierName;
    public String supplierShippingFee;
    public String verId;
    public String jalsaliaPrice;     //唯品价
    public String warehouse;        //仓库
    public String weight;

}
