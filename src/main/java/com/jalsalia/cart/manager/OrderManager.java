/*
 * Keeps a shared in-memory cache of the user's orders and calls the order endpoints through
 * AQuery. requestOrders fills allOrders from the server, and createOrder puts newly created orders
 * at its front. cancelOrder and deleteOrder change an Order's fields in place. Each of these then
 * calls splitData, which rebuilds the display, unpaid and unreceived lists from allOrders and
 * broadcasts a refresh. requestOrderDetail runs on its own thread and waits while
 * requestOrderStatus shows a list fetch in progress. It then merges the detail into the cached
 * order with the same serial and asks HitaoAPIManager for an id number.
 */
package com.jalsalia.cart.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.base.BaseApplication;
import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ParametersUtils;
import com.synerel.base.utils.VSLog;
import com.jalsalia.cart.CartVipAjaxCallBack;
import com.jalsalia.cart.R;
import com.jalsalia.cart.common.OrderStatus;
import com.jalsalia.cart.control.OrderActionConstants;
import com.jalsalia.cart.manager.api.APIConfig;
import com.jalsalia.cart.model.entity.Order;
import com.jalsalia.cart.model.request.CancelOrderParam;
import com.jalsalia.cart.model.request.CreateOrderParam;
import com.jalsalia.cart.model.request.DeleteOrderParam;
import com.jalsalia.cart.model.request.DeleteOrderResult;
import com.jalsalia.cart.model.request.GetOrderAllParam;
import com.jalsalia.cart.model.request.OrderDetailParam;
import com.jalsalia.cart.model.result.CancelOrderResult;
import com.jalsalia.cart.model.result.CreateOrderResult;
import com.jalsalia.cart.model.result.OrderAllResult;
import com.jalsalia.cart.model.result.OrderDetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single instance is built on the first getInstance call, and its lists are shared by every
 * caller and by the views that read them.
 */
public class OrderManager {

    /**
     * Set by the first getInstance call; because it is public, other code can also read or
     * overwrite it directly.
     */
    public static OrderManager instance;
    /**
     * Holds the orders from the last successful createOrder; it stays null until then.
     */
    List<Order> createOrders;
    /**
     * The master list as received, including deleted orders; the three lists below are derived
     * from it by splitData and reflect it only after that runs.
     */
    List<Order> allOrders = new ArrayList<Order>();
    /**
     * Holds the non-deleted orders of allOrders in the same sequence; getAllOrders returns this
     * list.
     */
    List<Order> allDispalyOrders = new ArrayList<Order>();
    /**
     * Non-deleted orders that OrderStatus counts as unpaid; no order sits in both this list and
     * unReceiveOrders, because unpaid is checked first.
     */
    List<Order> unPaidOrders = new ArrayList<Order>();
    List<Order> unReceiveOrders = new ArrayList<Order>();

    /**
     * Built once from the application context and reused for every request below.
     */
    AQuery aq;

    private OrderManager() {
        aq = new AQuery(BaseApplication.getAppContext());
    }

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static OrderManager getInstance() {
        if ( instance == null )
            instance = new OrderManager();
        return instance;
    }

    /**
     * Returns the live display list, not allOrders, so a caller's reference is cleared and
     * refilled by every splitData.
     */
    public List<Order> getAllOrders() {
        return allDispalyOrders;
    }

    public List<Order> getCreateOrders() {
        return createOrders;
    }

    public void setCreateOrders(List<Order> createOrders) {
        this.createOrders = createOrders;
    }

    /**
     * Swaps the master list without calling splitData, so the derived lists keep their old
     * contents until splitData runs.
     */
    public void setAllOrders(List<Order> allOrders) {
        this.allOrders = allOrders;
    }

    public List<Order> getUnPaidOrders() {
        return unPaidOrders;
    }

    public List<Order> getUnReceiveOrders() {
        return unReceiveOrders;
    }

    /**
     * The replacement list is the one the next splitData clears and refills.
     */
    public void setUnReceiveOrders(List<Order> unReceiveOrders) {
        this.unReceiveOrders = unReceiveOrders;
    }

    /**
     * Searches allOrders in sequence, so deleted orders are found too, and the first match wins if
     * serials repeat. Returns null for a null or empty serial, or when nothing matches.
     */
    public Order getOrderBySn(String orderSn) {
        if ( TextUtils.isEmpty(orderSn) )
            return null;

        for (Order order : allOrders) {
            if ( orderSn.equals(order.orderSn) )
                return order;
        }
        return null;
    }

    /**
     * Gets either the created orders or a code together with the localized order_create_failed
     * message.
     */
    public interface CreateOrderCallBack {
        void success(List<Order> createOrders);

        void failed(int code, String msg);
    }

    /**
     * onSuccess receives the first order of a detail response; onFail receives either the body
     * code and message or the HTTP code.
     */
    public interface orderDetailResult {
        void onSuccess(Order order);

        void onFail(int errorCode, String errorMessage);

    }

    /**
     * Posts the new order. Only when both the HTTP status and the body code are 200 are the
     * returned orders stored, prepended to allOrders and split, and only then is success called.
     * Any other outcome calls failed with the body code. If the body is null, reading its code
     * throws, and the catch reports -1 instead.
     */
    public void createOrder(final String userToken, final String userSecret, final String paymentWay, final String invoiceType,
                            final String invoice, final String couponType, final String favourableId, final String payType, final String payId,
                            final String warehouse, final String addressId, final String source, final String unionMark,
                            final CreateOrderCallBack callBack, final Context context) {
        CreateOrderParam createOrderParam = new CreateOrderParam();
        {
            createOrderParam.addressId = addressId;
            createOrderParam.invoice = invoice;
            createOrderParam.warehouse = warehouse;
            createOrderParam.invoiceType = invoiceType;
            createOrderParam.userToken = userToken;
            createOrderParam.couponType = couponType;
            createOrderParam.favourableId = favourableId;
            createOrderParam.paymentWay = paymentWay;
            createOrderParam.payId = payId;
            createOrderParam.payType = payType;
            createOrderParam.source = source;
            createOrderParam.unionMark = unionMark;
            createOrderParam.setSource("quanqiutemai_android");
        }
        // The secret goes in the header map rather than the request fields; ParametersUtils
        // receives both.
        Map<String, String> headerMap = new HashMap<String, String>();
        {
            headerMap.put("userSecret", userSecret);
        }
        ParametersUtils params = new ParametersUtils(createOrderParam, headerMap);
        Map<String, String> map = params.getReqMap();
        // Logs only the parameter names, not their values.
        VSLog.i(OrderManager.class, "OrderManager createOrder paramMap:" + map.keySet().toString());
        aq.ajax(APIConfig.POST_CREATE_ORDER, map, CreateOrderResult.class, new CartVipAjaxCallBack<CreateOrderResult>(params.getHeaderMap(), context) {
            @Override
            public void callback(String url, CreateOrderResult object, AjaxStatus status) {
                // The base callback handles the same arguments before this code looks at the
                // result.
                super.callback(url, object, status);
                try {
                    if ( 200 == status.getCode() && object.code == 200 ) {
                        createOrders = object.data;
                        // Inserting at index 0 puts new orders ahead of older ones, so they come
                        // first in every derived list after splitData.
                        allOrders.addAll(0, createOrders);
                        splitData();
                        callBack.success(createOrders);
                    } else {
                        callBack.failed(object.code, BaseApplication.getAppContext().getString(R.string.order_create_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed(-1, BaseApplication.getAppContext().getString(R.string.order_create_failed));
                }
            }
        });

    }

    public static final int REQUEST_ORDERS_IN_PROCESS = 0;
    public static final int REQUEST_ORDERS_FINISH = 1;
    /**
     * Starts as FINISH, so a detail request made before any list fetch does not wait.
     */
    private int requestOrderStatus = REQUEST_ORDERS_FINISH;

    /**
     * Marks a list fetch as in progress, then GETs every order. The flag returns to FINISH once
     * the callback has run, whether the request succeeded, failed or threw, which releases any
     * detail request waiting on it.
     */
    public void requestOrders(final String userToken, final String userSecret, final Context context) {
        requestOrderStatus = REQUEST_ORDERS_IN_PROCESS;
        GetOrderAllParam getOrderAllParam = new GetOrderAllParam();
        {
            getOrderAllParam.userToken = userToken;
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        {
            headerMap.put("userSecret", userSecret);
        }
        ParametersUtils params = new ParametersUtils(getOrderAllParam, headerMap);
        // For GET calls the parameters are encoded into the URL, while the POST calls pass a map.
        String url = params.getReqURL(APIConfig.GET_ORDERS);

        aq.ajax(url, OrderAllResult.class, new CartVipAjaxCallBack<OrderAllResult>(params.getHeaderMap(), context) {
            @Override
            public void callback(String url, OrderAllResult object, AjaxStatus status) {
                super.callback(url, object, status);
                try {
                    if (status.getCode() == 200) {
                        VSLog.d(Order.class, "  status:" + status.getCode() + "   url:" + url + "  code:" + object.code + " object.msg" + object.msg + " object:" + object.toString());
                        // On HTTP 200 allOrders is always emptied first. splitData runs only when
                        // data is non-null, so with null data the derived lists stay as they were.
                        allOrders.clear();
                        if (object.data != null) {
                            allOrders.addAll(object.data);
                            splitData();
                        }
                    }
                    requestOrderStatus = REQUEST_ORDERS_FINISH;
                } catch (Exception e) {
                    e.printStackTrace();
                    requestOrderStatus = REQUEST_ORDERS_FINISH;
                }
            }
        });
    }

    /**
     * Rebuilds the three derived lists from allOrders in one pass and then broadcasts
     * ORDERS_REFRESH_ACTION, so code that changes allOrders or an order's status calls this to
     * update views. Example: A unpaid, B deleted and C unreceived give display [A, C], unpaid [A]
     * and unreceived [C].
     */
    public void splitData() {
        unPaidOrders.clear();
        unReceiveOrders.clear();

        allDispalyOrders.clear();
        for (Order order : allOrders) {
            if ( !OrderStatus.isDeleted(order)){
                allDispalyOrders.add(order);
                // An order that tests as both unpaid and unreceived goes only to unPaidOrders.
                if (OrderStatus.isUnPaid(order))
                    unPaidOrders.add(order);
                else if (OrderStatus.isUnReceive(order)) {
                    unReceiveOrders.add(order);
                }
            }
        }
        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
    }

    /**
     * Starts a new thread so that the wait below never blocks the caller, and the ajax request is
     * issued from that thread. On success the detail is merged into the cached order, and a second
     * lookup fills in the consignee's id number.
     */
    public void requestOrderDetail(final String userToken, final String userSecret, final String orderSn, final orderDetailResult callback, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // wait until a running order list request has finished
                    while (requestOrderStatus == REQUEST_ORDERS_IN_PROCESS) {}

                    OrderDetailParam orderDetailParam = new OrderDetailParam();
                    {
                        orderDetailParam.ordersn = orderSn;
                        orderDetailParam.userToken = userToken;
                    }
                    Map<String, String> headerMap = new HashMap<String, String>();
                    {
                        headerMap.put("userSecret", userSecret);
                    }
                    ParametersUtils params = new ParametersUtils(orderDetailParam, headerMap);
                    String url = params.getReqURL(APIConfig.GET_ORDER_DETAIL);

                    aq.ajax(url, OrderDetailResult.class, new CartVipAjaxCallBack<OrderDetailResult>(params.getHeaderMap(), context) {
                        @Override
                        public void callback(String url, OrderDetailResult object, AjaxStatus status) {
                            super.callback(url, object, status);
                            try {
                                if (status.getCode() == 200) {
                                    if (object != null) {
                                        VSLog.d(Order.class, "  status:" + status.getCode() + "   url:" + url + "  code:" + object.code + " object.msg" + object.msg + " object:" + object.toString());
                                        // Only the first element of data is used. An empty list
                                        // throws into the catch, so neither the callback nor a
                                        // broadcast is sent.
                                        Order data = object.data.get(0);
                                        if ( data != null ){
                                            if (callback != null) {
                                                // The caller gets the detail before it is merged
                                                // into the cache.
                                                callback.onSuccess(data);
                                            }

                                            // The match is by serial in allOrders. If nothing
                                            // matches, getOrderBySn returns null and updateOrder
                                            // throws into the catch after onSuccess has already
                                            // run.
                                            final Order order = getOrderBySn(orderSn);//将detail的数据set入order
                                            order.updateOrder(data);

                                            // Sent right after the merge and again when the id
                                            // lookup answers, so a screen listening for it redraws
                                            // twice.
                                            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_DETAIL_ACTION);
                                            // Requests an id number for the merged address's
                                            // consignee. On success it is stored on the cached
                                            // order's address before the second broadcast; on
                                            // failure only the broadcast is sent.
                                            HitaoAPIManager.getInstance().requestIdNumber(BaseApplication.getAppContext(),order.userAddress.getConsignee(),orderSn,new HitaoAPIManager.VerifyIdCardStatusCallBack(){
                                                 public void onVerifySuccess(int code, String idCardNumber){
                                                     order.userAddress.setIdNumber(idCardNumber);
                                                     LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_DETAIL_ACTION);
                                                 }
                                                public void onVerifyFailed(int code, String msg){
                                                    LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_DETAIL_ACTION);
                                                }
                                            });
                                        }else {
                                            // A null first element counts as a server failure and
                                            // reports the body's own code and message.
                                            if (callback != null) {
                                                callback.onFail(object.code, object.msg);
                                            }
                                            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_DETAIL_REFRESH_FAIL_SERVER);
                                            VSLog.i(getClass(), "data==null");
                                        }
                                    } else {
                                        // With HTTP 200 but no parsed body, the failure is
                                        // reported as network, using the HTTP code.
                                        if (callback != null) {
                                            callback.onFail(status.getCode(), "object==null");
                                        }
                                        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_DETAIL_REFRESH_FAIL_NETWORK);
                                        VSLog.i(getClass(), "object==null");
                                    }
                                } else {
                                    // Any non-200 status reports the status code and message as a
                                    // network failure.
                                    if (callback != null) {
                                        callback.onFail(status.getCode(), status.getMessage());
                                    }
                                    LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_DETAIL_REFRESH_FAIL_NETWORK);
                                    VSLog.i(getClass(), "status.getCode:" + status.getCode());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
    public void updateOrders(String userID) {

    }

    /**
     * Posts a cancel request. If the HTTP status is 200, the body is present and its code is 200,
     * the order is changed in place, splitData runs, and ORDER_CANCEL_ACTION goes out with
     * DATA_FLAG_KEY 1. Any other body code sends flag 0, except 90003, which sends nothing. A
     * non-200 status or a null body also sends nothing.
     */
    public void cancelOrder(final String mUserToken, final String mUserSecret, final Order order, final String reasonChoice, final Context mContext) {

        final CancelOrderParam cancelOrderParam = new CancelOrderParam();
        {
            cancelOrderParam.ordersn = order.orderSn;
            cancelOrderParam.reasonChoice = reasonChoice;
            cancelOrderParam.userToken = mUserToken;
        }

        Map<String, String> headerMap = new HashMap<String, String>();
        {
            headerMap.put("userSecret", mUserSecret);
        }
        ParametersUtils params = new ParametersUtils(cancelOrderParam, headerMap);
        Map<String, String> map = params.getReqMap();

        aq.ajax(APIConfig.POST_CANCEL_ORDER, map, CancelOrderResult.class, new CartVipAjaxCallBack<CancelOrderResult>(params.getHeaderMap(), mContext) {
            @Override
            public void callback(String url, CancelOrderResult object, AjaxStatus status) {
                super.callback(url, object, status);
                try {
                    if (status.getCode() == 200 && object != null) {
                        VSLog.i(OrderManager.class, "object.msg: " + object.msg + " object.code" + object.code);
                        Intent intent = new Intent();
                        intent.setAction(OrderActionConstants.ORDER_CANCEL_ACTION);
                        if (object.code == 200) {
                            // The status and name are set locally rather than fetched again; when
                            // this is the instance held in allOrders, splitData files it by the
                            // new status.
                            order.status = "97";
                            order.statusName = "\u8ba2\u5355\u5df2\u53d6\u6d88";
                            splitData();
                            intent.putExtra("DATA_FLAG_KEY", 1);
                            LocalBroadcasts.sendLocalBroadcast(intent);
                        } else if (object.code != 90003) {
                            intent.putExtra("DATA_FLAG_KEY", 0);
                            LocalBroadcasts.sendLocalBroadcast(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts a delete request. With HTTP 200 and a body, code 200 updates the order in place and
     * sends ORDER_DELETE_ACTION with DATA_FLAG_KEY 1, and every other body code sends flag 0. A
     * non-200 status or a null body sends nothing.
     */
    public void deleteOrder(final String mUserToken, final String mUserSecret, final Order order, final Context mContext) {
        final DeleteOrderParam cancelOrderParam = new DeleteOrderParam();
        {
            cancelOrderParam.ordersn = order.orderSn;
            cancelOrderParam.userToken = mUserToken;
        }

        Map<String, String> headerMap = new HashMap<String, String>();
        {
            headerMap.put("userSecret", mUserSecret);
        }
        ParametersUtils params = new ParametersUtils(cancelOrderParam, headerMap);
        Map<String, String> map = params.getReqMap();

        aq.ajax(APIConfig.POST_DELETE_ORDER, map, DeleteOrderResult.class, new CartVipAjaxCallBack<DeleteOrderResult>(params.getHeaderMap(), mContext) {
            @Override
            public void callback(String url, DeleteOrderResult object, AjaxStatus status) {
                super.callback(url, object, status);
                try {
                    if (status.getCode() == 200 && object != null) {
                        VSLog.i(OrderManager.class, "object.msg: " + object.msg + " object.code" + object.code);
                        Intent intent = new Intent();
                        intent.setAction(OrderActionConstants.ORDER_DELETE_ACTION);
                        if (object.code == 200) {
                            // The order takes the DELETED_STATUS key and name, and splitData then
                            // rebuilds the lists from that status; the object itself stays in
                            // allOrders.
                            order.status = OrderStatus.DELETED_STATUS.getKey();
                            order.statusName = OrderStatus.DELETED_STATUS.getValue();
                            order.orderType = "9";
                            splitData();
                            Log.d("aaa deleteOrder", "ORDER_DELETE_SUCCESS");
                            intent.putExtra("DATA_FLAG_KEY", 1);
                            LocalBroadcasts.sendLocalBroadcast(intent);
                        } else {
                            Log.d("aaa deleteOrder", "ORDER_DELETE_FAILED");
                            intent.putExtra("DATA_FLAG_KEY", 0);
                            LocalBroadcasts.sendLocalBroadcast(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counted from the derived list, so it reflects the last splitData, not allOrders.
     */
    public int getUnPaidNumber() {
        return unPaidOrders.size();
    }


    public int getRequestOrderStatus() {
        return requestOrderStatus;
    }

    /**
     * Setting IN_PROCESS here makes each later detail request wait until something sets FINISH
     * again.
     */
    public void setRequestOrderStatus(int requestOrderStatus) {
        this.requestOrderStatus = requestOrderStatus;
    }


    public int getUnReceiverNumber() {
        return unReceiveOrders.size();
    }

    /**
     * Clears the master, unpaid and unreceived lists but leaves allDispalyOrders and createOrders
     * untouched and sends no broadcast, so getAllOrders returns the old display list until
     * splitData runs.
     */
    public void resetOrder() {
        allOrders.clear();
        unPaidOrders.clear();
        unReceiveOrders.clear();
    }

}
