/*
 * Declares the cart actions an implementation supplies: listing, product navigation, coupons,
 * checkout, per-item deletion and quantity change, adding, merging and releasing the cart.
 */
package com.jalsalia.cart.common.utils;

import com.jalsalia.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.result.CartInfoResult;

public interface CartOperation {

	CartInfoResult getCartList();
    
	void gotoProductDetail();

    void useCoupon();

    void settleAccounts();

    void deleteProduct(GoodsModel productId);

    void modifyProductNumber(GoodsModel productId);

    void deleteHistoryProduct(GoodsModel productId);

    void addToCart();

    void mergeCartList();
    
    void releaseCart();
	
}
