/*
 * Contract for a cart animation. A caller gives it a layout and coordinate offsets, starts and
 * closes it, asks whether it is drawing on a canvas, and can stop all showing.
 */
package com.jalsalia.vshitao.view.interfaces;

import android.graphics.Canvas;
import android.view.View;

public interface CartAnimation{

    /** 启动动画 */
    void start();

    /** 设置动画 */
    void setAnimationLayout(View v);

    /** 关闭动画 */
    void close();

    /** 设置动画偏移量 */
    void setCoordDelta(float deltaX, float deltaY, float deltaRootX,
                       float deltaRootY);
    
    boolean isDrawingAnimation(Canvas canvas);
    
    /**
     * stop sub thread.
     * loop show.
     */
    void stopAllShow();
}
