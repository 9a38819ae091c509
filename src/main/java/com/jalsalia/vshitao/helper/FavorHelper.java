/*
 * Answers whether a product or brand id is a favorite by exact string match against two in-memory
 * lists, which belong to one instance shared by the whole process.
 */
package com.jalsalia.vshitao.helper;

import android.content.Context;

import java.util.ArrayList;

public class FavorHelper {
	private static FavorHelper instance;
	private ArrayList<String> goodsList = new ArrayList<String>();
	private ArrayList<String> brandsList = new ArrayList<String>();

	private Context mContext;

	/**
	 * Creates the single instance on first use and overwrites its stored context on every call, so
	 * the context kept is always the last caller's.
	 */
	public static FavorHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FavorHelper();
		}
		instance.mContext = context;
		return instance;
	}

	private FavorHelper() {

	}

	public boolean isProductFavor(String productId) {
		if (goodsList.contains(productId)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isBrandFavor(String brandId) {
		if (brandsList.contains(brandId)) {
			return true;
		} else {
			return false;
		}
	}

	public void updateAll() {

	}


}
