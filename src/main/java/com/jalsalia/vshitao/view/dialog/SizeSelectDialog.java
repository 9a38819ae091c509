/*
 * A NumSelectDialog that, after the base onCreate, swaps in a SizeSelectAdapter using the size row
 * layout and text id. It feeds that adapter the counts given to setLevings.
 */
package com.jalsalia.vshitao.view.dialog;

import android.content.Context;
import android.os.Bundle;

import com.jalsalia.vshitao.R;

public class SizeSelectDialog extends NumSelectDialog {
    public SizeSelectDialog(Context context) {
        super(context);
    }

    private int[] levings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewAdapter = new SizeSelectAdapter(mContext);
        mViewAdapter.setItemResource(R.layout.size_dialog_text_item);
        mViewAdapter.setItemTextResource(R.id.num_text);
        ((SizeSelectAdapter) mViewAdapter).setLeving(levings);
        // onStart later sets the values on this replacement adapter, because it reads
        // mViewAdapter.
        mWheelView.setViewAdapter(mViewAdapter);

    }

    public void setLevings(int[] levings) {
        this.levings = levings;
    }
}
