/*
 * Response envelope holding code and msg strings and a ProductInfo payload for one product.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;

public class ProductDetailModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String code;
    public String msg;
    public ProductInfo data;
}
