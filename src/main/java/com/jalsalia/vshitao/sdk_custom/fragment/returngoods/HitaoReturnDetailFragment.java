/*
 * Shows the detail of one return request in a custom layout. initView binds every view itself
 * without calling super, including base fields such as mStatus_Layout, mAddress_Layout and
 * mAmount_Layout. updateDataToUI renders the address, then the amounts, then the status.
 * updateStatusLayout maps mReturnDetail.status through ReturnStatus.transfer to one of five
 * show*State methods, which decide which sections are visible and which status texts appear. Help
 * icons open explanation dialogs, and the failed-state and address phone views open the dialer.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.returngoods;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.returngoods.ui.fragment.ReturnDetailFragment;
import com.synerel.sdk.returngoods.ui.view.ReturnStatus;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.ViewTextUtils;

public class HitaoReturnDetailFragment extends ReturnDetailFragment {

    private TextView return_info_staus_tv;

    private TextView return_info_staus_des_tv;

    private ImageView return_info_staus_img;

    /**
     * Description block, shown only in the submitted state.
     */
    private View hitao_return_info_des;

    /**
     * Return-flow block, shown in the submitted and checked states.
     */
    private View return_info_flow_layout;

    /**
     * Phone view inside the failed-status layout; stays null if that layout is missing.
     */
    private View return_fail_phone;

    /**
     * Help icons that open the goods and arrival-time explanation dialogs.
     */
    private View return_goods_explain_V, return_arrive_time_explain_V;

    @Override
    protected int provideLayoutResId() {
        return R.layout.hitao_return_info_main;
    }


    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();

        getSDKTitleBar().setRightVisibility(View.GONE);
    }

    @Override
    protected void initView(View root) {
        // No super call: every view the base class reads is looked up here, and each group's
        // children are looked up only when their container exists, so a missing container leaves
        // its children null.
        hitao_return_info_des = root.findViewById(R.id.return_info_des_layout);
        return_info_flow_layout = root.findViewById(R.id.return_info_flow_layout);
        return_goods_explain_V = root.findViewById(R.id.step3_help_goods_explain);
        return_arrive_time_explain_V = root.findViewById(R.id.step5_help_arrive_time_explain);
        mStatus_Layout = root.findViewById(R.id.return_info_staus_layout);
        if (mStatus_Layout != null) {
            return_info_staus_img = (ImageView) mStatus_Layout.findViewById(R.id.return_info_staus_img);
            return_info_staus_tv = (TextView) mStatus_Layout.findViewById(R.id.return_info_staus_tv);
            return_info_staus_des_tv = (TextView) mStatus_Layout.findViewById(R.id.return_info_staus_des_tv);
        }

        mAddress_Layout = root.findViewById(R.id.return_info_address_layout);
        if (mAddress_Layout != null) {
            mAddressConsignee_TV = (TextView) mAddress_Layout.findViewById(R.id.return_detail_address_consignee_tv);
            mAddressArea_TV = (TextView) mAddress_Layout.findViewById(R.id.return_detail_address_area_tv);
            mAddressPostcode_TV = (TextView) mAddress_Layout.findViewById(R.id.return_detail_address_post_tv);
            mAddressPhone_TV = (TextView) mAddress_Layout.findViewById(R.id.return_detail_address_phone_tv);
        }

        mAmount_Layout = root.findViewById(R.id.return_info_amount_layout);
        if (mAmount_Layout != null) {
            mAmountReturnTotal_TV = (TextView) mAmount_Layout.findViewById(R.id.return_detail_amount_value_tv);
            mAmountReturnWallet_TV = (TextView) mAmount_Layout.findViewById(R.id.return_detail_amount_return_wallet_tv);
            mAmountReturnGiftCard_TV = (TextView) mAmount_Layout.findViewById(R.id.return_detail_amount_return_coupon_tv);
        }

        mFailedStatus_V = root.findViewById(R.id.return_detail_status_failed_layout);
        if (mFailedStatus_V != null) {
            return_fail_phone = mFailedStatus_V.findViewById(R.id.return_fail_phone);
        }

        mMoneyFormat = root.getContext().getString(R.string.cart_money);
    }

    @Override
    protected void updateDataToUI() {
        // Status runs last because its state methods show or hide the address and amount sections
        // again, overriding what the address and amount updates set; updateAmountLayout is the
        // inherited version.
        updateAddressLayout();
        updateAmountLayout();
        updateStatusLayout();
    }

    @Override
    protected void initListener() {
        // Base listeners are installed first; the help icons are not null-checked, so the layout
        // must contain both.
        super.initListener();

        return_goods_explain_V.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showReturnGoodsExplain(v);
            }
        });

        return_arrive_time_explain_V.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showArriveTimeExplain(v);
            }
        });

        // The two phone views come from optional containers, so listeners are attached only when
        // the views were found.
        if (return_fail_phone != null) {
            return_fail_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    call();
                }
            });
        }

        if (mAddressPhone_TV != null) {
            mAddressPhone_TV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    call();
                }
            });
        }
    }

    /**
     * Shared by both phone views; ACTION_DIAL opens the dialer with the number filled in, without
     * placing the call.
     */
    private void call() {
        Uri uri = Uri.parse("tel:4000000000");
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * An informational dialog with a single middle button whose listener does nothing itself; the
     * clicked view is not used.
     */
    protected void showReturnGoodsExplain(View v) {
        new CustomDialogBuilder(this.getActivity())
                .title(R.string.return_flow_explaint_goods_title)
                .text(R.string.return_flow_explain_goods_content)
                .midBtn(R.string.return_flow_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).build().show();
    }

    /**
     * Same dialog pattern as showReturnGoodsExplain, with the arrival-time title and text.
     */
    protected void showArriveTimeExplain(View v) {
        new CustomDialogBuilder(this.getActivity())
                .title(R.string.return_flow_explaint_arrive_time_title)
                .text(R.string.return_flow_explain_arrive_time_content)
                .midBtn(R.string.return_flow_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).build().show();
    }

    @Override
    protected void updateStatusLayout() {
        // The status section starts hidden each time, and only a state method shows it again.
        // Missing detail, a missing return address, or a status that matches no case leaves it
        // hidden.
        if (mStatus_Layout != null) {
            mStatus_Layout.setVisibility(View.GONE);

            if (mReturnDetail != null && mReturnDetail.returnAddress != null) {
                // For example, a status that maps to Checked goes to showCheckedState, which shows
                // the address and flow but hides the amounts.
                ReturnStatus status = ReturnStatus.transfer(mReturnDetail.status);
                switch (status) {
                    case Submited:
                        showSubmittedState(status);
                        break;
                    case Checked:
                        showCheckedState(status);
                        break;
                    case GoodsReturned:
                        showGoodsReturnedtate(status);
                        break;
                    case Refunded:
                        showRefundedtate(status);
                        break;
                    case Failed:
                        showFailedState(status);
                        break;
                }
            }
        }
    }

    /**
     * Goods returned: status, address and amounts are shown, flow and description hidden, with the
     * right-mark icon and the goods-returned texts.
     */
    @Override
    protected void showGoodsReturnedtate(ReturnStatus status) {
        ViewUtils.setViewVisible(mStatus_Layout);
        ViewUtils.setViewVisible(mAddress_Layout);
        ViewUtils.setViewVisible(mAmount_Layout);
        ViewUtils.setViewGone(return_info_flow_layout);
        ViewUtils.setViewGone(hitao_return_info_des);
        ViewTextUtils
                .setImageResource(return_info_staus_img, R.drawable.return_into_right);
        ViewTextUtils.setText(return_info_staus_tv,
                getString(R.string.return_info_goodsreturned));
        ViewTextUtils.setText(return_info_staus_des_tv,
                getString(R.string.return_info_goodsreturned_des));
    }


    /**
     * Same sections and icon as the goods-returned state; only the two status texts differ.
     */
    @Override
    protected void showRefundedtate(ReturnStatus status) {
        ViewUtils.setViewVisible(mStatus_Layout);
        ViewUtils.setViewVisible(mAddress_Layout);
        ViewUtils.setViewVisible(mAmount_Layout);
        ViewUtils.setViewGone(return_info_flow_layout);
        ViewUtils.setViewGone(hitao_return_info_des);
        ViewTextUtils
                .setImageResource(return_info_staus_img, R.drawable.return_into_right);
        ViewTextUtils.setText(return_info_staus_tv,
                getString(R.string.return_info_staus2));
        ViewTextUtils.setText(return_info_staus_des_tv,
                getString(R.string.return_info_staus2_des));
    }

    /**
     * Checked: status, address and flow are shown, while the description and amounts are hidden.
     */
    @Override
    protected void showCheckedState(ReturnStatus status) {
        ViewUtils.setViewVisible(mStatus_Layout);
        ViewUtils.setViewVisible(mAddress_Layout);
        ViewUtils.setViewVisible(return_info_flow_layout);
        ViewUtils.setViewGone(hitao_return_info_des);
        ViewUtils.setViewGone(mAmount_Layout);
        ViewTextUtils
                .setImageResource(return_info_staus_img, R.drawable.return_into_right);
        ViewTextUtils.setText(return_info_staus_tv,
                getString(R.string.return_info_staus1));
        ViewTextUtils.setText(return_info_staus_des_tv,
                getString(R.string.return_info_staus1_des));
    }

    /**
     * Submitted is the only state that shows the description block; address and amounts stay
     * hidden, and the icon is the fail drawable.
     */
    @Override
    protected void showSubmittedState(ReturnStatus status) {
        ViewUtils.setViewVisible(mStatus_Layout);
        ViewUtils.setViewVisible(return_info_flow_layout);
        ViewUtils.setViewVisible(hitao_return_info_des);
        ViewUtils.setViewGone(mAddress_Layout);
        ViewUtils.setViewGone(mAmount_Layout);
        ViewTextUtils.setImageResource(return_info_staus_img, R.drawable.fail);
        ViewTextUtils.setText(return_info_staus_tv,
                getString(R.string.return_info_staus0));
        ViewTextUtils.setText(return_info_staus_des_tv,
                getString(R.string.return_info_staus0_des));
    }


    /**
     * Every regular section, including the status section, is hidden and the failed layout is
     * shown; the submitted-state texts are still written into the hidden status views.
     * mFailedStatus_V is used without a null check here, so the layout must contain it.
     */
    @Override
    protected void showFailedState(ReturnStatus status) {
        ViewUtils.setViewGone(mStatus_Layout);
        ViewUtils.setViewGone(return_info_flow_layout);
        ViewUtils.setViewGone(hitao_return_info_des);
        ViewUtils.setViewGone(mAddress_Layout);
        ViewUtils.setViewGone(mAmount_Layout);
        mFailedStatus_V.setVisibility(View.VISIBLE);

        ViewTextUtils.setText(return_info_staus_tv,
                getString(R.string.return_info_staus0));
        ViewTextUtils.setText(return_info_staus_des_tv,
                getString(R.string.return_info_staus0_des));
    }

    @Override
    protected void updateAddressLayout() {
        // Visible only with a detail and a return address; the four text views are assumed bound
        // whenever the container was found.
        if (mAddress_Layout != null) {

            if (mReturnDetail != null && mReturnDetail.returnAddress != null) {
                mAddress_Layout.setVisibility(View.VISIBLE);

                mAddressConsignee_TV.setText(mReturnDetail.returnAddress.consignee);
                mAddressArea_TV.setText(mReturnDetail.returnAddress.address);
                mAddressPostcode_TV.setText(mReturnDetail.returnAddress.postCode);
                mAddressPhone_TV.setText(mReturnDetail.returnAddress.telephone);
            } else {
                mAddress_Layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fixed page name returned for statistics.
     */
    @Override
    protected String getStatisticsPageName() {
        return "return_goods_detail";
    }
}
