/*
 * Groups the size entries of one brand with their activity lists; CartManager reads getSizeList
 * when looking for the cart's first size.
 */
package com.synerel.sdk.cart.model.entity.cart;

import java.util.List;

/**
 * 购物车中同一商品(品牌)下的尺码组，及其满减(favActive)、赠品(giftActive)活动
 */
public class GoodsGroup {

    public List<SizeInfo> sizeList;

    public List<ActiveItem> favActive;

    public List<ActiveItem> giftActive;

    public List<SizeInfo> getSizeList() {
        return sizeList;
    }

    public static class ActiveItem {
        public ActiveInfo activeInfo;
    }
}
