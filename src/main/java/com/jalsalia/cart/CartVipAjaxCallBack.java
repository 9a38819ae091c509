/*
 * AjaxCallback subclass that attaches optional request headers and checks each response's status
 * code for a forced re-login. The code is read from whichever of the three known result types the
 * response object is. For code 90003, outside the four excluded screens, it shows an alert whose
 * confirmation logs the user out through SessionManager.
 */
package com.jalsalia.cart;

import android.content.Context;
import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.session.manager.SessionManager;
import com.jalsalia.cart.model.result.BaseMsgResult;
import com.jalsalia.cart.model.result.BaseResult;
import com.jalsalia.cart.views.CustomDialog;
import com.jalsalia.pay.model.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CartVipAjaxCallBack<T extends Object> extends AjaxCallback<T> {
    private Context mContext;

    /**
     * Each map entry becomes a request header; a null map adds none.
     */
    public CartVipAjaxCallBack(HashMap<String, String> headerMap, Context context) {
        mContext = context;
        if (headerMap != null) {
            Set<Map.Entry<String, String>> entries = headerMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                this.header(entry.getKey(), entry.getValue());
            }
        }
    }

    public CartVipAjaxCallBack(Context context) {
        mContext = context;
    }

    @Override
    public void callback(String url, T object, AjaxStatus status) {
        String className = mContext.getClass().getSimpleName();
        Log.d("mContext", "" + mContext.getClass().getSimpleName());
        if (object != null) {
            // Stays -1 for a response of any other type, which then never triggers the alert.
            int code = -1;

            if (object instanceof BaseResult) {
                code = ((BaseResult) object).code;
            } else if (object instanceof BaseMsgResult) {
                code = ((BaseMsgResult) object).getCode();
            } else if (object instanceof BaseResponse) {
                code = ((BaseResponse) object).code;
            }

            // Excluded screens are matched only by the simple class name of the context.
            if (code == 90003 && mContext != null && className != null && !className.equals("MainActivity")
                    && !className.equals("SplashActivity") && !className.equals("LodingActivity") && !className.equals("ProductDetailActivity")) {
                CustomDialog.showAlert(mContext, "", "当前账号密码被修改，为了您的账号安全，请重新登录", new CustomDialog.CustomDialogCallback() {

                    @Override
                    public void onClickConfirm(boolean isConfirm) {
                        // Logs out whenever the dialog callback fires, whatever the value of
                        // isConfirm.
                        SessionManager.getInstance().logout(mContext);
                    }
                });
            }
        }
    }
}
