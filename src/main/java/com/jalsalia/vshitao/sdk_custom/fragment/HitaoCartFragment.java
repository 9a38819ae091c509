/*
 * A cart screen that adds a checkout progress state, a load-failure view with retry, and a
 * token-error hook to the base cart fragment. initView binds the extra views, and every later
 * method assumes they are set. Extending the cart time shows a progress bar and mask, and both
 * outcomes of the request hide them again before handing off to the base success or failure
 * handlers. Load results and network errors switch the failure view between the nothing,
 * server-error, network-error and network-invalid states.
 */
package com.jalsalia.vshitao.sdk_custom.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.util.NetworkHelper;
import com.jalsalia.vshitao.view.LoadFailView;
import com.jalsalia.vshitao.view.MaskView;

public class HitaoCartFragment extends CartFragment {
	private ProgressBar goCheckProgressBar;
	private TextView goCheck_TV;
	private MaskView cart_maskview;
	private LoadFailView cart_loadFailView;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_haitao_cart_main;
	}
	
	@Override
	protected void initView(View view) {
		super.initView(view);
		goCheckProgressBar = (ProgressBar) view
				.findViewById(R.id.button_progress_checkout_detail);
		goCheck_TV = (TextView) view
				.findViewById(R.id.cart_main_info_account_label);
		cart_maskview = (MaskView) view.findViewById(R.id.cart_maskview);
		cart_loadFailView = ((LoadFailView) view
				.findViewById(R.id.cart_loadFailView));
		// Replaces the submit label's text with a fixed caption.
		mSubmitLabel_TV.setText("抢先结算");
	}

	@Override
	protected void onCartRefreshed() {
		// Clears the first-creation flag when the first refresh arrives, and the adapter is
		// notified before updateGoodsListToUI runs.
		if (isFirstCreated) {
			isFirstCreated = false;
		}
		mGoodsAdapter.notifyDataSetChanged();
		updateGoodsListToUI();
	}

	/**
	 * Shows the mask over the screen and hides the timer and the checkout label;
	 * hideGoCheckProgressBar undoes each of these four changes.
	 */
	private void showGoCheckProgressBar() {
		ViewUtils.setViewVisible(goCheckProgressBar);
		ViewUtils.setViewGone(mTimeTicker_TTV);
		ViewUtils.setViewGone(goCheck_TV);
		ViewUtils.setViewVisible(cart_maskview);
	}

	private void hideGoCheckProgressBar() {
		ViewUtils.setViewGone(goCheckProgressBar);
		ViewUtils.setViewVisible(mTimeTicker_TTV);
		ViewUtils.setViewVisible(goCheck_TV);
		ViewUtils.setViewGone(cart_maskview);
	}

	@Override
	protected void extendCartTime() {
		// The activity is captured before the asynchronous call, so both callbacks pass the same
		// context to the base handlers.
		final Context context = getActivity();
		showGoCheckProgressBar();		
		cartController.extendCartTime(getActivity(), new VipAPICallback() {
			@Override
			public void onSuccess(Object object) {
				hideGoCheckProgressBar();
				onExtendCartTimeSuccess(context, object);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				hideGoCheckProgressBar();
				onExtendCartTimeFailed(context, error);
			}
		});
	}

	@Override
	protected void initListener() {
		super.initListener();
		cart_loadFailView.setCallback(new LoadFailView.LoadFailCallback() {
			
			@Override
			public void onRefresh() {
				refresh();
			}
		});
	}

	@Override
	public boolean handleNetWorkError() {
		showLoadingView(getActivity(), false);
        // A result of 0 selects the network-error state and any other value selects
        // network-invalid. The method returns true in every case.
        if(NetworkHelper.getNetWork(getActivity()) == 0){
            cart_loadFailView.showNetworkError();
        } else{
            cart_loadFailView.showNetworkInvalid();
        }
		return true;
	}
	
	@Override
	protected void onLoadCartGoodsListFailed(Context context, VipAPIStatus error) {
        cart_loadFailView.showServerError();
	}

	@Override
	protected void onLoadCartGoodsListSuccess(Context context, Object object) {
		cart_loadFailView.showNothing();
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		 if ("api_token_error".equals(action)) {
	        	ActivityHelper.onCheckInVallidErrorToken(getActivity());
	        }
	}
	
	
	
}
