/*
 * Serializable page of goods: a ProductItem list, the owning BrandInfo, and an onSale flag that
 * starts true.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductListInfo implements Serializable {
	
	private static final long serialVersionUID = -7521273711733598835L;
	public ArrayList<ProductItem> goodsList;
	public boolean onSale = true;
	public BrandInfo brand;
}
