/*
 * Turns on the children of a panel from the first child up to an index derived from a step number.
 * ImageViews switch to image level 1, nested groups are handled recursively, and other views are
 * enabled. A null panel makes setProgress do nothing.
 */
package com.jalsalia.cart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CustomProgressAdapter {
    protected ViewGroup progress_panel;

    public CustomProgressAdapter(ViewGroup _panel){
        progress_panel = _panel;
    }

    public void setProgress(int index){
        if (progress_panel!=null) {
            int max_enable_index = computeIndex(index);
            setChildsStatus(progress_panel, max_enable_index);
        }
    }

    /**
     * Step n maps to child index 2n - 2: step 1 gives 0 and step 3 gives 4.
     */
    protected int computeIndex(int current){
        return current * 2 -2;
    }

    protected void setChildsStatus(ViewGroup group ,int target_index){
        // An out-of-range index, such as -2 from step 0, changes nothing. Children after the
        // target are never reset.
        if ( target_index < group.getChildCount() && target_index>=0) {
            for (int i = 0; i <= target_index; i++) {
                View child = group.getChildAt(i);
                
                if ( child instanceof ImageView ) {
                	((ImageView)child).setImageLevel(1);
                }else if ( child instanceof ViewGroup ) {
                    ViewGroup child_group = (ViewGroup)child;
                    // A nested group is turned on fully, through its last child.
                    setChildsStatus(child_group, child_group.getChildCount() - 1);
                }else{
                    group.getChildAt(i).setEnabled(true);
                }
            }
        }
    }
}
