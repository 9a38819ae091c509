/*
 * Lists order-cancel reasons from a flat table of id and description pairs, showing only the
 * descriptions. A single selection is kept as a row position. getReasonIdByPosition maps that
 * position back to the reason id.
 */
package com.jalsalia.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synerel.base.adapter.AbsResLayoutAdapter;
import com.jalsalia.cart.R;

public class CancelReasonAdapter extends
		AbsResLayoutAdapter<String, CancelReasonAdapter.ViewHolder> {

	/**
	 * Even indexes hold ids and odd indexes hold descriptions. The ids skip numbers, so a position
	 * is not the id: position 3 reads index 6, which is "5".
	 */
	public static final String[] CANCEL_ORDER_REASONS_ID_DESCRIPTIONS = {
			"1", "改选其它商品", 
			"2", "改选其它支付方式", 
			"3", "订单资料输入有误",
			"5", "订单重复", 
			"6", "无法合并订单", 
			"7", "代金券使用不成功",
			"10", "其它原因" 
			};

	/**
	 * Starts at 0, so the first reason is checked before the user picks one.
	 */
	private int mSelectedItem;

	public void setSelectedItem(int selectedItem) {
		this.mSelectedItem = selectedItem;
	}
	
	/**
	 * There is no bounds check. With 14 entries, position 7 reads index 14 and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getReasonIdByPosition(int position) {
		return CANCEL_ORDER_REASONS_ID_DESCRIPTIONS[position * 2];
	}

	public CancelReasonAdapter(Context context) {
		super(context);
		// 14 / 2 = 7 rows, each appended with the odd-index description.
		for (int i = 0; i < CANCEL_ORDER_REASONS_ID_DESCRIPTIONS.length / 2; i++) {
			appendData(CANCEL_ORDER_REASONS_ID_DESCRIPTIONS[i * 2 + 1]);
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
				// Reads the position the row was last bound to, so a recycled row selects the
				// reason it currently shows.
				mSelectedItem = holder.mPosition;
				// Rebinding every row unchecks the previously selected checkbox, keeping a single
				// selection.
				notifyDataSetChanged();
			}
		};
		holder.mCheckBox.setOnClickListener(listener);
		contentView.setOnClickListener(listener);
		return holder;
	}

	@Override
	protected void bindView(ViewHolder holder, String data, int position,
			View contentView) {
		holder.mPosition = position;
		holder.mName_TV.setText(data);
		holder.mCheckBox.setChecked(mSelectedItem == position);
	}

	public int getSelectedItem() {
		return mSelectedItem;
	}

	class ViewHolder {
		TextView mName_TV;
		CheckBox mCheckBox;
		int mPosition;
	}
}
