/*
 * Callback that receives a View when a layout finishes.
 */
package com.jalsalia.vshitao.view.interfaces;

import android.view.View;

public interface OnFinishLayout {
    public void onFinish(View v);
}
