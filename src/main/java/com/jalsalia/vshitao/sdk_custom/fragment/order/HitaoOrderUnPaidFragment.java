/*
 * Customizes the SDK's unpaid-orders tab: it supplies its own layout, wires a go-home button to
 * ActivityHelper.goToHome, and redraws the list on every resume.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.order;

import android.view.View;

import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.helper.ActivityHelper;

/**
 * 描述:订单待付款tab
 */
public class HitaoOrderUnPaidFragment extends OrderUnPaidFragment {

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		rootView.findViewById(R.id.hitao_order_unpaid_gohome).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityHelper.goToHome(getActivity());
					}
				});
	}
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.hitao_order_unpaid;
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter is inherited and may still be null on an early resume. When it exists, its rows
		// are redrawn from its current data.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
}
