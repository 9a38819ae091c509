/*
 * Callbacks for a dialog's confirm and cancel buttons; each receives the dialog itself.
 */
package com.jalsalia.vshitao.view;

import android.app.Dialog;

public interface DialogListener {
	void onFinish(Dialog dialog);
	void onCancel(Dialog dialog);
}
