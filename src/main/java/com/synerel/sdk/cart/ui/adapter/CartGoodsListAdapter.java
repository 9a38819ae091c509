/*
 * Renders the cart as one flat list of typed rows: supplier headers, goods sizes, gift and
 * subtotal lines, and a cart history section with its header. notifyDataSetChanged first rebuilds
 * mContentData from the cart controller's suppliers and history through
 * CartGoodsListAdapterDataTransfer, then lets the list redraw. getView picks a builder by row
 * type, and each builder inflates or reuses the view and casts the row data to its own model.
 * Quantity, delete and history buttons call the cart controller with a progress indicator.
 * Failures show the status message.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品列表: 每行是一个CartDataItem，type决定行的样式(见CartGoodsListAdapterDataTransfer)
 */
public class CartGoodsListAdapter extends BaseAdapter {

    /**
     * Row types stored in CartDataItem.type. Values 0 to 6 must stay below getViewTypeCount.
     * getView sends TYPE_HISTORY_HEADER, TYPE_HISTORY_ONLY_HEADER and any other value to the
     * history header builder.
     */
    public static final int TYPE_SUPPLIER = 0;
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_GIFT_ACTIVE = 2;
    public static final int TYPE_ACTIVE_INFO = 3;
    public static final int TYPE_HISTORY_HEADER = 4;
    public static final int TYPE_HISTORY_GOODS = 5;
    public static final int TYPE_HISTORY_ONLY_HEADER = 6;

    /**
     * One list row. type selects the builder in getView, and data is what that builder casts:
     * SupplierInfo for supplier and subtotal rows, SizeInfoWrapper for goods,
     * GiftActiveInfoWrapper for gifts and HistorySizeInfoWrapper for history goods.
     */
    public static class CartDataItem {
        public int type;
        public Object data;
    }

    /**
     * Data of a TYPE_GOODS row. initSingleGoods reads sizeInfo and shows favActiveDisplay in the
     * row's banner when hasFavActiveItem is set.
     */
    public static class SizeInfoWrapper {
        public SizeInfo sizeInfo;
        public int indexInSupplier;
        public int indexInBrand;
        public boolean hasFavActiveItem;
        public String favActiveDisplay;
        public List<ActiveInfo> favActive;
    }

    /**
     * Data of a TYPE_GIFT_ACTIVE row; getGiftActiveView shows giftActiveDisplay as the row text.
     */
    public static class GiftActiveInfoWrapper {
        public List<ActiveInfo> giftActive;
        public boolean hasGiftActiveItem;
        public String giftActiveDisplay;
    }

    /**
     * Data of a TYPE_HISTORY_GOODS row; getHistoryGoodsView takes every shown value from
     * sizeInfo.productInfo.
     */
    public static class HistorySizeInfoWrapper {
        public int index;
        public int total;
        public SizeInfo sizeInfo;
    }

    protected Context mContext;
    /**
     * Rows in display order. transferData rebuilds this list in place on every
     * notifyDataSetChanged, so it stays empty until the first such call.
     */
    protected List<CartDataItem> mContentData = new ArrayList<CartDataItem>();
    protected CartGoodsListAdapterDataTransfer mCartGoodsListAdapterDataTransfer = new CartGoodsListAdapterDataTransfer();

    /**
     * 金额格式，含一个%s
     */
    protected String goodsMoneyFormat;

    // 商品行
    protected View goodsRootView;
    /**
     * Views of the goods row currently being bound, shared by all goods rows. findSingleGoodsViews
     * fills them from the row's view and initSingleGoods reads them right after, so the two must
     * run in that order within one getView call.
     */
    protected View cart_listitem_brand_favactive_layout;
    protected TextView cart_listitem_brand_favactive_tv;
    protected TextView productName_tv;
    protected TextView brandName_tv;
    protected TextView sizeInfo_tv;
    protected ImageView num_increase_tv;
    protected ImageView num_reduce_tv;
    protected TextView num_show_tv;
    protected TextView price_ori_tv;
    protected TextView price_sale_tv;
    protected ImageView product_del_iv;

    // 供应商行
    protected TextView supplier_tv;

    /**
     * Reads the money format string once so every price bind reuses it with String.format.
     */
    public CartGoodsListAdapter(Context context) {
        mContext = context;
        goodsMoneyFormat = context.getString(R.string.cart_money);
    }

    /**
     * Wraps a single key/value pair into the JSON property string that CpEvent.trig takes, then
     * fires the event.
     */
    public static void CpEventTrigWithJsonProperty(String event, String key, String value) {
        CpEvent.trig(event, CpEvent.JsonKeyValuePairToString(key, value));
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentData.get(position);
    }

    /**
     * Returns the row payload that each builder casts to its own model class. A type and data pair
     * that do not match throws ClassCastException in the builder.
     */
    public Object getItemData(int position) {
        return mContentData.get(position).data;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever rows are rebuilt.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of row types, 0 to 6. The list keeps one recycle pool per type, so
        // a convertView handed to a builder always has that type's layout.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        return mContentData.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatches by row type. Because recycled views come from the matching type's pool, each
        // builder can reuse convertView without checking its layout.
        switch (getItemViewType(position)) {
            case TYPE_SUPPLIER:
                return getSupplierSectionView(position, convertView, parent);
            case TYPE_GOODS:
                return getSingleGoodsView(position, convertView, parent);
            case TYPE_GIFT_ACTIVE:
                return getGiftActiveView(position, convertView, parent);
            case TYPE_ACTIVE_INFO:
                return getActiveInfoView(position, convertView, parent);
            case TYPE_HISTORY_GOODS:
                return getHistoryGoodsView(position, convertView, parent);
            default:
                return getHistoryHeaderView(position, convertView, parent);
        }
    }

    protected View inflate(int layoutId, View convertView, ViewGroup parent) {
        // Reuses a recycled view when one is given. Otherwise it inflates against parent without
        // attaching, so the list's layout params apply.
        return convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    // ------------- 供应商 -------------

    public View getSupplierSectionView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.sdk_cart_supplier_section, convertView, parent);
        findSupplierSectionViews(position, convertView);
        initSupplierSection(position, convertView);
        return convertView;
    }

    protected void findSupplierSectionViews(int position, View convertView) {
        supplier_tv = ViewHolderUtil.get(convertView, R.id.cart_supplier_section_name_tv);
    }

    /**
     * VIP supplier rows show a fixed label, and other suppliers have their name filled into the
     * format string.
     */
    protected void initSupplierSection(int position, View convertView) {
        SupplierInfo supplierInfo = (SupplierInfo) getItemData(position);
        if (supplierInfo.isVIPSupplier()) {
            ViewUtils.setText(supplier_tv, mContext.getString(R.string.cart_supplier_from_vip));
        } else {
            ViewUtils.setText(supplier_tv, mContext.getString(R.string.cart_supplier_from_others, supplierInfo.getSupplierName()));
        }
    }

    // ------------- 商品 -------------

    protected View getSingleGoodsView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.sdk_cart_goods_item, convertView, parent);
        findSingleGoodsViews(position, convertView);
        initSingleGoods(position, convertView);
        return convertView;
    }

    protected void findSingleGoodsViews(int position, View convertView) {
        // Kept so initSingleGoods can make a tap on the whole row open the product detail.
        goodsRootView = convertView;
        cart_listitem_brand_favactive_layout = ViewHolderUtil.get(convertView, R.id.cart_listitem_brand_favactive_layout);
        cart_listitem_brand_favactive_tv = ViewHolderUtil.get(convertView, R.id.cart_listitem_brand_favactive_tv);
        productName_tv = ViewHolderUtil.get(convertView, R.id.cart_listitem_product_name_tv);
        brandName_tv = ViewHolderUtil.get(convertView, R.id.cart_listitem_brand_name_tv);
        sizeInfo_tv = ViewHolderUtil.get(convertView, R.id.cart_listitem_size_info_tv);
        num_increase_tv = ViewHolderUtil.get(convertView, R.id.cart_listitem_num_inc_tv);
        num_reduce_tv = ViewHolderUtil.get(convertView, R.id.cart_listitem_num_red_tv);
        num_show_tv = ViewHolderUtil.get(convertView, R.id.cart_listitem_num_show_tv);
        price_ori_tv = ViewHolderUtil.get(convertView, R.id.cart_listitem_price_ori_tv);
        // ORs in strike-through so flags already set are kept. Repeating this on a recycled view
        // changes nothing.
        price_ori_tv.setPaintFlags(price_ori_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price_sale_tv = ViewHolderUtil.get(convertView, R.id.cart_listitem_price_sale_tv);
        product_del_iv = ViewHolderUtil.get(convertView, R.id.cart_listitem_product_del_iv);
    }

    protected void initSingleGoods(int position, View convertView) {
        SizeInfoWrapper wrapper = (SizeInfoWrapper) getItemData(position);
        final SizeInfo sizeInfo = wrapper.sizeInfo;
        final GoodsModel product = sizeInfo.productInfo;

        // 满减活动显示在该商品的第一个尺码上
        if (wrapper.hasFavActiveItem) {
            ViewUtils.setViewVisible(cart_listitem_brand_favactive_layout);
            ViewUtils.setText(cart_listitem_brand_favactive_tv, wrapper.favActiveDisplay);
        } else {
            // The gone branch is needed because a recycled view may still show the banner of the
            // row it held before.
            ViewUtils.setViewGone(cart_listitem_brand_favactive_layout);
        }

        ViewUtils.setText(productName_tv, product.name);
        ViewUtils.setText(brandName_tv, product.brandName);
        ViewUtils.setText(sizeInfo_tv, mContext.getString(R.string.cart_goods_size, product.sizeName));
        ViewUtils.setText(num_show_tv, sizeInfo.num);
        ViewUtils.setText(price_ori_tv, String.format(goodsMoneyFormat, product.marketPrice));
        ViewUtils.setText(price_sale_tv, String.format(goodsMoneyFormat, product.jalsaliaPrice));

        ImageView image_iv = ViewHolderUtil.get(convertView, R.id.cart_listitem_product_image_iv);
        // The image view is optional in the layout. The small image is preferred and the full
        // image is the fallback, loaded with AQuery's memory and file caches on.
        if (image_iv != null) {
            new AQuery(convertView).id(image_iv).image(product.smallImage != null ? product.smallImage : product.image, true, true);
        }

        // 数量在购买上下限之间才能加减
        final int num = NumberUtils.getInt(sizeInfo.num);
        // Example: with num 3, buyNumMax 5 and buyNumMin 1, increase asks for 4 and reduce asks
        // for 2. At num 5, increase is disabled and gets no listener.
        bindNumButton(num_increase_tv, sizeInfo, num + 1, num < NumberUtils.getInt(product.buyNumMax));
        bindNumButton(num_reduce_tv, sizeInfo, num - 1, num > NumberUtils.getInt(product.buyNumMin));

        // The delete icon is optional. A tap removes this whole size from the cart through
        // doDeleteProduct.
        if (product_del_iv != null) {
            product_del_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doDeleteProduct(sizeInfo);
                }
            });
        }
        // A tap elsewhere on the row opens the product detail by productId.
        goodsRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSupport.showProductDetail(mContext, sizeInfo.productId);
            }
        });
    }

    /**
     * Binds one quantity button. A disabled button gets a null listener, so a recycled button
     * cannot keep sending the quantity of the row it showed before. An enabled tap shows progress
     * and asks the cart controller to set this size to newNum, passed as a string. Progress is
     * hidden when the request ends, and the status message is shown on failure.
     */
    protected void bindNumButton(ImageView button, final SizeInfo sizeInfo, final int newNum, boolean enabled) {
        if (button == null) {
            return;
        }
        button.setEnabled(enabled);
        button.setOnClickListener(!enabled ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSupport.showProgress(mContext);
                CartCreator.getCartController().updateProductNumber(mContext, sizeInfo.productInfo.sizeId,
                        String.valueOf(newNum), new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                CartSupport.hideProgress(mContext);
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                CartSupport.hideProgress(mContext);
                                CartSupport.showError(mContext, status.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Deletes by sizeId, with the same progress and error handling as the quantity buttons.
     */
    protected void doDeleteProduct(SizeInfo sizeInfo) {
        CartSupport.showProgress(mContext);
        CartCreator.getCartController().deleteProduct(mContext, sizeInfo.productInfo.sizeId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(mContext);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(mContext);
                CartSupport.showError(mContext, status.getMessage());
            }
        });
    }

    // ------------- 赠品活动、供应商小计 -------------

    protected View getGiftActiveView(int position, View convertView, ViewGroup parent) {
        // Gift rows share the active-item layout with the supplier subtotal rows.
        convertView = inflate(R.layout.sdk_cart_active_item, convertView, parent);
        GiftActiveInfoWrapper wrapper = (GiftActiveInfoWrapper) getItemData(position);
        ViewUtils.setText(ViewHolderUtil.<TextView>get(convertView, R.id.cart_active_tv), wrapper.giftActiveDisplay);
        return convertView;
    }

    protected View getActiveInfoView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.sdk_cart_active_item, convertView, parent);
        SupplierInfo supplierInfo = (SupplierInfo) getItemData(position);
        // The subtotal is payTotal from the supplier's info amounts, with a null check at both
        // steps.
        String total = supplierInfo.getInfo() != null && supplierInfo.getInfo().amounts != null
                ? supplierInfo.getInfo().amounts.payTotal : null;
        ViewUtils.setText(ViewHolderUtil.<TextView>get(convertView, R.id.cart_active_tv),
                mContext.getString(R.string.cart_supplier_subtotal, String.format(goodsMoneyFormat, total)));
        return convertView;
    }

    // ------------- 购物车历史 -------------

    protected View getHistoryHeaderView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.sdk_cart_history_header, convertView, parent);
        // Both header types land here. The history-only header shows the empty-cart prompt instead
        // of the history title.
        boolean historyOnly = getItemViewType(position) == TYPE_HISTORY_ONLY_HEADER;
        ViewUtils.setText(ViewHolderUtil.<TextView>get(convertView, R.id.cart_history_header_tv),
                mContext.getString(historyOnly ? R.string.cart_empty_prompt : R.string.cart_history_title));
        return convertView;
    }

    protected View getHistoryGoodsView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.sdk_cart_history_item, convertView, parent);
        HistorySizeInfoWrapper wrapper = (HistorySizeInfoWrapper) getItemData(position);
        final GoodsModel product = wrapper.sizeInfo.productInfo;
        ViewUtils.setText(ViewHolderUtil.<TextView>get(convertView, R.id.cart_listitem_product_name_tv), product.name);
        ViewUtils.setText(ViewHolderUtil.<TextView>get(convertView, R.id.cart_listitem_size_info_tv),
                mContext.getString(R.string.cart_goods_size, product.sizeName));
        ViewUtils.setText(ViewHolderUtil.<TextView>get(convertView, R.id.cart_listitem_price_sale_tv),
                String.format(goodsMoneyFormat, product.jalsaliaPrice));
        // Add puts one unit of this size back into the cart, and delete removes it from history.
        // Both show progress until ProgressCallback ends it.
        ViewHolderUtil.get(convertView, R.id.cart_history_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSupport.showProgress(mContext);
                CartCreator.getCartController().addToCart(mContext, product.sizeId, "1", new ProgressCallback());
            }
        });
        ViewHolderUtil.get(convertView, R.id.cart_history_del_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSupport.showProgress(mContext);
                CartCreator.getCartController().deleteCartHistory(mContext, product.sizeId, new ProgressCallback());
            }
        });
        return convertView;
    }

    /**
     * Shared callback for the history actions. It hides progress on both outcomes and shows the
     * status message on failure.
     */
    protected class ProgressCallback extends VipAPICallback {
        @Override
        public void onSuccess(Object data) {
            CartSupport.hideProgress(mContext);
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            CartSupport.hideProgress(mContext);
            CartSupport.showError(mContext, status.getMessage());
        }
    }

    // ------------- 数据 -------------

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds rows from the controller before notifying. Callers refresh by calling this
        // method rather than editing mContentData.
        transferData();
        super.notifyDataSetChanged();
    }

    protected void transferData() {
        // Clears first because transfer is handed the same list to fill, so rows from earlier
        // calls would otherwise pile up.
        mContentData.clear();
        mCartGoodsListAdapterDataTransfer.transfer(mContentData, CartCreator.getCartController().getSuppliers(),
                CartCreator.getCartController().getHistorySizeInfoList());
    }
}
