/*
 * Response envelope holding code and msg strings and a ProductListInfo payload.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;

public class ProductListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String code;
    public String msg;
    public ProductListInfo data;
}
