/*
 * Keeps at most one custom ISDKAdapterCreator per module in a static SparseArray keyed by the
 * MODULE_TYPE constants, with a getter and setter pair each for the pay, cart, warehouse and
 * service modules. A getter returns null for a module that nobody has registered, so callers must
 * handle that case. A later setter call replaces the earlier creator, and passing null stores
 * null.
 */
package com.synerel.sdk.custom;

import android.util.SparseArray;

public class SDKAdapterFactory {

	/**
	 * Keys into adapterCreatorSparseArray. Each module's getter and setter must use the same
	 * constant, or a registration is not found.
	 */
	private static final int MODULE_TYPE_CART = 1;
	private static final int MODULE_TYPE_SESSION = 2;
	private static final int MODULE_TYPE_PAY = 3;
	private static final int MODULE_TYPE_WAREHOUSE = 4;
	private static final int MODULE_TYPE_ACSSERVICE = 5;

	/**
	 * Static, so a registration lasts as long as the class is loaded and is shared by every
	 * caller; SparseArray.get returns null for a missing key.
	 */
	private static SparseArray<ISDKAdapterCreator> adapterCreatorSparseArray
			= new SparseArray<ISDKAdapterCreator>();

	private static ISDKAdapterCreator getCustomAdapterCreator(int type) {
		return adapterCreatorSparseArray.get(type);
	}

	private static void setCustomAdapterCreator(int type, ISDKAdapterCreator iSDKAdapterCreator) {
		adapterCreatorSparseArray.put(type, iSDKAdapterCreator);
	}

	public static ISDKAdapterCreator getPayCustomAdapterCreator() {
		return getCustomAdapterCreator(MODULE_TYPE_PAY);
	}

	public static void setPayCustomAdapterCreator(ISDKAdapterCreator payCustomAdapterCreator) {
		setCustomAdapterCreator(MODULE_TYPE_PAY, payCustomAdapterCreator);
	}

	public static void setCartCustomAdapterCreator(ISDKAdapterCreator cartCustomAdapterCreator) {
		setCustomAdapterCreator(MODULE_TYPE_CART, cartCustomAdapterCreator);
	}

	public static ISDKAdapterCreator getCartCustomAdapterCreator() {
		return getCustomAdapterCreator(MODULE_TYPE_CART);
	}

	/**
	 * Reads the array directly instead of through getCustomAdapterCreator; the result is the same.
	 */
	public static ISDKAdapterCreator getWareHouseAdapterCreator() {
		return adapterCreatorSparseArray.get(MODULE_TYPE_WAREHOUSE);
	}

	public static void setWareHouseAdapterCreator(ISDKAdapterCreator wareHouseCustomAdapterCreator) {
		adapterCreatorSparseArray.put(MODULE_TYPE_WAREHOUSE, wareHouseCustomAdapterCreator);
	}

	public static void setAcsServiceAdapterCreator(ISDKAdapterCreator acsServiceI) {
		adapterCreatorSparseArray.put(MODULE_TYPE_ACSSERVICE, acsServiceI);
	}

	public static ISDKAdapterCreator getAcsServiceAdapterCreator() {
		return adapterCreatorSparseArray.get(MODULE_TYPE_ACSSERVICE);
	}

}
