package com.synerel.sdk.customui.dialog;

import android.content.DialogInterface;

/**
 * Button listener of CustomDialogBuilder that decides after the click whether the dialog closes.
 */
public interface CustomDialogOnClickListener extends DialogInterface.OnClickListener {

    /**
     * @return false to keep the dialog open
     */
    boolean triggerDismiss(DialogInterface dialog);
}
