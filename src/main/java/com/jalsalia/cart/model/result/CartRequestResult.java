/*
 * Cart reply whose data bundles the cart summary with its supplier list; it is reached through
 * getData and the inner class's accessors.
 */
package com.jalsalia.cart.model.result;

import com.jalsalia.cart.model.entity.cart.CartInfo;
import com.jalsalia.cart.model.entity.cart.SupplierInfo;

import java.util.List;

/**
 * 「购物车」集合数据
 */
public class CartRequestResult extends BaseResult {
	CartResult data;
	
	public CartResult getData() {
		return data;
	}

	public void setData(CartResult data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing CartRequestResult.
	 */
	public class CartResult {
		public CartInfo cartInfo;
		public List<SupplierInfo> supplierList;

		public CartInfo getCartInfo() {
			return cartInfo;
		}

		public void setCartInfo(CartInfo cartInfo) {
			this.cartInfo = cartInfo;
		}

		public List<SupplierInfo> getSupplierList() {
			return supplierList;
		}

		public void setSupplierList(List<SupplierInfo> supplierList) {
			this.supplierList = supplierList;
		}
	}

}
