package com.jalsalia.vshitao.view.wheelview.wheel;

/**
 * 控件滑动中的监听器.
 */
public interface OnWheelScrollListener
{
    /**
     * 开始滑动时回调.
     *
     * @param wheel 滑动的轮盘组件
     */
    void onScrollingStarted(MyWheelView wheel);

    /**
     * 完成滑动后回调.
     *
     * @param wheel 滑动的轮盘组件
     */
    void onScrollingFinished(MyWheelView wheel);
}
