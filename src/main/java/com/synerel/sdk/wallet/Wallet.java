package com.synerel.sdk.wallet;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.model.entity.WalletDetail;
import com.synerel.sdk.wallet.model.entity.WalletListItem;

import java.util.List;

/**
 * 钱包模块操作接口类。
 */
public class Wallet {

    /**
     * Static facade only; every call fetches the flow or controller from WalletCreator at call
     * time, so a replaced implementation takes effect on the next call.
     */
    private Wallet() {

    }

    /**
     * 进入钱包中心
     *
     * @param context Context
     */
    public static void enterWallet(Context context) {
        WalletCreator.getWalletFlow().enterWallet(context);
    }

    /**
     * 进入账单明细
     *
     * @param context Context
     */
    public static void enterWalletDetail(Context context) {
        WalletCreator.getWalletFlow().enterWalletDetail(context);
    }

    /**
     * 进入设置独立密码
     *
     * @param context Context
     */
    public static void enterSetPassword(Context context) {
        WalletCreator.getWalletFlow().enterSetPassword(context);
    }

    /**
     * 进入修改独立密码
     *
     * @param context Context
     */
    public static void enterChangePassword(Context context) {
        WalletCreator.getWalletFlow().enterChangePassword(context);
    }

    /**
     * 进入绑定手机
     *
     * @param context Context
     */
    public static void enterBindPhone(Context context) {
        WalletCreator.getWalletFlow().enterBindPhone(context);
    }

    /**
     * 进入更换手机
     *
     * @param context Context
     */
    public static void enterRebindPhone(Context context) {
        WalletCreator.getWalletFlow().enterRebindPhone(context);
    }

    /**
     * 钱包本地变量获取接口，需要在请求钱包首页后获取。
     *
     * @return 返回钱包首页模型
     */
    public static WalletBaseInfo getWalletBaseInfo(){
        // Returns whatever the controller holds locally; before requestWalletBaseInfo has
        // completed, or after resetWalletData, the result may be empty or stale.
        return WalletCreator.getWalletController().getWalletBaseInfo();
    }

    /**
     * 钱包明细本地变量获取接口，需要在请求钱包明细后获取。
     *
     * @return 返回钱包明细模型
     */
    public static WalletDetail getWalletDetail(){
        return WalletCreator.getWalletController().getWalletDetail();
    }

    /**
     * 获取绑定的手机号，需要在请求钱包首页后才能获取
     * @return 绑定的手机号
     */
    public static String getBindPhone(){
        // The phone number comes from the cached base info, so it is only meaningful after
        // requestWalletBaseInfo has returned.
        return WalletCreator.getWalletController().getBindPhone();
    }

    /**
     * 钱包明细列表本地变量获取接口，需要在请求钱包明细后获取。
     *
     * @return 返回钱包明细列表模型
     */
    public static List<WalletListItem> getWalletDetailItemList(){
        // Reflects only the most recent requestWalletDetail result held by the controller, not
        // every page requested so far.
        return WalletCreator.getWalletController().getWalletDetailItemList();
    }

    /**
     * 请求钱包首页基本信息
     * @param context     Context
     * @param apiCallback 接口回调接口
     */
    public static void requestWalletBaseInfo(Context context, VipAPICallback apiCallback){
        WalletCreator.getWalletController().requestWalletBaseInfo(context,apiCallback);
    }

    /**
     * 请求钱包明细信息
     * @param context         Context
     * @param page            页数
     * @param size            每页数量
     * @param type            类型【"","buy","recharge","withdraw","return"】
     * @param apiCallback     接口回调接口
     */
    public static void requestWalletDetail(Context context, int page, int size, String type, VipAPICallback apiCallback){
        // The type should be one of WalletConstants.WALLET_DETAIL_TYPE; the empty string ALL asks
        // for every kind of record.
        WalletCreator.getWalletController().requestWalletDetail(context,page,size,type,apiCallback);
    }

    /**
     * 请求绑定手机验证码
     * @param context     Context
     * @param phoneNumber 绑定号码
     * @param apiCallback 接口回调接口
     */
    public static void requestBindPhoneVerCode(Context context,String phoneNumber ,VipAPICallback apiCallback){
        // Step one of binding; the phone token passed later to requestBindPhone is expected to
        // come from this request's response.
        WalletCreator.getWalletController().requestBindPhoneVerCode(context,phoneNumber,apiCallback);
    }

    /**
     * 请求绑定手机
     * @param context         Context
     * @param phonetoken      绑定手机token
     * @param validate        校验码
     * @param apicallback     接口回调接口
     */
    public static void requestBindPhone(Context context,String phonetoken,String validate,VipAPICallback apicallback){
        // Step two of binding; it needs the token from requestBindPhoneVerCode together with the
        // verification code the user received.
        WalletCreator.getWalletController().requestBindPhone(context,phonetoken,validate,apicallback);
    }

    /**
     * 请求更换手机验证码
     * @param context     Context
     * @param phoneNumber 绑定号码
     * @param apiCallback 接口回调接口
     */
    public static void requestReBindPhoneVerCode(Context context,String phoneNumber,VipAPICallback apiCallback){
        // Step one of rebinding, separate from the bind flow; its token belongs to
        // requestReBindPhone.
        WalletCreator.getWalletController().requestReBindPhoneVerCode(context,phoneNumber,apiCallback);
    }

    /**
     * 请求更换手机
     * @param context         Context
     * @param phonetoken      绑定手机token
     * @param validate        校验码
     * @param apicallback     接口回调接口
     */
    public static void requestReBindPhone(Context context,String phonetoken,String validate,VipAPICallback apicallback){
        WalletCreator.getWalletController().requestReBindPhone(context,phonetoken,validate,apicallback);
    }

    /**
     * 重置钱包数据
     */
    public static void resetWalletData(){
        // Clears the locally cached wallet data, so the getters above need a fresh request
        // afterwards.
        WalletCreator.getWalletController().resetWalletData();
    }
}
