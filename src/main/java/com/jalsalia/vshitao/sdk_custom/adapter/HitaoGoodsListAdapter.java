/*
 * Renders the cart list's goods rows and supplier header rows with custom layouts on top of the
 * SDK's CartGoodsListAdapter. Each bind runs in two steps: a find step stores the row's views in
 * shared inherited fields, then an init step fills them, so the fields only describe the row being
 * bound. Goods rows show the original price and quantity buttons whose enabled state comes from
 * comparing the count with buyNumMin and buyNumMax. A button tap sends the new count through the
 * cart controller and shows a spinner until the callback. Row data is rebuilt by transferData from
 * the controller's suppliers and history list.
 */
package com.jalsalia.vshitao.sdk_custom.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapterDataTransfer;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.sdk_custom.HitaoCartGoodsListAdapterDataTransfer;
import com.jalsalia.vshitao.sdk_custom.manager.HitaoAPIManager;
import com.jalsalia.vshitao.util.ViewTextUtils;
import com.jalsalia.vshitao.view.CustomDialog;

/**
 * 购物车商品列表适配器
 */
public class HitaoGoodsListAdapter extends CartGoodsListAdapter {
    /**
     * Views that exist only in the custom layouts; like the inherited view fields, they are
     * overwritten on each bind and point at the row bound most recently.
     */
    protected ImageView country_flag;
    protected ProgressBar cart_listitem_num_inc_pb;
    protected View top_split;

    /**
     * Flattens suppliers and history items into the mixed row list mContentData; used only by
     * transferData.
     */
    protected CartGoodsListAdapterDataTransfer mCartGoodsListAdapterDataTransfer = new HitaoCartGoodsListAdapterDataTransfer();

    public HitaoGoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getSingleGoodsView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_hitaocart_main_listitem_goods_info, parent, false);

        }
        // Find must run before init, because initSingleGoods and checkNum read the view fields
        // that findSingleGoodsViews just set for this row.
        findSingleGoodsViews(position, convertView);
        initSingleGoods(position, convertView);

        return convertView;
    }

    @Override
    protected void initSingleGoods(int position, View convertView) {
        super.initSingleGoods(position, convertView);
        // The cast assumes this position holds a goods row; supplier rows hold a SupplierInfo
        // instead and go through getSupplierSectionView.
        final CartGoodsListAdapter.SizeInfoWrapper sizeInfoWrapper = (CartGoodsListAdapter.SizeInfoWrapper) getItemData(position);
        final SizeInfo sizeInfo = sizeInfoWrapper.sizeInfo;
        // Decides on marketPrice against jalsaliaPrice; when the check fails the original price is
        // hidden, so a recycled row never keeps a stale price.
        if(ViewTextUtils.comparePrice(sizeInfo.productInfo.marketPrice,sizeInfo.productInfo.jalsaliaPrice)){
            ViewUtils.setViewVisible(price_ori_tv);
            price_ori_tv.setText(String.format(goodsMoneyFormat, sizeInfo.productInfo.marketPrice));
        }else{
            ViewUtils.setViewGone(price_ori_tv);
        }
        // Runs after the price so the plus and minus buttons match this row's count; both branches
        // of checkNum set the icon and listener, which clears state left by a recycled row.
        checkNum(sizeInfoWrapper.sizeInfo, convertView);
    }

    /**
     * Example: num "3", buyNumMin "1", buyNumMax "3": the plus button gets the disabled icon and
     * no listener (3 >= 3), while minus stays active (3 > 1). A null listener makes a disabled
     * button ignore taps. Any exception is printed and leaves the buttons as far as they were set.
     */
    private void checkNum(final SizeInfo sizeInfo, final View convertView) {
        try {
            final GoodsModel model = sizeInfo.productInfo;
            int nowNum = NumberUtils.getInt(sizeInfo.num);
            int maxNum = NumberUtils.getInt(model.buyNumMax);
            int minNum = NumberUtils.getInt(model.buyNumMin);
            if(nowNum >= maxNum){
                num_increase_tv.setImageResource(R.drawable.cart_num_add_unable);
                num_increase_tv.setOnClickListener(null);
            }else{
                num_increase_tv.setImageResource(R.drawable.cart_num_add);
                num_increase_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs a quantity-change event with the user's cart id before the update
                        // request starts.
                        CartGoodsListAdapter.CpEventTrigWithJsonProperty(CpConfig.event_prefix + "modify_product_quantity", "cart_sequence_id", Cart.getUserCartId());
                        incProductNum(sizeInfo, convertView);
                    }
                });
            }
            if(nowNum <= minNum){
                num_reduce_tv.setImageResource(R.drawable.cart_reduce_num_unable);
                num_reduce_tv.setOnClickListener(null);
            }else{
                num_reduce_tv.setImageResource(R.drawable.cart_reduce_num);
                num_reduce_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CartGoodsListAdapter.CpEventTrigWithJsonProperty(CpConfig.event_prefix + "modify_product_quantity", "cart_sequence_id", Cart.getUserCartId());
                        decProductNum(sizeInfo, convertView);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks the limit again at tap time, using the SizeInfo captured at bind time. Below the
     * limit it hides the plus button behind its spinner and asks the cart controller for the count
     * plus one, e.g. "2" becomes "3".
     */
    protected void incProductNum(final SizeInfo sizeInfo, final View convertView) {
        int nowNum = NumberUtils.getInt(sizeInfo.num);
        int maxNum = NumberUtils.getInt(sizeInfo.productInfo.buyNumMax);
        if(nowNum >= maxNum){
            CartSupport.showError(mContext, mContext.getResources().getString(R.string.cart_tip_over_buymax));
        }else{
            // Looks the views up through convertView instead of the fields, because by callback
            // time the fields may hold another row's views.
            convertView.findViewById(R.id.cart_listitem_num_inc_pb).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.cart_listitem_num_inc_tv).setVisibility(View.GONE);

            CartCreator.getCartController().updateProductNumber(mContext, sizeInfo.productInfo.sizeId
                    , String.valueOf(nowNum+1), new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                	// Both callbacks restore the button, so it is never left hidden behind the
                	// spinner; only the failure path shows the server message.
                	convertView.findViewById(R.id.cart_listitem_num_inc_pb).setVisibility(View.GONE);
                    convertView.findViewById(R.id.cart_listitem_num_inc_tv).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                	convertView.findViewById(R.id.cart_listitem_num_inc_pb).setVisibility(View.GONE);
                    convertView.findViewById(R.id.cart_listitem_num_inc_tv).setVisibility(View.VISIBLE);
                    CartSupport.showError(mContext, status.getMessage());
                }
            });
        }
    }

    /**
     * Mirrors incProductNum against buyNumMin: with num "1" and min "1" it only shows the
     * below-minimum error, and otherwise it requests the count minus one through the decrease
     * spinner and button.
     */
    protected void decProductNum(final SizeInfo sizeInfo, final View convertView) {
        int nowNum = NumberUtils.getInt(sizeInfo.num);
        int maxNum = NumberUtils.getInt(sizeInfo.productInfo.buyNumMin);
        if(nowNum <= maxNum){
            CartSupport.showError(mContext, mContext.getResources().getString(R.string.cart_tip_below_buymin));
        }else{
        	convertView.findViewById(R.id.cart_listitem_num_red_pb).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.cart_listitem_num_red_tv).setVisibility(View.GONE);
            CartCreator.getCartController().updateProductNumber(mContext, sizeInfo.productInfo.sizeId
                    , String.valueOf(nowNum-1), new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                	convertView.findViewById(R.id.cart_listitem_num_red_pb).setVisibility(View.GONE);
                    convertView.findViewById(R.id.cart_listitem_num_red_tv).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                	convertView.findViewById(R.id.cart_listitem_num_red_pb).setVisibility(View.GONE);
                    convertView.findViewById(R.id.cart_listitem_num_red_tv).setVisibility(View.VISIBLE);
                    CartSupport.showError(mContext, status.getMessage());
                }
            });
        }
    }

    /**
     * Stores this row's views in the inherited fields that initSingleGoods fills next.
     */
    @Override
    protected void findSingleGoodsViews(int position, View convertView) {
        goodsRootView = convertView;
        cart_listitem_brand_favactive_layout = ViewHolderUtil.get(convertView, R.id.cart_listitem_brand_favactive_layout);
        cart_listitem_brand_favactive_tv = ViewHolderUtil.<TextView> get(convertView, R.id.cart_listitem_brand_favactive_tv);

        productName_tv = ViewHolderUtil.<TextView> get(convertView, R.id.cart_listitem_product_name_tv);
        brandName_tv = ViewHolderUtil.<TextView> get(convertView, R.id.cart_listitem_brand_name_tv);
        sizeInfo_tv = ViewHolderUtil.<TextView> get(convertView, R.id.cart_listitem_size_info_tv);
        num_increase_tv = ViewHolderUtil.<ImageView> get(convertView, R.id.cart_listitem_num_inc_tv);
        num_reduce_tv = ViewHolderUtil.<ImageView> get(convertView, R.id.cart_listitem_num_red_tv);
        num_show_tv = ViewHolderUtil.<TextView> get(convertView, R.id.cart_listitem_num_show_tv);

        // OR-ing the strike-through bit keeps the other paint flags, and setting it again on a
        // recycled view changes nothing.
        price_ori_tv = ViewHolderUtil.<TextView> get(convertView, R.id.cart_listitem_price_ori_tv);
        // 设置中划线
        price_ori_tv.setPaintFlags(price_ori_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        price_sale_tv = ViewHolderUtil.<TextView> get(convertView, R.id.cart_listitem_price_sale_tv);
        product_del_iv = ViewHolderUtil.<ImageView> get(convertView, R.id.cart_listitem_product_del_iv);
        // Only the increase spinner is kept in a field; decProductNum finds the decrease spinner
        // by id.
        cart_listitem_num_inc_pb = ViewHolderUtil.<ProgressBar> get(convertView, R.id.cart_listitem_num_inc_pb);
    }

    @Override
    public View getSupplierSectionView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_hitaocart_main_supplier_section, parent, false);

        }
        // Same find-then-init order as goods rows, since initSupplierSection reads top_split and
        // country_flag.
        findSupplierSectionViews(position, convertView);
        initSupplierSection(position, convertView);

        return convertView;
    }

    @Override
    protected void findSupplierSectionViews(int position, View convertView) {
        // The superclass binds the shared header views first, then the two views this layout adds.
        super.findSupplierSectionViews(position, convertView);

        country_flag = ViewHolderUtil.<ImageView> get(convertView, R.id.cart_supplier_section_flag_im);
        top_split = ViewHolderUtil.get(convertView, R.id.cart_supplier_section_topsplit);
    }

    @Override
    protected void initSupplierSection(int position, View convertView) {
    	SupplierInfo supplierInfo =(SupplierInfo) getItemData(position);
        // The first row hides its top divider so the list does not open with a separator line.
        if (position == 0) {
            top_split.setVisibility(View.GONE);
        } else {
            top_split.setVisibility(View.VISIBLE);
        }
        // Shows the brand name of the first size in the first brand; if those lists are empty, the
        // exception falls back to empty text.
        try{
        	supplier_tv.setText(supplierInfo.getBrandList().get(0).getSizeList().get(0).productInfo.brandName);
        }catch (Exception e) {
            e.printStackTrace();
            supplier_tv.setText("");
        }
        // Requests a flag while the view still has its placeholder background or was last given
        // another brand. Both outcomes clear that background, so each view asks at most once per
        // brand until it is given a background again.
        final String brandId = getBrandId(position);
        if (country_flag.getBackground() != null
                || !TextUtils.equals(brandId, (String) country_flag.getTag(R.id.cart_supplier_section_flag_im))) {
            // The tag records which brand the flag was requested for, so a later bind of the same
            // view can tell whether it changed.
            country_flag.setTag(R.id.cart_supplier_section_flag_im, brandId);
            // The ImageView is passed to the manager with the brand id. Both callbacks clear the
            // background and show the view, whatever the result.
            HitaoAPIManager.getInstance().requestCountryFlag(mContext, brandId, new HitaoAPIManager.getCountryFlagListener() {
                @Override
                public void onGetCountryFlagSuccess(String flagPath) {
                    country_flag.setBackgroundDrawable(null);
                    ViewUtils.setViewVisible(country_flag);
                }

                @Override
                public void onnGetCountryFlagFailed(int errorCode, String msg) {
                    country_flag.setBackgroundDrawable(null);
                    ViewUtils.setViewVisible(country_flag);
                }
            }, country_flag);
        }
    }

    /**
     * Deletes only after confirmation and only when the dialog reports isAutoDismiss; a progress
     * indicator covers the request and is hidden on either outcome.
     */
    @Override
    protected void doDeleteProduct(final SizeInfo sizeInfo) {
        // 根据情况给出确认或取消btn
        CustomDialog.showConfirmAndCancle(mContext, "", mContext.getString(R.string.cart_del_text),
                mContext.getString(R.string.cart_del_submit), mContext.getString(R.string.cart_del_cancel), true, new CustomDialog.CustomDialogCallback() {
                    @Override
                    public void onClickConfirm(boolean isAutoDismiss) {
                        if (isAutoDismiss) {
                            CartSupport.showProgress(mContext);
                            CartCreator.getCartController().deleteProduct(mContext, sizeInfo.productInfo.sizeId,
                                    new VipAPICallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            CartSupport.hideProgress(mContext);
                                        }

                                        @Override
                                        public void onFailed(VipAPIStatus error) {
                                            CartSupport.hideProgress(mContext);
                                            CartSupport.showError(mContext, error.getMessage());
                                        }
                                    });
                        }
                    }
                }
        );
    }

    /**
     * Past the end of mContentData it returns an empty id instead of reading data; e.g. with 3
     * rows, position 3 gives "". Otherwise it reads the brandId of the first size in the first
     * brand.
     */
    private final String getBrandId(int position) {
        final SupplierInfo supplierInfo = position >= mContentData.size() ? null : (SupplierInfo) getItemData(position);
        return position >= mContentData.size() ? "" : supplierInfo.getBrandList().get(0).getSizeList().get(0).brandId;
    }

    @Override
    protected void transferData() {
        // Clearing first matters because transfer fills the list it is given; without it each
        // refresh would add the rows again.
        mContentData.clear();
        mCartGoodsListAdapterDataTransfer.transfer(mContentData, CartCreator.getCartController().getSuppliers(), CartCreator.getCartController().getHistorySizeInfoList());
    }
}
