/*
 * Wraps the wallet, phone-binding, password and withdrawal endpoints behind one manager, and sends
 * each call through AQueryCallbackUtil get or post with an APIConfig endpoint constant, a request
 * param object and the result class to parse into. Most methods hand the caller's callback
 * straight through, so nothing from them is kept. Wallet base info, wallet detail and bound bank
 * card info instead wrap the callback and route it to protected success and failure hooks. Those
 * success hooks cache the parsed bean in a field before notifying the caller, the getters read
 * those fields, and resetWalletData clears all three.
 */
package com.synerel.sdk.wallet.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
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
import com.synerel.sdk.wallet.model.result.ChangePasswordResult;
import com.synerel.sdk.wallet.model.result.GetBindPhoneVerCodeResult;
import com.synerel.sdk.wallet.model.result.GetCheckRebindPhoneVerCodeResult;
import com.synerel.sdk.wallet.model.result.GetReBindPhoneVerCodeResult;
import com.synerel.sdk.wallet.model.result.GetWalletBaseResult;
import com.synerel.sdk.wallet.model.result.GetWalletDetailResult;
import com.synerel.sdk.wallet.model.result.PostBindPhoneResult;
import com.synerel.sdk.wallet.model.result.PostCheckReBindPhoneResult;
import com.synerel.sdk.wallet.model.result.PostReBindPhoneResult;
import com.synerel.sdk.wallet.model.result.SetPasswordResult;
import com.synerel.sdk.wallet.withdrawals.entity.CheckBankCardResultInfo;
import com.synerel.sdk.wallet.withdrawals.request.BindCardVerifyCodeParam;
import com.synerel.sdk.wallet.withdrawals.request.GetAreaListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetBankListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetBindBankCardParam;
import com.synerel.sdk.wallet.withdrawals.request.GetBranchBankListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetCandidateUserNameParam;
import com.synerel.sdk.wallet.withdrawals.request.GetCityListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetMobileListParam;
import com.synerel.sdk.wallet.withdrawals.request.PostBindBankCardParam;
import com.synerel.sdk.wallet.withdrawals.request.PostWithdrawApplyParam;
import com.synerel.sdk.wallet.withdrawals.result.BindCardVerifyCodeResult;
import com.synerel.sdk.wallet.withdrawals.result.GetAreaListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetBankCardInfoResult;
import com.synerel.sdk.wallet.withdrawals.result.GetBankListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetBranchBankListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetCandidateUserNameResult;
import com.synerel.sdk.wallet.withdrawals.result.GetCityListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetMobileListResult;
import com.synerel.sdk.wallet.withdrawals.result.PostBindingBankCardResult;
import com.synerel.sdk.wallet.withdrawals.result.PostWithdrawApplyResult;

import java.util.List;

/**
 * 移动钱包模块业务管理类
 */
public class WalletManager {

    /** 钱包的基本信息 */
    protected WalletBaseInfo mWalletBaseInfo;

    /** 钱包的详情 */
    protected WalletDetail mWalletDetail;

    /** 提现绑卡信息 */
    protected CheckBankCardResultInfo mWithdrawBankCardInfo;

    /**
     * 获取钱包的基本信息
     */
    public WalletBaseInfo getWalletBaseInfo() {
        // Set only by onRequestWalletBaseInfoSuccess, so this is null before the first successful
        // requestWalletBaseInfo and again after resetWalletData.
        return mWalletBaseInfo;
    }

    /**
     * 获取钱包的详细信息
     */
    public WalletDetail getWalletDetail() {
        // Filled only by onRequestWalletDetailSuccess; null until that succeeds or after
        // resetWalletData.
        return mWalletDetail;
    }

    /**
     * Returns the bound card cached by onGetBankCardInfoSuccess; null until getBankCardInfo has
     * succeeded once, or after resetWalletData.
     */
    public CheckBankCardResultInfo getWithdrawBindBankCard() {
        return mWithdrawBankCardInfo;
    }

    /**
     *   获取绑定的手机号码
     */
    public String getBindPhone() {
        // Reads the mobile from the cached base info, so the value is only as fresh as the last
        // successful requestWalletBaseInfo.
        String phone = null;
        if (mWalletBaseInfo == null) {
            phone = null;
        } else {
            phone = mWalletBaseInfo.mobile;
        }
        // Null is turned into "", so callers get an empty string both when no base info is cached
        // and when its mobile field is null; before any base-info request succeeds, this returns
        // "".
        return phone == null ? "" : phone;
    }

    /**
     * 列表item信息
     */
    public List<WalletListItem> getWalletDetailItemList() {
        // Null-safe on the cached detail, but returns null rather than an empty list when no
        // detail is loaded, so callers still need a null check.
        return mWalletDetail == null ? null : mWalletDetail.userWalletList;
    }

    /**
     * 获取钱包的基本信息
     * @param param  请求的参数
     * @param callback 请求的结果回调
     */
    public void requestWalletBaseInfo(final GetWalletBaseParam param, final VipAPICallback callback) {
        // The caller's callback is wrapped, not passed on, so the parsed result is cached in
        // mWalletBaseInfo before the caller hears of it; param and callback are final so the
        // anonymous class can capture them.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_BASE_INFO, param,
                GetWalletBaseResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object bean) {
                // Delegates to a protected hook so a subclass can override what happens on success
                // without changing the request itself.
                onRequestWalletBaseInfoSuccess(param, callback, bean);
            }
            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestWalletBaseInfoFailed(param, callback, status);
            }
        });
    }

    /**
     * 获取钱包的基本信息成功的回调方法
     * @param param  请求的参数
     * @param callback 请求的结果回调
     * @param bean 解析好的数据
     */
    protected void onRequestWalletBaseInfoSuccess(GetWalletBaseParam param, VipAPICallback callback, Object bean) {
        // The cast expects the parsed bean to be a WalletBaseInfo; any other type throws
        // ClassCastException here and the caller's callback is never reached. Storing before
        // notifying means getWalletBaseInfo already returns the new value inside the caller's
        // onSuccess.
        mWalletBaseInfo = (WalletBaseInfo) bean;
        callback.onSuccess(mWalletBaseInfo);
    }

    /**
     * 获取钱包的基本信息失败的回调方法
     * @param param  请求的参数
     * @param callback 请求的结果回调
     * @param status 状态码等的错误状态封装
     */
    protected void onRequestWalletBaseInfoFailed(GetWalletBaseParam param, VipAPICallback callback, VipAPIStatus status) {
        // A failure leaves mWalletBaseInfo untouched, so the getters keep returning the data from
        // the last success, if any.
        callback.onFailed(status);
    }

    /**
     * 获取钱包的详细信息
     * @param param  请求的参数
     * @param callback 请求的结果回调
     */
    public void requestWalletDetail(final GetWalletDetailParam param, final VipAPICallback callback) {
        // Same wrapping pattern as requestWalletBaseInfo: the result is routed through the
        // protected hooks so it can be cached in mWalletDetail.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_DETAIL, param, GetWalletDetailResult.class,
                new VipAPICallback() {
            @Override
            public void onSuccess(Object bean) {
                onRequestWalletDetailSuccess(param, callback, bean);
            }
            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestWalletDetailFailed(param, callback, status);
            }
        });
    }

    /**
     * 获取钱包的详细信息成功的回调方法
     * @param param  请求的参数
     * @param callback 请求的结果回调
     * @param bean 解析好的数据
     */
    protected void onRequestWalletDetailSuccess(GetWalletDetailParam param, VipAPICallback callback, Object bean) {
        // The bean is cast to WalletDetail and cached before the caller is notified;
        // getWalletDetailItemList then reads its userWalletList.
        mWalletDetail = (WalletDetail) bean;
        callback.onSuccess(mWalletDetail);
    }

    /**
     * 获取钱包的详细信息失败的回调方法
     * @param param  请求的参数
     * @param callback 请求的结果回调
     * @param status 状态码等的错误状态封装
     */
    protected void onRequestWalletDetailFailed(GetWalletDetailParam param, VipAPICallback callback, VipAPIStatus status) {
        // Earlier cached detail survives a failed request.
        callback.onFailed(status);
    }

    /****设置密码 获取验证码***/
    public void getSetPasswordVerifyCode(GetSetPasswordVerifyCodeParam param,
                                              VipAPICallback callBack) {
        // The caller's callback is passed straight through, so nothing is cached; the same
        // SetPasswordResult class is used here and in setPassword.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_GET_SETPASSWORD_VERIFYCODE,
                param,
                SetPasswordResult.class,
                callBack);
    }

    /****设置密码***/
    public void setPassword(SetPasswordParam param,
                                       VipAPICallback callBack) {
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_SETPASSWORD,
                param,
                SetPasswordResult.class,
                callBack);
    }

    /**
     * 修改支付密码 修改密码验证码获取
     */
    public void getChangePasswordVerifyCode(GetChangePasswordVerifyCodeParam param,
                                         VipAPICallback callBack) {
        // Parses into ChangePasswordResult, the same class changePassword uses, and caches
        // nothing.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_GET_CHANGEPASSWORD_VERIFYCODE,
                param,
                ChangePasswordResult.class,
                callBack);
    }

    /**
     * 修改支付密码 修改密码
     */
    public void changePassword(ChangePasswordParam param, VipAPICallback callBack) {
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_CHANGEPASSWORD,
                param,
                ChangePasswordResult.class,
                callBack);
    }

    /**
     * 获取绑定手机验证码
     * @param param   请求的参数
     * @param callback 请求的结果回调
     */
    public void requestBindPhoneVerCode(GetBindPhoneVerCodeParam param, final VipAPICallback callback) {
        // The code uses GET to request the verification code and POST to submit the binding; the
        // manager does not enforce any order between these two calls.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_BIND_VERCODE, param, GetBindPhoneVerCodeResult.class,
                callback);
    }

    /**
     * 绑定手机号码
     * @param param   请求的参数
     * @param callback 请求的结果回调
     */
    public void requestBindPhone(PostBindPhoneParam param, final VipAPICallback callback) {
        // Binding a phone does not refresh mWalletBaseInfo, so getBindPhone shows the old number
        // until requestWalletBaseInfo succeeds again.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_BIND_PHONE, param, PostBindPhoneResult.class,
                callback);
    }

    /**
     * 检测原绑定手机号是否已经被绑定手机号验证
     * @param param   请求的参数
     * @param callback 请求的结果回调
     */
    public void requestCheckReBindPhoneVerCode(GetCheckRebindPhoneVerCodeParam param, final VipAPICallback callback) {
        // The four rebind calls below are independent pass-throughs; any sequencing of code
        // request, check and rebind is left to the caller.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_CHECK_REBIND_PHONE_VERCODE, param,
                GetCheckRebindPhoneVerCodeResult.class, callback);
    }


    /**
     * 检测原绑定手机号是否已经被绑定手机号提交
     * @param param   请求的参数
     * @param callback 请求的结果回调
     */
    public void requestCheckReBindPhone(PostCheckRebindPhoneParam param, final VipAPICallback callback) {
        // Result is only forwarded; no manager state changes.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_CHECK_REBIND_PHONE, param, PostCheckReBindPhoneResult.class,
                callback);
    }

    /**
     * 重新绑定手机获取验证码
     * @param param   请求的参数
     * @param callback 请求的结果回调
     */
    public void requestReBindPhoneVerCode(GetReBindPhoneVerCodeParam param, final VipAPICallback callback) {
        // GET for the new phone's code, matching the other verification-code requests.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_REBIND_VERCODE, param, GetReBindPhoneVerCodeResult.class,
                callback);
    }

    /**
     * 重新绑定手机提交
     * @param param   请求的参数
     * @param callback 请求的结果回调
     */
    public void requestReBindPhone(PostReBindPhoneParam param, final VipAPICallback callback) {
        // As with requestBindPhone, the cached mobile is not updated here.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_REBIND_PHONE, param, PostReBindPhoneResult.class,
                callback);
    }

    /**
     * 重置manager的数据
     */
    public void resetWalletData() {
        // After this, every getter returns null and getBindPhone returns "". A wrapped request
        // already in flight that succeeds later will fill its field again.
        mWalletBaseInfo = null;
        mWalletDetail = null;
        mWithdrawBankCardInfo = null;
    }

    /**
     * 根据用户id获取手机号列表
     * @param param   请求的参数
     * @param callback 请求的结果回调
     */
    public void getMobileList(GetMobileListParam param, final VipAPICallback callback) {
        // Plain pass-through; the parsed GetMobileListResult goes directly to the caller.
        AQueryCallbackUtil.get(APIConfig.GET_MOBILE_LIST_BY_USER_ID, param, GetMobileListResult.class,
                callback);
    }

    /**
     * 获取可用账户名称
     */
    public void getCandidateUserName(GetCandidateUserNameParam param, final VipAPICallback callback) {
        // Pass-through GET; nothing is cached.
        AQueryCallbackUtil.get(APIConfig.GET_CANDIDATE_USER_NAME, param, GetCandidateUserNameResult.class,
                callback);
    }

    /**
     * 提现 获取银行列表
     */
    public void getBankList(GetBankListParam param, final VipAPICallback callback) {
        // Bank, branch, area and city lists are all fetched uncached, so repeated calls hit the
        // endpoint each time.
        AQueryCallbackUtil.get(APIConfig.GET_BANK_LIST, param, GetBankListResult.class,
                callback);
    }

    /**
     * 提现 获取支行列表
     */
    public void getBranchBankList(GetBranchBankListParam param, final VipAPICallback callback) {
        // Pass-through GET for branch banks.
        AQueryCallbackUtil.get(APIConfig.GET_BRANCH_BANK_LIST, param, GetBranchBankListResult.class,
                callback);
    }

    /**
     * 提现 获取地区列表
     */
    public void getAreaList(GetAreaListParam param, final VipAPICallback callback) {
        // Pass-through GET for areas.
        AQueryCallbackUtil.get(APIConfig.GET_AREA_LIST, param, GetAreaListResult.class,
                callback);
    }

    /**
     * 提现 获取城市列表
     */
    public void getCityList(GetCityListParam param, final VipAPICallback callback) {
        // Pass-through GET for cities.
        AQueryCallbackUtil.get(APIConfig.GET_CITY_LIST, param, GetCityListResult.class,
                callback);
    }

    /**
     * 提现 绑定银行卡
     */
    public void requestBindBankCard(PostBindBankCardParam param, final VipAPICallback callback) {
        // Binding a card does not update mWithdrawBankCardInfo; getBankCardInfo must be called
        // again to refresh getWithdrawBindBankCard.
        AQueryCallbackUtil.post(APIConfig.POST_BIND_BANK_CARD, param, PostBindingBankCardResult.class,
                callback);
    }

    /**
     * 提现 请求绑定的银行信息
     */
    public void getBankCardInfo(final GetBindBankCardParam param, final VipAPICallback callback) {
        // Wrapped like the wallet requests so the bound card info is cached in
        // mWithdrawBankCardInfo before the caller is told.
        AQueryCallbackUtil.get(APIConfig.GET_BANK_CARD_INFO, param, GetBankCardInfoResult.class,
                new VipAPICallback() {
            @Override
            public void onSuccess(Object bean) {
                onGetBankCardInfoSuccess(param, callback, bean);
            }
            @Override
            public void onFailed(VipAPIStatus status) {
                onGetBankCardInfoFailed(param, callback, status);
            }
        });
    }

    protected void onGetBankCardInfoSuccess(GetBindBankCardParam param, VipAPICallback callback, Object bean) {
        // Expects a CheckBankCardResultInfo bean; another type throws ClassCastException before
        // the caller is notified.
        mWithdrawBankCardInfo = (CheckBankCardResultInfo) bean;
        callback.onSuccess(mWithdrawBankCardInfo);
    }

    protected void onGetBankCardInfoFailed(
            GetBindBankCardParam param, VipAPICallback callback, VipAPIStatus status) {
        // Keeps any previously cached card info on failure.
        callback.onFailed(status);
    }

    /**
     * 提交提现申请
     */
    public void requestWithDrawApply(PostWithdrawApplyParam param, final VipAPICallback callback) {
        // Submitting a withdrawal refreshes none of the cached wallet fields; they stay as loaded
        // until requested again.
        AQueryCallbackUtil.post(APIConfig.POST_WITHDRAW_APPLY, param, PostWithdrawApplyResult.class,
                callback);
    }

    /**
     * 请求发送提现绑卡的验证码
     */
    public void getSendBindCardVerifyCode(BindCardVerifyCodeParam param, final VipAPICallback callback) {
        // Pass-through GET that only triggers the bind-card code; it neither caches nor checks any
        // result.
        AQueryCallbackUtil.get(APIConfig.GET_SEND_BIND_CARD_VERIFY_CODE, param, BindCardVerifyCodeResult.class,
                callback);
    }

}
