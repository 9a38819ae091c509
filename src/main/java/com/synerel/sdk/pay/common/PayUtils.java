/*
 * Helpers for the payment flow: checks whether the Alipay and WeChat clients are usable, reads the
 * device id, and turns an API response into result extras on an Intent. It also splits a URL query
 * string into a map. analysisResponse checks the transport status first and hands only status 200
 * to analysisSuccessResponse, which then looks at the response's own code.
 */
package com.synerel.sdk.pay.common;

import android.content.Context;
import android.content.Intent;

import com.alipay.android.app.util.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.DeviceUuidFactory;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class PayUtils {
    /**
     * Values returned by the two client checks below.
     */
    public static final int CLIENT_STATE_NOT_EXIST = 0;
    public static final int CLIENT_STATE_EXIST_NOT_SUPPORT = 1;
    public static final int CLIENT_STATE_EXIST_SUPPORT = 2;

    /**
     * 检查当前支付宝客户端的可用性
     * @link #Utils.isExistClient
     * @link #Utils.isExistMsp
     * @return
     */
    public static int checkAliPayClientState(Context context){
        // Either check is enough to report the client as usable; this method never returns
        // CLIENT_STATE_EXIST_NOT_SUPPORT.
        if(Utils.isExistClient(context) || Utils.isExistMsp(context)){
            return CLIENT_STATE_EXIST_SUPPORT;
        }else{
            return CLIENT_STATE_NOT_EXIST;
        }
    }

    /**
     * 检查当前微信客户端的可用性
     * @return
     */
    public static int checkWeixinPayClientState(Context context){
        // Builds and registers a WeChat API object on each call, using the WeChat app id from
        // PayConfig.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, PayConstants.APP_ID);
        msgApi.registerApp(PayConstants.APP_ID);
        int result = CLIENT_STATE_NOT_EXIST;

        // Installation is checked before API support, so a missing app reports 0 and an installed
        // but unsupported app reports 1.
        if(!msgApi.isWXAppInstalled()){
            result = CLIENT_STATE_NOT_EXIST;
        }else if(!msgApi.isWXAppSupportAPI()){
            result = CLIENT_STATE_EXIST_NOT_SUPPORT;
        }else{
            // Unregisters only on the supported path; the other two results leave the app
            // registered.
            msgApi.unregisterApp();
            result = CLIENT_STATE_EXIST_SUPPORT;
        }
        return result;
    }

    /**
     * 获取uuid
     * @param context
     * @return
     */
    public static String getMid(Context context) {
        String uuid;
        // A new factory is created for each call, and getDeviceUuid supplies the value sent as
        // marsCid.
        DeviceUuidFactory uuidFactory = new DeviceUuidFactory(context);
        uuid = uuidFactory.getDeviceUuid();
        return uuid;
    }


    /**
     * 解析返回结果
     * @param response
     * @param it
     */
    public static void analysisSuccessResponse(BaseResult response, Intent it){
        // Only a response code of 200 counts as success and writes RESULT_OK (200) with no
        // message; any other code writes RESULT_FAIL (300) and the server's msg.
        if(response.code == 200){
            PayUtils.addSuccessResult(it);
        }else{
            it.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
            it.putExtra(PayConstants.PAY_RESULT_MSG, response.msg);
        }
    }

    /**
     * 保存支付成功结果
     * @param it
     */
    public static void addSuccessResult(Intent it){
        it.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_OK);
    }

    /**
     * 解析返回结果
     * @param response
     * @param it
     */
    public static void analysisResponse(BaseResponse response, Intent it,VipAPIStatus status){
        // Transport status decides first: only 200 goes on to the response code, while -101
        // (network) and -103 (parsing) get their own messages and anything else a generic one.
        switch (status.getCode()){
            case 200:
                // 请求成功
                PayUtils.analysisSuccessResponse(response, it);
                break;
            case -101:
                // 网络异常
                it.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
                it.putExtra(PayConstants.PAY_RESULT_MSG,  BaseApplication.getAppContext().getString(R.string.pay_net_exception));

                break;
            case -103:
                // 数据解析异常
                it.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
                it.putExtra(PayConstants.PAY_RESULT_MSG,  BaseApplication.getAppContext().getString(R.string.pay_net_serialion_exception));

                break;
            default:
                it.putExtra(PayConstants.PAY_RESULT_CODE, PayConstants.RESULT_FAIL);
                it.putExtra(PayConstants.PAY_RESULT_MSG,  BaseApplication.getAppContext().getString(R.string.pay_net_unknown_error));
                break;
        }
    }


    /**
     * 截取URL页面名
     * @param strURL url地址
     * @return URL页面名
     */
    private static String TruncateUrlPage(String strURL)
    {
        // Returns the text between the first '?' and any second '?', or null when there is none.
        String strAllParam = null;
        String[] arrSplit = null;

        // Only surrounding whitespace is removed; parameter names and values keep their case, so
        // "Action=Del" yields Action:Del.
        strURL = strURL.trim();

        // Splitting "a?b?c" gives [a, b, c], so only "b" is returned and anything after a second
        // '?' is dropped.
        arrSplit = strURL.split("[?]");
        // A one-character URL returns null even if it is "?".
        if (strURL.length() > 1)
        {
            if (arrSplit.length > 1)
            {
                // The split returns no null elements, so this check never fails. "index.jsp?"
                // yields null overall, because split drops the empty trailing part and leaves one
                // element.
                if (arrSplit[1] != null)
                {
                    strAllParam = arrSplit[1];
                }
            }
        }

        return strAllParam;
    }

    /**
     * 解析出url参数中的键值对
     * 如 "index.jsp?Action=del&id=123"，解析出Action:del,id:123存入map中
     * @param URL url地址
     * @return url请求参数部分
     */
    public static Map<String, String> URLRequest(String URL)
    {
        // Always returns a non-null map, which is empty when the URL has no query part.
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null)
        {
            return mapRequest;
        }
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit)
        {
            String[] arrSplitEqual = null;
            // "a=b=c" splits into [a, b, c], so the key a gets "b" and the rest is lost.
            arrSplitEqual = strSplit.split("[=]");

            if (arrSplitEqual.length > 1)
            {
                // Later pairs overwrite earlier ones, so "id=1&id=2" leaves id:2.
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            }
            else
            {
                // A bare key such as "flag", or "id=" (split drops the empty value), is stored
                // with "" as its value. The empty pieces that "&&" produces are skipped.
                if (!arrSplitEqual[0].isEmpty())
                {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }
}
