/*
 * Sends the SDK's session requests: register, login, third-party login, fetching a password-reset
 * code, password reset and secure check. Each request sends its parameter object to a fixed
 * APIConfig endpoint and passes the parsed result to the caller's VipAPICallback. Most calls hand
 * the work to AQueryCallbackUtil along with the result class to parse into. secureCheck builds its
 * own AQuery request and maps the status to callbacks itself. The constructor and setConfig write
 * the social-login app credentials into static Constants fields shared with the third-party login
 * code, so the last write applies to every later login.
 */
package com.synerel.sdk.session.manager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.model.request.GetPWResetVerifyCodeParam;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.OtherLoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.ResetPWParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;
import com.synerel.sdk.session.model.result.GetPWResetVerifyCodeResult;
import com.synerel.sdk.session.model.result.SecureCheckResult;
import com.synerel.sdk.session.model.result.UserResult;
import com.synerel.sdk.session.otherplatform.weibo.Constants;

import java.util.HashMap;

public class SessionManager {

    /**
     * Seeds the shared static credentials from the BaseConfig defaults. Building another
     * SessionManager therefore overwrites any values an earlier setConfig applied.
     */
    public SessionManager() {
        Constants.APP_KEY = BaseConfig.WB_APP_KEY;
        com.synerel.sdk.session.otherplatform.weixin.Constants.APP_ID = BaseConfig.WX_APP_ID;
        com.synerel.sdk.session.otherplatform.weixin.Constants.APP_SECRET = BaseConfig.WX_APP_SCRIPT;
    }

    /**
     * Overrides a credential only when its key is present: a missing key (null) keeps the current
     * value, but an empty-string value is still written. A null map throws NullPointerException at
     * the first get.
     */
    public void setConfig(HashMap<String, String> config) {
        String wbAppKey = config.get("weibo_app_key");
        if (wbAppKey != null) {
            Constants.APP_KEY = wbAppKey;
        }
        String wxAppId = config.get("weixin_app_id");
        if (wxAppId != null) {
            com.synerel.sdk.session.otherplatform.weixin.Constants.APP_ID = wxAppId;
        }
        String wxAppSecret = config.get("weixin_app_secret");
        if (wxAppSecret != null) {
            com.synerel.sdk.session.otherplatform.weixin.Constants.APP_SECRET = wxAppSecret;
        }
    }

    /**
     * 注册
     */
    public void register(RegistParam param, VipAPICallback callBack) {
        // The reply is parsed as UserResult, and AQueryCallbackUtil routes it to the success or
        // failure callbacks.
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_REGISTER, param, UserResult.class, callBack);
    }

    /**
     * 登录
     */
    public void login(LoginParam param, VipAPICallback callBack) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_LOGIN, param, UserResult.class, callBack);
    }

    /**
     * 第三方登录
     */
    public void otherLogin(OtherLoginParam param, VipAPICallback callBack) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_OTHER_LOGIN, param, UserResult.class, callBack);
    }

    /**
     * 获取重置密码验证码
     */
    public void getPWResetVerifyCode(GetPWResetVerifyCodeParam param, VipAPICallback callBack) {
        // This is the only call here sent as a GET, so its parameters go through
        // AQueryCallbackUtil.get instead of post.
        AQueryCallbackUtil.get(APIConfig.GET_SESSION_PASSWORD_GET_RESET_VERIFICATION_CODE, param,
                GetPWResetVerifyCodeResult.class, callBack);
    }

    /**
     * 重置密码
     */
    public void resetPassWord(ResetPWParam param, VipAPICallback callBack) {
        // The reply is parsed into the generic BaseResult rather than a request-specific result
        // class.
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_PASSWORD_RESET, param, BaseResult.class, callBack);
    }

    /**
     * 安全核查（校验）
     */
    @SuppressWarnings("unchecked")
    public void secureCheck(SecureCheckParam param, final VipAPICallback callBack) {

        AQuery aq = new AQuery(BaseApplication.getAppContext());
        // ParametersUtils splits the param object in two: the request map sent as the body, and
        // the header map given to VipAjaxCallback.
        ParametersUtils params = new ParametersUtils(param);
        // Because a params map is passed, AQuery sends this request as a POST and parses the reply
        // into SecureCheckResult.
        aq.ajax(APIConfig.POST_SESSION_SECURE_CHECK, params.getReqMap(), SecureCheckResult.class,
                new VipAjaxCallback<SecureCheckResult>(params.getHeaderMap()) {

                    @Override
                    public void callback(String url, SecureCheckResult object, AjaxStatus status) {
                        // Success requires both a 200 and a parsed object. A 200 whose body did
                        // not parse is rewritten to -103 and falls through to the failure branches
                        // below.
                        if (status.getCode() == 200) {
                            if (object != null) {
                                callBack.onSuccess(object);
                                return;
                            }
                            status.code(-103);
                        }

                        // Only -101 goes to onNetWorkError. Every other code, including the
                        // rewritten -103, goes to onFailed. Both are built from the same status by
                        // newVipApiInstance.
                        if (status.getCode() == -101) {
                            callBack.onNetWorkError(AQueryCallbackUtil.newVipApiInstance(status));
                        } else {
                            callBack.onFailed(AQueryCallbackUtil.newVipApiInstance(status));
                        }
                    }

                });
    }
}
