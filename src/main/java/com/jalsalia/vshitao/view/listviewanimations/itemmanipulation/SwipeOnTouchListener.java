package com.jalsalia.vshitao.view.listviewanimations.itemmanipulation;

import android.view.View;

/**
 *
 * Wrapper interface for SwipeDismissListViewTouchListener in order to
 * support the ability to toggle the touch listener on/off
 *
 */
public interface SwipeOnTouchListener extends View.OnTouchListener {

    /**
     * True while a swipe gesture is in progress.
     */
    boolean isSwiping();

}
