/*
 * Base class for code that builds one TableRow at a time. It holds a context for creating views, a
 * prepared full-width, wrap-content params object, and a helper that makes a thin light-gray
 * divider to place between cells.
 */
package com.jalsalia.vshitao.view.tablelayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * 生成表格行的基类，子类实现 addTableRow。
 */
public abstract class AddRow {

    protected Context context;
    protected ViewGroup.LayoutParams params;

    public AddRow(Context context) {
        this.context = context;
        // TableLayout params with full width and content height, the size a row needs inside a
        // TableLayout.
        params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
    }

    /** 单元格之间 1px 的竖分隔线 */
    protected View addDivision() {
        View division = new View(context);
        division.setBackgroundColor(Color.LTGRAY);
        // The width is 1 raw pixel, not dp, so the divider is one physical pixel wide on every
        // screen, and it fills the row's height.
        division.setLayoutParams(new TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));
        return division;
    }

    public abstract TableRow addTableRow();
}
