/*
 * Gives the return-goods list its own layout for rows whose goods cannot be returned. Those rows
 * are still looked up and bound by the base class helpers, and the returnable-reason step is
 * passed straight to the base.
 */
package com.jalsalia.vshitao.sdk_custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListAdapter;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListData;
import com.jalsalia.vshitao.R;

public class HitaoReturnGoodsListAdapter extends ReturnGoodsListAdapter {

	public HitaoReturnGoodsListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getUnReturnableGoodsView(int position, View convertView,
			ViewGroup parent, ReturnGoodsListData data) {
		// A recycled row keeps its layout, and only a missing one is inflated. It takes layout
		// params from parent but is not attached to it.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.hitao_cannotreturn_goodslist_item, parent,
					false);
		}
		findUnReturnableGoodsView(position,convertView,parent,data);
		setUnReturnableGoodsData(position,convertView,parent,data);
		return convertView;
	}

	@Override
	protected void setReturnableReason(int position, View convertView,
			ViewGroup parent, ReturnGoodsListData.ReturnableGoodsItemData data) {
		super.setReturnableReason(position, convertView, parent, data);
	}
}
