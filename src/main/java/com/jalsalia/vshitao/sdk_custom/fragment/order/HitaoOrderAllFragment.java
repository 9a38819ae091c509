/*
 * Customizes the SDK's all-orders list screen: it supplies its own layout, wires a go-home button
 * to ActivityHelper.goToHome, and redraws the order list each time the fragment resumes.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.order;

import android.view.View;

import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.helper.ActivityHelper;

/**
 * 描述:订单全部界面
 */
public class HitaoOrderAllFragment extends OrderAllFragment {

	@Override
	protected int provideLayoutResId() {
		return R.layout.hitao_order_all_list;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		rootView.findViewById(R.id.button_go_home).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityHelper.goToHome(getActivity());
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter is inherited and can still be null on an early resume. When it exists, the rows
		// are redrawn from its current data.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
