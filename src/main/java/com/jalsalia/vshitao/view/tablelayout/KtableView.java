/*
 * A TableLayout whose columns all stretch to share any spare width. Both constructors set this, so
 * it applies whether the view is created in code or from XML.
 */
package com.jalsalia.vshitao.view.tablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

/**
 * 尺码表：各列均分宽度。
 */
public class KtableView extends TableLayout {

    public KtableView(Context context) {
        super(context);
        setStretchAllColumns(true);
    }

    public KtableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStretchAllColumns(true);
    }
}
