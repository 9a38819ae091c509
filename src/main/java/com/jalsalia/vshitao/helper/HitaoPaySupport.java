/*
 * Plugs the app's SimpleProgressDialog into the payment flow, so payment progress shows and hides
 * that dialog instead of the default behavior.
 */
package com.jalsalia.vshitao.helper;

import android.content.Context;

import com.synerel.sdk.custom.DefaultPaySupport;
import com.jalsalia.vshitao.view.SimpleProgressDialog;

public class HitaoPaySupport extends DefaultPaySupport {
	
	@Override
	public void showProgress(Context c) {
		SimpleProgressDialog.show(c);
	}

	@Override
	public void hideProgress(Context c) {
		// The context argument is not used when hiding.
		SimpleProgressDialog.dismiss();
	}
}
