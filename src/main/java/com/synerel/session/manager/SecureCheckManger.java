/*
 * Requests the secure-check data for one check type and passes the parsed result to a callback.
 * The constructor fixes the context and the check type. Each check call builds a new UserAPI and
 * UserParam and sends that check type. When the request completes, the JSON is parsed with the
 * same context. On a network error it shows a short toast and passes null, so every caller must
 * handle a null result.
 */
package com.synerel.session.manager;

import android.content.Context;
import android.widget.Toast;

import com.synerel.session.entity.SecureCheckEntity;
import com.synerel.session.request.api.ApiCallback;
import com.synerel.session.request.api.UserAPI;
import com.synerel.session.request.param.UserParam;
import com.synerel.session.utils.JsonUtils;

/**
 * 获取验证checkCode需要的变量
 */
public class SecureCheckManger {
    Context mContext;
    /**
     * Sent unchanged as the request's check type, typically one of the constants below.
     */
    private String mCheckType;

    // 用户登陆
    public static final String LOGIN = "LOGIN";
    // 用户注册
    public static final String REGISTER = "REGISTER";
    //刷新验证码
    public static final String SECURECHECKCODE_REFRESH="SECURECHECKCODE_REFRESH";

    public SecureCheckManger(Context paramContext, String checkType) {
        this.mContext = paramContext;
        this.mCheckType = checkType;
    }

    /**
     * 获取secureCheckEntity
     */
    public void check(final SecureCheckCallback secureCheckCallback) {
        UserAPI userAPI = new UserAPI(mContext);
        UserParam userParam = new UserParam();
        userParam.setCheckType(this.mCheckType);
        userAPI.secureCheck(userParam, new ApiCallback() {
            public void onApiException(String errCode) {
                Toast.makeText(SecureCheckManger.this.mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                secureCheckCallback.callback(null);
            }

            public void onComplete(String json) {
                SecureCheckEntity secureCheckEntity = JsonUtils.parseSecureCheckEntity(json, SecureCheckManger.this.mContext);
                secureCheckCallback.callback(secureCheckEntity);
            }
        });
    }
}
