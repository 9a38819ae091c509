package com.jalsalia.vshitao.view.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

public interface OnDismissCallback {
    
    /**
     * 
     * @param listView The originating {@link AbsListView}.
     * @param position The positions to perform the action on.
     */
    void onDismiss(AbsListView listView, int[] position);
}
