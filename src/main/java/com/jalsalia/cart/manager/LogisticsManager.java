/*
 * Fetches the logistics record of an order and keeps the first entry for later reading.
 * requestLogistics sends the order serial number, user token and secret. When the response arrives
 * with status 200, the first entry is stored and REQ_LOGISTICS_ACTION is broadcast locally.
 * Receivers then read the entry through getLogistics. Each LogisticsManager instance keeps its own
 * record, so readers need the instance that made the request.
 */
package com.jalsalia.cart.manager;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.base.BaseApplication;
import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ParametersUtils;
import com.synerel.base.utils.VSLog;
import com.jalsalia.cart.CartVipAjaxCallBack;
import com.jalsalia.cart.manager.api.APIConfig;
import com.jalsalia.cart.model.entity.Logistics;
import com.jalsalia.cart.model.entity.Order;
import com.jalsalia.cart.model.request.GetLogisticsParam;
import com.jalsalia.cart.model.result.LogisticsResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能说明：物流信息管理器
 */
public class LogisticsManager {
    /**
     * Broadcast only after a record has been stored; it carries no data itself.
     */
    public static final String REQ_LOGISTICS_ACTION = "com.synerel.cart.REQ_LOGISTICS_ACTION";
    Logistics logistics;
    AQuery aq = new AQuery(BaseApplication.getAppContext());

    public void requestLogistics(String userToken, String userSecret, String ordersn, Context context) {
        GetLogisticsParam getLogisticsParam = new GetLogisticsParam();
        getLogisticsParam.ordersn = ordersn;
        getLogisticsParam.userToken = userToken;

        Map<String, String> secretMap = new HashMap<String, String>();
        secretMap.put("userSecret", userSecret);
        ParametersUtils params = new ParametersUtils(getLogisticsParam, secretMap);

        String url = APIConfig.GET_LOGISTICS;
        url = params.getReqURL(url);
        aq.ajax(url, LogisticsResult.class, new CartVipAjaxCallBack<LogisticsResult>(params.getHeaderMap(), context) {
                    @Override
                    public void callback(String url, LogisticsResult object, AjaxStatus status) {
                        super.callback(url, object, status);
                        // Any exception while handling the response is caught and printed, such as
                        // a missing object or an empty data list. In that case no broadcast is
                        // sent and the previously stored record is kept.
                        try {
                        	if(status.getCode() == 200){
                        		VSLog.d(Order.class, "  status:" + status.getCode() + "  code:" + object.code
                                        + "  object:" + object.toString());
                                logistics = object.data.get(0);
                                LocalBroadcasts.sendLocalBroadcast(REQ_LOGISTICS_ACTION);
                        	}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        );
    }

    /**
     * Returns null until a request on this instance has succeeded.
     */
    public Logistics getLogistics() {
        return logistics;
    }
}
