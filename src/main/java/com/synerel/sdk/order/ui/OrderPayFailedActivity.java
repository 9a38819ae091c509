/*
 * Same payment flow as OrderPayActivity with another layout, which must still contain
 * order_pay_commit_btn and pay_container_rl, and with no statistics page name.
 */
package com.synerel.sdk.order.ui;

import com.synerel.sdk.cart.R;

public class OrderPayFailedActivity extends OrderPayActivity {
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_failed_container;
    }

    @Override
    protected String getStatisticsPageName() {
        return null;
    }
}
