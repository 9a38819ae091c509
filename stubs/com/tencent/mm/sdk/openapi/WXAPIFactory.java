// Stand-in for the WeChat SDK: only the members this app calls; no WeChat app, no network.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * WeChat counts as not installed, so sendReq returns false. A test that sets sWXAppInstalled gets
 * the answer a WeChat app would give: the request is answered by starting the app's
 * wxapi.WXEntryActivity (wxapi.WXPayEntryActivity for a PayReq) with an intent that handleIntent
 * turns into the response. The answer is sNextErrCode (default: user cancelled) and, for sign-in,
 * the code sNextAuthCode.
 */
public class WXAPIFactory {

    // test hooks
    public static boolean sWXAppInstalled = false;
    public static int sNextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    public static String sNextAuthCode = "";
    /** Read-back: the last request the WeChat app received. */
    public static BaseReq sLastReq;

    private static final String EXTRA_COMMAND = "_stub_wxapi_command";
    private static final String EXTRA_ERR_CODE = "_stub_wxapi_err_code";
    private static final String EXTRA_CODE = "_stub_wxapi_auth_code";
    private static final String EXTRA_STATE = "_stub_wxapi_auth_state";
    private static final String COMMAND_AUTH = "auth";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are dropped here, while the SDK keeps appId and checks the WeChat
     * app's signature when checkSignature is true.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return sWXAppInstalled;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean isWXAppInstalled() {
                return sWXAppInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return sWXAppInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!sWXAppInstalled || req == null) {
                    return false;
                }
                sLastReq = req;
                String entry = req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR_CODE, sNextErrCode);
                if (req instanceof SendAuth.Req) {
                    intent.putExtra(EXTRA_COMMAND, COMMAND_AUTH);
                    intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                    if (sNextErrCode == BaseResp.ErrCode.ERR_OK) {
                        intent.putExtra(EXTRA_CODE, sNextAuthCode);
                    }
                } else {
                    intent.putExtra(EXTRA_COMMAND, "other");
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
                    return false;
                }
                BaseResp resp;
                if (COMMAND_AUTH.equals(intent.getStringExtra(EXTRA_COMMAND))) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    auth.state = intent.getStringExtra(EXTRA_STATE);
                    resp = auth;
                } else {
                    // Pay and share answers come back as a plain BaseResp, where the SDK gives a
                    // PayResp or SendMessageToWX.Resp.
                    resp = new BaseResp();
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
