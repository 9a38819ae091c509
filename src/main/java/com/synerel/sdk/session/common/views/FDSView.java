/*
 * Drives a captcha panel inside a caller-supplied view. The constructor binds the input box, the
 * image and the refresh button. doSecureCheck shows progress and calls
 * SessionController.secureCheck with the shared mVipAPICallback. That callback routes success to
 * doResult, failure to doResultFailed, and network errors to its own handler, and each of these
 * hides progress and calls updateUI. updateUI stores the session id and need-check flag, then
 * shows the panel with the Base64-decoded captcha image or hides it. Callers later read
 * getSessionId, isNeedCheck and getCaptchaCode to fill login or register requests.
 */
package com.synerel.sdk.session.common.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.secure.encode.Base64;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.synerel.sdk.session.model.result.SecureCheckResult;

/**
 * 功能描述：fds验证视图类
 */
public class FDSView {
    /**
     * Check-type values for the constructor; the string is forwarded unchanged as the checkType of
     * the secure-check request.
     */
    public static final String REGISTER = "REGISTER";
    public static final String LOGIN = "LOGIN";
    protected View mFDSview;
    protected EditText secure_check_ET;
    protected ImageView secure_check_pic_IV;
    protected ImageView secure_check_refresh_IV;
    protected String mSessionId;
    protected boolean isNeedCheck;
    protected SessionController mSessionController;
    protected Activity mActivity;
    /**
     * Cleared at the end of the first doResult, so the retry dialog can only follow the first
     * success response, and only when that response is null.
     */
    protected boolean isFirst = true;
    protected String mCheckType;

    /**
     * One callback instance serves every check request; its network-error path resets state
     * through updateUI(null), like doResultFailed.
     */
    VipAPICallback mVipAPICallback = new VipAPICallback(new VipAPICallback.NetWorkErrorHandler() {
        @Override
        public boolean handleNetWorkError() {
            SessionSupport.hideProgress(mActivity);
            updateUI(null);
            ToastUtils.showToast("网络不给力，请稍后再试");
            return true;
        }
    }) {
        @Override
        public void onSuccess(Object data) {
            doResult((SecureCheckResult) data);
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            doResultFailed(status);
        }
    };

    public FDSView(String checkType, Activity activity, View fdsview) {
        mSessionController = SessionCreator.getSessionController();
        this.mCheckType = checkType;
        this.mActivity = activity;
        this.mFDSview = fdsview;
        // All three views are looked up inside fdsview, so its layout must contain these ids; a
        // missing refresh button leaves a null reference and setOnClickListener throws.
        secure_check_ET = (EditText) fdsview.findViewById(R.id.secure_check_ET);
        secure_check_pic_IV = (ImageView) fdsview.findViewById(R.id.secure_check_pic_IV);
        secure_check_refresh_IV = (ImageView) fdsview.findViewById(R.id.secure_check_refresh_IV);
        secure_check_refresh_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSecureCheck();
            }
        });

    }

    /**
     * A null entity is treated as "no valid check": it clears the session id, the typed text and
     * the image, but keeps the panel visibility and isNeedCheck as they were.
     */
    protected void updateUI(SecureCheckEntity secureCheckEntity) {
        if (secureCheckEntity != null) {
            mSessionId = secureCheckEntity.getSessionId();
            isNeedCheck = secureCheckEntity.isNeedCheck();
            if (isNeedCheck) {
                String base64data = secureCheckEntity.getCaptchaPic();
                Bitmap bm = null;
                // Without picture data, bm stays null, so the panel is still shown but with an
                // empty image.
                if (base64data != null) {
                    byte[] data2 = Base64.decode(base64data);
                    bm = BitmapFactory.decodeByteArray(data2, 0, data2.length);
                }
                mFDSview.setVisibility(View.VISIBLE);
                secure_check_pic_IV.setImageBitmap(bm);
            } else {
                mFDSview.setVisibility(View.GONE);
                // Clearing the text when hiding keeps getCaptchaCode from returning a code typed
                // for an earlier captcha.
                secure_check_ET.setText("");
            }
        } else {
            mSessionId = null;
            secure_check_ET.setText("");
            secure_check_pic_IV.setImageResource(0);
        }
    }

    /**
     * The progress shown here is hidden by every response path: doResult, doResultFailed and the
     * network-error handler.
     */
    public void doSecureCheck() {
        SessionSupport.showProgress(mActivity);
        mSessionController.secureCheck(mCheckType, mVipAPICallback);
    }

    public void showDialog() {
        // The left button finishes the hosting activity; the right button repeats the check
        // request.
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(mActivity)
        .text(R.string.session_fds_risk_parity_fail_text)
                .leftBtn(R.string.session_fds_risk_parity_fail_cancel_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.finish();
                            }
                        })
                .rightBtn(R.string.session_fds_risk_parity_fail_retry_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                doSecureCheck();
                            }
                        });
        customDialogBuilder.build().show();
    }

    public String getSessionId() {
        return mSessionId;
    }

    public boolean isNeedCheck() {
        return isNeedCheck;
    }

    /**
     * Trimmed input, so a code typed with surrounding spaces is sent without them; an empty field
     * yields an empty string.
     */
    public String getCaptchaCode() {
        return secure_check_ET.getText().toString().trim();
    }

    /**
     * Code 200 forces needCheck false, so updateUI hides the panel. Code 10036 forces it true, so
     * the captcha is shown. Any other code only toasts msg, and the entity keeps whatever flag it
     * came with.
     */
    protected void doResult(SecureCheckResult secureCheckResult) {
        SessionSupport.hideProgress(mActivity);
        SecureCheckEntity secureCheckEntity = null;
        if (secureCheckResult != null) {
            secureCheckEntity = secureCheckResult.data;

            if (secureCheckResult.code == 200) {
                secureCheckEntity.setNeedCheck(false);
            } else if (secureCheckResult.code == 10036) {
                secureCheckEntity.setNeedCheck(true);
            } else {
                ToastUtils.showToast(secureCheckResult.msg);
            }
        }
        updateUI(secureCheckEntity);
        // Example: a null result on the first response clears state and opens the quit/retry
        // dialog; a null on a later refresh only clears state.
        if (isFirst && secureCheckResult == null)
            showDialog();
        isFirst = false;
    }

    /**
     * Unlike a null success result, a failure never opens the dialog; it only clears state and
     * shows the status message.
     */
    protected void doResultFailed(VipAPIStatus status) {
        SessionSupport.hideProgress(mActivity);
        updateUI(null);
        ToastUtils.showToast(status.getMessage());
    }
}
