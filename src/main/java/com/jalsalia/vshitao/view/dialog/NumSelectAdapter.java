/*
 * Supplies wheel item text from a string array, padding each entry with three spaces on each side.
 * With no array set it reports zero items and uses "---" as the text.
 */
package com.jalsalia.vshitao.view.dialog;

import android.content.Context;

public class NumSelectAdapter extends AbstractWheelTextAdapter {

    private String[] mNums;

    /**
     * Constructor
     *
     * @param context the current context
     */
    public NumSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getItemText(int index) {
        // index must lie in 0..length-1 of mNums.
        return mNums != null ? "   " + mNums[index] + "   " : "---";
    }

    @Override
    public int getItemsCount() {
        return mNums != null ? mNums.length : 0;
    }

    public void setNums(String[] nums) {
        this.mNums = nums;
    }
}
