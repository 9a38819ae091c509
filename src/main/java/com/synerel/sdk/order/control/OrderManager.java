/*
 * Holds the client-side cache of the user's orders and performs the order network calls. allOrders
 * is the master list, and splitData rebuilds the unpaid and unreceived lists from it after create,
 * list and cancel calls. Creating orders prepends the results, listing replaces the cache, loading
 * a detail updates a cached order in place, and cancelling marks one order locally.
 * requestOrderStatus tracks whether a list request is still outstanding.
 */
package com.synerel.sdk.order.control;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.request.CancelOrderParam;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.model.result.CancelOrderResult;
import com.synerel.sdk.order.model.result.CreateOrderResult;
import com.synerel.sdk.order.model.result.OrderAllResult;
import com.synerel.sdk.order.model.result.OrderDetailResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理类
 * <p/>
 */
public class OrderManager {
	
	/**
	 * Values of requestOrderStatus, which starts at REQUEST_ORDERS_FINISH.
	 */
	public static final int REQUEST_ORDERS_IN_PROCESS = 0;
	public static final int REQUEST_ORDERS_FINISH = 1;

	/**
	 * Master list; splitData fills the other two lists with the same Order objects taken from it.
	 */
	protected List<Order> allOrders = new ArrayList<Order>();

	protected List<Order> unPaidOrders = new ArrayList<Order>();

	protected List<Order> unReceiveOrders = new ArrayList<Order>();

	protected int requestOrderStatus = REQUEST_ORDERS_FINISH;

	/**
	 * Application context, used only to load message strings.
	 */
	protected Context mContext;

	public OrderManager() {
		mContext = BaseApplication.getAppContext();
	}

	public List<Order> getAllOrders() {
		return allOrders;
	}

	public List<Order> getUnPaidOrders() {
		return unPaidOrders;
	}

	public List<Order> getUnReceiveOrders() {
		return unReceiveOrders;
	}

	public int getUnPaidNumber() {
		return unPaidOrders.size();
	}

	public int getUnReceiverNumber() {
		return unReceiveOrders.size();
	}

	public Order getOrderBySn(String sn) {
		// An empty or null serial returns null without scanning; otherwise the first cached order
		// with an equal orderSn is returned.
		if (!TextUtils.isEmpty(sn)) {
			for (Order order : allOrders) {
				if (sn.equals(order.orderSn)) {
					return order;
				}
			}
		}
		return null;
	}

	/**
	 * 创建订单
	 */
	public void createOrder(final CreateOrderParam param,
			final VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_CREATE_ORDER, param,
				CreateOrderResult.class, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						List<Order> orders = (List<Order>) data;
						if (orders != null) {
							// New orders go to the front of the cache, ahead of older ones.
							allOrders.addAll(0, orders);
							splitData();
						}
						callback.onSuccess(data);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						// Code 15002 replaces the message with the cart-empty prompt and 15004
						// with the coupon-disabled prompt. Any other code keeps the server
						// message, falling back to a generic failure text only when that message
						// is null or empty.
						if (15002 == status
								.getCode()) {
							status.message(mContext
									.getString(R.string.cart_empty_prompt));
						} else if (15004 == status
								.getCode()) {
							status.message(mContext
									.getString(R.string.coupon_disabled_prompt));
						} else {
							if (status.getMessage() == null
									|| status.getMessage().length() == 0) {
								status.message(mContext
										.getString(R.string.order_create_failed));
							}
						}
						callback.onFailed(status);
					}
				});
	}

	/**
	 * 请求订单列表
	 */
	public void requestOrders(GetOrderAllParam param,
			final VipAPICallback callback) {
		// Set before the request and reset to FINISH in both outcomes; isReqOrders reads it.
		requestOrderStatus = REQUEST_ORDERS_IN_PROCESS;
		AQueryCallbackUtil.get(APIConfig.GET_ORDERS, param,
				OrderAllResult.class, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						try {
							// The list is replaced rather than merged, so orders missing from the
							// response drop out of allOrders.
							allOrders.clear();
							if (data != null) {
								allOrders.addAll((List<Order>)data);
								splitData();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The finally block runs the callback and the status reset even if the
							// cast or split throws. The callback receives the live allOrders list
							// rather than the raw data.
							callback.onSuccess(allOrders);
							requestOrderStatus = REQUEST_ORDERS_FINISH;
						}
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						callback.onFailed(status);
						// On failure the existing cache is kept.
						requestOrderStatus = REQUEST_ORDERS_FINISH;
					}
				});
	}

	/**更新未付款和未收货订单集合*/
	public void splitData() {
		// Uses else-if, so an unpaid order is never also placed in the unreceived list.
		unPaidOrders.clear();
		unReceiveOrders.clear();
		for (Order order : allOrders) {
			if (OrderStatus.isUnPaid(order)) {
				unPaidOrders.add(order);
			} else if (OrderStatus.isUnReceive(order)) {
				unReceiveOrders.add(order);
			}
		}
	}

	/**
	 * 加载订单详情
	 */
	@SuppressWarnings("unchecked")
	public void requestOrderDetail(final OrderDetailParam param,
			final VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.GET_ORDER_DETAIL, param,
				OrderDetailResult.class, new VipAPICallback(callback.getNetworkHandler()) {
					@Override
					public void onSuccess(Object data) {
						List<Order> orders = (List<Order>) data;
						// Only the first returned order is used. The call succeeds only when that
						// serial is already cached: the cached object is updated in place and
						// passed on. Otherwise a -1 failure with the detail-failed text is
						// reported.
						Order temp = (orders == null || orders.isEmpty()) ? null : orders.get(0);
						Order order = temp != null ? getOrderBySn(param.ordersn) : null;
						if (order != null) {
							order.updateOrder(temp);
							callback.onSuccess(order);
						} else {
							callback.onFailed(new VipAPIStatus(-1, mContext.getString(R.string.order_detail_failed)));
						}
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						callback.onFailed(status);
					}
				});
	}

	/**
	 * 取消订单接口
	 */
	public void canceOrder(final CancelOrderParam param,
			final VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_CANCEL_ORDER, param,
				CancelOrderResult.class, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						// The cancelled order is updated in the cache and the lists regrouped
						// before the caller is notified.
						Order orderBySn = getOrderBySn(param.ordersn);
						OrderStatus.setCancelSuccessStatusLocal(orderBySn);
						splitData();
						callback.onSuccess(data);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						callback.onFailed(status);
					}
				});
	}

	public int getRequestOrderStatus() {
		return requestOrderStatus;
	}

	/**
	 * 清空本地的订单信息
	 */
	public void resetOrder() {
		// requestOrderStatus is left unchanged.
		allOrders.clear();
		unPaidOrders.clear();
		unReceiveOrders.clear();
	}
}
