/*
 * Per-order returnability data. Each goods item pairs a SizeInfo with a returnable flag and a
 * reason, and reasons lists the choices a user may pick.
 */
package com.synerel.sdk.returngoods.model.entity;

import com.synerel.sdk.cart.model.entity.cart.SizeInfo;

import java.util.List;

/**
 * 一个订单可申请退货的信息: 订单里每件商品是否可退，以及可选的退货原因
 */
public class ReturnGoodsInfo {

    public List<GoodsItem> goods;
    public List<ReturnReason> reasons;

    public static class GoodsItem {
        public SizeInfo sizeInfo;
        public boolean returnable;
        /** 不可退的原因，如"已申请退货"、"该商品不支持退货" */
        public String unReturnableReason;
    }
}
