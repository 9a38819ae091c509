/*
 * Serializable stock entry: purchase-quantity limits as strings, plus one Stock per size with its
 * id, name, remaining count and type.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * /goods/stock/v2 的 data[0]: 购买数量限制与各尺码库存
 */
public class ProductStock implements Serializable {
	public String type; // "2": 特殊商品
	public String buyNumMin;
	public String buyNumMax;
	public ArrayList<Stock> sizes;

	public static class Stock implements Serializable {
		public int sizeId;
		public String name;
		public String stock; // 剩余数量
		public String type;
	}
}
