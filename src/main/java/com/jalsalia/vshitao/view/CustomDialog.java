/*
 * Provides static helpers that build themed Dialogs from layouts and wire their buttons to one
 * click listener. That listener reports to a CustomDialogCallback and then dismisses the dialog.
 * The ID-card dialog is the larger flow. A name that passes nameIsChinese and an entered ID go to
 * a verify request. A progress dialog covers that request and is closed on every completion path.
 * On success, or on code 20403, the ID is written into the passed AddressInfo. If the entered name
 * differs from the consignee, the address is then updated through requestModifyAddress. When
 * doSubmit is true, a successful flow ends by sending ACTION_MODIFY_SUCCESS as a local broadcast.
 */
package com.jalsalia.vshitao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.cp.CpEventDefine;
import com.jalsalia.vshitao.sdk_custom.manager.HitaoAPIManager;
import com.jalsalia.vshitao.util.Utils;

public class CustomDialog {
    /**
     * Local broadcast action sent when doSubmit is true and the ID (plus any address update) has
     * been saved.
     */
    public static final String ACTION_MODIFY_SUCCESS = "ACTION_MODIFY_SUCCESS";

    public interface CustomDialogCallback {
        /**
         * Called with true for the confirm button and with false for the cancel button or a
         * back/outside cancel.
         */
        public void onClickConfirm(boolean isConfirmClick);
    }

    /**
     * 单一按钮提示框
     *
     * @param context  上下文
     * @param title    标题
     * @param text     提示内容
     * @param callback 按钮点击后的回调
     */
    public static void showAlert(Context context, String title, String text, final CustomDialogCallback callback) {
        // An empty confirmText keeps the button label from the layout, because the text is only
        // set when non-empty.
        showAlert(context, title, text, "", callback);
    }

    /**
     * 单一按钮提示框
     *
     * @param context   上下文
     * @param title     标题
     * @param text      提示内容
     * @param confirmText 按钮文字
     * @param callback  按钮点击后的回调
     */
    public static void showAlert(Context context, String title, String text, String confirmText,
            final CustomDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view;

        View.OnClickListener cancelListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_confirm) {
                    callback.onClickConfirm(true);
                }else {
                    callback.onClickConfirm(false);
                }
                // dismiss does not fire the OnCancelListener, so a button click reports to the
                // callback only once.
                dialog.dismiss();
            }
        };

        view = inflate.inflate(R.layout.dialog_alert, null);
        View confirmBtn = view.findViewById(R.id.dialog_confirm);
        confirmBtn.setOnClickListener(cancelListener);
        if(!TextUtils.isEmpty(confirmText)){
            ((TextView)view.findViewById(R.id.dialog_confirm)).setText(confirmText);
        }
        
        ((TextView) view.findViewById(R.id.dialog_content)).setText(text);
        TextView titleTV = (TextView) view.findViewById(R.id.dialog_title);
        // When Utils.isNull says there is no title, the title view is removed from the layout
        // instead of showing empty.
        if (Utils.isNull(title)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(title);
        }
        // The dialog stays cancelable by default, so back or an outside touch reports false
        // through this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onClickConfirm(false);
            }
        });
        // The inflated view replaces the window's content before show, so the dialog displays this
        // layout.
        dialog.getWindow().setContentView(view);
        dialog.show();
    }

    /**
     * 单一按钮提示框
     * @param context
     * @param title
     * @param text
     * @param confirmText
     * @param cancleAble
     *          是否可取消
     * @param callback
     */
    public static void showAlert(Context context, String title, String text, String confirmText, boolean cancleAble,
            final CustomDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view;

        View.OnClickListener cancelListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_confirm) {
                    callback.onClickConfirm(true);
                }else {
                    callback.onClickConfirm(false);
                }
                dialog.dismiss();
            }
        };

        view = inflate.inflate(R.layout.dialog_alert, null);
        View confirmBtn = view.findViewById(R.id.dialog_confirm);
        confirmBtn.setOnClickListener(cancelListener);
        if(!TextUtils.isEmpty(confirmText)){
            ((TextView)view.findViewById(R.id.dialog_confirm)).setText(confirmText);
        }
        
        ((TextView) view.findViewById(R.id.dialog_content)).setText(text);
        TextView titleTV = (TextView) view.findViewById(R.id.dialog_title);
        if (Utils.isNull(title)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(title);
        }
        // When true, default cancel behaviour is kept and a cancel reports false. When false, back
        // and outside touches no longer close the dialog, so only the confirm button ends it.
        if(cancleAble){
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.onClickConfirm(false);
                }
            });
        }else{
            dialog.setCancelable(cancleAble);
        }
        dialog.getWindow().setContentView(view);
        dialog.show();
    }

    /**
     * 显示确定和取消按钮
     *
     * @param context
     * @param title
     * @param text
     * @param callback
     */
    public static void showConfirmAndCancle(Context context, String title, String text,
    		final CustomDialogCallback callback) {
    	// Null labels keep both button texts from the layout, and the dialog stays cancelable.
    	showConfirmAndCancle(context, title, text, null, null, true, callback);
    }

    /**
     * 显示确定和取消按钮
     *
     * @param context
     * @param title
     * @param text
     * @param confirmText   确定按钮文字
     * @param cancleText    取消按钮文字
     */
    public static void showConfirmAndCancle(Context context, String title, String text,
    		String confirmText, String cancleText, boolean cancleAble, 
    		final CustomDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view;

        View.OnClickListener cancelListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm reports true and cancel reports false; the dialog closes after either
                // one.
                if (v.getId() == R.id.dialog_confirm) {
                    callback.onClickConfirm(true);
                } else if (v.getId() == R.id.dialog_cancle) {
                    callback.onClickConfirm(false);
                }
                dialog.dismiss();
            }
        };

        view = inflate.inflate(R.layout.dialog_confirm_cancle, null);
        TextView titleTV = (TextView) view.findViewById(R.id.dialog_title);
        if (Utils.isNull(title)) {
        	titleTV.setVisibility(View.GONE);
        } else {
        	titleTV.setText(title);
        }
        
        TextView confirmTV = (TextView) view.findViewById(R.id.dialog_confirm);
        confirmTV.setOnClickListener(cancelListener);
        // A null or absent label keeps the layout's own text for that button.
        if (!Utils.isNull(confirmText)) {
        	confirmTV.setText(confirmText);
        }
        
        TextView cancleTV = (TextView) view.findViewById(R.id.dialog_cancle);
        cancleTV.setOnClickListener(cancelListener);
        if (!Utils.isNull(cancleText)) {
        	cancleTV.setText(cancleText);
        }
        
        ((TextView) view.findViewById(R.id.dialog_content)).setText(text);
        
        // Same rule as the cancelable alert: a cancel reports false only when cancelable;
        // otherwise the dialog can only be closed with its two buttons.
        if(cancleAble){
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.onClickConfirm(false);
                }
            });
        }else{
            dialog.setCancelable(cancleAble);
        }
        
        dialog.getWindow().setContentView(view);
        dialog.show();
    }
    /**
     * Shows the given view in a themed dialog with no callbacks attached; the view must not
     * already have a parent.
     */
    public static void show(Context context, View view) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().setContentView(view);
        dialog.show();
    }

    /**
     * Null or empty names fail at once. ASCII dots and middle dots are turned into the ideographic
     * full stop before StringHelper.isChinese sees the name, so "阿·木" is checked as "阿。木".
     */
    public static boolean nameIsChinese(String name){
        return !TextUtils.isEmpty(name)  && StringHelper.isChinese(name.replaceAll("\\.", "。").replaceAll("·","。")); 
    }

    /**
     * The dialog cannot be cancelled. It closes through the submit-later button or through a
     * successful verify, and doSubmit decides whether success also sends ACTION_MODIFY_SUCCESS.
     */
    public static void showIdCardVerfyDilog(final Context context, final AddressInfo currentAddressInfo, final boolean doSubmit) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view;
        view = inflate.inflate(R.layout.dialog_idcard_verfy, null);
        final EditText dialog_verfy_name_et = (EditText) view.findViewById(R.id.dialog_verfy_name_et);
        final EditText dialog_verfy_idcard_et = (EditText) view.findViewById(R.id.dialog_verfy_idcard_et);
        Button dialog_verfy_submit_after = (Button) view.findViewById(R.id.dialog_verfy_submit_after);
        final Button dialog_verfy_submit = (Button) view.findViewById(R.id.dialog_verfy_submit);
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit-later logs verify_type 2 and closes the dialog without touching the
                // address.
                if (v.getId() == R.id.dialog_verfy_submit_after) {
                    CpEvent.trig(CpEventDefine.ActionIdCardVerfy, "{\"verify_type\":\"2\"}");
                    dialog.dismiss();
                }
                if(v.getId() == R.id.dialog_verfy_submit){

                    final String contactName = dialog_verfy_name_et.getText().toString().trim();
                    // A name that fails the check only shows a tip; no request is sent and the
                    // dialog stays open.
                    if (!CustomDialog.nameIsChinese(contactName)) {
                        CartSupport.showTip(context, context.getString(R.string.address_edit_tip_name_errchar));
                    }else {
                        final String idcard_input = dialog_verfy_idcard_et.getText().toString().trim();
                        // The progress dialog shown here is dismissed on every outcome below. Some
                        // paths dismiss it directly; others do it through requestModifyAddress.
                        SimpleProgressDialog.show(context);
                        HitaoAPIManager.getInstance().requestVerifyIdCard(idcard_input, contactName, new HitaoAPIManager.VerifyIdCallback() {
                            @Override
                            public void onVerifySuccess(int code, String msg, String idcard) {
                                LogUtils.debug("CheckOutMainFragment onVerifySuccess");
                                ToastUtils.showToast("验证通过");
                                CpEvent.trig(CpEventDefine.ActionIdCardVerfy, "{\"verify_type\":\"1\",\"verify_result\":\"1\"}");
                                // The ID is stored on the caller's AddressInfo before any address
                                // update, so requestModifyAddress sends it with the rest of the
                                // record.
                                currentAddressInfo.idcard = idcard_input;
                                // A matching name needs no update, so the flow ends here.
                                // Otherwise the consignee is replaced with the typed name and the
                                // address is saved first.
                                if (currentAddressInfo.consignee.equals(contactName)) {//姓名一致性校验
                                    dialog.dismiss();
                                    SimpleProgressDialog.dismiss();
                                    if(doSubmit){
                                        LocalBroadcasts.sendLocalBroadcast(ACTION_MODIFY_SUCCESS);
                                    }
                                } else {
                                    currentAddressInfo.consignee = contactName;
                                    requestModifyAddress(context, currentAddressInfo, dialog, doSubmit);
                                }
                            }

                            @Override
                            public void onVerifyFailed(int code, String msg, String idcard) {

                                // Code 20403 follows the same steps as onVerifySuccess: the same
                                // event, the ID is stored, and the same name comparison decides
                                // whether to update the address.
                                if (code == 20403) {//20403 也按校验通过处理
                                    ToastUtils.showToast("验证通过");
                                    CpEvent.trig(CpEventDefine.ActionIdCardVerfy, "{\"verify_type\":\"1\",\"verify_result\":\"1\"}");
                                    currentAddressInfo.idcard = idcard_input;
                                    if (currentAddressInfo.consignee.equals(contactName)) {//姓名一致性校验
                                        dialog.dismiss();
                                        SimpleProgressDialog.dismiss();
                                        if(doSubmit){
                                            LocalBroadcasts.sendLocalBroadcast(ACTION_MODIFY_SUCCESS);
                                        }
                                    } else {
                                        currentAddressInfo.consignee = contactName;
                                        requestModifyAddress(context, currentAddressInfo, dialog, doSubmit);
                                    }
                                } else {
                                    // Any other code logs verify_result 2 and shows the server
                                    // message. Only the progress dialog closes, so the user can
                                    // correct the input and submit again.
                                    CpEvent.trig(CpEventDefine.ActionIdCardVerfy, "{\"verify_type\":\"1\",\"verify_result\":\"2\"}");
                                    ToastUtils.showToast(msg);
                                    SimpleProgressDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        };

        // When the name field loses focus, an ID number is looked up for the typed name. The ID
        // field is then filled, or cleared on failure, which also runs the ID field's watcher.
        dialog_verfy_name_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    HitaoAPIManager.getInstance().requestIdNumber(context, dialog_verfy_name_et.getText().toString().trim(),"",new HitaoAPIManager.VerifyIdCardStatusCallBack() {
                        @Override
                        public void onVerifySuccess(int code, String idCardNumber) {
                            dialog_verfy_idcard_et.setText(idCardNumber);
                        }
                        @Override
                        public void onVerifyFailed(int code, String msg) {
                            dialog_verfy_idcard_et.setText("");
                        }
                    });
                }
            }
        });
        // The name field starts with the address's current consignee.
        dialog_verfy_name_et.setText(currentAddressInfo.consignee);
        dialog_verfy_submit_after.setOnClickListener(cancelListener);
        dialog_verfy_submit.setOnClickListener(cancelListener);
        dialog_verfy_idcard_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Submit is styled enabled and made clickable only at exactly 18 characters; at 17
                // or 19 it is greyed out and not clickable.
                if(s.length()==18){
                    dialog_verfy_submit.setBackgroundResource(R.drawable.bg_button_sp);
                    dialog_verfy_submit.setTextColor(context.getResources().getColor(R.color.text_content_b1));
                    dialog_verfy_submit.setClickable(true);
                }else{
                    dialog_verfy_submit.setBackgroundResource(R.drawable.bg_button_disable);
                    dialog_verfy_submit.setTextColor(context.getResources().getColor(R.color.text_content_fourth));
                    dialog_verfy_submit.setClickable(false);
                }
            }
        });

        dialog.setCancelable(false);
        dialog.getWindow().setContentView(view);
        dialog.show();
  }
    /**
     * Saves mAddressInfo through the address controller. Both outcomes pass the controller's
     * current modify address to dispatchAddressSelected, close the progress dialog and close the
     * verify dialog. Only success with doSubmit true sends ACTION_MODIFY_SUCCESS.
     */
    public static void requestModifyAddress(Context context,final AddressInfo mAddressInfo,final Dialog dialog,final boolean doSubmit){
        final AddressController mAddressController = AddressCreator.getAddressController();
        AddressCreator.getAddressController().requestUpdateAddress(context,mAddressInfo,new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mAddressController.dispatchAddressSelected(mAddressController.getCurrentModifyAddressInfo());
                SimpleProgressDialog.dismiss();
                dialog.dismiss();
                if(doSubmit){
                    LocalBroadcasts.sendLocalBroadcast(ACTION_MODIFY_SUCCESS);
                }

            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // A failed save still closes both dialogs, but no broadcast is sent.
                mAddressController.dispatchAddressSelected(mAddressController.getCurrentModifyAddressInfo());
                SimpleProgressDialog.dismiss();
                dialog.dismiss();
            }
        });
    }
}
