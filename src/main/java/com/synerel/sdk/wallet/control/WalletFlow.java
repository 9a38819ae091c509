/*
 * Starts each wallet screen by building an Intent for its activity and sending it through start,
 * which is the single launch point. Password change and phone rebind reuse the set-password and
 * bind screens, and a boolean extra switches those screens into their other mode. The methods are
 * non-final instance methods and start is protected, so a subclass can replace any single entry or
 * the way every screen is launched.
 */
package com.synerel.sdk.wallet.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.ui.activity.WalletBindActivity;
import com.synerel.sdk.wallet.ui.activity.WalletCheckCurrentPhoneActivity;
import com.synerel.sdk.wallet.ui.activity.WalletDetailActivity;
import com.synerel.sdk.wallet.ui.activity.WalletMainActivity;
import com.synerel.sdk.wallet.ui.activity.WalletSetPasswordActivity;

/**
 * 钱包页面跳转，可通过WalletCreator替换
 */
public class WalletFlow {

    public void enterWallet(Context context) {
        start(context, new Intent(context, WalletMainActivity.class));
    }

    public void enterWalletDetail(Context context) {
        start(context, new Intent(context, WalletDetailActivity.class));
    }

    public void enterSetPassword(Context context) {
        start(context, new Intent(context, WalletSetPasswordActivity.class));
    }

    public void enterChangePassword(Context context) {
        // Same screen as enterSetPassword; the extra makes that activity read isChangePassword as
        // true, while its default is false.
        start(context, new Intent(context, WalletSetPasswordActivity.class)
                .putExtra(WalletSetPasswordActivity.KEY_IS_CHANGE_PASSWORD, true));
    }

    public void enterBindPhone(Context context) {
        start(context, new Intent(context, WalletBindActivity.class));
    }

    /** 更换手机第一步：校验当前手机 */
    public void enterRebindPhone(Context context) {
        start(context, new Intent(context, WalletCheckCurrentPhoneActivity.class));
    }

    /** 更换手机第二步：绑定新手机 */
    public void enterSetRebindPhone(Context context) {
        // Without this extra the bind screen runs as a plain first-time bind, as enterBindPhone
        // opens it.
        start(context, new Intent(context, WalletBindActivity.class)
                .putExtra(WalletBindActivity.KEY_IS_REBIND, true));
    }

    /** 钱包说明网页，用浏览器打开 */
    public void enterAboutWallet(Context context) {
        // If no app can handle the URL, the exception is swallowed and the tap does nothing
        // visible.
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.wallet_about_url))));
        } catch (ActivityNotFoundException e) {
            // 没有可打开网页的应用
        }
    }

    protected void start(Context context, Intent intent) {
        // The platform requires a new task when starting an activity from a non-Activity context
        // such as the application; an Activity context keeps the screen in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
