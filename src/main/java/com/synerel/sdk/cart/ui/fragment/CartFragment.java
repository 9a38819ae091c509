/*
 * Shows the shopping cart: goods list, payable and saved totals, a countdown timer and a checkout
 * button, all read from CartController. initData starts loading the goods, and later UI updates
 * come from broadcasts: CART_REFRESH reloads history and redraws, HISTORY_REFRESH redraws,
 * CART_TIMER_REFRESH restarts the countdown and ORDER_PAY_DONE may close the screen. Checkout
 * first checks the selected VipPMS info against the total of the VIP suppliers' goods, then
 * extends the cart time, and only that call's success opens checkout. Requests show either a
 * blocking progress dialog or an in-layout loading view. Network errors can be answered with an
 * SDKLoadFailView whose retry reloads the list.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.dialog.SDKLoadFailView;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.VipPMSCreator;

import java.util.List;

/**
 * 购物车列表页
 */
public class CartFragment extends BaseFragment implements VipAPICallback.NetWorkErrorHandler
{
    protected TextView mSubmitLabel_TV;
    protected TextView mPriceTotal_TV;
    protected TextView mPriceSaved_TV;
    protected TextView mGoHome_TV;
    protected TimeTickerView mTimeTicker_TTV;

    protected View mPriceInfo_Layout;
    protected View mAccount_LL;
    protected ListView mGoods_LV;
    protected View mCartInfo_RL;
    protected View mCartEmpty_RL;

    protected BaseAdapter mGoodsAdapter;

    protected CartController cartController;
    /**
     * True when the cart is hosted as a tab, false for a standalone activity; it decides whether
     * the left title button shows and whether a finished payment closes the activity. The
     * factories set it right after creation.
     */
    protected boolean CREATE_IN_MAIN = true;

    /**
     * Arguments key read by showLoadingView; when present it overrides
     * CartConfig.useBlockUIProgress.
     */
    public static final String CART_USE_BLOCK_UI_PROGRESS = "cart_use_block_ui_progress";

    protected boolean isFirstCreated = true;
    @Deprecated
    public static CartFragment newInstance(boolean create_in_main)
    {
        // The cast requires FragmentCreator to return a CartFragment or a subclass for
        // SDK_CartFragment.
        CartFragment fragment = (CartFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
        fragment.CREATE_IN_MAIN = create_in_main;
        return fragment;
    }

    /**
     * Standalone variant: the left button shows, and the activity finishes after payment.
     */
    public static CartFragment newInstanceForSingleActivity()
    {
        CartFragment fragment = (CartFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
        fragment.CREATE_IN_MAIN = false;
        return fragment;
    }

    /**
     * Tab variant: the left button is hidden, and payment does not close the host.
     */
    public static CartFragment newInstanceAsTab()
    {
        CartFragment fragment = (CartFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
        fragment.CREATE_IN_MAIN = true;
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_cart_main;
    }

    @Override
    protected void initView(View v)
    {
        mGoods_LV = (ListView) v.findViewById(R.id.cart_main_lv);
        mCartInfo_RL = v.findViewById(R.id.cart_main_info_rl);
        mCartEmpty_RL = v.findViewById(R.id.cart_main_empty_rl);

        mPriceInfo_Layout = v.findViewById(R.id.cart_main_info_pricetotal_ll);
        mPriceTotal_TV = (TextView) v.findViewById(R.id.cart_main_info_price_total_tv);//应付金额
        mPriceSaved_TV = (TextView) v.findViewById(R.id.cart_main_info_price_save_tv);
        mTimeTicker_TTV = (TimeTickerView) v.findViewById(R.id.cart_main_info_account_ttv);
        // The checkout label is looked up inside the info panel, so it must be nested there in the
        // layout.
        mSubmitLabel_TV = (TextView) mCartInfo_RL.findViewById(R.id.cart_main_info_account_label);
        mAccount_LL = v.findViewById(R.id.cart_main_account_layout);//确认下单

        mGoHome_TV = (TextView) v.findViewById(R.id.tv_cart_main_empty_gohome);

        mSubmitLabel_TV.setText(R.string.cart_goto_checkout_label);

        // All three panels start hidden; updateGoodsListToUI decides what shows once cart data has
        // arrived.
        mCartInfo_RL.setVisibility(View.GONE);
        mCartEmpty_RL.setVisibility(View.GONE);
        mPriceInfo_Layout.setVisibility(View.GONE);
    }

    @Override
    protected void initSDKTitleBar()
    {
        // A standalone cart shows the left (back) button; a tab hides it, since onLeftClicked
        // would finish the host activity.
        if(!CREATE_IN_MAIN)
        {
            if(hasSDKTitleBar())
            {
                getSDKTitleBar().setLeftVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(hasSDKTitleBar())
            {
                getSDKTitleBar().setLeftVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener()
    {
        mAccount_LL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitCheckout();
            }
        });
        mGoHome_TV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                CartSupport.goHome(getActivity());
            }
        });
        // No listener is attached to the countdown.
        mTimeTicker_TTV.setTimerListener(null);
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState)
    {
        cartController = CartCreator.getCartController();

        // Held as BaseAdapter so the refresh handlers can call notifyDataSetChanged whatever
        // concrete adapter the creator returns.
        mGoodsAdapter = (BaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CART_GOODS_LIST);
        mGoods_LV.setAdapter(mGoodsAdapter);

        // The success path only calls an empty hook; the visible list is redrawn by
        // onCartRefreshed when CART_REFRESH arrives.
        loadCartGoodsList();
    }

    @Override
    protected String[] provideBroadcastActions()
    {
        return new String[]{
                CartActionConstants.CART_REFRESH,
                CartActionConstants.CART_TIMER_REFRESH,
                OrderActionConstants.ORDER_CREATE_ACTION,
                OrderActionConstants.ORDER_PAY_DONE_ACTION,
                CartActionConstants.HISTORY_REFRESH,
                "api_token_error"
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data)
    {
        if(CartActionConstants.CART_REFRESH.equals(action))
        {
            onCartRefreshed();
        }
        else if(CartActionConstants.CART_TIMER_REFRESH.equals(action))
        {
            onCartTimerRefreshed();
        }
        else if(OrderActionConstants.ORDER_CREATE_ACTION.equals(action))
        {
            onOrderCreated();
        }
        else if(OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action))
        {
            onOrderPayDone();
        }
        else if(CartActionConstants.HISTORY_REFRESH.equals(action))
        {
            onCartHistoryRefreshed();
        }
    }


    /**
     * 显示loading状态 可以使用block ui也可以使用普通的模式
     * @param context
     * @param show
     */
    protected void showLoadingView(Context context, boolean show) {
        // The config value is the default, but any arguments bundle overrides it, and a bundle
        // without the key counts as true. Example: CartConfig.useBlockUIProgress false with
        // arguments present but no CART_USE_BLOCK_UI_PROGRESS key gives the blocking dialog.
        boolean useBlock = CartConfig.useBlockUIProgress;
        Bundle args = getArguments();
        if (args != null) {
            useBlock = args.getBoolean(CART_USE_BLOCK_UI_PROGRESS, true);
        }
        if (useBlock) {
            if (show) {
                CartSupport.showProgress(context);
            } else {
                CartSupport.hideProgress(context);
            }
        } else {
            // The non-blocking mode looks up views on the activity; nothing is done without one.
            // Missing views are skipped.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            View vLoading = activity.findViewById(R.id.sdk_cart_loading_layout_id);
            if (vLoading != null) {
                if (show) {
                    vLoading.setVisibility(View.VISIBLE);
                } else {
                    vLoading.setVisibility(View.GONE);
                }
            }
            View vList = activity.findViewById(R.id.cart_main_lv);
            if (vList != null) {
                if (show) {
                    // INVISIBLE rather than GONE, so the list keeps its place in the layout while
                    // the loading view is shown.
                    vList.setVisibility(View.INVISIBLE);
                } else {
                    vList.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected void loadCartGoodsList()
    {
        final Context context = getActivity();
        showLoadingView(context, true);

        // Passing this as the NetWorkErrorHandler routes network errors to handleNetWorkError
        // below, which hides the loading view only when the fail view is in use.
        cartController.requestCartProducts(context, new VipAPICallback(this)
        {
            @Override
            public void onSuccess(Object data)
            {
                showLoadingView(context, false);
                onLoadCartGoodsListSuccess(context, data);
            }

            @Override
            public void onNetWorkError(VipAPIStatus vipAPIStatus) {
                super.onNetWorkError(vipAPIStatus);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus)
            {
                showLoadingView(context, false);
                onLoadCartGoodsListFailed(context, apiStatus);
            }
        });

    }

    /**
     * 加载完购物车商品列表刷新UI 一般用于子类
     * @param context
     * @param data
     */
    protected void onLoadCartGoodsListSuccess(Context context, Object data)
    {
    }

    /**
     * 加载购物车商品列表失败 一般用于子类
     * @param context
     * @param apiStatus
     */
    protected void onLoadCartGoodsListFailed(Context context, VipAPIStatus apiStatus)
    {
        CartSupport.showError(context, apiStatus.getMessage());
    }

    /**
     * 加载购物车历史商品列表
     */
    protected void loadCartHistoryGoodsList(){
        final Context context = getActivity();
        // The history request shows no loading view, so neither of its hooks needs to hide one;
        // both hooks are empty here.
        CartCreator.getCartController().getCartHistory(context, new VipAPICallback(this){
            @Override
            public void onSuccess(Object data) {
                onLoadCartHistoryGoodsListSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onLoadCartHistoryGoodsListFailed(context, apiStatus);
            }
        });
    }

    protected void onLoadCartHistoryGoodsListSuccess(Context context, Object data)
    {
    }

    protected void onLoadCartHistoryGoodsListFailed(Context context, VipAPIStatus apiStatus)
    {
    }

    protected void submitCheckout()
    {
        // The minimum check applies only when the cart holds VIP-supplier goods and a PMS entry is
        // currently selected. Example: VIP goods total 80 with a selected entry for which
        // canUse(80) is false shows the error and stops; with no selected entry checkout proceeds.
        boolean isContainVipGoods = hasSuppliersFromVip();
        boolean isPMSAmountEnough = true;
        if(isContainVipGoods)
        {
            double vipGoodsTotal = getVipGoodsTotal();
            if(VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo() != null
                    && !VipPMSCreator.getVipPMSController().canUse(vipGoodsTotal))
            {
                isPMSAmountEnough = false;
            }
        }

        if(!isPMSAmountEnough)
        {
            CartSupport.showError(getActivity(), getString(R.string.cart_tip_giftcard_below_min));
        }
        else
        {
            extendCartTime();
        }
    }

    protected void extendCartTime()
    {
        final Context context = getActivity();
        // The loading view is shown here and hidden in both callbacks before their hooks run.
        showLoadingView(context, true);
        cartController.extendCartTime(getActivity(), new VipAPICallback(this)
        {
            @Override
            public void onSuccess(Object data)
            {
                showLoadingView(context, false);
                onExtendCartTimeSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus)
            {
                showLoadingView(context, false);
                onExtendCartTimeFailed(context, apiStatus);
            }
        });
    }

    protected void onExtendCartTimeSuccess(Context context, Object data)
    {
        // Checkout opens only after the cart time extension has succeeded.
        CheckoutCreator.getCheckoutController().gotoCheckout(context);
    }

    protected void onExtendCartTimeFailed(Context context, VipAPIStatus apiStatus)
    {
        CartSupport.showError(getActivity(), apiStatus.getMessage());
    }

    /**
     * Starts the history request, then redraws from the data already held; the history result is
     * drawn later through onCartHistoryRefreshed.
     */
    protected void onCartRefreshed()
    {
        if (isFirstCreated) {
            isFirstCreated = false;
        }
        loadCartHistoryGoodsList();
        mGoodsAdapter.notifyDataSetChanged();

        updateGoodsListToUI();
    }

    protected void onCartHistoryRefreshed()
    {
        mGoodsAdapter.notifyDataSetChanged();

        updateGoodsListToUI();
    }

    /**
     * The empty panel is set twice: first from cartController.isCartEmpty, which also picks the
     * info panel, then overwritten by the adapter's emptiness. Example: an empty cart whose
     * adapter still has rows hides both panels and shows the list; a non-empty cart with an empty
     * adapter shows the info panel, the empty panel and no list.
     */
    protected void updateGoodsListToUI()
    {
        if(cartController.isCartEmpty())
        {
            mCartEmpty_RL.setVisibility(View.VISIBLE);
            mCartInfo_RL.setVisibility(View.GONE);
        }
        else
        {
            mCartEmpty_RL.setVisibility(View.GONE);
            mCartInfo_RL.setVisibility(View.VISIBLE);
        }

        CartDetail cartDetail = cartController.getCartDetail();
        // Without cart detail the price block is hidden and its texts are cleared, so old totals
        // do not remain.
        if(cartDetail == null)
        {
            mPriceInfo_Layout.setVisibility(View.GONE);
            mPriceTotal_TV.setText(null);
            mPriceSaved_TV.setText(null);
        }
        else
        {
            mPriceInfo_Layout.setVisibility(View.VISIBLE);
            // Both amounts are formatted through the cart_money string resource.
            mPriceTotal_TV.setText(getString(R.string.cart_money, cartDetail.amounts.payTotal));
            mPriceSaved_TV.setText(getString(R.string.cart_money, cartDetail.savingGoodsTotal));
        }

        if(mGoodsAdapter.isEmpty())
        {
            mCartEmpty_RL.setVisibility(View.VISIBLE);
            mGoods_LV.setVisibility(View.GONE);
        }
        else
        {
            mCartEmpty_RL.setVisibility(View.GONE);
            mGoods_LV.setVisibility(View.VISIBLE);
        }
    }

    protected void onCartTimerRefreshed()
    {
        refreshTimerTicker();
    }

    protected void onOrderCreated()
    {
        if(!CREATE_IN_MAIN)
        {
        }
    }

    protected void onOrderPayDone()
    {
        // Only a standalone cart closes its activity after payment; a tab stays open.
        if(!CREATE_IN_MAIN)
        {
            finish();
        }
    }


    @Override
    public void onLeftClicked()
    {
        finish();
    }

    public void finish()
    {
        if(getActivity() != null)
        {
            getActivity().finish();
        }
    }

    /**
     * 获取唯品供应商的商品总额
     *
     * @return
     */
    protected double getVipGoodsTotal()
    {
        // Adds goodsTotal, converted with NumberUtils.getDouble, for VIP suppliers only. Example:
        // VIP suppliers at 30.5 and 20 plus one non-VIP supplier give 50.5; a null supplier list
        // gives 0.
        double total = 0;
        List<SupplierInfo> supplierList = cartController.getSuppliers();
        if (supplierList != null)
        {
            for (SupplierInfo supplier : supplierList)
            {
                if (supplier.isVIPSupplier())
                {
                    total += NumberUtils.getDouble(supplier.getInfo().amounts.goodsTotal);
                }
            }
        }
        return total;
    }

    /**
     * 判断是否存在唯品供应商的商品
     *
     * @return
     */
    protected boolean hasSuppliersFromVip()
    {
        // Stops at the first VIP supplier; a null or empty list gives false.
        List<SupplierInfo> supplierList = cartController.getSuppliers();
        if (supplierList != null)
        {
            for (SupplierInfo supplier : supplierList)
            {
                if (supplier.isVIPSupplier())
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected void refreshTimerTicker()
    {
        if(mTimeTicker_TTV != null)
        {
            // Restarts the countdown from the controller's current remaining time; this runs on
            // every resume and on each CART_TIMER_REFRESH.
            mTimeTicker_TTV.startInTimeMillis(cartController.getRemainingTime());
        }
    }

    protected void stopTimerTicker()
    {
        if(mTimeTicker_TTV != null)
        {
            mTimeTicker_TTV.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTimerTicker();
    }

    /**
     * cp统计
     */
    @Override
    protected void enterPage() {
        // Statistics are recorded only while CpFrontBack reports the app as awake.
        if(CpFrontBack.isAwake())
        {
            cpPageCart();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Stops the countdown together with the view that displays it.
        stopTimerTicker();
    }

    protected void cpPageCart(){
        String cartId = cartController.getCartId();
        // A null or empty cart id is reported as the fixed value "-99".
        cartId = TextUtils.isEmpty(cartId) ? "-99" : cartId;
        CpPage page = new CpPage(CpConfig.page_prefix + "cart");
        CpPage.property(page, CpEvent.JsonKeyValuePairToString("cart_id", cartId));
        CpPage.enter(page);
    }

    /**
     * Takes over the error only when CartConfig.useLoadFailView is set and both the activity and
     * its SDKLoadFailView exist; then it hides the loading view, shows the network error and
     * returns true. In every other case it returns false without changing the UI.
     */
    @Override
    public boolean handleNetWorkError() {
        boolean consumed = false;
        if (CartConfig.useLoadFailView) {
            showLoadingView(getActivity(), false);
            Activity activity = getActivity();
            if (activity != null) {
                final SDKLoadFailView failView = (SDKLoadFailView) activity.findViewById(R.id.sdk_load_fail_layout_id);
                if (failView != null) {
                    failView.setVisibility(View.VISIBLE);
                    failView.showNetworkError();
                    failView.setCallback(new SDKLoadFailView.LoadFailCallback() {
                        @Override
                        public void onRefresh() {
                            failView.setVisibility(View.GONE);
                            // Retry hides the fail view first, then reloads the goods list, which
                            // may show it again if the network still fails.
                            refresh();
                        }

                        @Override
                        public void onClickTellUs() {
                        }
                    });
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    /**
     * Retry entry point; reloads only the goods list.
     */
    protected void refresh() {
        loadCartGoodsList();
    }
}
