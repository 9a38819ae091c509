/*
 * Shows the wallet amount detail list. initData creates the wallet-detail adapter through
 * PayAdapterCreator, attaches it to the list and requests the detail data through the wallet
 * controller. The list and its empty placeholder start hidden and only change when a
 * WALLET_DETAIL_REFRESH broadcast calls updateDataToUI. The request callbacks only hide the
 * progress indicator and, on failure, show the error message.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.wallet.control.WalletActionConstants;
import com.synerel.sdk.wallet.control.WalletController;

/**
 * 钱包明细页面
 */
public class WalletDetailActivity extends BaseActivity {
	protected ListView mWalletDetailListView;
	protected View mNoDataLayout;

	protected BaseAdapter mAdapter;

	protected WalletController mWalletController;

	@Override
	protected String getStatisticsPageName() {
		return "wallet_detail";
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.wallet_detail_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mWalletDetailListView = (ListView) findViewById(R.id.wallet_detail_list);
		mNoDataLayout = findViewById(R.id.walletEmpty);

		// Both views stay hidden until the first refresh broadcast decides which one to show, so
		// neither appears before data is known.
		mWalletDetailListView.setVisibility(View.GONE);
		mNoDataLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initSDKTitleBar() {

	}

	@Override
	protected String[] provideBroadcastActions() {
		// The only action this screen subscribes to; onReceiveBroadcast still checks it before
		// refreshing.
		return new String[] { WalletActionConstants.WALLET_DETAIL_REFRESH };
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		if (WalletActionConstants.WALLET_DETAIL_REFRESH.equals(action)) {
			updateDataToUI();
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mWalletController = WalletCreator.getWalletController();

		// The cast assumes the creator returns a BaseAdapter for this type; updateDataToUI relies
		// on its notifyDataSetChanged and isEmpty.
		mAdapter = (BaseAdapter) PayAdapterCreator.getInstance().createAdapter(this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_DETAIL);
		mWalletDetailListView.setAdapter(mAdapter);

		// Issued after the adapter is set, so the null check in updateDataToUI passes for any
		// refresh that follows.
		requestDetail();
	}

	/**
	 * 本地网络请求：查询钱包金额明细
	 */
	protected void requestDetail() {
		PaySupport.showProgress(this);

		final Context activity = this;
		mWalletController.requestWalletDetail(this, 1, 8, "", new VipAPICallback() {
			@Override
			public void onSuccess(Object resultObj) {
				onRequestDetailSuccess(activity, resultObj);
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				onRequestDetailFailed(activity, apiStatus);
			}
		});
	}

	/**
	 * 本地网络请求：查询钱包金额明细 回调成功处理函数
	 */
	protected void onRequestDetailSuccess(Context activity, Object resultObj) {
		PaySupport.hideProgress(activity);
	}

	/**
	 * 本地网络请求：查询钱包金额明细 回调失败处理函数
	 */
	protected void onRequestDetailFailed(Context activity, VipAPIStatus apiStatus) {
		PaySupport.hideProgress(activity);
		PaySupport.showError(activity, apiStatus.getMessage());
	}

	/**
	 * 更新数据到UI上
	 */
	protected void updateDataToUI() {
		// mAdapter is null until initData assigns it; the guard skips a refresh that arrives
		// before then.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();

			// Exactly one of the list and the placeholder is shown: an empty adapter shows the
			// placeholder, otherwise the list.
			if (mAdapter.isEmpty()) {
				mWalletDetailListView.setVisibility(View.GONE);
				mNoDataLayout.setVisibility(View.VISIBLE);
			} else {
				mWalletDetailListView.setVisibility(View.VISIBLE);
				mNoDataLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLeftClicked() {
		finish();
	}
}
