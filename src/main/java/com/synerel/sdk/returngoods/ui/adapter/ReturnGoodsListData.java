/*
 * Per-row model for the return list. The subclass adds the mutable selection and chosen reason,
 * and being an instance of that subclass is what marks a row returnable.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.returngoods.model.entity.ReturnReason;

/**
 * 退货商品列表的一行: 不可退的商品用本类，可退的用ReturnableGoodsItemData
 */
public class ReturnGoodsListData {

    public SizeInfo sizeInfo;
    public String unReturnableReason;

    public static class ReturnableGoodsItemData extends ReturnGoodsListData {
        public boolean selected;
        public ReturnReason returnReason;
    }
}
