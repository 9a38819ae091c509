/*
 * Adds a new delivery address on top of the SDK's AddAddressFragment, and adds a consignee ID-card
 * step tracked in mStatus. Typing in the ID field moves mStatus between idle, not-ready and ready.
 * The verify button or leaving the name field calls HitaoAPIManager, and its callbacks set the
 * verified or failed states. updateVerifyIdCardStatus is the only writer of mStatus and maps each
 * state to view visibility. Saving goes through onTitlebarSubmit, which checks the fields in a
 * fixed order and refuses to submit while a full ID is typed but unverified.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.address;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.cp.CpEventDefine;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.sdk_custom.manager.HitaoAPIManager;

public class HitaoAddAddressFragment extends AddAddressFragment {
	/**
	 * Preference key for the transport day: onRequestAddSuccess writes it and
	 * initLoadAddressInfoToUI reads it back as the default for a new address.
	 */
	public static final String Last_TransportDay = "Last_TransportDay";
	/**
	 * Values of mStatus. Only updateVerifyIdCardStatus interprets them, and only READY blocks
	 * saving in validateIdcard.
	 */
	private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED = 0;
	private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS = 1;
	private static final int CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED = 2;
	private static final int CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT = 3;
	private static final int CHECKOUT_ID_VERIFY_STATUS_NOT_READY = 4;
	private static final int CHECKOUT_ID_VERIFY_STATUS_READY = 5;
	private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFYING = 6;
	protected EditText mIdCardInput_ET;

	protected TextView mIdCardVerify_TV;
	protected TextView consignee_address_detail_tv;

	protected TextView mIdCardVerifySuccess_TV;
	protected TextView mVerifiedIdNumber_TV;
	protected Button mSaveDefaultAddress_BT;
	protected ProgressBar mVerifiedIdProgressBar_TV;
	/**
	 * Starts idle. Every later change goes through updateVerifyIdCardStatus so the views stay in
	 * step with it.
	 */
	int mStatus = CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED;
	@Override
	protected void initSDKTitleBar() {
		if (hasSDKTitleBar()) {
			getSDKTitleBar().setTitle(R.string.hitao_address_add_title);
			getSDKTitleBar().setRight(R.string.hitao_address_add_save, 0, 0);
			getSDKTitleBar().setRightTextColor(
					getResources().getColor(R.color.text_content_b1));
		}

	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.hitao_modify_address;
	}

	@Override
	protected void initView(View rootView) {
		// The contact, mobile, transport and delete views are inherited fields, so the superclass
		// logic works on the views from this layout.
		mContactName_ET = (EditText) rootView
				.findViewById(R.id.consignee_contact_name_value_et);
		mContactMobile_ET = (EditText) rootView
				.findViewById(R.id.consignee_contact_mobile_value_et);
		mContactMobileClear_V = (View) rootView
				.findViewById(R.id.consignee_contact_mobile_value_clear_iv);
		mTransportDay_TV = (TextView) rootView
				.findViewById(R.id.consignee_contact_transport_value_tv);
		mDelete_BT = (View) rootView.findViewById(R.id.consignee_delete_btn);

		mIdCardInput_ET = (EditText) rootView
				.findViewById(R.id.consignee_contact_idcard_value_et);
		mIdCardVerify_TV = (TextView) rootView
				.findViewById(R.id.consignee_id_card_verify_tv);

		mIdCardVerifySuccess_TV = (TextView) rootView
				.findViewById(R.id.consignee_id_card_verify_success_tv);
		mVerifiedIdNumber_TV = (TextView) rootView
				.findViewById(R.id.consignee_contact_idcard_value_tv);
		mSaveDefaultAddress_BT = (Button) rootView
				.findViewById(R.id.consignee_set_default_btn);
		mVerifiedIdProgressBar_TV = (ProgressBar) rootView
				.findViewById(R.id.consignee_id_card_verify_progressbar);
		consignee_address_detail_tv = (TextView) rootView
				.findViewById(R.id.consignee_address_detail_tv);
		// Read in onTitlebarSubmit as the maximum allowed name length.
		mVerifiedIdProgressBar_TV.setProgress(0);

		mNameLenThreshold = getResources().getInteger(
				R.integer.address_name_max_len);

		ViewUtils.setViewGone(mContactMobileClear_V);
		ViewUtils.setViewGone(mDelete_BT);

		initAreaLevelView(rootView);

	}

	@Override
	protected void initListener() {
		super.initListener();
		mIdCardVerify_TV.setOnClickListener(this);
		mSaveDefaultAddress_BT.setOnClickListener(this);
		mContactName_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Losing focus on the name field starts a lookup of an ID already known for
					// that name, so the ID may be filled in without typing.
					requestIdNumber();
				}
			}
		});

		mIdCardInput_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Status follows the raw length: 18 gives READY, 0 gives NO_VERIFIED and 1 to 17
				// gives NOT_READY. For example, 17 characters gives NOT_READY; more than 18 leaves
				// the status unchanged.
				if (s.length() == 18) {
					updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_READY);
				} else if (s.length() == 0)
					updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED);
				else if (s.length() >= 1 && s.length() < 18)
					updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NOT_READY);

			}
		});

		mAddressDetail_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The trimmed length is never longer than the full text, so the cursor index
					// stays in range even with surrounding spaces.
					mAddressDetail_ET.setSelection(mAddressDetail_ET.getText()
							.toString().trim().length());// 设置光标定位到文本末尾
				} else {
					mAddressDetail_ET.setSelection(0);
					// On blur the trimmed text is copied into a TextView overlay shown over the
					// field. The overlay's click listener below reverses this.
					consignee_address_detail_tv
							.setText(mAddressDetail_ET.getText().toString()
									.trim());
					consignee_address_detail_tv.setVisibility(View.VISIBLE);

				}

			}
		});
consignee_address_detail_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding the overlay before requestFocus lets the edit field take focus again,
				// with the cursor placed at the end.
				consignee_address_detail_tv.setVisibility(View.GONE);
				mAddressDetail_ET.requestFocus();
				mAddressDetail_ET.setSelection(mAddressDetail_ET.getText().toString()
						.trim().length());// 设置光标定位到文本末尾
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The superclass handles its own views first. The two checks are separate ifs, each
		// matching at most one of this class's views.
		super.onClick(v);
		if (v == mIdCardVerify_TV)
			requestIdCardVerify();
		if (v == mSaveDefaultAddress_BT)
			saveAdDefaultAddress();

	}

	@Override
	protected String[] provideBroadcastActions() {
		// Super is not called, so this fragment listens only for the token-error action.
		return new String[] { "api_token_error" };
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);

		if (action.equals("api_token_error")) {
			ActivityHelper.onCheckInVallidErrorToken(getActivity());
		}
	}

	@Override
	protected void updateAreaLevelInfoToUI() {
		super.updateAreaLevelInfoToUI();
		// Builds the full area path joined by spaces and skips missing levels, e.g. province "A",
		// no city, district "C" gives "A C".
		StringBuilder areaStr = new StringBuilder();
		String provinceName = null, cityName = null, districtName = null, streetName = null;
		if (mProvinceItem != null) {
			provinceName = mProvinceItem.name;
			areaStr.append(provinceName);
		}
		if (mCityItem != null) {
			cityName = mCityItem.name;
			areaStr.append(" " + cityName);
		}
		if (mDistrictItem != null) {
			districtName = mDistrictItem.name;
			areaStr.append(" " + districtName);
		}
		if (mStreetItem != null) {
			streetName = mStreetItem.name;
			areaStr.append(" " + streetName);
		}

		 // The province view shows the whole path. The other three show only their own level's
		 // name, which is null when that level is unset.
		 mProvince_TV.setText(areaStr.toString());
		 mCity_TV.setText(cityName);
		 mDistrict_TV.setText(districtName);
		 mStreet_TV.setText(streetName);

	}

	private void requestIdNumber() {
		// The second argument is always empty. Only the trimmed consignee name identifies the
		// lookup.
		HitaoAPIManager.getInstance().requestIdNumber(getActivity(),
				mContactName_ET.getText().toString().trim(), "",
				new HitaoAPIManager.VerifyIdCardStatusCallBack() {

					@Override
					public void onVerifySuccess(int indexOf,
							String idCardNumber) {
						mVerifiedIdNumber_TV.setText(idCardNumber);
						updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);

					}

					@Override
					public void onVerifyFailed(int indexOf, String msg) {
						// Clearing the input fires the TextWatcher, which sets NO_VERIFIED, and
						// the next line then overrides it with NOT_READY.
						mIdCardInput_ET.setText("");
						mVerifiedIdNumber_TV.setText("");
						updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NOT_READY);

					}
				});
	}

	public void requestIdCardVerify() {
		// An empty name shows a toast asking for the consignee name, and no request is sent.
		if (TextUtils.isEmpty(mContactName_ET.getText().toString().trim())) {
			ToastUtils.showToast("请输入收货人姓名");
		} else {
			final String inputIdNumber = mIdCardInput_ET.getText().toString()
					.trim();
			// The progress bar is shown before the asynchronous call. A callback replaces this
			// state later.
			updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFYING);
			HitaoAPIManager.VerifyIdCallback verifyIdCallback = new HitaoAPIManager.VerifyIdCallback() {

				@Override
				public void onVerifySuccess(int code, String message,
						String originalIdCard) {
					LogUtils.debug("CheckOutMainFragment onVerifySuccess");
					ToastUtils.showToast("验证通过");
					CpEvent.trig(CpEventDefine.ActionIdCardVerfy,
							"{\"verify_type\":\"1\",\"verify_result\":\"1\"" //验证通过
									+ "}");
					updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);

					String idNumber = inputIdNumber;
					// Masks the middle of the number: "123456789012345678" becomes
					// "123456**********78", keeping characters 0–5 and 16–17.
					idNumber = idNumber.substring(0, 6) + "**********"
							+ idNumber.substring(16, 18);
					mVerifiedIdNumber_TV.setText(idNumber);
				}

				@Override
				public void onVerifyFailed(int code, String message,
						String originalIdCard) {

					// Code 20403 is handled like success: the same toast, tracking event, masked
					// number and verified state.
					if (code == 20403) {
						ToastUtils.showToast("验证通过");
						CpEvent.trig(CpEventDefine.ActionIdCardVerfy,
								"{\"verify_type\":\"1\",\"verify_result\":\"1\""
										+ "}");// 验证通过
						String idNumber = inputIdNumber;
						idNumber = idNumber.substring(0, 6) + "**********"
								+ idNumber.substring(16, 18);
						updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);
						mVerifiedIdNumber_TV.setText(idNumber);
					}

					else {
						CpEvent.trig(CpEventDefine.ActionIdCardVerfy,
								"{\"verify_type\":\"1\",\"verify_result\":\"2\""
										+ "}");// 验证失败
						ToastUtils.showToast(message);
					}
					// Sets the final state after the messages: 20403 is verified, 20401 is
					// exceeded-limit, and any other code is failed.
					if (code == 20403)
						updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);
					else if (code == 20401)// 超限
						updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT);
					else
						// 验证失败
						updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED);
				}
			};
			HitaoAPIManager.getInstance().requestVerifyIdCard(inputIdNumber,
					mContactName_ET.getText().toString().trim(),
					verifyIdCallback);
		}
	}

	/**
	 * NOT_READY and READY differ only in the verify button's background. Success hides the input
	 * and shows the masked number instead.
	 */
	private void updateVerifyIdCardStatus(int status) {
		mStatus = status;
		switch (status) {
		case CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED:// 未验证，闲置，显示输入验证
			ViewUtils.setViewVisible(mIdCardInput_ET);
			ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
			ViewUtils.setViewGone(mIdCardVerify_TV);
			ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
			ViewUtils.setViewGone(mVerifiedIdNumber_TV);

			break;
		case CHECKOUT_ID_VERIFY_STATUS_NOT_READY:// 数字位数小于18位，未处于验证状态
			ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
			mIdCardVerify_TV
					.setBackgroundResource(R.drawable.address_idcard_unvertify);
			ViewUtils.setViewVisible(mIdCardVerify_TV);
			ViewUtils.setViewVisible(mIdCardInput_ET);
			ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
			ViewUtils.setViewGone(mVerifiedIdNumber_TV);
			break;
		case CHECKOUT_ID_VERIFY_STATUS_READY:// 数字位数等于18位，处于验证状态
			ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
			ViewUtils.setViewVisible(mIdCardVerify_TV);
			mIdCardVerify_TV
					.setBackgroundResource(R.drawable.address_idcard_vertify);
			ViewUtils.setViewVisible(mIdCardInput_ET);
			ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
			ViewUtils.setViewGone(mVerifiedIdNumber_TV);
			break;
		case CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED: // 验证失败
		case CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT:// 超限
			ViewUtils.setViewVisible(mIdCardInput_ET);
			ViewUtils.setViewVisible(mIdCardVerify_TV);
			ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
			ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
			ViewUtils.setViewGone(mVerifiedIdNumber_TV);
			break;
		case CHECKOUT_ID_VERIFY_STATUS_VERIFYING:// 是否验证中
			ViewUtils.setViewVisible(mVerifiedIdProgressBar_TV);
			ViewUtils.setViewVisible(mIdCardInput_ET);
			ViewUtils.setViewGone(mIdCardVerify_TV);
			ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
			ViewUtils.setViewGone(mVerifiedIdNumber_TV);

			break;
		case CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS:// 验证成功
			ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
			ViewUtils.setViewGone(mIdCardVerify_TV);
			ViewUtils.setViewGone(mIdCardInput_ET);
			ViewUtils.setViewVisible(mIdCardVerifySuccess_TV);
			ViewUtils.setViewVisible(mVerifiedIdNumber_TV);
			break;
		}
	}

	

	private void saveAdDefaultAddress() {
		// The default flag is set before validation, so it stays set even when onTitlebarSubmit
		// returns early.
		mAddressInfo.isDefault = true;
		onTitlebarSubmit();

	}

	private void showProgressBar() {
		// Only resets the progress value; visibility is controlled by updateVerifyIdCardStatus.
		mVerifiedIdProgressBar_TV.setProgress(0);
	}

	@Override
	protected void initLoadAddressInfoToUI() {
		// Fills the form from mAddressInfo. The inherited ID-verify view is hidden because this
		// layout has its own ID input.
		mContactName_ET.setText(mAddressInfo.consignee);

		mContactName_ET.setVisibility(View.VISIBLE);

		if (mVerifyIdCardView != null)
			mVerifyIdCardView.setVisibility(View.GONE);

		mContactMobile_ET.setText(mAddressInfo.mobile);
		// The mobile clear icon is shown only when a number is present.
		if (TextUtils.isEmpty(mContactMobile_ET.getText())) {
			ViewUtils.setViewGone(mContactMobileClear_V);
		} else {
			ViewUtils.setViewVisible(mContactMobileClear_V);
		}

		// Transport day fallback order: the address's own value, then the last saved value, then
		// "ANYTIME".
		if (TextUtils.isEmpty(mAddressInfo.transportDay)) {
			String lTransportDay = PreferencesUtils.getStringByKey(
					getActivity(), Last_TransportDay);
			if (TextUtils.isEmpty(lTransportDay)) {
				mAddressInfo.transportDay = "ANYTIME";
			} else {
				mAddressInfo.transportDay = lTransportDay;
			}
		}
		// The tag keeps the raw transport code that onTitlebarSubmit passes to saveContactData,
		// while the text shows the readable hint.
		mTransportDay_TV.setTag(mAddressInfo.transportDay);
		mTransportDay_TV.setText(mAddressInfo.getTransportDayHintText());
		initLoadAddressInfoToAreaLevelUI();
	}

	@Override
	public void onRightClicked() {
		onTitlebarSubmit();
	}

	@Override
	protected void onTitlebarSubmit() {
		// Each check shows a tip and returns on failure. Only after the name, mobile, transport
		// day, area and ID checks pass does doSubmit run.
		String idcard = "";
		String contactName = "";

		// The name and ID come from mVerifyIdCardView only when the cart flag is on and that view
		// exists. Otherwise the local fields and the checks below are used.
		if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
			if (!mVerifyIdCardView.validateVerify()) {
				return;
			}

			contactName = mVerifyIdCardView.getName();
			idcard = mVerifyIdCardView.getIdCard();
		} else {
			// The ID is read from the verified-number view, so after verification it is the masked
			// form, and empty if never verified.
			idcard = mVerifiedIdNumber_TV.getText().toString().trim();
			contactName = mContactName_ET.getText().toString().trim();
			// 名字校验
			if (TextUtils.isEmpty(contactName)) {
				CartSupport.showTip(getActivity(),
						getString(R.string.address_edit_tip_no_name));
				return;
			}

			if (!nameIsChinese(contactName)) {
				CartSupport
						.showTip(getActivity(),
								getString(R.string.address_edit_tip_name_errchar));
				return;
			}

			if (contactName.length() > mNameLenThreshold) {
				CartSupport
						.showTip(getActivity(),
								getString(R.string.address_edit_tip_name_over_length));
				return;
			}
		}
		// 电话校验
		String contactMobile = mContactMobile_ET.getText().toString().trim();
		if (TextUtils.isEmpty(contactMobile)) {
			CartSupport.showTip(getActivity(),
					getString(R.string.address_edit_tip_no_phone));
			return;
		} else if (!StringHelper.isCellphone(contactMobile)) {
			CartSupport.showTip(getActivity(),
					getString(R.string.address_edit_tip_phone_errchar));
			return;
		}

		// 配送时间校验
		if (TextUtils.isEmpty(mTransportDay_TV.getText())) {
			CartSupport.showTip(getActivity(),
					getString(R.string.address_edit_tip_no_transportday));
			return;
		}
		// Full-stop and period separators are stored as "·", e.g. "A.B" becomes "A·B".
		contactName = contactName.replaceAll("。", "·");
		contactName = contactName.replaceAll("\\.", "·");

		// Contact data is saved before the area and ID checks, so it is written even if those
		// checks then stop the submit.
		saveContactData(contactName, idcard, contactMobile,
				(String) mTransportDay_TV.getTag(), mAddressInfo.isDefault);

		if (!(validateAndSaveAreaLevelData())) {
			return;
		}
		if (!validateIdcard())
			return;
		doSubmit();

	}

	private boolean nameIsChinese(String name) {
		if (!TextUtils.isEmpty(name)) {
			// Both separators are mapped to "。" before the Chinese-character check so they do not
			// fail it. An empty name returns false.
			name = name.replaceAll("\\.", "。");
			name = name.replaceAll("·", "。");

			return StringHelper.isChinese(name);
		}

		return false;
	}

	private boolean validateIdcard() {
		boolean result = true;
		// 身份证
		if (mStatus == CHECKOUT_ID_VERIFY_STATUS_READY) {
			ToastUtils.showToast("请验证您的身份证号");
			result = false;
			return result;
		}
		return result;

	}

	@Override
	protected void onRequestAddSuccess(Context context, Object data) {
		// On success it notifies listeners through the controller and remembers the transport day
		// for the next new address. It then sets the dispatched flag and leaves the screen.
		CartSupport.showTip(context,
				getString(R.string.address_edit_tip_add_success));
		mAddressController.dispatchAddressAdded((AddressInfo) data);

		PreferencesUtils.addConfigInfo(getActivity(), Last_TransportDay,
				((AddressInfo) data).transportDay);

		mAddResultDispatched = true;
		onTitlebarBack();

	}

}
