/*
 * Builds one horizontal row of centred text views, one for each string in a TableRow's cell list,
 * all given equal width. A null row gives an empty row view.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格中的一行：每个单元格等宽显示。
 */
public class TableRowView extends LinearLayout {

    public TableRowView(Context context, TableRow tableRow) {
        super(context);
        setOrientation(HORIZONTAL);
        if (tableRow == null) {
            return;
        }
        for (String cell : tableRow.cells) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(cell);
            // Width 0 with weight 1 splits the row evenly: three cells each get a third of the
            // width, whatever the length of their text.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** 一行的数据 */
    public static class TableRow {
        public List<String> cells = new ArrayList<String>();
    }
}
