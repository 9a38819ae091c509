/*
 * Wallet home screen. It shows the total, usable and frozen amounts and offers entries for detail,
 * phone binding, payment password and withdrawal. initData resets the controller data, draws the
 * empty state and requests base info. The local snapshot is replaced only when a
 * WALLET_BASE_REFRESH broadcast arrives, which reads the controller and redraws. Phone or password
 * change broadcasts request fresh base info, right away if the screen is resumed, otherwise
 * deferred to onResume through mShouldRefresh. Tapping withdraw checks for a bound phone, then a
 * payment password, then a bank card, and shows a dialog for the first one missing.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletActionConstants;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;

/**
 * 钱包主界面
 */
public class WalletMainActivity extends BaseActivity implements View.OnClickListener {
	protected TextView mWalletTotal;
	protected TextView mUseableMoney;
	protected TextView mWithDrawMoney;

	protected View mDetailButton;
	protected View mSetPhoneButton;
	protected View mChangePhoneButton;
	protected View mSetPasswordButton;
	protected View mChangePasswordButton;
	protected View mWithdrawButton;

	/**
	 * 不支持提现时显示的提示文字
	 */
	protected View mWalletUnsupportWithDraw_V;
	
	protected Button mAboutWallet;

	/**
	 * Screen-local snapshot, assigned only in onWalletBaseInfoRefresh from the controller; null
	 * until the first such broadcast, and read by updateDataToUI and the withdraw checks.
	 */
	protected WalletBaseInfo mWalletBaseInfo;

	// 数据是否需要刷新
	protected boolean mShouldRefresh;
	/**
	 * True between onResume and onPause; decides whether a change broadcast requests data now or
	 * defers it.
	 */
	protected boolean mIsResumed;

	protected WalletController mWalletController;

	@Override
	protected int provideLayoutResId() {
		return R.layout.wallet_main_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mWalletTotal = (TextView) findViewById(R.id.wallet_total);
		mUseableMoney = (TextView) findViewById(R.id.usable_money);
		mWithDrawMoney = (TextView) findViewById(R.id.withdraw_money);

		mDetailButton = findViewById(R.id.wallet_detail);
		mSetPhoneButton = findViewById(R.id.add_phone);
		mChangePhoneButton = findViewById(R.id.change_phone);
		mSetPasswordButton = findViewById(R.id.set_password);
		mChangePasswordButton = findViewById(R.id.change_password);
		mWithdrawButton = findViewById(R.id.withdraw_layout);
		mWalletUnsupportWithDraw_V = findViewById(R.id.wallet_tips_tv);

		// All optional entries start hidden; updateDataToUI and updateWithdrawBtnState decide
		// which appear.
		mSetPhoneButton.setVisibility(View.GONE);
		mChangePhoneButton.setVisibility(View.GONE);
		mSetPasswordButton.setVisibility(View.GONE);
		mChangePasswordButton.setVisibility(View.GONE);
		mWithdrawButton.setVisibility(View.GONE);
		mWalletUnsupportWithDraw_V.setVisibility(View.GONE);
		mAboutWallet = (Button) findViewById(R.id.aboutWallet);
		// The underline flag is ORed into the existing paint flags so the other flags are kept.
		mAboutWallet.setPaintFlags(mAboutWallet.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void initListener() {
		mDetailButton.setOnClickListener(this);
		mSetPhoneButton.setOnClickListener(this);
		mChangePhoneButton.setOnClickListener(this);
		mSetPasswordButton.setOnClickListener(this);
		mChangePasswordButton.setOnClickListener(this);
		mWithdrawButton.setOnClickListener(this);
		mAboutWallet.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mWalletController = WalletCreator.getWalletController();
		// Controller data is reset before the first render and request, so the screen starts from
		// blank amounts.
		mWalletController.resetWalletData();
		updateDataToUI();
		requestBaseInfo(true);
	}

	@Override
	protected String[] provideBroadcastActions() {
		return new String[] { WalletActionConstants.WALLET_BASE_REFRESH, WalletActionConstants.WALLET_PHONE_BIND_REFRESH, WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH };
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		if (WalletActionConstants.WALLET_BASE_REFRESH.equals(action)) {
			onWalletBaseInfoRefresh();
		} else if (WalletActionConstants.WALLET_PHONE_BIND_REFRESH.equals(action)) {
			onBindPhoneChanged();
		} else if (WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH.equals(action)) {
			onPasswordChanged();
		}
	}

	@Override
	protected String getStatisticsPageName() {
		return "user_center_wallet";
	}

	/**
	 * 本地网络请求：查询钱包基本信息
	 */
	protected void requestBaseInfo(final boolean showProgress) {
		if (showProgress) {
			PaySupport.showProgress(this);
		}

		final Context activity = this;
		mWalletController.requestWalletBaseInfo(this, new VipAPICallback() {
			@Override
			public void onSuccess(Object resultObj) {
				onReqBaseInfoSuccess(activity, showProgress, resultObj);
			}

			@Override
			public void onFailed(VipAPIStatus apiStatus) {
				onReqBaseInfoFailed(activity, showProgress, apiStatus);
			}
		});
	}

	/**
	 * 本地网络请求：查询钱包基本信息 回调成功处理函数
	 */
	protected void onReqBaseInfoSuccess(Context activity, boolean showProgress, Object resultObj) {
		// Success does not touch mWalletBaseInfo; the displayed data changes only in
		// onWalletBaseInfoRefresh.
		if (showProgress) {
			PaySupport.hideProgress(activity);
		}
	}

	/**
	 * 本地网络请求：查询钱包基本信息 回调失败处理函数
	 */
	protected void onReqBaseInfoFailed(Context activity, boolean showProgress, VipAPIStatus apiStatus) {
		if (showProgress) {
			PaySupport.hideProgress(activity);
		}
		PaySupport.showError(activity, apiStatus.getMessage());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wallet_detail) {
			WalletCreator.getWalletFlow().enterWalletDetail(this);
		} else if (id == R.id.change_password) {
			WalletCreator.getWalletFlow().enterChangePassword(this);
		} else if (id == R.id.set_password) {
			WalletCreator.getWalletFlow().enterSetPassword(this);
		} else if (id == R.id.change_phone) {
			WalletCreator.getWalletFlow().enterRebindPhone(this);
		} else if (id == R.id.add_phone) {
			WalletCreator.getWalletFlow().enterBindPhone(this);
		} else if(id == R.id.aboutWallet) {
			onAboutWalletClicked();
		} else if (v == mWithdrawButton) {
			onWithdrawLayoutClicked();
		}
	}
	
	protected void onAboutWalletClicked() {
		WalletCreator.getWalletFlow().enterAboutWallet(this);
	}

	/**
	 * 提现布局点击事件处理函数
	 */
	protected void onWithdrawLayoutClicked() {
		WalletBaseInfo baseInfo = mWalletBaseInfo;

		// Checks run in order phone, password, bank card, and only the first missing one gets a
		// dialog; e.g. a bound phone with no password shows the password dialog even if no card is
		// bound. A null snapshot always shows the phone dialog.
		if (baseInfo == null || !baseInfo.hasBindMobile()) {
			showNoBindMobileTip();
		} else if (baseInfo == null || !baseInfo.isPayPasswdSet()) {
			showNoPayPasswdTip();
		} else if (baseInfo == null || !baseInfo.hasBindBankCard()) {
			showNoBinBankcardTip();
		} else {
			checkAndEnterWithdraw();
		}
	}

	/**
	 * 没有绑定有效手机的提示
	 */
	protected void showNoBindMobileTip() {
		final Context activity = this;
		new CustomDialogBuilder(this).text(R.string.wallet_withdraw_tip_no_phone).leftBtn(R.string.wallet_withdraw_tip_no_phone_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The left button starts phone binding through the controller; the right button is
				// given no listener.
				WalletCreator.getWalletController().enterBindPhone(activity);
			}
		}).rightBtn(R.string.wallet_withdraw_tip_no_phone_cancel, null).build().show();
	}

	/**
	 * 无支付密码的提示
	 */
	protected void showNoPayPasswdTip() {
		final Context activity = this;
		new CustomDialogBuilder(this).text(R.string.wallet_withdraw_tip_no_pwd).leftBtn(R.string.wallet_withdraw_tip_no_pwd_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WalletCreator.getWalletController().enterSetPassword(activity);
			}
		}).rightBtn(R.string.wallet_withdraw_tip_no_pwd_cancel, null).build().show();
	}

	/**
	 * 无绑定的提现银行卡提示
	 */
	protected void showNoBinBankcardTip() {
		final Context activity = this;
		new CustomDialogBuilder(this).text(R.string.wallet_withdraw_tip_no_bankcard).leftBtn(R.string.wallet_withdraw_tip_no_bankcard_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WalletCreator.getWalletController().enterBindWithdrawCard(activity);
			}
		}).rightBtn(R.string.wallet_withdraw_tip_no_bankcard_cancel, null).build().show();
	}

	/**
	 * 检测提现信息并进入提现页面
	 */
	protected void checkAndEnterWithdraw() {
		// Reached only after the phone, password and bank-card checks all pass.
		mWalletController.enterWithdraw(this);
	}

	/**
	 * 更新数据到UI上
	 */
	protected void updateDataToUI() {
		// Without a snapshot, the amounts are cleared and all four phone and password entries are
		// hidden.
		if (mWalletBaseInfo == null) {
			mWalletTotal.setText(null);
			mUseableMoney.setText(null);
			mWithDrawMoney.setText(null);

			mSetPhoneButton.setVisibility(View.GONE);
			mChangePhoneButton.setVisibility(View.GONE);
			mSetPasswordButton.setVisibility(View.GONE);
			mChangePasswordButton.setVisibility(View.GONE);
		} else {
			final WalletBaseInfo walletBaseInfo = mWalletBaseInfo;

			// Each amount is shown with a ￥ prefix; freezeMoney fills the withdraw-money field.
			mWalletTotal.setText("￥" + walletBaseInfo.totalMoney);
			mUseableMoney.setText("￥" + walletBaseInfo.normalMoney);
			mWithDrawMoney.setText("￥" + walletBaseInfo.freezeMoney);

			boolean isBindPhone = walletBaseInfo.hasBindMobile();
			boolean isSetPassword = walletBaseInfo.isPayPasswdSet();

			if (isBindPhone) {
				mChangePhoneButton.setVisibility(View.VISIBLE);
				mSetPhoneButton.setVisibility(View.GONE);
			} else {
				mChangePhoneButton.setVisibility(View.GONE);
				mSetPhoneButton.setVisibility(View.VISIBLE);
			}

			// Password entries depend on the phone: set-password shows only with a bound phone and
			// no password, change-password only when both are present, and neither shows without a
			// phone.
			if (isBindPhone && !isSetPassword) {
				mSetPasswordButton.setVisibility(View.VISIBLE);
			} else {
				mSetPasswordButton.setVisibility(View.GONE);
			}

			if (isBindPhone && isSetPassword) {
				mChangePasswordButton.setVisibility(View.VISIBLE);
			} else {
				mChangePasswordButton.setVisibility(View.GONE);
			}
		}

		// Withdraw visibility depends only on WalletConfig, so it is applied on both branches.
		updateWithdrawBtnState();
	}

	/**
	 * 刷新提现按钮有效性状态
	 */
	protected void updateWithdrawBtnState() {
		// Exactly one of the withdraw entry and the unsupported-withdraw tip is visible.
		if (WalletConfig.isWithdrawEnabled) {
			mWithdrawButton.setVisibility(View.VISIBLE);
			mWalletUnsupportWithDraw_V.setVisibility(View.GONE);
		} else {
			mWithdrawButton.setVisibility(View.GONE);
			mWalletUnsupportWithDraw_V.setVisibility(View.VISIBLE);
		}
	}

	protected void onWalletBaseInfoRefresh() {
		// Passing false clears any pending deferred refresh, since fresh data has just arrived.
		changeShouldRefreshState(false);
		mWalletBaseInfo = mWalletController.getWalletBaseInfo();
		updateDataToUI();
	}

	protected void onBindPhoneChanged() {
		changeShouldRefreshState(true);
	}

	protected void onPasswordChanged() {
		changeShouldRefreshState(true);
	}

	/**
	 * 刷新数据
	 */
	protected void changeShouldRefreshState(boolean shouldRefresh) {
		// The flag is cleared first. With true while resumed, base info is requested at once; with
		// true while paused, the flag is set for onResume; with false, the flag is just cleared.
		mShouldRefresh = false;
		if (shouldRefresh) {
			if (mIsResumed) {
				requestBaseInfo(true);
			} else {
				mShouldRefresh = shouldRefresh;
			}
		}
	}

	/**
	 * 检查是否需要进行数据刷新
	 */
	protected void checkShouldRefreshState() {
		// Runs from onResume: a deferred refresh is requested once, then the flag is cleared so it
		// does not repeat.
		if (mShouldRefresh) {
			requestBaseInfo(true);
		}
		mShouldRefresh = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsResumed = true;
		checkShouldRefreshState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsResumed = false;
	}

	@Override
	public void onLeftClicked() {
		finish();
	}
}
