/*
 * Shows an order's logistics on a custom layout, adding the express company, tracking number,
 * order status, the ordered product rows and the brand's country flag. initData takes the current
 * order from the shared order controller and asks a new logistics controller for its tracking. The
 * result returns through setData, which fills the views, rebuilds the product rows and requests
 * the brand info. If the first product lacks its quantity, product info or size name, the order
 * detail is requested and the product rows are redrawn from the order field. Request failures are
 * shown in the load-fail view, whose refresh runs initData again.
 */
package com.jalsalia.vshitao.sdk_custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.logistics.ui.LogisticsActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.sdk_custom.manager.HitaoAPIManager;
import com.jalsalia.vshitao.sdk_custom.model.CountryFlagInfo;
import com.jalsalia.vshitao.util.NetworkHelper;
import com.jalsalia.vshitao.util.ViewTextUtils;
import com.jalsalia.vshitao.view.LoadFailView;
import com.jalsalia.vshitao.view.SimpleProgressDialog;

public class HitaoLogisticsActivity extends LogisticsActivity {
    @Override
    protected int provideLayoutResId() {
        return R.layout.hitao_order_logistics_list;
    }

    private ImageView order_logistics_country_icon;
    private TextView order_logistics_country_text;
    private TextView order_logistics_country_staus;
    private TextView order_logistics_express_name;
    private TextView order_logistics_express_num;
    /**
     * Container that receives one inflated row per ordered product; it is hidden when the order
     * has no product list.
     */
    protected ViewGroup order_product_custom_VG;
    private View order_logistics_express_ll;
    protected LoadFailView loadfailview;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        order_logistics_country_icon = (ImageView) findViewById(R.id.order_logistics_country_icon);
        order_logistics_country_text = (TextView) findViewById(R.id.order_logistics_country_text);
        order_logistics_country_staus = (TextView) findViewById(R.id.order_logistics_country_staus);

        order_logistics_express_name = (TextView) findViewById(R.id.order_logistics_express_name);
        order_logistics_express_num = (TextView) findViewById(R.id.order_logistics_express_num);
        order_product_custom_VG = (ViewGroup) findViewById(R.id.order_product_custom_ll);
        order_logistics_express_ll=findViewById(R.id.order_logistics_express_ll);
        loadfailview = (LoadFailView) findViewById(R.id.loadfailview);
    }

    @Override
    protected void initListener() {
        super.initListener();
        loadfailview.setCallback(new LoadFailView.LoadFailCallback() {
            @Override
            public void onRefresh() {
                // Passing null is harmless because initData never reads the bundle; the refresh
                // rebuilds the controller and sends the requests again.
                initData(null);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A new controller is created on every call, so a refresh never reuses the previous one.
        controller = new LogisticsController();
        order = OrderCreator.getOrderController().getCurrentOrder();
        SimpleProgressDialog.show(this);
        // The logistics request needs the current order; without one the progress dialog is closed.
        if (null != order) {
            controller.requestLogistics(this, order.orderSn);
        } else {
            SimpleProgressDialog.dismiss();
        }
        // 商品信息不全时请求订单详情
        if (null != order && null != order.productList && !order.productList.isEmpty()){
            // Only the first product is checked; a missing quantity, product info or size name is
            // taken as meaning the whole list is incomplete.
            if (TextUtils.isEmpty(order.productList.get(0).num) || null == order.productList.get(0).productInfo || TextUtils.isEmpty(order.productList.get(0).productInfo.sizeName)){
                // The result object is never read; onSuccess redraws the products from the order
                // field.
                OrderCreator.getOrderController().requestOrderDetail(this, new VipAPICallback(new VipAPICallback.NetWorkErrorHandler() {
                    @Override
                    public boolean handleNetWorkError() {
                        CartSupport.hideProgress(HitaoLogisticsActivity.this);
                        // A getNetWork result of 0 selects the network-error view, and any other
                        // value selects the network-invalid view.
                        if (NetworkHelper.getNetWork(HitaoLogisticsActivity.this)==0) {
                            loadfailview.showNetworkError();
                        } else{
                            loadfailview.showNetworkInvalid();
                        }
                        return true;
                    }
                }) {
                    @Override
                    public void onSuccess(Object result) {
                        loadfailview.showNothing();
                        CartSupport.hideProgress(HitaoLogisticsActivity.this);
                        setOrderData(order);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        loadfailview.showServerError();
                        CartSupport.hideProgress(HitaoLogisticsActivity.this);
                    }
                });
            }
        }
    }

    @Override
    public void setData(Order order, Logistics logistics) {
        // Closes the dialog opened in initData, whether or not logistics arrived.
        SimpleProgressDialog.dismiss();
        // With null logistics, the parent and express views stay untouched, but the products and
        // brand info are still loaded.
        if(logistics!=null){
            super.setData(order, logistics);
            ViewTextUtils.setTextWithVisible(order_logistics_express_name, logistics.transport);
            ViewTextUtils.setTextWithVisible(order_logistics_express_num, logistics.trackId, "运单编号：%s");
            ViewTextUtils.setTextWithVisible(order_logistics_country_staus, order.statusName);
            // The whole express row is hidden only when both the company and the tracking number
            // are empty.
            if (TextUtils.isEmpty(logistics.transport)&&TextUtils.isEmpty(logistics.trackId)){
                ViewUtils.setViewGone(order_logistics_express_ll);
            }
            
        }
        setOrderData(order);
        getBrandInfo(order);
    }



    public void setOrderData(Order order) {
        setProductAdapter(order);
    }

    private void setProductAdapter(Order order) {
        // Clearing first stops duplicate rows, since this runs both from setData and after the
        // order detail request succeeds.
        order_product_custom_VG.removeAllViews();
        // add order product list
        OrderProductAdapter mProductAdapter =
                (OrderProductAdapter) CartAdapterCreator.getInstance().createAdapter(this,
                        ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_PRODUCT);
        if (order.productList != null) {
            mProductAdapter.setList(order.productList);
            order_product_custom_VG.setVisibility(View.VISIBLE);
            // Rows are inflated one at a time with no recycled view, because the container is a
            // plain ViewGroup and not a list.
            for (int i = 0; i < mProductAdapter.getCount(); i++) {
                order_product_custom_VG.addView(mProductAdapter.getView(i, null, order_product_custom_VG));
            }
        } else {
            order_product_custom_VG.setVisibility(View.GONE);
        }
    }

    private void getBrandInfo(Order order) {
        // The brand comes from the first product only; with no products, or no product info, no
        // request is sent.
        if(order.productList!=null&&!order.productList.isEmpty()&&order.productList.get(0).productInfo!=null){
            HitaoAPIManager.getInstance().requestBrandInfo(this, order.productList.get(0).productInfo.brandId, new VipAPICallback() {
                @Override
                public void onFailed(VipAPIStatus error) {
                    // Failure hides both country views, while a null success result leaves them
                    // unchanged.
                    ViewUtils.setViewGone(order_logistics_country_icon);
                    ViewUtils.setViewGone(order_logistics_country_text);
                }

                @Override
                public void onSuccess(Object result) {
                    CountryFlagInfo countryFlagInfo = (CountryFlagInfo) result;
                    if(countryFlagInfo!=null){
                        ViewTextUtils.loadImageWithVisible(HitaoLogisticsActivity.this, order_logistics_country_icon, countryFlagInfo.countryFlag);//商品国旗
                        ViewTextUtils.setTextWithVisible(order_logistics_country_text, countryFlagInfo.country);
                    }
                }
            });
        }
    }
}
