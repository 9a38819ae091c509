/*
 * Shows a dialog that asks for a captcha before adding one size to the cart. The constructor takes
 * sizeId and sizeNum from the intent, and show builds the dialog and fetches the first captcha
 * image. The current captcha object is kept as a keyed tag on the dialog's root view, so refresh,
 * validation and submission all read the same one. Pressing the button validates the typed code
 * and sends it with that captcha's uuid. Success closes the dialog and notifies the callback,
 * while cancelling reports a -1 status through onCanceled.
 */
package com.synerel.sdk.cart.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.secure.encode.Base64;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.control.ConfirmAddToCardCallback;
import com.synerel.sdk.cart.model.entity.cart.AddToCartCaptcha;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;

public class AddToCartCaptchaFlow {

    /**
     * Key under which the latest captcha is stored on the root view; null under this key means no
     * usable captcha is loaded.
     */
    protected final int TAG_DATA = 0xFF000001;

    protected Context mContext;
    protected String sizeId;
    protected String sizeNum;

    protected ConfirmAddToCardCallback mVipAPICallback;

    /**
     * Builds the flow from the intent extras and shows the dialog at once.
     */
    public static void startMe(Context context, Intent intent, ConfirmAddToCardCallback callback){
        AddToCartCaptchaFlow addToCartCaptchaFlow = new AddToCartCaptchaFlow(context, intent, callback);
        addToCartCaptchaFlow.show();
    }

    /**
     * Either extra may be absent from the intent, which leaves the matching field null.
     */
    protected AddToCartCaptchaFlow(Context context, Intent intent, ConfirmAddToCardCallback callback) {
        mContext = context;
        sizeId = intent.getStringExtra("sizeId");
        sizeNum = intent.getStringExtra("sizeNum");
        mVipAPICallback = callback;
    }

    /**
     * addToCartWithCaptcha reads the size through this getter and getSizeNum, so a setter call or
     * an override changes what is submitted.
     */
    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeNum() {
        return sizeNum;
    }

    public void setSizeNum(String sizeNum) {
        this.sizeNum = sizeNum;
    }

    public void show() {
        showCaptchaCode(mContext);
    }

    /**
     * 显示验证码对话框
     */
    protected void showCaptchaCode(final Context context) {

        final View rootView = LayoutInflater.from(context).inflate(R.layout.cart_captcha_verify, null);

        final EditText inputET = (EditText) ViewHolderUtil.get(rootView, R.id.secure_check_ET);
        final ImageView captchaCodeIV = (ImageView) ViewHolderUtil.get(rootView, R.id.secure_check_pic_IV);
        View refreshV = ViewHolderUtil.get(rootView, R.id.secure_check_refresh_IV);

        captchaCodeIV.setImageDrawable(null);
        // Tapping either the picture or the refresh icon loads a new captcha.
        View.OnClickListener listener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onRefreshClicked(v, rootView);
            }
        };
        captchaCodeIV.setOnClickListener(listener);
        refreshV.setOnClickListener(listener);

        CustomDialogOnClickListener customDialogOnClickListener = new CustomDialogOnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
            // Returns false in every case, so closing is left to onAddToCartWithCaptchaSuccess,
            // which dismisses the dialog itself; the submitted code is the trimmed text that
            // validateInput stored as the input field's tag.
            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                if(validateInput(rootView)){
                    String captchaCode = (String) inputET.getTag();
                    addToCartWithCaptcha(context, dialog, rootView, captchaCode);
                }
                return false;
            }
        };

        final CustomDialogBuilder builder = new CustomDialogBuilder(context)
                .content(rootView)
                .leftBtn(R.string.cart_captcha_addtocart_label, customDialogOnClickListener);

        Dialog dialog = builder.build();
        dialog.show();
        // Cancelling the dialog reports the cancellation to the callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onUserCanceled(context, rootView, dialog);
            }
        });

        // Fetched after the dialog is shown; until the response arrives the image stays empty and
        // a submit only triggers another request.
        requestCaptchaCode(context, rootView);
    }

    protected void onRefreshClicked(View v, View rootView) {
        requestCaptchaCode(rootView.getContext(), rootView);
    }

    protected void onUserCanceled(Context context, View rootView, DialogInterface dialog) {
        if(mVipAPICallback != null){
            mVipAPICallback.onCanceled(new VipAPIStatus(-1, context.getString(R.string.cart_captcha_addtocart_tip_cancel)));
        }
    }

    protected void requestCaptchaCode(final Context context, final View rootView) {

        // Clearing the stored captcha first means a submit while this request is pending is
        // refused by validateInput instead of sending an outdated uuid.
        rootView.setTag(TAG_DATA, null);
        CartCreator.getCartController().requestCaptcha(context, new VipAPICallback(){
            @Override
            public void onSuccess(Object data) {
                onRequestCaptchaCodeSuccess(context, rootView, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestCaptchaCodeFailed(context, rootView, error);
            }
        });
    }

    protected void onRequestCaptchaCodeSuccess(Context context, View rootView, Object data){
        EditText inputET = ((EditText) ViewHolderUtil.get(rootView, R.id.secure_check_ET));
        ImageView captchaCodeIV = ((ImageView) ViewHolderUtil.get(rootView, R.id.secure_check_pic_IV));

        // Old typed text is cleared because it answered the previous image.
        inputET.setText(null);

        AddToCartCaptcha captcha = (AddToCartCaptcha)data;
        rootView.setTag(TAG_DATA, captcha);
        Bitmap bmp = null;

        // A null result leaves the tag null and the image cleared, so the next submit requests
        // again; BitmapFactory returns null for bytes it cannot decode, which also clears the
        // image.
        if (null != captcha) {
            byte[] buff = Base64.decode(captcha.picString);
            bmp = BitmapFactory.decodeByteArray(buff, 0, buff.length);
        }
        captchaCodeIV.setImageBitmap(bmp);
    }

    protected void onRequestCaptchaCodeFailed(Context context, View rootView, VipAPIStatus error) {
        CartSupport.showError(context, error.getMessage());
    }

    /**
     * 输入验证
     *
     * @return 验证是否合法
     */
    protected boolean validateInput(View rootView) {
        AddToCartCaptcha captcha = (AddToCartCaptcha) rootView.getTag(TAG_DATA);

        // No captcha is loaded yet, so one is fetched and this submit is refused.
        if (captcha == null) {
            requestCaptchaCode(rootView.getContext(), rootView);
            return false;
        }
        EditText inputET = ((EditText) ViewHolderUtil.get(rootView, R.id.secure_check_ET));

        String captchaCode = inputET.getText().toString().trim();
        if (TextUtils.isEmpty(captchaCode)) {
            CartSupport.showTip(rootView.getContext(), rootView.getResources().getString(R.string.cart_captcha_addtocart_tip_noinput));
            return false;
        } else {
            // The trimmed code reaches the dialog listener through this tag rather than a return
            // value; for example "  ab12 " is submitted as "ab12".
            inputET.setTag(captchaCode);
            return true;
        }
    }

    protected void addToCartWithCaptcha(final Context context, final DialogInterface dialog, final View rootView, final String captchaCode) {
        // Not null here, because validateInput has just checked the same tag.
        AddToCartCaptcha addToCartCaptcha = (AddToCartCaptcha) rootView.getTag(TAG_DATA);

        // The progress indicator is hidden in both callbacks before their handlers run.
        CartSupport.showProgress(context);
        CartCreator.getCartController().addToCart(context, getSizeId(), getSizeNum(), captchaCode, addToCartCaptcha.uuid, new VipAPICallback(){
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                onAddToCartWithCaptchaSuccess(context, dialog, rootView, captchaCode, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                CartSupport.hideProgress(context);
                onAddToCartWithCaptchaFailed(context, dialog, rootView, captchaCode, error);
            }
        });
    }

    protected void onAddToCartWithCaptchaSuccess(final Context context, DialogInterface dialog, final View rootView, final String captchaCode, Object data) {
        dialog.dismiss();
        if(mVipAPICallback != null){
            mVipAPICallback.onAddToCartSuccess(data);
        }
    }

    /**
     * The dialog stays open with the same captcha image, and only a generic error text is shown,
     * not the server message.
     */
    protected void onAddToCartWithCaptchaFailed(final Context context, DialogInterface dialog, final View rootView, final String captchaCode, VipAPIStatus error) {
        CartSupport.showError(context, context.getString(R.string.cart_captcha_addtocart_err));
    }
}
