/*
 * A RelativeLayout with only the two basic constructors and no behaviour of its own.
 */
package com.jalsalia.vshitao.view.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单的容器类型（应用实际使用 DrawerLayout）。
 */
public class SlidingMenu extends RelativeLayout {

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
