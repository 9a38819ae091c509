package com.jalsalia.vshitao.view.wheelview.wheel;

/**
 * 控件点击时的监听器.
 */
public interface OnWheelClickedListener
{
    /**
     * 轮盘组件的点击回调
     *
     * @param wheel 点击的轮盘
     * @param itemIndex 点击项的索引
     */
    void onItemClicked(MyWheelView wheel, int itemIndex);
}
