/*
 * Builds a single-choice list of order-cancel reasons from one flat table of alternating
 * id/description strings. The constructor loads only the descriptions, so a row position doubles
 * as the pair index that the static lookups use to get the id or text back. The selected position
 * lives in mSelectedItem: it is changed by a click on a row or its checkbox, and read when each
 * row is bound.
 */
package com.jalsalia.vshitao.sdk_custom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.AbsResLayoutAdapter;
import com.jalsalia.vshitao.R;

/**
 * 
 * 取消订单的理由
 * 
 */
public class CancelReasonAdapter extends AbsResLayoutAdapter<String, CancelReasonAdapter.ViewHolder> {
    /**
     * Entries alternate id then description, giving 7 pairs; the ids skip values, so a reason's id
     * is not its position.
     */
    public static final String[] CANCEL_ORDER_REASONS_ID_DESCRIPTIONS = new String[] { "1", "改选其它商品", "2",
        "改选其它支付方式", "3", "订单资料输入有误", "5", "订单重复", "6", "无法合并订单", "7", "代金券使用不成功", "10", "其它原因" };

    /**
     * Example: position 3 reads index 6 and returns "5"; positions outside 0–6 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String getReasonIdByPosition(int position) {
        return CANCEL_ORDER_REASONS_ID_DESCRIPTIONS[2 * position];
    }

    public static String getReasonStrByPosition(int position) {
        return CANCEL_ORDER_REASONS_ID_DESCRIPTIONS[2 * position + 1];
    }

    /**
     * Starts at 0, so the first reason is checked until the user picks another.
     */
    private int mSelectedItem; // 选中的位置

    public CancelReasonAdapter(Context context) {
        super(context);
        // Runs length/2 = 7 times and appends only odd-index descriptions, so row i matches pair
        // i.
        for (int i = 0; i < CANCEL_ORDER_REASONS_ID_DESCRIPTIONS.length / 2; i++) {
            appendData(CANCEL_ORDER_REASONS_ID_DESCRIPTIONS[2 * i + 1]);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_cancel_reason_item;
    }

    @Override
    protected ViewHolder newHolder(final int position, View contentView) {
        final ViewHolder holder = new ViewHolder();
        holder.mName_TV = (TextView) contentView.findViewById(R.id.cancel_reason_tv);
        holder.mCheckBox = (CheckBox) contentView.findViewById(R.id.cancel_reason_cb);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the position the holder was last bound to; notifyDataSetChanged
                // rebinds every row so exactly one checkbox stays checked.
                mSelectedItem = holder.mPosition;
                notifyDataSetChanged();
            }
        };
        holder.mCheckBox.setOnClickListener(listener);
        contentView.setOnClickListener(listener);
        return holder;
    }

    @Override
    protected void bindView(ViewHolder holder, String data, int position, View view) {
        // Kept on the holder because the click listener is created once in newHolder but the view
        // is reused for other positions.
        holder.mPosition = position;
        holder.mName_TV.setText(data);
        holder.mCheckBox.setChecked(mSelectedItem == position);
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * No range check; a value outside 0–6 leaves no row checked.
     */
    public void setSelectedItem(int selectedItem) {
        this.mSelectedItem = selectedItem;
    }

    class ViewHolder {
        TextView mName_TV;
        CheckBox mCheckBox;
        int mPosition;
    }
}
