/*
 * Describes one size entry in the cart: prices, counts, IDs and flags as strings, the nested
 * GoodsModel with product details, and a returned-goods text whose presence decides whether a
 * return state is shown.
 */
package com.synerel.sdk.cart.model.entity.cart;

/**
 * 尺码，商品描述信息
 */
public class SizeInfo {

    public String activeId;         //满返ID
    public String activeLimitId;    //满返限制ID
    public String activeNo;         //满返的编号
    public String activePrice;      //活动价格
    public String addTime;          //添加时间
    public String addType;          //添加方式
    public String areaFreightId;
    public String brandGangAoTai;
    public String brandId;
    public String cartId;
    public String endPrice;         //加入购物车的商品价格
    public String gangAoTai;        //港澳台标志，1为港澳台
    public String id;
    public String isGift;
    public String miaosha;
    public String num;              //商品购买数量
    public String productId;        //商品ID
    /**
     * Product details nested inside this size entry; it may be null if absent, so check it before
     * reading fields.
     */
    public GoodsModel productInfo;  //具体商品信息
    public String suiteId;          //套装ID
    public String userId;
    public String warehouse;        //区域
    public String weight;
    public String returnedGood;     //退货状态文字，空表示未退货

    /**
     * TextUtils.isEmpty treats null and "" alike, so both return false; any other text, even
     * spaces, returns true.
     */
    public boolean showReturnState() {
        return !android.text.TextUtils.isEmpty(returnedGood);
    }

}
