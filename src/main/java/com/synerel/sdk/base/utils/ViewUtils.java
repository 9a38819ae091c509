/*
 * Null-tolerant setters for view visibility and TextView text; every visibility call goes through
 * one private check so a null view is ignored.
 */
package com.synerel.sdk.base.utils;

import android.view.View;
import android.widget.TextView;

/** 都允许传入null */
public class ViewUtils {

    public static void setViewGone(View view) {
        setVisibility(view, View.GONE);
    }

    public static void setViewVisible(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void setViewInvisible(View view) {
        setVisibility(view, View.INVISIBLE);
    }

    /** 也用于EditText */
    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Single null check shared by the three visibility methods.
     */
    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
