package com.jalsalia.vshitao.view.wheelview.wheel;

/**
 * 控件改变时的监听器.
 */
public interface OnWheelChangedListener
{
    /**
     * 轮盘组件的滑动回调
     *
     * @param wheel    滑动的轮盘
     * @param oldValue 滑动中，原值
     * @param newValue 滑动中，新值
     */
    void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
