/*
 * Adds tax and postage to the base checkout screen. When the checkout amounts are requested, it
 * also looks up the session and, for a logged-in user, asks HitaoAPIManager for tax and postage.
 * On success the total-price label and the tax text are replaced and the base class's savings view
 * is hidden.
 */
package com.jalsalia.cart.fragment;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.synerel.session.Session;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.jalsalia.cart.R;
import com.jalsalia.cart.manager.HitaoAPIManager;
import com.jalsalia.cart.model.entity.TaxPostageInfo;

public class HitaoCheckoutMainFragment extends CheckoutMainFragment {
    private TextView mTaxPostage_TV;
    private TextView mTotalPriceLabel_TV;

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);

        mTaxPostage_TV = (TextView) mRootView.findViewById(R.id.cart_main_info_pricesave_label_tv);
        mTotalPriceLabel_TV = (TextView) mRootView.findViewById(R.id.cart_main_info_pricetotal_lable_tv);
    }

    @Override
    protected void requestCheckoutAmountInfo() {
        Session.getSession(getActivity(), new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                // The tax request is sent only for a logged-in session; otherwise the labels stay
                // as the base layout set them.
                if(userEntity.isLogin()){
                    HitaoAPIManager.getInstance().requestTaxPostage(userEntity, null, new HitaoAPIManager.LoadTaxPostageInfoListener() {
                        @Override
                        public void onLoadTaxPostageInfoSuccess(TaxPostageInfo taxPostage) {
                            Log.d("aaa", taxPostage.getPostage());
                            // Runs when the asynchronous reply arrives, so it may come before or
                            // after the base amounts are shown.
                            updateTaxPostage(taxPostage.getTaxPostage());
                        }

                        @Override
                        public void onLoadTaxPostageInfoFailed(int failedCode, String failedMessage) {
                            Log.d("aaa failed", failedMessage);
                        }
                    }, getActivity());
                }
            }
        });

        // Called right after the session lookup starts, so the base amount request never waits for
        // the tax result.
        super.requestCheckoutAmountInfo();
    }

    private void updateTaxPostage(String taxPostage){
        mTotalPriceLabel_TV.setText("一价全包");
        mTaxPostage_TV.setText(taxPostage);
        mTaxPostage_TV.setVisibility(View.VISIBLE);
        // mSaved_TV is made INVISIBLE rather than GONE, so it still takes up its space in the
        // layout.
        mSaved_TV.setVisibility(View.INVISIBLE);
    }
}
