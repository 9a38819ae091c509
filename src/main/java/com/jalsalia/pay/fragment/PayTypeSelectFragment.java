/*
 * Shows a list of payment methods and records the user's choice in a shared PayTypeSelectModel
 * taken from PayTypeSelectCacheBean. Once the session callback fires, getPayTypes registers a
 * local receiver and asks PayManager for the supported types. The receiver then either offers a
 * retry dialog or builds the rows with fillPayTypeView. Each row carries an Integer pay-type tag
 * that onClick and refreshCheckState read, and mCurrentView tracks the selected row. Bank rows (6
 * and 8) need a bank, which is picked in ChangeBankCardActivity and reported back by the
 * "action_pay_change_card" broadcast for the row held in mSelectBankView.
 */
package com.jalsalia.pay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.base.LocalBroadcastManager;
import com.synerel.base.utils.PreferenceUtils;
import com.synerel.session.Session;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.jalsalia.cart.R;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.pay.activity.ChangeBankCardActivity;
import com.jalsalia.pay.manager.PayManager;
import com.jalsalia.pay.model.entity.BankListCacheBean;
import com.jalsalia.pay.model.entity.OrderModelForPay;
import com.jalsalia.pay.model.entity.PayTypeSelectCacheBean;
import com.jalsalia.pay.model.entity.PayTypeSelectModel;
import com.jalsalia.pay.model.entity.PayTypeSupportModel;

public class PayTypeSelectFragment extends Fragment implements View.OnClickListener {

	/**
	 * Row currently shown as the single selection; a bound wallet row is stored here first and is
	 * replaced by any later row that matches lastPayType.
	 */
	private View mCurrentView;
	/**
	 * Pay type saved under preferences "pay"/"pay_type", or -1 when none; the row whose tag equals
	 * it starts selected.
	 */
	private int lastPayType = -1;
	private LinearLayout mPayTypeContainer;
	private FrameLayout mLoadingLayout;
	private PayTypeSelectModel mSelectModel;
	private ChangeCardBroadcastReceiver receiver;
	private OrderModelForPay order_info;
	/**
	 * Row whose bank is being chosen, set whenever ChangeBankCardActivity is started so the
	 * change-card broadcast knows which row to update.
	 */
	private View mSelectBankView;
	private View rootview;
	private BankListCacheBean.Bank defaultBank;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.paytype_container_layout, null);
		mLoadingLayout = (FrameLayout) rootview.findViewById(R.id.loading_layout);
		mPayTypeContainer = (LinearLayout) rootview.findViewById(R.id.pay_type_container);
		// The fragment must be created with arguments holding a Serializable "order_info"; it is
		// passed to every pay-type request, including retries.
		order_info = (OrderModelForPay) getArguments().getSerializable("order_info");
		// Loading is deferred until the session delivers the user, so no rows exist before then.
		Session.getSession(getActivity(), new SessionCallback() {
			
			@Override
			public void callback(UserEntity userEntity) {
				getPayTypes();
			}
		});
		return rootview;
	}

	/**
	 * Registers the receiver before sending the request so the result broadcast can be caught.
	 */
	private void getPayTypes() {

		// 注册广播
		IntentFilter filter = new IntentFilter("action_pay_change_card");
		filter.addAction("action_get_paytype_result");
		receiver = new ChangeCardBroadcastReceiver();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

		mSelectModel = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
		// The model comes from a shared cache, so any selection left from earlier use is cleared
		// to -1 before rows are rebuilt.
		mSelectModel.selectPayType = -1;

		// 获取上次支付参数
		lastPayType = PreferenceUtils.getValue(getActivity(), "pay", "pay_type", -1);

		PayManager.getInstance().getPayTypes(getActivity(), order_info);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Pairs with the registration made in getPayTypes.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	/**
	 * Adds rows in a fixed order: wallet (tag 7), WeChat (1), Alipay (4), cash-on-delivery card
	 * (3) and cash (2), then bank rows 6 and 8. A row is preselected when its tag equals
	 * lastPayType, which also sets selectPayType.
	 */
	private void fillPayTypeView(PayTypeSupportModel model) {

		// Clearing first keeps a second result broadcast from stacking duplicate rows.
		mPayTypeContainer.removeAllViews();

		if (model.isVipWalletEnable) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_wallet_item_layout, mPayTypeContainer, false);
			TextView bindBtn = (TextView) view.findViewById(R.id.paytyp_wallet_bt);
			view.setTag(7);
			mPayTypeContainer.addView(view);
			view.setOnClickListener(this);
			// A bound wallet shows its button and becomes mCurrentView, but it is not marked
			// selected; its state is toggled separately through isUseWallet.
			if (model.isVipWalletBind) {
				mCurrentView = view;
				bindBtn.setVisibility(View.VISIBLE);
			}
		}
		if (model.isWeiXinEnable) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
			setTextValue(view, R.id.paytype_title_tv, getString(R.string.pay_type_weixin));
			ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
			img.setImageResource(R.drawable.icon_pay_weixin);
			view.setTag(1);
			mPayTypeContainer.addView(view);
			view.setOnClickListener(this);
			// For example, lastPayType 1 makes the WeChat row selected and selectPayType 1.
			if (lastPayType == 1) {
				mSelectModel.selectPayType = 1;
				mCurrentView = view;
				view.setSelected(true);
			}
		}
		if (model.isAliPayEnable) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
			setTextValue(view, R.id.paytype_title_tv, getString(R.string.pay_type_alipay));
			ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
			img.setImageResource(R.drawable.icon_pay_alipay_client);
			view.setTag(4);
			mPayTypeContainer.addView(view);
			view.setOnClickListener(this);
			if (lastPayType == 4) {
				mSelectModel.selectPayType = 4;
				mCurrentView = view;
				view.setSelected(true);
			}
		}
		if (model.isCODEnable) {
			
			// 货到刷卡
			View view1 = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
			setTextValue(view1, R.id.paytype_title_tv, getString(R.string.pay_type_cod_card));
			ImageView img1 = (ImageView) view1.findViewById(R.id.paytype_iv);
			img1.setImageResource(R.drawable.icon_pay_cod_card);
			view1.setTag(3);
			mPayTypeContainer.addView(view1);
			view1.setOnClickListener(this);
			if (lastPayType == 3) {
				mSelectModel.selectPayType = 3;
				mCurrentView = view1;
				view1.setSelected(true);
			}

			// 货到付现金
			View view2 = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
			setTextValue(view2, R.id.paytype_title_tv, getString(R.string.pay_type_cod_cash));
			ImageView img2 = (ImageView) view2.findViewById(R.id.paytype_iv);
			img2.setImageResource(R.drawable.icon_pay_cod_cash);
			view2.setTag(2);
			mPayTypeContainer.addView(view2);
			view2.setOnClickListener(this);
			if (lastPayType == 2) {
				mSelectModel.selectPayType = 2;
				mCurrentView = view2;
				view2.setSelected(true);
			}
		}
		if (model.isCardEnable) {
			// 银行卡
			addBankView(6, getString(R.string.pay_type_card), R.drawable.icon_pay_bank);
		}

		if (model.isKuaiQianEnable) {
			// 快钱
			addBankView(8, getString(R.string.pay_type_kuaiqian), R.drawable.icon_pay_kuaiqian);
		}

		// 通知支付方式加载完成
		Intent it = new Intent("action_paytype_load_complete");
		// Sent only after every enabled row has been added.
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
	}

	/**
	 * Reads the saved bank name for type 6 or 8 (type 8 uses the "kuanqian_" keys); other types,
	 * or nothing saved, give "", which onClick treats as no bank chosen.
	 */
	private String getSelectedBankName(int payType) {

		if (payType == 6) {
			return PreferenceUtils.getValue(getActivity(), "pay", "bankName", "");
		} else if (payType == 8) {
			return PreferenceUtils.getValue(getActivity(), "pay", "kuanqian_bankName", "");
		} else {
			return "";
		}
	}

	/**
	 * Copies the saved bank fields for this type into the model's Bank object, then builds a row
	 * whose change-bank button shows only when the row is preselected. Example: lastPayType 8 with
	 * saved name "X" gives a selected row with a visible button and description "X".
	 */
	private void addBankView(int payType, String title, int icon) {

		View bankPayView = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);

		BankListCacheBean.Bank bank = mSelectModel.getBankByPayType(payType);
		if (payType == 6) {
			bank.payType = PreferenceUtils.getValue(getActivity(), "pay", "bankPayType", "");
			bank.bankId = PreferenceUtils.getValue(getActivity(), "pay", "bankId", "");
			bank.bankName = PreferenceUtils.getValue(getActivity(), "pay", "bankName", "");
			setTextValue(bankPayView, R.id.paytype_title_tv, title);
		} else if (payType == 8) {
			bank.payType = PreferenceUtils.getValue(getActivity(), "pay", "kuanqian_bankPayType", "");
			bank.bankId = PreferenceUtils.getValue(getActivity(), "pay", "kuanqian_bankId", "");
			bank.bankName = PreferenceUtils.getValue(getActivity(), "pay", "kuanqian_bankName", "");
			setTextValue(bankPayView, R.id.paytype_title_tv, title);
		}

		TextView bankNameText = (TextView) bankPayView.findViewById(R.id.paytype_discribe_tv);
		bankNameText.setVisibility(View.VISIBLE);
		bankNameText.setText(getString(R.string.pay_type_card_desc));

		ImageView img = (ImageView) bankPayView.findViewById(R.id.paytype_iv);
		img.setImageResource(icon);
		bankPayView.setTag(payType);
		mPayTypeContainer.addView(bankPayView);
		bankPayView.setOnClickListener(this);

		TextView changeBankBtn = (TextView) bankPayView.findViewById(R.id.paytyp_bt);
		if (lastPayType == payType) {
			mSelectModel.selectPayType = payType;
			mCurrentView = bankPayView;
			bankPayView.setSelected(true);
			changeBankBtn.setVisibility(View.VISIBLE);
		} else {
			bankPayView.setSelected(false);
			changeBankBtn.setVisibility(View.INVISIBLE);
		}

		changeBankBtn.setOnClickListener(this);
		changeBankBtn.setTag(payType);

		// With no saved bank name the button is removed and the generic card description stays;
		// otherwise the description shows the bank name.
		if (hasBankList(payType)) {

			if (TextUtils.isEmpty(mSelectModel.getBankByPayType(payType).bankName)) {
				changeBankBtn.setVisibility(View.GONE);
			} else {
				bankNameText.setText(mSelectModel.getBankByPayType(payType).bankName);
			}
		}
	}

	@Override
	public void onClick(View view) {

		// Rows and change-bank buttons both carry Integer tags, and a button's tag equals its
		// row's pay type.
		Integer payType = (Integer) view.getTag();

		// The change-bank button is clicked; the currently selected row is remembered as the one
		// the chooser's result will update.
		if (view.getId() == R.id.paytyp_bt) {
			mSelectBankView = mCurrentView;
			Intent it = new Intent(getActivity(), ChangeBankCardActivity.class);
			it.putExtra("pay_type", payType);
			getActivity().startActivity(it);
		} else {
			if (payType == 7) {
				// The wallet is an on/off choice kept apart from selectPayType, so tapping it
				// flips isUseWallet each time.
				mSelectModel.isUseWallet =  mSelectModel.isUseWallet ? false : true;
			} else if (payType == 1) {
				mSelectModel.selectPayType = 1;
			} else if (payType == 4) {
				mSelectModel.selectPayType = 4;
			} else if (payType == 3) {
				mSelectModel.selectPayType = 3;
			} else if (payType == 2) {
				mSelectModel.selectPayType = 2;
			} else if (hasBankList(payType)) {

				String bankName = getSelectedBankName(payType);

				// With no bank saved, the chooser opens and the method returns without changing
				// the selection; the row becomes selected only when the change-card broadcast
				// arrives.
				if (TextUtils.isEmpty(bankName)) {
					Intent it = new Intent(getActivity(), ChangeBankCardActivity.class);
					it.putExtra("pay_type", payType);
					getActivity().startActivity(it);
					mSelectBankView = view;
					return;
				} else {
					mSelectModel.selectPayType = payType;
				}
			}
			refreshCheckState(view, payType);
		}
	}
	
	/**
	 * Only types 6 and 8 need a bank chosen.
	 */
	private boolean hasBankList(int payType){
		if ((payType == 6 || payType == 8)) {
			return true;
		}
		return false;
	}

	private void setChangeBankVisible(int visible) {
		// Acts on mCurrentView; a row whose layout lacks the button gives null and is skipped.
		View changeBank = mCurrentView.findViewById(R.id.paytyp_bt);
		if (changeBank != null) {
			changeBank.setVisibility(visible);
		}
	}

	/**
	 * For single-choice rows, an already selected row is left as is; otherwise the previous row is
	 * cleared and its button hidden, the new row is selected, and bank rows show their button.
	 * Example: WeChat selected, tap Alipay, so WeChat is cleared and mCurrentView becomes Alipay.
	 * For the wallet, selection just mirrors isUseWallet.
	 */
	private void refreshCheckState(View view, Integer payType) {
		if (payType != 7) {
			if (view.isSelected()) {
				return;
			}
			// The wallet row is excluded because its selected state belongs to the isUseWallet
			// toggle, not the single choice.
			if (mCurrentView != null && !Integer.valueOf(7).equals(mCurrentView.getTag())) {
				mCurrentView.setSelected(false);
				setChangeBankVisible(View.INVISIBLE);
			}
			view.setSelected(true);
			mCurrentView = view;
			if (hasBankList(payType)) {
				setChangeBankVisible(View.VISIBLE);				
			}
		} else {
			view.setSelected(mSelectModel.isUseWallet);
		}
	}

	/**
	 * 设置TextView的值，id : textView的id,text：设置的文字
	 * 
	 * @param root
	 * @param id
	 * @param text
	 */
	private void setTextValue(View root, int id, String text) {

		TextView textview = (TextView) root.findViewById(id);
		textview.setText(text);
	}

	/**
	 * Returns the shared model, which is null until getPayTypes has run.
	 */
	public PayTypeSelectModel getPayTypeSelectModel() {
		return mSelectModel;
	}

	/**
	 * Handles both the bank chooser's result and the pay-type fetch result on the same
	 * registration.
	 */
	private class ChangeCardBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("action_pay_change_card")) {

				TextView changeBankButton = (TextView) mSelectBankView.findViewById(R.id.paytyp_bt);
				changeBankButton.setVisibility(View.VISIBLE);
				// A missing "pay_type" extra is taken as 6; the bank name then shown comes from
				// the model's getBank().
				mSelectModel.selectPayType = intent.getIntExtra("pay_type", 6);

				TextView bankNameText = (TextView) mSelectBankView.findViewById(R.id.paytype_discribe_tv);
				if(hasBankList(mSelectModel.selectPayType)){
					bankNameText.setText(mSelectModel.getBank().bankName);
				}
				// If the row was already selected this returns early, but the button and bank name
				// above have already been updated.
				refreshCheckState(mSelectBankView, mSelectModel.selectPayType);

			} else if (intent.getAction().equals("action_get_paytype_result")) {

				// A missing result code defaults to 300 and counts as failure; any other code
				// renders rows from the cached support model.
				int resultCode = intent.getIntExtra("pay_result_code", 300);
				if (resultCode == 300) {

					// Cancel only hides the loading layer; retry shows it and re-requests, with
					// the answer arriving again through this receiver.
					CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
					builder.text("支付方式获取失败").leftBtn("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mLoadingLayout.setVisibility(View.GONE);
						}
					}).rightBtn("重试", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mLoadingLayout.setVisibility(View.VISIBLE);
							PayManager.getInstance().getPayTypes(getActivity(), order_info);
						}
					});
					builder.build().show();

				} else {

					mLoadingLayout.setVisibility(View.GONE);
					fillPayTypeView(PayTypeSelectCacheBean.getInstance().payTypeSupportModel);
				}

			}

		}

	}

}
