/*
 * A NumSelectAdapter whose rows show an R.id.leving_tip view when the matching count in levings is
 * zero or below. The tip is hidden otherwise, or when no counts are set.
 */
package com.jalsalia.vshitao.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vshitao.R;

public class SizeSelectAdapter extends NumSelectAdapter {

    private int levings[];

    public SizeSelectAdapter(Context context) {
        super(context);
    }

    public void setLeving(int[] levings) {
        this.levings = levings;
    }

    @Override
    protected TextView getTextView(View view, int textResource, int index) {
        // Both branches set the visibility so that a reused row never keeps the tip from an
        // earlier index. levings must be at least as long as the item list.
        if (levings != null && levings[index] <= 0) {
            view.findViewById(R.id.leving_tip).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.leving_tip).setVisibility(View.GONE);
        }
        return super.getTextView(view, textResource, index);
    }

}
