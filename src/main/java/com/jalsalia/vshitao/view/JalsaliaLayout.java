/*
 * Lets a CartAnimation draw on top of this frame's children. startCartAnimation keeps the
 * animation and starts it, and each later dispatchDraw passes the canvas to it after the children
 * are drawn.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalsalia.vshitao.view.interfaces.CartAnimation;

public class JalsaliaLayout extends FrameLayout {
    public JalsaliaLayout(Context context) {
        super(context);
    }

    public JalsaliaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    CartAnimation cartAnimation;

    public void startCartAnimation(CartAnimation cartAnimation) {
        // The animation is stored before start() so that any redraw triggered by starting already
        // finds it.
        this.cartAnimation = cartAnimation;
        cartAnimation.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so whatever the animation paints appears over them.
        super.dispatchDraw(canvas);
        if (cartAnimation != null)
            cartAnimation.isDrawingAnimation(canvas);
    }
}
