/*
 * LinearLayout that stops its ancestors from taking over a touch gesture that starts inside it,
 * without intercepting the gesture itself, so child views still receive the events.
 */
package com.jalsalia.vshitao.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NotificationLayout extends LinearLayout implements View.OnTouchListener {

	public NotificationLayout(Context context) {
		super(context);
	}

	public NotificationLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotificationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        int action = ev.getAction();  
        switch (action) {  
            case MotionEvent.ACTION_DOWN:  
                // Disallow the parent to intercept touch events.  
                this.getParent().requestDisallowInterceptTouchEvent(true);  
                break;  
  
            case MotionEvent.ACTION_UP:  
                // Allow the parent to intercept touch events.  
                this.getParent().requestDisallowInterceptTouchEvent(false);  
                break;  
        }  
  
        // Always returns false, so every event continues down to the children.
        return false;  
    }  

    @Override  
    public boolean onTouch(View v, MotionEvent ev) { 
		return true;
    }

}
