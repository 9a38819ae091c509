/*
 * Lists every entry of AddressManager.TRANS, in array order, as rows of the area_item layout, each
 * showing the hint text that AddressManager.getTransportDayHintText gives for that entry.
 */
package com.jalsalia.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.AbsResLayoutAdapter;
import com.jalsalia.cart.R;
import com.synerel.sdk.address.control.AddressManager;

public class TransportDayAdapter extends AbsResLayoutAdapter<String, TransportDayAdapter.ViewHolder> {
	public TransportDayAdapter(Context context) {
		super(context);
		for (int i = 0; i < AddressManager.TRANS.length; i++) {
			appendData(AddressManager.TRANS[i]);
		}
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.area_item;
	}

	@Override
	protected ViewHolder newHolder(int position, View contentView) {
		ViewHolder holder = new ViewHolder();
		// The root view of area_item is itself the TextView, so the content view is cast directly.
		holder.mName_TV = (TextView) contentView;
		return holder;
	}

	@Override
	protected void bindView(ViewHolder holder, String item, int position, View contentView) {
		// The raw TRANS entry is not shown; it is first mapped to its hint text.
		holder.mName_TV.setText(AddressManager.getTransportDayHintText(item));
	}

	class ViewHolder {
		TextView mName_TV;

		ViewHolder() {
		}
	}
}
