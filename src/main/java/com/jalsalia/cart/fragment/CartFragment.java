/*
 * Shows the shopping cart as one list and drives checkout from it. A local broadcast receiver
 * re-renders the cart whenever the shared Cart singleton reports a result, and rebuilds the
 * adapter rows in processCartData. Login state decides between the login prompt and a cart
 * request, and loadData is the single entry point for requests. The adapter must exist (initData)
 * before any broadcast arrives, and the countdown ticker is started from both onResume and each
 * rendered cart. The receiver lives from onActivityCreated until onDestroy, longer than the views.
 */
package com.jalsalia.cart.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.base.LocalBroadcasts;
import com.synerel.session.Session;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.Cart;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.GiftCard;
import com.jalsalia.cart.R;
import com.jalsalia.cart.adapter.AdapterCartDataItem;
import com.jalsalia.cart.adapter.GoodsListAdapter;
import com.jalsalia.cart.adapter.GoodsListAdapterHitao;
import com.jalsalia.cart.common.CartTimeTicker;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.control.CheckoutController;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.manager.MCartManager;
import com.jalsalia.cart.model.entity.cart.CartInfo;
import com.jalsalia.cart.model.entity.cart.GoodsGroup;
import com.jalsalia.cart.model.entity.cart.SizeInfo;
import com.jalsalia.cart.model.entity.cart.SupplierInfo;
import com.jalsalia.cart.model.result.CartActionConstants;
import com.jalsalia.cart.model.result.CartRequestResult;
import com.jalsalia.cart.views.TimeTickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 购物车main页面
 */
public class CartFragment extends Fragment {

    /**
     * Set only through newInstance; when false the title bar gets a back icon that finishes the
     * hosting activity.
     */
    public boolean CREATE_IN_MAIN = true;

    private Button mLogin_Btn;
    private TextView mPriceSaved_TV;
    private TextView mPriceTotal_TV;
    private TextView mGoHome_TV;
    private View mShouldLogin_RL;
    private View mCartEmpty_RL;
    private View mCartInfo_RL;
    private ListView mGoods_LV;
    private TimeTickerView mTimeTicker_TTV;
    private View mAccount_LL;
    private GoodsListAdapter mGoodsAdapter;
    /**
     * Flat row list shared by reference with the adapter, so it is cleared and refilled in place,
     * never replaced.
     */
    private List<AdapterCartDataItem> mAdapterData = new ArrayList<AdapterCartDataItem>();
    private List<SupplierInfo> mCartSupplierSections;

    /**
     * Stays true until the first cart result is rendered, so the page statistic is sent once from
     * processCartData and afterwards only from onResume.
     */
    private boolean isFirstCreated = true;

    /**
     * Id of the first supplier section whose info carries a non-empty id; reset on every render
     * and reported with the page statistic.
     */
    private String cartId;
    private boolean cartIsEmpty = true;

    /**
     * Time of the last tap on the checkout area, used to ignore repeated taps.
     */
    private long clickTime = 0;

    public static CartFragment newInstance(boolean isCreateByMain) {
        CartFragment f = new CartFragment();
        f.CREATE_IN_MAIN = isCreateByMain;
        return f;
    }

    public CartFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_cart_main, null);

        mGoods_LV = (ListView) mRootView.findViewById(R.id.cart_main_lv);

        mCartInfo_RL = mRootView.findViewById(R.id.cart_main_info_rl);
        // Hidden until a cart result with data is rendered.
        mCartInfo_RL.setVisibility(View.GONE);

        mShouldLogin_RL = mRootView.findViewById(R.id.cart_main_show_login_rl);
        mCartEmpty_RL = mRootView.findViewById(R.id.cart_main_empty_rl);
        mLogin_Btn = (Button) mRootView.findViewById(R.id.cart_main_login);

        mPriceTotal_TV = (TextView) mRootView.findViewById(R.id.cart_main_info_price_total_tv);
        mPriceSaved_TV = (TextView) mRootView.findViewById(R.id.cart_main_info_price_save_tv);

        mTimeTicker_TTV = (TimeTickerView) mRootView.findViewById(R.id.cart_main_info_account_ttv);
        mAccount_LL = mRootView.findViewById(R.id.cart_main_account_layout);

        // In the else branch the builder chain is not finished with build(), unlike the back-icon
        // branch.
        if (!CREATE_IN_MAIN) {
            SimpleTitleBar.from(mRootView).title("购物袋").leftSide().icon(R.drawable.titlebar_back)
                    .click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    }).build();
        } else {
            SimpleTitleBar.from(mRootView).title("购物袋");
        }

        mAccount_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap resets clickTime, so steady tapping keeps being ignored: taps at 0 and
                // 2500 ms proceed, one at 1500 does not, and then 3000 is ignored too, because
                // only 1500 ms have passed since 1500.
                if (System.currentTimeMillis() - clickTime < 2000) {
                    clickTime = System.currentTimeMillis();
                } else {
                    clickTime = System.currentTimeMillis();
                    // Checkout goes ahead when no supplier has id "0", or when one does and
                    // GiftCard.canUse accepts that supplier's goods total; the cart time is
                    // extended first and checkout opens only on success.
                    if ((isFromVip() && GiftCard.canUse(getVipGoodsTotal())) || !isFromVip()) {
                        Cart.getInstance().extendCartTime(getActivity(), new MCartManager.ExtendCartTimeCallback() {

                            @Override
                            public void extendSuccess() {
                                CheckoutController.getInstance().gotoCheckout(getActivity());
                            }

                            @Override
                            public void extendFailed() {
                                Toast.makeText(getActivity(), "暂时无法结算,请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "未达到礼品卡最低消费金额", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        mLogin_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Session.getSession(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        // The prompt is hidden and the cart is loaded only if the returned session
                        // is logged in; otherwise nothing changes.
                        if (userEntity.isLogin()) {
                            mShouldLogin_RL.setVisibility(View.GONE);
                            loadData();
                        }
                    }
                });
            }
        });

        mGoHome_TV = (TextView) mRootView.findViewById(R.id.tv_cart_main_empty_gohome);
        mGoHome_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSupport.goHome(getActivity());
            }
        });

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Remaining time is stored in milliseconds and the ticker takes seconds, so 90500 ms
        // starts it at 90.
        mTimeTicker_TTV.start(Cart.getInstance().getRemainingTime() / 1000);
        // On the first resume the statistic is left to processCartData, which waits until cartId
        // is known.
        if (!isFirstCreated) {
            cpPageCart();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must come before loadData so the adapter exists when the result broadcast calls
        // notifyDataSetChanged.
        initData();

        if (!Session.getUserEntity().isLogin()) {
            mShouldLogin_RL.setVisibility(View.VISIBLE);
        } else {
            loadData();
        }

        // The receiver hears success, failure and invalid results for get, update and delete, plus
        // reload, logout and clear requests.
        LocalBroadcasts.registerLocalReceiver(cartBroadcastReceiver, CartActionConstants.GET_SUCCESS,
                CartActionConstants.GET_FAILED, CartActionConstants.GET_INVALID, CartActionConstants.UPDATE_SUCCESS,
                CartActionConstants.UPDATE_FAILED, CartActionConstants.UPDATE_INVALID,
                CartActionConstants.DELETE_SUCCESS, CartActionConstants.DELETE_FAILED,
                CartActionConstants.DELETE_INVALID, CartActionConstants.RELOAD_CART, "session_logout", CartActionConstants.CLEAR_CART);
    }

    protected void initData() {
        mGoodsAdapter = new GoodsListAdapterHitao(getActivity(), mAdapterData);
        mGoods_LV.setAdapter(mGoodsAdapter);
    }

    public void loadData() {
        // Without a login only the prompt is shown; no request is sent.
        if (!Session.getUserEntity().isLogin()) {
            mShouldLogin_RL.setVisibility(View.VISIBLE);
        } else {
            Session.getSession(getActivity(), new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    if(userEntity != null){
                        // The progress indicator is hidden by the receiver on any broadcast, so
                        // every request needs some broadcast in reply to dismiss it.
                        CartSupport.showProgress(getActivity());
                        Cart.getInstance().requestCartProducts(userEntity, "te", getActivity());
                    }
                }
            });
        }
    }

    /**
     * 清空数据并停止定时器
     */
    private void clearCart(){
        if (mTimeTicker_TTV != null){
            mTimeTicker_TTV.stop();
            // Both the view's ticker and the shared CartTimeTicker are stopped, but only when the
            // view reference has been set.
            CartTimeTicker.getInstance().stop();
        }
        //清空购物车
        MCartManager.getInstance().setCartRequestResult(new CartRequestResult());
        processCartData(new CartRequestResult());
    }

    /** broadcast receive */
    private BroadcastReceiver cartBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hidden first, for every action, including the ones that show only a toast.
            CartSupport.hideProgress(getActivity());
            if (intent == null) {
                // With a null intent the fragment simply redraws from the last stored result.
                processCartData(Cart.getInstance().getCartRequestResult());
            } else {
                if (intent.getAction().equals(CartActionConstants.DELETE_FAILED)) {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                } else if (intent.getAction().equals(CartActionConstants.UPDATE_FAILED)) {
                    // A stored exception message is preferred over the generic update-failure
                    // text.
                    if (Cart.getInstance().getCartExceptionResult() != null) {
                        Toast.makeText(context, Cart.getInstance().getCartExceptionResult().msg, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(context, "更新购物车失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else if (intent.getAction().equals(CartActionConstants.GET_FAILED)) {
                    Toast.makeText(context, "获取购物车失败,请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (intent.getAction().equals(CartActionConstants.RELOAD_CART)) {
                    loadData();
                } else if (intent.getAction().equals("session_logout")) {
                    clearCart();
                }else if (intent.getAction().equals(CartActionConstants.CLEAR_CART)) {
                    clearCart();
                } else {
                    // Every success and invalid action lands here and redraws from the result kept
                    // by Cart, not from the intent.
                    processCartData(Cart.getInstance().getCartRequestResult());
                }
            }
        }
    };

    /**
     * Reads the goods total of the supplier whose id is "0"; a missing or unparsable amount gives
     * 0.0, and if several suppliers match, the last one wins.
     */
    private double getVipGoodsTotal() {
        CartRequestResult cartRequestResult = Cart.getInstance().getCartRequestResult();
        double vipGoodsTotal = 0.0;
        if (cartRequestResult != null) {
            List<SupplierInfo> supplierSectionResult = cartRequestResult.getData().getSupplierList();
            for (SupplierInfo supplier : supplierSectionResult) {
                if (supplier.getSupplierId().equals("0")) {
                    try {
                        vipGoodsTotal = Double.parseDouble(supplier.getInfo().amounts.goodsTotal);
                    } catch (Exception e) {
                        vipGoodsTotal = 0.0;
                    }
                }
            }
        }
        return vipGoodsTotal;
    }

    /**
     * True when any supplier in the stored result has id "0"; false when there is no stored
     * result.
     */
    private boolean isFromVip() {
        boolean isFromVip = false;
        CartRequestResult cartRequestResult = Cart.getInstance().getCartRequestResult();
        if (cartRequestResult != null) {
            List<SupplierInfo> supplierSectionResult = cartRequestResult.getData().getSupplierList();
            for (SupplierInfo supplier : supplierSectionResult) {
                if (supplier.getSupplierId().equals("0")) {
                    isFromVip = true;
                }
            }
        }
        return isFromVip;
    }

    /**
     * Objects that are not a CartRequestResult are ignored and leave the list untouched.
     */
    public void processCartData(Object result) {
        if (result instanceof CartRequestResult) {
            // The rows are rebuilt from scratch on each call, so nothing from an earlier cart is
            // kept.
            mAdapterData.clear();
            CartRequestResult cartResult = (CartRequestResult) result;
            // clear cart id
            cartId = null;
            if (cartResult.getData() != null) {
                cartIsEmpty = false;
                mCartEmpty_RL.setVisibility(View.GONE);
                mCartInfo_RL.setVisibility(View.VISIBLE);

                // if there are section data
                mCartSupplierSections = cartResult.getData().getSupplierList();

                CartInfo cartInfo = cartResult.getData().getCartInfo();
                setCartInfoData(cartInfo);

                // Rows are added in supplier order. For example, supplier A with two sizes and
                // supplier B with one size give seven rows: header A, two goods, info A, header B,
                // one goods, info B.
                for (int i = 0; i < mCartSupplierSections.size(); i++) {
                    SupplierInfo supplierInfoSectionResult = mCartSupplierSections.get(i);
                    addCartSections(supplierInfoSectionResult);

                    // get cartId
                    if (TextUtils.isEmpty(cartId) && supplierInfoSectionResult != null
                            && supplierInfoSectionResult.getInfo() != null) {
                        cartId = supplierInfoSectionResult.getInfo().id;
                    }
                }
            } else {
                cartIsEmpty = true;
                mCartEmpty_RL.setVisibility(View.VISIBLE);
                mCartInfo_RL.setVisibility(View.GONE);
            }

            if (isFirstCreated) {
                cpPageCart();
                isFirstCreated = false;
            }
            // Runs in both branches, so an empty cart also refreshes the list, which the clear()
            // above has emptied.
            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    private void cpPageCart() {
        String cartId_val = cartId;
        // An empty or null cart id is reported as "-99".
        if (TextUtils.isEmpty(cartId_val))
            cartId_val = "-99";
        CpPage cpPage = new CpPage(CpConfig.page_prefix + "cart");
        CpPage.property(cpPage, cartId_val);
        CpPage.enter(cpPage);
    }

    public void setCartInfoData(CartInfo data) {
        // The payable total and the savings come from the server strings, passed through
        // makeSureRMBSymbolePrefix.
        mPriceTotal_TV.setText(Utils.makeSureRMBSymbolePrefix(data.amounts.payTotal));// 金额
        mPriceSaved_TV.setText(Utils.makeSureRMBSymbolePrefix(data.savingGoodsTotal)); // 已为您节省
        // Restarts the countdown from the server's remaining time, with unparsable values giving
        // 0, and stores the expiry time on the shared Cart.
        mTimeTicker_TTV.start(getLongValue(data.remainingTime)); // 剩余时间
        Cart.getInstance().setExpireTime(getLongValue(data.expireTime));
    }

    /**
     * Adds a header row (type 0), one goods row per size (type 1) and a summary row (type 2) that
     * carries the section info, not the section itself.
     */
    public void addCartSections(SupplierInfo sectionResult) {
        if (sectionResult == null)
            return;
        // header item
        AdapterCartDataItem data = new AdapterCartDataItem();
        data.setType(0);
        data.setData(sectionResult);
        mAdapterData.add(data);
        addGoodsOfSection(sectionResult.getBrandList());
        // info item
        AdapterCartDataItem adapterData = new AdapterCartDataItem();
        adapterData.setType(2);
        adapterData.setData(sectionResult.getInfo());
        mAdapterData.add(adapterData);
    }

    public void addGoodsOfSection(List<GoodsGroup> sizeResults) {
        // A null or empty brand list still leaves the header and info rows that addCartSections
        // adds around it.
        if (sizeResults == null || sizeResults.isEmpty())
            return;
        for (int i = 0; i < sizeResults.size(); i++) {
            GoodsGroup polymericResult = sizeResults.get(i);
            // Each group is expanded into one row per entry of its size list; the groups
            // themselves get no row.
            for (int j = 0; j < polymericResult.getSizeList().size(); j++) {
                SizeInfo goodss = (SizeInfo) polymericResult.getSizeList().get(j);
                // goods item
                AdapterCartDataItem data = new AdapterCartDataItem();
                data.setType(1);
                data.setData(goodss);
                mAdapterData.add(data);
            }
        }
    }

    /**
     * Parses a decimal long; null, empty or non-numeric text such as "12.5" returns 0 instead of
     * throwing.
     */
    public long getLongValue(String priceStr) {
        long priceResult;
        try {
            priceResult = Long.valueOf(priceStr);
        } catch (Exception e) {
            priceResult = 0;
        }
        return priceResult;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here rather than in onDestroyView, so broadcasts can still reach
        // processCartData after the views are gone.
        LocalBroadcasts.unregisterLocalReceiver(cartBroadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ticker belongs to the view, so it is stopped with the view; onResume starts it
        // again.
        mTimeTicker_TTV.stop();
    }
}
