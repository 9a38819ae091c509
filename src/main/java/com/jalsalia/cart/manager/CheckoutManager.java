/*
 * Requests the checkout amount calculation for a user, delivery area, coupon type and favourable
 * id, and reports the outcome through LoadCheckoutInfoListener. One eagerly created instance owns
 * the AQuery that sends each request. The parameter object and the user secret go through
 * ParametersUtils, which supplies both the request map and the headers appended to the callback. A
 * response counts as success only when it carries data with a non-null amount.
 */
package com.jalsalia.cart.manager;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.base.utils.ParametersUtils;
import com.synerel.session.entity.UserEntity;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.CartVipAjaxCallBack;
import com.jalsalia.cart.manager.api.APIConfig;
import com.jalsalia.cart.model.entity.CheckoutInfo;
import com.jalsalia.cart.model.request.CheckoutInfoParam;
import com.jalsalia.cart.model.result.CheckoutInfoResult;

import java.util.HashMap;
import java.util.Map;

public class CheckoutManager {
    public static final boolean DEBUG = false;

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same AQuery.
     */
    private static CheckoutManager sInstance = new CheckoutManager();
    private AQuery mAQuery = null;


    public static CheckoutManager getInstance() {
        return sInstance;
    }

    private CheckoutManager() {
        mAQuery = new AQuery();
    }

    public void requestCheckoutInfo(UserEntity user, String areaId, String couponType,
                                    String favourableId, final LoadCheckoutInfoListener listener, Context activity) {
        // With no listener there is nobody to report to, so no request is sent at all.
        if(listener != null) {
            CheckoutInfoParam param = new CheckoutInfoParam();
            param.setWarehouse(CartSupport.getWarehouse());
            param.setUserToken(user.getUserToken());
            param.setAreaId(areaId);
            param.setCouponType(couponType);
            param.setFavourableId(favourableId);
            param.setSource("quanqiutemai_android");
            Map<String, String> map = new HashMap<>();
            // The secret is not set on the parameter object. It is handed to ParametersUtils in
            // this map, together with the parameters, to build the request map and headers.
            map.put("userSecret", user.getUserSecret());

            ParametersUtils util = new ParametersUtils(param, map);

            String interfaceName = APIConfig.POST_CALC_AMOUNT;
            Map<String, String> params = util.getReqMap();

            //使用mAQuery进行网络请求,参数有接口名称,返回结果类型,回调
            mAQuery.ajax(interfaceName, params, CheckoutInfoResult.class, new CartVipAjaxCallBack<CheckoutInfoResult>(activity) {
                @Override
                public void callback(String url, CheckoutInfoResult object, AjaxStatus status) {
                    super.callback(url, object, status);
                    
                    // A null object means no parsed response, so the failure carries the transport
                    // status code and message; other failures carry the server's code and msg.
                    // Data with a null amount is reported the same way as missing data.
                    if(object == null){
                    	listener.onLoadCheckoutInfoFailed(status.getCode(), status.getMessage());
                    }else{
                        CheckoutInfo info = object.getData();
                        if (info == null) {
                            listener.onLoadCheckoutInfoFailed(object.code, object.msg);
                        } else if (info.amount == null) {
                            listener.onLoadCheckoutInfoFailed(object.code, object.msg);
                        } else {
                            listener.onLoadCheckoutInfoSuccess(info);
                        }
                    }
                }
            }.headersAppend(util.getHeaderMap()));
        }
    }

    public void checkout() {

    }

    public void gotoPay() {

    }

    public interface LoadCheckoutInfoListener {
        void onLoadCheckoutInfoSuccess(CheckoutInfo info);

        void onLoadCheckoutInfoFailed(int errorCode, String msg);
    }
}
