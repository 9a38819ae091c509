/*
 * Coordinates the order screens and network calls for checkout. It reads the selected promotion,
 * makes sure the user is logged in, submits the order through OrderManager, and then either starts
 * payment or goes straight to the result screen. It keeps the order the user is viewing in
 * currentSn and currentOrder. setCurrentSn resolves these against the manager's cached list, and
 * enterOrderDetail, requestOrderDetail and cancelOrder read them. Payment results arrive as a
 * local broadcast handled by payResult, which refreshes the cached orders and opens a result
 * screen. Request methods delegate to OrderManager and pass outcomes to protected hooks that
 * subclasses can override.
 */
package com.synerel.sdk.order.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.request.CancelOrderParam;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;

import java.math.BigDecimal;
import java.util.List;

public class OrderController {

	/**
	 * Serial number of the selected order; set by setCurrentSn or after a successful createOrder.
	 */
	protected String currentSn = null;

	/**
	 * The selected order object; it is null when setCurrentSn gets a serial that is not in the
	 * manager's allOrders list.
	 */
	protected Order currentOrder = null;
	
	/**
	 * Orders returned by the last successful createOrder, used to total the payment and to build
	 * the id string for Pay.
	 */
	protected List<Order> currentPayOrders = null;

	/**
	 * Resolved on every call through OrderCreator, so all controller methods work on whatever
	 * manager instance it returns.
	 */
	protected OrderManager getOrderManager() {
		return OrderCreator.getOrderManager();
	}

	public OrderController() {
		// Each instance registers its own receiver: a payment result drives payResult, and a
		// committed return refreshes the order list.
		BroadcastReceiver notifiReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("action_pay_result".equals(action)) {
					// A result with no code falls back to 300, which payResult routes to the
					// pay-cancel screen.
					int code = intent.getIntExtra("pay_result_code", 300);
					String msg = intent.getStringExtra("pay_result_msg");
					payResult(context, msg, code);
				} else if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
					requestOrders(context);
				}
			}
		};
		LocalBroadcasts.registerLocalReceiver(notifiReceiver,
				"action_pay_result", ReturnActionConstants.RETURN_COMMIT);
	}

	/**
	 * 创建订单
	 */
	public void createOrder(final Context context,
			final String paymentWay, final String payType, final String payId,
			final String invoiceType, final String invoice, final String addressId,
			final boolean isCod, final VipAPICallback callback) {
		// The promotion is read before login, so the coupon type, favourable id and brand coupon
		// are fixed when the call is made. With no selected info, all three are sent as null.
		SelectPMSInfo info = VipPMSCreator.getVipPMSController()
				.getCurrentUsedSelectPMSInfo();
		final String couponTypeValue = info != null ? info.couponType : null;
		final String favourableIdValue = info != null ? info.favourableId : null;
		final String brandCoupon = info != null ? info.brandCoupon : null;

		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				// The statistics event covers the whole request and is ended on both success and
				// failure.
				final CpEvent event = new CpEvent(CpConfig.event_prefix + "pay_submit_order");
				CpEvent.start(event);

				CreateOrderParam param = new CreateOrderParam();
				param.addressId = addressId;
				param.invoice = invoice;
				param.warehouse = CartSupport.getWarehouse(context);
				param.invoiceType = invoiceType;
				param.couponType = couponTypeValue;
				param.favourableId = favourableIdValue;
				param.brandCoupon = brandCoupon;
				param.paymentWay = paymentWay;
				param.payId = payId;
				param.payType = payType;
				param.source = CartSupport.getSource();
				// Credentials are read inside the login callback rather than before it.
				param.userSecret = Session.getUserEntity().getUserSecret();
				param.userToken = Session.getUserEntity().getUserToken();
				param.unionMark = CartConfig.unionMark;

				getOrderManager().createOrder(param, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						currentPayOrders = (List<Order>) data;
						// The first returned order becomes the selected one, so a later
						// enterOrderDetail shows it.
						currentOrder = currentPayOrders.get(0);

						currentSn = currentOrder.orderSn;
						CpEvent.property(event, getOrderSns(currentPayOrders));
						CpEvent.status(event, true);
						CpEvent.describe(event, BaseApplication.getAppContext()
								.getString(R.string.order_request_success));
						CpEvent.end(event);

						// The caller is notified before the pay or result screen opens.
						callback.onSuccess(data);
						LocalBroadcasts
								.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);

						float payTotal = getOrderPayTotal(currentPayOrders);
						// Cash on delivery, or a total of zero or less, skips payment: the order
						// list is refreshed and the COD result screen opens. For example, two
						// orders paying 10.50 and 0 sum to 10.5, which goes to Pay.excutePay
						// instead.
						if (isCod || !(payTotal > 0)) {
							requestOrders(context);
							OrderCreator.getOrderFlow().enterOrderCodResult(
									context);
							LocalBroadcasts
									.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
						} else {
							String orderids = getOrderIds(currentPayOrders);
							VSLog.info("orderIds:" + orderids);
							// On this branch the context passed to createOrder must be an
							// Activity, or the cast fails.
							Pay.excutePay((Activity) context, orderids);
						}
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						// An empty property marks a failed submission in the statistics event.
						CpEvent.property(event, "");
						CpEvent.status(event, false);
						CpEvent.describe(event, BaseApplication.getAppContext()
								.getString(R.string.order_request_fail));
						CpEvent.end(event);

						callback.onFailed(status);
					}
				});
			}
		});
	}

	public void enterOrderDetail(Context context) {
		final Context c = context;
		// The checks run in order. Unpaid is tested first. An applied return then forces the
		// common detail even if the order is also unreceived, and only after that is the
		// unreceived detail chosen.
		if (OrderStatus.isUnPaid(currentOrder)) {
			VSLog.info(" show UnPaidOrderDetail ");
			enterOrderUnPaidDetail(c);
		} else if (OrderStatus.hasOrderApplyedReturn(currentOrder)) {
			VSLog.info(" show OrderDetail ");
			enterOrderCommonDetail(c);
		} else if (OrderStatus.isUnReceive(currentOrder)) {
			VSLog.info(" show UnReceiveOrderDetail ");
			enterOrderUnReceiveDetail(c);
		} else {
			VSLog.info(" show OrderDetail ");
			enterOrderCommonDetail(c);
		}
	}

	public void enterOrderUnPaid(Context context) {
		// With exactly one unpaid order, that order is selected and its detail opens directly;
		// with zero or several, the unpaid list opens.
		if (getOrderManager().getUnPaidNumber() == 1) {
			setCurrentSn(getOrderManager().getUnPaidOrders().get(0).orderSn);
			enterOrderUnPaidDetail(context);
		} else {
			enterOrderUnPaidList(context);
		}
	}

	private void enterOrderUnPaidDetail(Context context) {
		OrderCreator.getOrderFlow().enterOrderUnPaidDetail(context);
	}
 
	private void enterOrderUnPaidList(Context context) {
		OrderCreator.getOrderFlow().enterOrderUnPaidList(context);
	}

	public void enterOrderUnReceiveDetail(Context context) {
		OrderCreator.getOrderFlow().enterOrderUnReceiveDetail(context);
	}

	private void enterOrderCommonDetail(Context context) {
		OrderCreator.getOrderFlow().enterOrderCommonDetail(context);
	}

	public void enterOrderAllList(Context context) {
		OrderCreator.getOrderFlow().enterOrderAllList(context);
	}

	public void enterOrderUnReceiveList(Context context) {
		OrderCreator.getOrderFlow().enterOrderUnReceiveList(context);
	}

	public void requestOrders(Context context) {
		// Passes a default callback, for callers that only want the cache refreshed and the
		// refresh broadcast sent.
		requestOrders(context, new VipAPICallback());
	}

	/**
	 * 请求订单列表
	 */
	public void requestOrders(final Context context,
			final VipAPICallback callback) {
		// Fetches the whole order list with the session credentials; the manager rebuilds its
		// cached lists before the success hook runs.
		final GetOrderAllParam param = new GetOrderAllParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		getOrderManager().requestOrders(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onRequestOrdersSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onRequestOrdersFailed(context, param, callback, status);
			}
		});
	}

	protected void onRequestOrdersSuccess(Context context,
			GetOrderAllParam param, VipAPICallback callback, Object data) {
		// The refresh broadcast is sent only on success, after the caller's callback.
		callback.onSuccess(data);
		LocalBroadcasts
				.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
	}

	protected void onRequestOrdersFailed(Context context,
			GetOrderAllParam param, VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	public List<Order> getAllOrders() {
		return getOrderManager().getAllOrders();
	}

	public List<Order> getUnPaidOrders() {
		return getOrderManager().getUnPaidOrders();
	}

	public List<Order> getUnReceiverOrders() {
		return getOrderManager().getUnReceiveOrders();
	}

	public int getUnPaidNumber() {
		return getOrderManager().getUnPaidNumber();
	}

	public int getUnReceiverNumber() {
		return getOrderManager().getUnReceiverNumber();
	}

	public void setCurrentSn(String sn) {
		currentSn = sn;
		currentOrder = getOrderManager().getOrderBySn(sn);
	}

	/**
	 * 加载订单详情
	 */
	public void requestOrderDetail(final Context context,
			final VipAPICallback callback) {
		// Fails at once with code -1 when no order is selected, without any network call.
		if (currentOrder == null || currentOrder.orderSn == null) {
			VSLog.error("orderSn == null");
			callback.onFailed(new VipAPIStatus(-1, "没有订单号！"));
		} else {
			final OrderDetailParam param = new OrderDetailParam();
			param.userToken = Session.getUserEntity().getUserToken();
			param.userSecret = Session.getUserEntity().getUserSecret();
			param.ordersn = currentOrder.orderSn;
			// Captures the selected order, so a setCurrentSn call during the request does not
			// change which order gets updated.
			final Order requestOrder = currentOrder;

			getOrderManager().requestOrderDetail(param,
					new VipAPICallback(callback.getNetworkHandler()) {
						@Override
						public void onSuccess(Object data) {
							onRequestOrderDetailSuccess(context, param,
									callback, data, requestOrder);
						}

						@Override
						public void onFailed(VipAPIStatus status) {
							onRequestOrderDetailFailed(context, param,
									callback, status, requestOrder);
						}
					});
		}
	}

	protected void onRequestOrderDetailSuccess(Context context,
			OrderDetailParam param, VipAPICallback callback, Object data,
			Order currentOrder) {
		Order orderResult = (Order) data;
		// The detail is merged only when its serial matches the request. In either case the caller
		// receives the captured order, not the raw result.
		if (param.ordersn.equals(orderResult.orderSn)) {
			currentOrder.updateOrder(orderResult);
		}
		callback.onSuccess(currentOrder);
	}

	protected void onRequestOrderDetailFailed(Context context,
			OrderDetailParam param, VipAPICallback callback,
			VipAPIStatus status, Order currentOrder) {
		callback.onFailed(status);
	}

	/**
	 * 取消订单接口
	 */
	public void cancelOrder(Context context, VipAPICallback callback) {
		// With no selected order nothing is sent and the callback is never called.
		if (currentOrder != null)
			cancelOrder(context, currentOrder.orderSn, callback);
	}

	public void cancelOrder(final Context context, String ordersn,
			final VipAPICallback callback) {
		final CancelOrderParam param = new CancelOrderParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.ordersn = ordersn;
		// Every cancellation from this controller sends the same fixed reason choice.
		param.reasonChoice = "10";

		getOrderManager().canceOrder(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onCancelOrderSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onCancelOrderFailed(context, param, callback, status);
			}
		});
	}

	protected void onCancelOrderSuccess(Context context,
			CancelOrderParam param, VipAPICallback callback, Object data) {
		// By this point the manager has already marked the order cancelled locally and regrouped
		// its lists, so receivers of the refresh broadcast see the change.
		callback.onSuccess(data);
		LocalBroadcasts
				.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
	}

	protected void onCancelOrderFailed(Context context,
			CancelOrderParam param, VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	public void showOrderPay(Context context) {
		Intent intent = new Intent(context, OrderPayActivity.class);
		// Needed because the context may not be an Activity; Android requires this flag when
		// starting an activity from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 清空本地的订单信息
	 */
	public void resetOrder() {
		// Clears only the manager's cached lists; currentSn, currentOrder and currentPayOrders
		// keep their values.
		getOrderManager().resetOrder();
		LocalBroadcasts
				.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
	}

	public Order getCurrentOrder() {
		return currentOrder;
	}

	public String getCurrentSn() {
		return currentSn;
	}
	
	public List<Order> getCurrentPayOrders() {
		return currentPayOrders;
	}
	
	public void setCurrentPayOrders(List<Order> list) {
		currentPayOrders = list;
	}

	public boolean isReqOrders() {
		VSLog.info("isReqOrders :" + getOrderManager().getRequestOrderStatus());
		// True only while the manager's requestOrders call has not yet delivered success or
		// failure.
		return getOrderManager().getRequestOrderStatus() == OrderManager.REQUEST_ORDERS_IN_PROCESS;
	}

	/**
	 * 支付结果
	 */
	public void payResult(Context context, String mas, int resultType) {
		// The order list is refreshed for every result. Code 100 runs the cart success hook, and
		// 200 and 300 open the failed and cancel screens. Any other code opens nothing, but the
		// pay-done broadcast is still sent.
		requestOrders(context);
		switch (resultType) {
		case 100:
			CartSupport.onPaySuccess(context);
			break;
		case 200:
			OrderCreator.getOrderFlow().enterPayFailedResult(context);
			break;
		case 300:
			OrderCreator.getOrderFlow().enterPayCancelResult(context);
			break;
		}
		LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
	}

	public static float getOrderPayTotal(List<Order> orders) {
		// Sums with BigDecimal so the amounts add exactly until the final float conversion; an
		// empty list gives 0.
		BigDecimal total = BigDecimal.ZERO;
		for (Order order : orders) {
			total = total.add(new BigDecimal(order.amounts.payTotal));
		}
		return total.floatValue();
	}

	public static String getOrderSuppliers(List<Order> orders) {
		return Utils.appendExtraCommaInListItem(orders,
				new Utils.IListItemPropertyGetter<Order>() {
					@Override
					public String getInterestProperty(Order order) {
						// For each order, takes the first non-empty supplier id in its product
						// list and skips entries with no product info. An order with none yields
						// an empty string.
						String supplier = "";
						for (int j = 0; order.productList != null
								&& j < order.productList.size(); j++) {
							SizeInfo sizeInfo = order.productList.get(j);
							if (sizeInfo != null && sizeInfo.productInfo != null) {
								supplier = sizeInfo.productInfo.supplierId;
							}
							if (!TextUtils.isEmpty(supplier)) {
								break;
							}
						}
						return supplier;
					}
				});

	}

	public static String getOrderIds(List<Order> orders) {
		// Each order contributes its orderId, and Utils.appendExtraCommaInListItem builds the
		// returned string from these values; createOrder hands that string to Pay.excutePay.
		return Utils.appendExtraCommaInListItem(orders,
				new Utils.IListItemPropertyGetter<Order>() {
					@Override
					public String getInterestProperty(Order order) {
						return order.orderId;
					}
				});
	}

	public static String getOrderSns(List<Order> orders) {
		// Works like getOrderIds but with serial numbers; createOrder uses the result as the
		// statistics property for a created order.
		return Utils.appendExtraCommaInListItem(orders,
				new Utils.IListItemPropertyGetter<Order>() {
					@Override
					public String getInterestProperty(Order order) {
						return order.orderSn;
					}
				});
	}
}
