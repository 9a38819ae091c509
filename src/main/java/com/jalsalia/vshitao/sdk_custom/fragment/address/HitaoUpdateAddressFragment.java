/*
 * Edits one consignee address and adds an id-card section to the SDK form. The id-card views are
 * driven by the status code in mStatus, which only updateVerifyIdCardStatus changes. Typing sets
 * the status from the input length, a verify request goes through VERIFYING to a result, and
 * leaving the name field looks up a stored number. onTitlebarSubmit checks name, mobile, transport
 * day and area in order, then refuses to submit while a complete number is still unverified. A
 * confirmed delete that succeeds broadcasts ADDRESS_DELETE_BY_SELECTLIST to the select list.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.cp.CpEventDefine;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.sdk_custom.manager.HitaoAPIManager;
import com.jalsalia.vshitao.util.StringUtils;
import com.jalsalia.vshitao.view.CustomDialog;

public class HitaoUpdateAddressFragment extends UpdateAddressFragment {

    protected EditText mIdCardInput_ET;
    protected TextView mIdCardVerify_TV;
    protected TextView mIdCardVerifySuccess_TV;
    protected TextView mVerifiedIdNumber_TV;
    protected Button mSaveDefaultAddress_BT;
    protected ProgressBar mVerifiedIdProgressBar_TV;
    protected TextView consignee_address_detail_tv;

    /**
     * These status codes are passed to updateVerifyIdCardStatus. VERIFYING is set only while a
     * verify request started by requestIdCardVerify is pending.
     */
    private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED = 0;
    private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS = 1;
    private static final int CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED = 2;
    private static final int CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT = 3;
    private static final int CHECKOUT_ID_VERIFY_STATUS_NOT_READY = 4;
    private static final int CHECKOUT_ID_VERIFY_STATUS_READY = 5;
    private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFYING = 6;
    /**
     * Codes 0 to 6. EXCEEDED_LIMIT (3) shows the same views as VERIFIED_FAILED.
     */
    int mStatus = CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED;

    @Override
    protected int provideLayoutResId() {
        return R.layout.hitao_modify_address;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mIdCardInput_ET = (EditText) rootView.findViewById(R.id.consignee_contact_idcard_value_et);
        mIdCardVerify_TV = (TextView) rootView.findViewById(R.id.consignee_id_card_verify_tv);
        mIdCardVerifySuccess_TV = (TextView) rootView.findViewById(R.id.consignee_id_card_verify_success_tv);
        mVerifiedIdNumber_TV = (TextView) rootView.findViewById(R.id.consignee_contact_idcard_value_tv);
        mSaveDefaultAddress_BT = (Button) rootView.findViewById(R.id.consignee_set_default_btn);
        mVerifiedIdProgressBar_TV = (ProgressBar) rootView.findViewById(R.id.consignee_id_card_verify_progressbar);
        consignee_address_detail_tv = (TextView) rootView.findViewById(R.id.consignee_address_detail_tv);

    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            // No title is set when the fragment has no SDK title bar.
            getSDKTitleBar().setTitle("修改收货信息");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both views route to this fragment's onClick, which tells them apart by identity.
        mIdCardVerify_TV.setOnClickListener(this);
        mSaveDefaultAddress_BT.setOnClickListener(this);
        // When the name field loses focus, a stored number is looked up for the trimmed name. On
        // success it is shown as verified; on failure the input and the shown number are cleared
        // and the status becomes NOT_READY.
        mContactName_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    requestIdNumber();
                }
            }
        });
        mIdCardInput_ET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 18 characters gives READY, 0 gives NO_VERIFIED and 1 to 17 gives
                // NOT_READY. More than 18 characters matches no branch, so the status stays as it
                // was.
                if (s.length() == 18) {
                    updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_READY);
                } else if (s.length() == 0) {
                    updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED);
                } else if (s.length() >= 1 && s.length() < 18) {
                    updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NOT_READY);
                }
            }
        });

        mAddressDetail_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The caret goes to the trimmed length, so any trailing spaces stay after the
                    // caret.
                    mAddressDetail_ET.setSelection(mAddressDetail_ET.getText().toString().trim().length());
                } else {
                    // On blur the caret returns to the start and the address text view is shown
                    // again.
                    mAddressDetail_ET.setSelection(0);
                    consignee_address_detail_tv.setVisibility(View.VISIBLE);
                }
            }
        });

        consignee_address_detail_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the text view hides it, gives focus to the edit field and puts the caret
                // at the end.
                consignee_address_detail_tv.setVisibility(View.GONE);
                mAddressDetail_ET.requestFocus();
                mAddressDetail_ET.setSelection(mAddressDetail_ET.getText().toString().trim().length());
            }
        });

    }

    @Override
    protected String[] provideBroadcastActions() {
        // The action list holds only the token-error action; the array from super is not used.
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
    protected void initLoadAddressInfoToUI() {
        mContactName_ET.setText(mAddressInfo.consignee);
        mContactName_ET.setVisibility(View.VISIBLE);
        // The SDK's verify view is hidden here. The id-card views of this fragment are used
        // instead.
        if (mVerifyIdCardView != null) {
            mVerifyIdCardView.setVisibility(View.GONE);
        }
        mContactMobile_ET.setText(StringUtils.maskPhoneNum(mAddressInfo.mobile));
        mContactMobile_ET.setText(mAddressInfo.mobile);
        // The clear icon is shown only when the mobile field has text.
        if (TextUtils.isEmpty(mContactMobile_ET.getText())) {
            ViewUtils.setViewGone(mContactMobileClear_V);
        } else {
            ViewUtils.setViewVisible(mContactMobileClear_V);
        }
        // The raw transportDay value is kept as the view's tag, and onTitlebarSubmit casts it back
        // to String. The text shows only the hint.
        mTransportDay_TV.setTag(mAddressInfo.transportDay);
        mTransportDay_TV.setText(mAddressInfo.getTransportDayHintText());

        if (mAddressInfo.isDefault) {
            // The set-default button is hidden when the address is already the default.
            ViewUtils.setViewGone(mSaveDefaultAddress_BT);
        } else {
            ViewUtils.setViewVisible(mSaveDefaultAddress_BT);
        }
        initLoadAddressInfoToAreaLevelUI();

        // A stored id card is shown as it is and marked verified. onTitlebarSubmit then reads it
        // back from mVerifiedIdNumber_TV, so the value is kept on save.
        if (TextUtils.isEmpty(mAddressInfo.idcard)) {
            updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED);
        } else {
            mVerifiedIdNumber_TV.setText(mAddressInfo.idcard);
            updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);
        }
    }

    @Override
    protected void initLoadAddressInfoToAreaLevelUI() {
        super.initLoadAddressInfoToAreaLevelUI();
        VSLog.debug(" address length " + mAddressDetail_ET.getText().toString().trim().length());
        // The caret is placed at the end after super has filled the area fields. The text view
        // mirrors the stored address.
        mAddressDetail_ET.setSelection(mAddressDetail_ET.getText().toString().trim().length());
        consignee_address_detail_tv.setText(mAddressInfo.address);

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view. The two checks below are independent.
        super.onClick(v);
        if (v == mIdCardVerify_TV) {
            requestIdCardVerify();
        }
        if (v == mSaveDefaultAddress_BT) {
            saveAdDefaultAddress();
        }
    }

    @Override
    protected void updateAreaLevelInfoToUI() {
        super.updateAreaLevelInfoToUI();

        // Example: province "A", city "B", no district and street "D" gives "A B D" in
        // mProvince_TV. A missing level adds nothing, and its own text view is set to null.
        StringBuilder areaStr = new StringBuilder();
        String provinceName = null;
        String cityName = null;
        String districtName = null;
        String streetName = null;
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
        mProvince_TV.setText(areaStr.toString());

        mCity_TV.setText(cityName);
        mDistrict_TV.setText(districtName);
        mStreet_TV.setText(streetName);

    }

    private void requestIdNumber() {
        // The trimmed contact name is sent with an empty second argument. The callback updates the
        // id-card views from the result.
        HitaoAPIManager.getInstance().requestIdNumber(getActivity(), mContactName_ET.getText().toString().trim(), "",
                new HitaoAPIManager.VerifyIdCardStatusCallBack() {

                    @Override
                    public void onVerifySuccess(int code, String idCardNumber) {
                        mVerifiedIdNumber_TV.setText(idCardNumber);
                        updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);

                    }

                    @Override
                    public void onVerifyFailed(int code, String msg) {
                        mIdCardInput_ET.setText("");
                        mVerifiedIdNumber_TV.setText("");
                        updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NOT_READY);
                    }
                });
    }

    private void saveAdDefaultAddress() {
        // The address is marked as default in memory, and then the full submit checks run. If a
        // check fails, mAddressInfo still keeps isDefault true.
        mAddressInfo.isDefault = true;
        onTitlebarSubmit();
    }

    @Override
    protected void doSubmit() {
        super.doSubmit();

    }
    
    
	@Override
	protected void onDeleteBtnClicked(View v) {
		// Delete clicks are ignored while another request is in progress.
		if (isAnyProcessInProgress()) {
			return;
		}
		Context context = getActivity();
		CustomDialog.showConfirmAndCancle(context,
				getString(R.string.address_del_confirm), "",
				getString(R.string.address_del_ok),
				getString(R.string.address_del_cancel), true,
				new CustomDialog.CustomDialogCallback() {

					@Override
					public void onClickConfirm(boolean isConfirm) {
						// requestDeleteAddress runs only when the user confirms. Cancel does
						// nothing.
						if (isConfirm) {
							requestDeleteAddress();
						}

					}
				});

	}


    /**
     * Every listed case sets all five id-card views: progress bar, verify button, input, success
     * label and number label. An unknown code is stored but changes no view.
     */
    private void updateVerifyIdCardStatus(int status) {
        mStatus = status;
        switch (mStatus) {
        case CHECKOUT_ID_VERIFY_STATUS_VERIFYING:// 审核中
            ViewUtils.setViewVisible(mVerifiedIdProgressBar_TV);
            ViewUtils.setViewVisible(mIdCardInput_ET);
            ViewUtils.setViewGone(mIdCardVerify_TV);
            ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
            ViewUtils.setViewGone(mVerifiedIdNumber_TV);
            break;
        case CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED:
            ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
            ViewUtils.setViewVisible(mIdCardInput_ET);
            ViewUtils.setViewGone(mIdCardVerify_TV);
            ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
            ViewUtils.setViewGone(mVerifiedIdNumber_TV);
            break;
        case CHECKOUT_ID_VERIFY_STATUS_READY:// 已填写可验证状态
            ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
            ViewUtils.setViewVisible(mIdCardVerify_TV);
            // READY and NOT_READY swap the verify button background. VERIFIED_FAILED and
            // EXCEEDED_LIMIT keep whichever background was set last.
            mIdCardVerify_TV.setBackgroundResource(R.drawable.address_idcard_vertify);
            ViewUtils.setViewVisible(mIdCardInput_ET);
            ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
            ViewUtils.setViewGone(mVerifiedIdNumber_TV);
            break;
        case CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS:
            ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
            ViewUtils.setViewGone(mIdCardVerify_TV);
            ViewUtils.setViewGone(mIdCardInput_ET);
            ViewUtils.setViewVisible(mIdCardVerifySuccess_TV);
            ViewUtils.setViewVisible(mVerifiedIdNumber_TV);
            break;
        case CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED:
        case CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT:
            ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
            ViewUtils.setViewVisible(mIdCardVerify_TV);
            ViewUtils.setViewVisible(mIdCardInput_ET);
            ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
            ViewUtils.setViewGone(mVerifiedIdNumber_TV);
            break;
        case CHECKOUT_ID_VERIFY_STATUS_NOT_READY:
            ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
            mIdCardVerify_TV.setBackgroundResource(R.drawable.address_idcard_unvertify);
            ViewUtils.setViewVisible(mIdCardVerify_TV);
            ViewUtils.setViewVisible(mIdCardInput_ET);
            ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
            ViewUtils.setViewGone(mVerifiedIdNumber_TV);
            break;
        default:
            break;
        }
    }

    public void requestIdCardVerify() {
        // The name is required because it is sent together with the number.
        if (TextUtils.isEmpty(mContactName_ET.getText().toString().trim())) {
            ToastUtils.showToast("请输入收货人姓名");
            return;
        }
        final String inputIdNumber = mIdCardInput_ET.getText().toString().trim();
        // While VERIFYING, the progress bar is shown and the verify button is hidden, so it cannot
        // be tapped again until a callback changes the status.
        updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFYING);
        HitaoAPIManager.VerifyIdCallback verifyIdCallback = new HitaoAPIManager.VerifyIdCallback() {

            @Override
            public void onVerifySuccess(int code, String msg, String idcard) {
                LogUtils.debug("CheckOutMainFragment onVerifySuccess");
                ToastUtils.showToast("验证通过");
                // The event payload uses verify_result "1" on this path and for code 20403, and
                // "2" for any other failure code.
                CpEvent.trig(CpEventDefine.ActionIdCardVerfy, "{\"verify_type\":\"1\",\"verify_result\":\"1\"}");
                updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);
                String idNumber = inputIdNumber;
                // Masks digits 7 through 16, e.g. 6 digits + 10 stars + 2 digits. This needs at
                // least 18 characters; the number sent with the request is used, so later edits
                // to the field do not affect it.
                idNumber = idNumber.substring(0, 6) + "**********" + idNumber.substring(16, 18);
                mVerifiedIdNumber_TV.setText(idNumber);
            }

            @Override
            public void onVerifyFailed(int code, String msg, String idcard) {
                // Code 20403 takes the same path as success: the toast, the masked number, the
                // success event and, below, the VERIFIED_SUCCESS status.
                if (code == 20403) {
                    ToastUtils.showToast("验证通过");
                    String idNumber = inputIdNumber;
                    idNumber = idNumber.substring(0, 6) + "**********" + idNumber.substring(16, 18);
                    CpEvent.trig(CpEventDefine.ActionIdCardVerfy, "{\"verify_type\":\"1\",\"verify_result\":\"1\"}");
                    mVerifiedIdNumber_TV.setText(idNumber);
                } else {
                    // Any other code shows the message returned with the failure.
                    CpEvent.trig(CpEventDefine.ActionIdCardVerfy, "{\"verify_type\":\"1\",\"verify_result\":\"2\"}");
                    ToastUtils.showToast(msg);
                }

                if (code == 20403) {
                    updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);
                } else if (code == 20401) {
                    // 20401 maps to EXCEEDED_LIMIT, which hides the progress bar as a failure does.
                    updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT);
                } else {
                    updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED);
                }

            }
        };
        HitaoAPIManager.getInstance().requestVerifyIdCard(inputIdNumber, mContactName_ET.getText().toString().trim(),
                verifyIdCallback);
    }

    @Override
    protected void initAreaLevelData(View rootView, Bundle savedInstanceState) {
        super.initAreaLevelData(rootView, savedInstanceState);
        // The value is assigned after super runs, so it replaces any threshold that super sets for
        // the detail address.
        mDetailAddressThreshold = 200;
    }

    @Override
    protected void onTitlebarSubmit() {
        String contactName;
        String idcard = null;

        // The SDK verify view is used only when cross-border transport is enabled and the view
        // exists. Its own validation then supplies both the name and the id card.
        if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {

            if (!mVerifyIdCardView.validateVerify()) {
                return;
            }
            contactName = mVerifyIdCardView.getName();
            idcard = mVerifyIdCardView.getIdCard();

        } else {
            // The verified number as shown (as in HitaoAddAddressFragment), so an edit keeps or
            // saves the id card instead of clearing it.
            idcard = mVerifiedIdNumber_TV.getText().toString().trim();
            // 收货人姓名
            contactName = mContactName_ET.getText().toString().trim();
            // The checks run in order: empty, not Chinese, then longer than mNameLenThreshold. The
            // first one that fails shows its tip and stops the submit.
            if (TextUtils.isEmpty(contactName)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_name));
                return;
            }

            if (!nameIsChinese(contactName)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_errchar));
                return;
            }

            if (contactName.length() > mNameLenThreshold) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_over_length));
                return;
            }

        }

        // 手机号
        String contactMobile = mContactMobile_ET.getText().toString().trim();

        if (TextUtils.isEmpty(contactMobile)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_phone));
            return;
        }
        // An unchanged mobile skips the cellphone check, so the stored number is accepted as it
        // is.
        if (!contactMobile.equals(mAddressInfo.mobile) && !StringHelper.isCellphone(contactMobile)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_phone_errchar));
            return;
        }

        // A transport day must be chosen, which means its text must not be empty.
        if (TextUtils.isEmpty(mTransportDay_TV.getText())) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_transportday));
            return;
        }

        // 将名字中的句号和点统一替换为间隔号
        contactName = contactName.replaceAll("。", "·");
        // The dot is escaped because replaceAll takes a regex; an unescaped "." would replace
        // every character. For example, "A.B" becomes "A·B".
        contactName = contactName.replaceAll("\\.", "·");
        // Contact data is saved before the area is validated, so it is stored even if the area or
        // id-card check then stops the submit.
        saveContactData(contactName, idcard, contactMobile, (String) mTransportDay_TV.getTag(), mAddressInfo.isDefault);
        if (validateAndSaveAreaLevelData()) {
            if (validateIdcard()) {
                doSubmit();
            }
        }
    }

    private boolean validateIdcard() {
        // Only READY, a complete but unverified number, blocks the submit. Partial input, failed
        // and not-entered states all pass.
        if (mStatus == CHECKOUT_ID_VERIFY_STATUS_READY) {

            ToastUtils.showToast("请验证您的身份证号");

            return false;
        }
        return true;
    }

    private boolean nameIsChinese(String name) {
        // Half-width dots and interpuncts are changed to "。" before StringHelper.isChinese checks
        // the name.
        return !TextUtils.isEmpty(name) && StringHelper.isChinese(name.replaceAll("\\.", "。").replaceAll("·", "。"));
    }

	@Override
	protected void onRequestDeleteSuccess(Context context, Object data) {
		super.onRequestDeleteSuccess(context, data);
		// The select list receives this broadcast and closes itself if no addresses remain.
		LocalBroadcasts.sendLocalBroadcast("ADDRESS_DELETE_BY_SELECTLIST");

	}

}
