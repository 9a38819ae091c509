/*
 * Callbacks the host app implements for the cart module; CartSupport forwards each of its static
 * methods to the registered implementation.
 */
package com.jalsalia.cart;

import android.content.Context;

public interface ICartSupport {

	void showProductDetail(Context context, String id);

	void showProgress(Context context);

	void hideProgress(Context context);

	void goHome(Context context);
	
	String getWarehouse();

	void onPaySuccess(Context context);
	
	void onPayFailed(Context context);

    void goResetCity(Context context);

    void backPersonalCenter(Context context);
}
