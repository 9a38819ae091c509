/*
 * Shows the user's gift card and, when opened with origin 1, lets the user switch applying it to
 * the order on and off. onCreate sets the layout itself, binds the views and builds the title bar.
 * It then asks the GiftCardManager singleton for the card behind a progress indicator. The async
 * callback chooses a mode from the origin extra and fills the views through settingView. The use
 * state lives in the manager: a hasUsed snapshot taken on load is compared in onDestroy, and a
 * cart-reload broadcast is sent only if the state changed.
 */
package com.jalsalia.cart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.custom.CartSupport;
import com.jalsalia.cart.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.manager.GiftCardManager;
import com.jalsalia.cart.model.entity.GiftCardInfo;
import com.jalsalia.cart.model.result.CartActionConstants;

public class GiftCardActivity extends BaseActivity {
    CheckBox used;

    GiftCardManager mGiftCardManager;

    View giftCardView;
    View noGiftCardView;

    TextView availableMoney;

    View locked;
    TextView lockedMoney;
    TextView fid;

    TextView stopTime;

    /**
     * Overlay shown over the card when it has no available money or has expired.
     */
    View usable_bg;

    ImageView expired;

    /**
     * The manager's use flag, captured when the card loads in origin 1. onDestroy compares it with
     * the final flag to decide whether the cart needs reloading.
     */
    boolean hasUsed;

    /**
     * Origin extra, read in the load callback. A value of 1 makes the card selectable and 3 shows
     * it read-only. Any other value, including the default 0, leaves both card views hidden.
     */
    int origin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view comes from this call, not from provideLayoutResId. initView() must
        // therefore run right after it and before the callback touches any view.
        setContentView(R.layout.giftcard_activity);
        initView();
        SimpleTitleBar mSimpleTitleBar = SimpleTitleBar.from(findViewById(R.id.titlebar)).title("礼品卡")
                .leftSide().icon(R.drawable.titlebar_back).build();
        mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
        mGiftCardManager = GiftCardManager.getInstance();
        // Progress is shown before the request and hidden as the first step of the callback, both
        // for a returned card and for a null result.
        CartSupport.showProgress(this);
        mGiftCardManager.requestGiftCard(new GiftCardManager.UseCallback() {
            @Override
            public void callback(GiftCardInfo giftCard) {
                CartSupport.hideProgress(GiftCardActivity.this);
                // A null card means the load failed: both card views stay hidden and a toast
                // reports the failure.
                if (null != giftCard) {
                    origin = getIntent().getIntExtra("origin", 0);
                    if (origin == 1) {
                        hasUsed = mGiftCardManager.hasUsed();
                        // A tap flips the checkbox and the manager's use state together, but only
                        // while the card has money and is not expired. Otherwise the tap does
                        // nothing.
                        giftCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mGiftCardManager.hasAvailableMoney() && !mGiftCardManager.isExpired()) {
                                    if (used.isChecked()) {
                                        used.setChecked(false);
                                        mGiftCardManager.cancelUse();
                                    } else {
                                        used.setChecked(true);
                                        mGiftCardManager.use();
                                    }
                                }
                            }
                        });
                        settingView(giftCard);
                        used.setVisibility(View.VISIBLE);
                        // The checkbox mirrors the manager. It is checked only when the card is
                        // already in use and canUse() still allows it, so a card that is marked
                        // used but is no longer usable shows unchecked.
                        if (mGiftCardManager.hasUsed() && mGiftCardManager.canUse()) {
                            used.setChecked(true);
                        } else {
                            used.setChecked(false);
                        }
                    } else if (origin == 3) {
                        // Origin 3 is view-only: no click listener is set and the checkbox is
                        // hidden.
                        settingView(giftCard);

                        used.setVisibility(View.GONE);
                    }
                } else {
                    giftCardView.setVisibility(View.GONE);
                    noGiftCardView.setVisibility(View.GONE);
                    ToastUtils.showToast("礼品卡获取失败");
                }
            }
        }, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start records a statistics page entry named with the configured prefix.
        CpPage page = new CpPage(CpConfig.page_prefix + "vipcard_use");
        CpPage.enter(page);
    }

    @Override
    protected int provideLayoutResId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initView() {
        giftCardView = findViewById(R.id.giftCardView);
        availableMoney = (TextView) findViewById(R.id.availableMoney);

        locked = findViewById(R.id.locked);
        lockedMoney = (TextView) findViewById(R.id.lockedMoney);
        fid = (TextView) findViewById(R.id.fid);
        stopTime = (TextView) findViewById(R.id.stopTime);

        used = (CheckBox) findViewById(R.id.used);
        usable_bg = findViewById(R.id.usable_bg);

        expired = (ImageView) findViewById(R.id.expired);
        noGiftCardView = findViewById(R.id.noGiftCardView);
        // Both card views start hidden, so nothing shows until settingView or the failure path
        // decides which one to reveal.
        giftCardView.setVisibility(View.GONE);
        noGiftCardView.setVisibility(View.GONE);
    }

    /**
     * Fills the card views when the manager reports a card, and otherwise shows only the no-card
     * view. Appending "" turns each value into display text whatever its type.
     */
    private void settingView(GiftCardInfo giftCard) {
        if (mGiftCardManager.hasGiftCard()) {
            giftCardView.setVisibility(View.VISIBLE);
            noGiftCardView.setVisibility(View.GONE);
            availableMoney.setText(giftCard.getAvailableMoney() + "");
            // Locked money is converted to a double, and any exception during the conversion
            // leaves it at 0. For example, 12.5 shows the locked row with its amount, while 0 or a
            // failed conversion hides the row.
            double lockedmoney = 0;
            try {
                lockedmoney = Double.valueOf(giftCard.getLockedMoney());
            } catch (Exception e) {

            }
            if (lockedmoney > 0) {
                locked.setVisibility(View.VISIBLE);
                lockedMoney.setText(giftCard.getLockedMoney() + "");
            } else {
                locked.setVisibility(View.GONE);
            }

            if (lockedmoney > 0) {
                locked.setVisibility(View.VISIBLE);
                lockedMoney.setText(giftCard.getLockedMoney() + "");
            } else {
                locked.setVisibility(View.GONE);
            }
            fid.setText(giftCard.getFid() + "");
            stopTime.setText(giftCard.getStopTime() + "");
            // With no available money the overlay is visible. The expiry check below forces it
            // visible in any case, so an expired card that still has money shows the overlay plus
            // the expired mark.
            if (mGiftCardManager.hasAvailableMoney()) {
                usable_bg.setVisibility(View.GONE);
            } else {
                usable_bg.setVisibility(View.VISIBLE);
            }
            if (mGiftCardManager.isExpired()) {
                usable_bg.setVisibility(View.VISIBLE);
                expired.setVisibility(View.VISIBLE);
            } else {
                expired.setVisibility(View.GONE);
            }

        } else {
            giftCardView.setVisibility(View.GONE);
            noGiftCardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only origin 1 can change the use state. The reload broadcast is sent only when the final
        // flag differs from the snapshot, so switching on and back off again sends nothing.
        if (origin == 1 && mGiftCardManager.hasGiftCard()) {
            if (hasUsed != mGiftCardManager.hasUsed()) {
                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.RELOAD_CART);
            }
        }
    }
}
