/*
 * Front end for wallet operations. Each request method builds its parameter object and stamps it
 * with the signed-in user's token and secret through withUser. It then adds its own fields and
 * hands the object to the WalletManager supplied by WalletCreator. The caller's callback is
 * wrapped by broadcastOnSuccess, which on success sends the named refresh actions before passing
 * the data on, and forwards every failure unchanged. Passwords are turned into MD5 hex digests
 * before they are handed on, and the getters only read what the manager currently holds.
 */
package com.synerel.sdk.wallet.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.wallet.manager.WalletManager;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.model.entity.WalletDetail;
import com.synerel.sdk.wallet.model.entity.WalletListItem;
import com.synerel.sdk.wallet.model.request.ChangePasswordParam;
import com.synerel.sdk.wallet.model.request.GetBindPhoneVerCodeParam;
import com.synerel.sdk.wallet.model.request.GetChangePasswordVerifyCodeParam;
import com.synerel.sdk.wallet.model.request.GetCheckRebindPhoneVerCodeParam;
import com.synerel.sdk.wallet.model.request.GetReBindPhoneVerCodeParam;
import com.synerel.sdk.wallet.model.request.GetSetPasswordVerifyCodeParam;
import com.synerel.sdk.wallet.model.request.GetWalletBaseParam;
import com.synerel.sdk.wallet.model.request.GetWalletDetailParam;
import com.synerel.sdk.wallet.model.request.PostBindPhoneParam;
import com.synerel.sdk.wallet.model.request.PostCheckRebindPhoneParam;
import com.synerel.sdk.wallet.model.request.PostReBindPhoneParam;
import com.synerel.sdk.wallet.model.request.SetPasswordParam;
import com.synerel.sdk.wallet.ui.activity.WalletBindBankCardActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

/**
 * 钱包业务控制：组装请求参数（带当前用户token/secret）交给WalletManager，
 * 成功后发出WalletActionConstants中的刷新广播（页面只在收到广播时刷新）。
 */
public class WalletController {

    /**
     * Protected so a subclass can supply another manager; otherwise every call asks WalletCreator
     * afresh instead of caching.
     */
    protected WalletManager getWalletManager() {
        return WalletCreator.getWalletManager();
    }

    /**
     * Reads from the manager without sending any request; requestWalletBaseInfo and its
     * WALLET_BASE_REFRESH broadcast are what bring new data.
     */
    public WalletBaseInfo getWalletBaseInfo() {
        return getWalletManager().getWalletBaseInfo();
    }

    public WalletDetail getWalletDetail() {
        return getWalletManager().getWalletDetail();
    }

    public String getBindPhone() {
        return getWalletManager().getBindPhone();
    }

    public List<WalletListItem> getWalletDetailItemList() {
        return getWalletManager().getWalletDetailItemList();
    }

    /**
     * Delegates clearing to the manager and sends no broadcast, so open pages are not told about
     * it.
     */
    public void resetWalletData() {
        getWalletManager().resetWalletData();
    }

    public void requestWalletBaseInfo(Context context, VipAPICallback callback) {
        // On success WALLET_BASE_REFRESH is sent before the caller's onSuccess runs.
        getWalletManager().requestWalletBaseInfo(withUser(new GetWalletBaseParam()),
                broadcastOnSuccess(callback, WalletActionConstants.WALLET_BASE_REFRESH));
    }

    public void requestWalletDetail(Context context, int page, int size, String type, VipAPICallback callback) {
        GetWalletDetailParam param = withUser(new GetWalletDetailParam());
        // page is set as an int but size is converted to a string, following the parameter's field
        // types.
        param.pageNo = page;
        param.pageSize = String.valueOf(size);
        param.walletType = type;
        getWalletManager().requestWalletDetail(param,
                broadcastOnSuccess(callback, WalletActionConstants.WALLET_DETAIL_REFRESH));
    }

    public void requestBindPhoneVerCode(Context context, String mobile, VipAPICallback callback) {
        GetBindPhoneVerCodeParam param = withUser(new GetBindPhoneVerCodeParam());
        param.mobile = mobile;
        // Passing no actions means success reaches only the callback and nothing is broadcast.
        getWalletManager().requestBindPhoneVerCode(param, broadcastOnSuccess(callback));
    }

    public void requestBindPhone(Context context, String bindMobileToken, String verCode, VipAPICallback callback) {
        PostBindPhoneParam param = withUser(new PostBindPhoneParam());
        param.bindMobileToken = bindMobileToken;
        param.verify = verCode;
        // Binding success sends WALLET_PHONE_BIND_REFRESH, the same action that the final rebind
        // step sends.
        getWalletManager().requestBindPhone(param,
                broadcastOnSuccess(callback, WalletActionConstants.WALLET_PHONE_BIND_REFRESH));
    }

    public void requestCheckReBindPhoneVerCode(Context context, VipAPICallback callback) {
        // Needs no fields beyond the user's token and secret.
        getWalletManager().requestCheckReBindPhoneVerCode(withUser(new GetCheckRebindPhoneVerCodeParam()),
                broadcastOnSuccess(callback));
    }

    public void requestCheckReBindPhone(Context context, String verCode, String checkMobileToken, VipAPICallback callback) {
        PostCheckRebindPhoneParam param = withUser(new PostCheckRebindPhoneParam());
        param.verify = verCode;
        param.checkMobileToken = checkMobileToken;
        // Neither check step broadcasts; only requestReBindPhone announces the changed phone.
        getWalletManager().requestCheckReBindPhone(param, broadcastOnSuccess(callback));
    }

    public void requestReBindPhoneVerCode(Context context, String mobile, VipAPICallback callback) {
        GetReBindPhoneVerCodeParam param = withUser(new GetReBindPhoneVerCodeParam());
        param.mobile = mobile;
        getWalletManager().requestReBindPhoneVerCode(param, broadcastOnSuccess(callback));
    }

    public void requestReBindPhone(Context context, String rebindMobileToken, String verCode, VipAPICallback callback) {
        PostReBindPhoneParam param = withUser(new PostReBindPhoneParam());
        param.rebindMobileToken = rebindMobileToken;
        param.verify = verCode;
        // Completes the rebind sequence and, like requestBindPhone, sends
        // WALLET_PHONE_BIND_REFRESH on success.
        getWalletManager().requestReBindPhone(param,
                broadcastOnSuccess(callback, WalletActionConstants.WALLET_PHONE_BIND_REFRESH));
    }

    /** 设置钱包密码：发送验证码到绑定手机 */
    public void requestSetPasswordVerifyCode(Context context, VipAPICallback callback) {
        GetSetPasswordVerifyCodeParam param = withUser(new GetSetPasswordVerifyCodeParam());
        // The code request sets mode 1 and the submit sets mode 2, in both the set and the change
        // password flows.
        param.mode = 1;
        getWalletManager().getSetPasswordVerifyCode(param, broadcastOnSuccess(callback));
    }

    /** 设置钱包密码，password为明文，提交MD5 */
    public void requestSetPassword(Context context, String password, String verifyCode, VipAPICallback callback) {
        SetPasswordParam param = withUser(new SetPasswordParam());
        param.mode = 2;
        // md5 turns the password into 32 lowercase hex characters; a null password is sent as
        // null.
        param.password = md5(password);
        param.verifyCode = verifyCode;
        getWalletManager().setPassword(param,
                broadcastOnSuccess(callback, WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH));
    }

    /** 修改钱包密码：发送验证码到绑定手机 */
    public void requestChangePasswordVerifyCode(Context context, VipAPICallback callback) {
        GetChangePasswordVerifyCodeParam param = withUser(new GetChangePasswordVerifyCodeParam());
        param.mode = 1;
        getWalletManager().getChangePasswordVerifyCode(param, broadcastOnSuccess(callback));
    }

    /** 修改钱包密码，密码为明文，提交MD5 */
    public void requestChangePassword(Context context, String oldPassword, String newPassword, String verifyCode,
            VipAPICallback callback) {
        ChangePasswordParam param = withUser(new ChangePasswordParam());
        param.mode = 2;
        // Both passwords go through the same md5, so each is sent as a 32-character hex digest, or
        // as null if null was given.
        param.oldPassword = md5(oldPassword);
        param.newPassword = md5(newPassword);
        param.verifyCode = verifyCode;
        getWalletManager().changePassword(param,
                broadcastOnSuccess(callback, WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH));
    }

    public void enterBindPhone(Context context) {
        // Navigation goes through the flow object WalletCreator supplies, whereas
        // enterBindWithdrawCard opens its screen directly.
        WalletCreator.getWalletFlow().enterBindPhone(context);
    }

    public void enterSetPassword(Context context) {
        WalletCreator.getWalletFlow().enterSetPassword(context);
    }

    public void enterBindWithdrawCard(Context context) {
        WalletBindBankCardActivity.startMe(context);
    }

    /** 没有提现页面（提现入口只在WalletConfig.isWithdrawEnabled时显示，默认关闭），只提示 */
    public void enterWithdraw(Context context) {
        PaySupport.showTip(context, "暂不支持提现");
    }

    /** 填入当前登录用户的token和secret */
    protected <T extends VipBaseSecretParam> T withUser(T param) {
        // Values are copied at call time, so a parameter built before a re-login still carries the
        // old token and secret.
        UserEntity user = UserEntityKeeper.readAccessToken();
        param.userToken = user.getUserToken();
        param.userSecret = user.getUserSecret();
        // Returning the same object with its own type lets callers go on setting type-specific
        // fields, as the request methods do.
        return param;
    }

    /** 成功时先发广播再回调调用者；callback可为null */
    protected VipAPICallback broadcastOnSuccess(final VipAPICallback callback, final String... actions) {
        // Wraps the caller's callback rather than replacing it; each of the four methods forwards
        // to it when it is not null.
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // With no actions given, the varargs array is empty and this loop sends nothing,
                // as in requestBindPhoneVerCode.
                for (String action : actions) {
                    LocalBroadcasts.sendLocalBroadcast(action);
                }
                // The order is fixed: refresh actions are sent first, then the caller is told
                // about success.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // Failures of every kind pass straight through and never trigger a broadcast.
                if (callback != null) {
                    callback.onFailed(status);
                }
            }

            @Override
            public void onNetWorkError(VipAPIStatus status) {
                if (callback != null) {
                    callback.onNetWorkError(status);
                }
            }

            @Override
            public void customErrorMessage(VipAPIStatus status) {
                if (callback != null) {
                    callback.customErrorMessage(status);
                }
            }
        };
    }

    protected static String md5(String text) {
        // Null input returns null instead of being hashed.
        if (text == null) {
            return null;
        }
        try {
            // Hashing the UTF-8 bytes makes a non-ASCII password give the same digest whatever the
            // platform's default charset is.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 makes BigInteger read the digest as positive, and %032x pads with leading
            // zeros. So a digest that starts with byte 0x0a still gives 32 characters beginning
            // "0a", never 31.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // The Java platform requires both MD5 and UTF-8, so this only converts checked
            // exceptions into an unchecked one.
            throw new RuntimeException(e);
        }
    }
}
