/*
 * Shows a dialog that collects a consignee name and ID card number for a delivery address, then
 * saves them through the address controller. The address comes from the intent's "address"
 * parcelable extra and is edited in place: validateInput writes the checked name and ID number
 * into it, and requestUpdateAddress sends that same object. The name length limit is read once
 * from an integer resource in the constructor. Success tells the callback and closes the dialog; a
 * failed update keeps the dialog open with an error, and the cancel button or a dialog cancel call
 * onCanceled.
 */
package com.synerel.sdk.cart.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.ui.view.VerifyIdCardView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.control.CheckoutIdcardVerifyCallback;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.session.common.utils.StringHelper;

public class ValidateIdCardFlow {

    protected Context mContext;
    protected AddressInfo mAddressInfo;
    protected CheckoutIdcardVerifyCallback mCallback;
    /**
     * Upper bound on the name length, compared against the trimmed name in validateInput.
     */
    protected int mNameLenThreshold;
    protected int mIdcardLenThreshold;

    public static void startMe(Context context, Intent intent, CheckoutIdcardVerifyCallback callback){
        ValidateIdCardFlow validateIdCardFlow = new ValidateIdCardFlow(context, intent, callback);
        validateIdCardFlow.show();
    }

    protected ValidateIdCardFlow(Context context, Intent intent, CheckoutIdcardVerifyCallback callback) {
        mContext = context;
        mAddressInfo = intent.getParcelableExtra("address");
        mCallback = callback;
        mNameLenThreshold = mContext.getResources().getInteger(R.integer.address_name_max_len);
        mIdcardLenThreshold = mContext.getResources().getInteger(R.integer.address_idcard_len);
    }

    public void show() {
        showCaptchaCode(mContext);
    }

    /**
     * 显示身份证验证对话框
     */
    protected void showCaptchaCode(final Context context) {

        final View rootView = LayoutInflater.from(context).inflate(R.layout.checkout_idcard_verify, null);

        VerifyIdCardView view = (VerifyIdCardView) ViewHolderUtil.get(rootView, R.id.checkout_idcard_verify_input_v);
        EditText name_ET = (EditText) ViewHolderUtil.get(rootView, R.id.idcard_verify_name_et);
        EditText idCard_ET = (EditText) ViewHolderUtil.get(rootView, R.id.idcard_verify_idcard_et);
        // The name is prefilled from the address's consignee, while the ID field starts empty and
        // takes focus.
        ViewUtils.setText(name_ET, mAddressInfo.consignee);

        idCard_ET.setText(null);
        idCard_ET.requestFocus();

        CustomDialogOnClickListener customDialogOnClickListener = new CustomDialogOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
            // Returns false in every case; only a successful update dismisses the dialog, in
            // onRequestUpdateAddressSuccess.
            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                if(validateInput(rootView)){
                    requestUpdateAddress(context, dialog, rootView);
                }
                return false;
            }
        };

        final CustomDialogBuilder builder = new CustomDialogBuilder(context)
                .content(rootView)
                .leftBtn(R.string.checkout_idcard_verify_dialog_ok, customDialogOnClickListener)
                .rightBtn(R.string.checkout_idcard_verify_dialog_cancel, new DialogInterface.OnClickListener() {
                    // The cancel button reports the cancellation to the callback.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUserCanceled(context, rootView, dialog);
                    }
                });

        Dialog dialog = builder.build();
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onUserCanceled(context, rootView, dialog);
            }
        });
    }

    /**
     * Checks the name in order, stopping at the first failure with a tip and focus back on the
     * name field: it must be non-empty, pass StringHelper.isChinese, and be no longer than
     * mNameLenThreshold; with a threshold of 10, an 11-character name fails the third check.
     */
    protected boolean validateInput(View rootView) {
        EditText name_ET = (EditText) ViewHolderUtil.get(rootView, R.id.idcard_verify_name_et);
        String name = name_ET.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CartSupport.showTip(rootView.getContext(), rootView.getResources().getString(R.string.checkout_idcard_verify_dialog_tip_no_name));
            name_ET.requestFocus();
            return false;
        }

        if(!StringHelper.isChinese(name)){
            CartSupport.showTip(rootView.getContext(), rootView.getResources().getString(R.string.checkout_idcard_verify_dialog_tip_name_errchar));
            name_ET.requestFocus();
            return false;
        }

        if(name.length() > mNameLenThreshold){
            CartSupport.showTip(rootView.getContext(), rootView.getResources().getString(R.string.checkout_idcard_verify_dialog_tip_name_over_length));
            name_ET.requestFocus();
            return false;
        }

        VerifyIdCardView verifyIdCardView = (VerifyIdCardView) ViewHolderUtil.get(rootView, R.id.checkout_idcard_verify_input_v);
        // ID card rules are left to VerifyIdCardView; only when it accepts are its name and ID
        // copied into mAddressInfo, so a rejected input leaves the address unchanged.
        if(verifyIdCardView.validateInput(true)){
            mAddressInfo.consignee = verifyIdCardView.getName();
            mAddressInfo.idcard = verifyIdCardView.getIdCard();
            return true;
        }
        return false;
    }

    /**
     * Sends the edited mAddressInfo.
     */
    protected void requestUpdateAddress(final Context context, final DialogInterface dialog, final View rootView){
        AddressCreator.getAddressController().requestUpdateAddress(context, mAddressInfo, new VipAPICallback(){
            @Override
            public void onSuccess(Object data) {
                onRequestUpdateAddressSuccess(context, dialog, rootView, data);
            }
            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestUpdateAddressFailed(context, dialog, rootView, error);
            }
        });
    }

    protected void onRequestUpdateAddressSuccess(Context context, DialogInterface dialog, View rootView, Object data) {
        // The callback runs before the dialog is dismissed.
        CartSupport.showTip(context, context.getString(R.string.checkout_idcard_verify_dialog_result_success));
        if(mCallback != null){
            mCallback.onSuccess();
        }
        dialog.dismiss();
    }

    /**
     * The dialog stays open, but mAddressInfo keeps the values written by validateInput, so a
     * retry sends them again.
     */
    protected void onRequestUpdateAddressFailed(Context context, DialogInterface dialog, View rootView, VipAPIStatus error) {
        CartSupport.showError(context, error.getMessage());
    }

    /**
     * Called by both the cancel button and the dialog's cancel listener; a null callback is
     * skipped.
     */
    protected void onUserCanceled(Context context, View rootView, DialogInterface dialog) {
        if(mCallback != null){
            mCallback.onCanceled();
        }
    }


}
