/*
 * Customizes the SDK address list screen with its own title, layout and a LoadFailView for error
 * states. Network errors, server failures and success each switch the LoadFailView to a different
 * view. Its retry callback reloads the list. Adding an address goes through the address controller
 * and refreshes the adapter. A token-error broadcast is passed to ActivityHelper.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.ui.fragment.AddressAdminFragment;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.util.NetworkHelper;
import com.jalsalia.vshitao.view.LoadFailView;

public class HitaoAddressAdminFragment extends AddressAdminFragment {
	/**
	 * Shows network, server or empty states over the list. It is bound in initView, before
	 * initListener sets its retry callback.
	 */
	private LoadFailView load_failView;

	@Override
	protected void initSDKTitleBar() {
		if (hasSDKTitleBar()) {
			getSDKTitleBar().setTitle("管理我的地址");
			getSDKTitleBar().setRight(-1, R.drawable.address_add_icon,
					1);
		}
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		load_failView = (LoadFailView) rootView.findViewById(R.id.load_failView);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.address_list_haitao;
	}

	@Override
	protected void enterAddAddress() {
		mAddressController.addAddress(getActivity(),
				new AddAddressCallback() {

					@Override
					public void onAddressAdded(AddressInfo address) {
						// Only the adapter is refreshed, so the list redraws with the controller's
						// current data.
						mAddressListAdapter.notifyDataSetChanged();
					}

					@Override
					public void onUserCanceled() {
					}
				});
	}

	@Override
	protected void initListener() {
		super.initListener();
		load_failView.setCallback(new LoadFailView.LoadFailCallback() {

			@Override
			public void onRefresh() {
				// Retry runs the same list request as the first load, and its outcome updates this
				// view again.
				requestAddressList();
			}
		});
	}

	@Override
	protected boolean onRequestNetWorkError() {

		// A network result of 0 selects the network-error view; any other value shows the
		// invalid-network view.
		if (NetworkHelper.getNetWork(getActivity()) == 0) {
			load_failView.showNetworkError();
		} else {
			load_failView.showNetworkInvalid();
		}

		return true;

	}

	@Override
	protected void onRequestAddressListFailed(Context context,
			VipAPIStatus status) {
		load_failView.showServerError();

	}

	@Override
	protected void onRequestAddressListSuccess(Context context, Object data) {
		load_failView.showNothing();
	}

	@Override
	protected String[] provideBroadcastActions() {
		// The superclass's actions are discarded. This list replaces them with exactly these two
		// actions.
		super.provideBroadcastActions();
		return new String[] { AddressActionConstants.ADDRESS_LIST_REFRESH,
				"api_token_error" };
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		if (action.equals("api_token_error")) {
			ActivityHelper.onCheckInVallidErrorToken(getActivity());
		}
	}
}
