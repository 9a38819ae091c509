/*
 * Receives WeChat responses. onCreate and onNewIntent hand each incoming intent to the SDK, which
 * calls onResp. For a successful auth response with the expected state, it exchanges the code for
 * a token through WXAPI, saves the token with WXAccessTokenKeeper and finishes. Other results show
 * a toast and finish at once. onDestroy then reports through WXAuth's static callback whether a
 * token was saved.
 */
package com.synerel.session.otherplatform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.R;
import com.synerel.session.otherplatform.weixin.Constants;
import com.synerel.session.otherplatform.weixin.WXAPI;
import com.synerel.session.otherplatform.weixin.WXAccessToken;
import com.synerel.session.otherplatform.weixin.WXAccessTokenKeeper;
import com.synerel.session.otherplatform.weixin.WXAuth;
import com.synerel.session.request.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 微信认证回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private WXAccessToken wxAccessToken;
    /**
     * Set only after a token is written, and read by onDestroy to decide what the callback
     * receives.
     */
    private boolean tokenSaved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    // A mismatched state, or a second response after the state was used, is
                    // rejected without fetching a token, and the toast then shows the
                    // unknown-error text.
                    if (!WXAuth.isAuthStateValid(authResp.state)) {
                        result = R.string.errcode_unknown;
                        finish();
                        break;
                    }

                    WXAPI wxapi = new WXAPI();
                    // The token request completes later, so the activity stays open until
                    // onComplete or onApiException finishes it. The success toast below shows
                    // before the token is fetched.
                    wxapi.getToken(this, authResp.code, new ApiCallback() {
                        @Override
                        public void onComplete(String response) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // A response without access_token leaves tokenSaved false and the
                                // activity still finishes, so the callback receives false.
                                if (!jsonObj.isNull("access_token")) {
                                    wxAccessToken = new WXAccessToken();
                                    wxAccessToken.setAccess_token(jsonObj.getString("access_token"));
                                    wxAccessToken.setSave_time(System.currentTimeMillis());
                                    wxAccessToken.setExpires_in(jsonObj.getLong("expires_in"));
                                    wxAccessToken.setOpenid(jsonObj.getString("openid"));
                                    wxAccessToken.setRefresh_token(jsonObj.getString("refresh_token"));
                                    wxAccessToken.setScope(jsonObj.getString("scope"));
                                    WXAccessTokenKeeper.writeAccessToken(getApplicationContext(), wxAccessToken);
                                    tokenSaved = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finish();
                        }

                        @Override
                        public void onApiException(String exception) {
                            finish();
                        }
                    });
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Cancelling wipes any previously stored token, not just the token from this
                // attempt.
                WXAccessTokenKeeper.clear(getApplicationContext());
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // Successful responses are excluded because their finish has either already been called or
        // waits for the token request.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // On destroy, the callback receives true only when a token was saved by this attempt, and
        // false when it was cancelled, denied or failed.
        super.onDestroy();
        if (WXAuth.mOtherCallback != null) {
            WXAuth.mOtherCallback.callback(tokenSaved);
        }
    }
}
