/*
 * Feeds a list for one brand's product page. Row 0 is a brand header and row 1 is a sort/filter
 * bar. The remaining rows show either one empty-state view or the product list packed two items
 * per row. getItemViewType, getCount and getView follow the same row layout, so a recycled view
 * always matches the holder kept in its tag. Header content comes from the BrandInfo given to
 * displayBrandInfo, which must be called before row 0 binds. Product taps and filter-bar choices
 * are passed to the owning ProductListDetailActivity.
 */
package com.jalsalia.vshitao.ui.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.vUtils.ImageLoaderUtils;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.data.model.BrandInfo;
import com.jalsalia.vshitao.data.model.ProductItem;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.util.ImageBlurLoaderUtils;
import com.jalsalia.vshitao.util.ImageUrlGen;
import com.jalsalia.vshitao.util.TimeUtils;
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.util.ViewTextUtils;
import com.jalsalia.vshitao.util.VipDisplayUtils;
import com.jalsalia.vshitao.view.LoadFailView;
import com.jalsalia.vshitao.view.PinnedSectionListView;
import com.jalsalia.vshitao.view.RapidProductListTickText;

import java.util.ArrayList;

public class ProductListDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Source for the header row; it must be set through displayBrandInfo before the header binds,
     * because initHeaderHolder reads its fields directly.
     */
    BrandInfo brandInfo;

    protected ArrayList<ProductItem> filterList = new ArrayList<ProductItem>();

    protected ProductListDetailActivity mContext;

    protected LayoutInflater mInflater;

    public ProductListDetailAdapter(ProductListDetailActivity context, ArrayList<ProductItem> data) {
        mContext = context;
        // Stores the caller's list reference itself, so the activity and this adapter see the same
        // contents and cleanList empties both.
        filterList = data;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Types are 0 header, 1 filter bar, 2 product pair row and 3 empty-state row. With an empty
     * list, position 2 is the only row after the filter bar, so it gets type 3. Keeping this in
     * step with getView lets the ListView pass back a convertView with the right layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        switch (position) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            default:
                type = (filterList != null && filterList.size() > 0) ? 2 : 3;
                break;
        }
        return type;
    }

    /**
     * Equals the four distinct values getItemViewType can return, so each row type gets its own
     * recycling pool.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * No row type is pinned, so the list shows no sticky section.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }

    /**
     * Two products share a row, so the count is ceil(n/2) pair rows plus the header and filter
     * rows. For example, 5 products give 5/2+1 = 3 pair rows and 5 rows in all. A null or empty
     * list gives 3 rows: header, filter bar and the single empty-state row.
     */
    @Override
    public int getCount() {
        int tmp;
        if (filterList != null && filterList.size() > 0) {
            int i = 0;
            if (filterList != null && filterList.size() > 0) {
                i = filterList.size();
            }
            if (i % 2 == 0) {
                tmp = i / 2;
            } else {
                tmp = i / 2 + 1;
            }
            tmp += 2;
        } else {
            tmp = 3;
        }
        return tmp;
    }

    /**
     * A row holds two products, so no single item maps to a position; this returns null and
     * getItemId returns 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Branches on position in the same order as getItemViewType. Each branch reuses the holder
        // in convertView's tag when it can, otherwise it inflates its layout and tags it with a
        // new holder.
        if (position == 0) {
            //Header
            HeaderHodler imageHodler;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.product_list_header_new, null);
                imageHodler = createHeaderHolder(convertView);
                convertView.setTag(imageHodler);
            } else {
                imageHodler = (HeaderHodler) convertView.getTag();
            }
            // The header is rebound on every getView call for row 0, so the countdown is set up
            // and started again each time the row is redrawn.
            initHeaderHolder(imageHodler);
        } else if (position == 1) {
            //ListFilter
            FilterHolder filter_holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.product_list_filter_item, null);
                filter_holder = createFilterHodler(convertView);
                convertView.setTag(filter_holder);
            } else {
                filter_holder = (FilterHolder) convertView.getTag();
            }
            initFilterHolder(filter_holder);
        } else {
            // Reached only with an empty list, where getCount is 3 and position 2 is the only row
            // after the filter bar.
            if (position == 2 && (filterList == null || filterList.size() <= 0)) {
                EmptyHolder empty_holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.product_list_empty, null);
                    empty_holder = createEmptyHolder(convertView);
                    convertView.setTag(empty_holder);
                } else {
                    empty_holder = (EmptyHolder) convertView.getTag();
                }
                initEmptyHolder(empty_holder);
            } else {
                //list item
                position = position - 2;
                ListHolder list_holder;
                // The instanceof check covers a recycled view that still carries another holder,
                // such as an EmptyHolder left from before the list filled. In that case a fresh
                // pair layout is inflated.
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ListHolder) {
                    list_holder = (ListHolder) convertView.getTag();
                } else {
                    convertView = mInflater.inflate(R.layout.brands_new_sale_normal_item, null);
                    list_holder = createListHolder(convertView);
                    convertView.setTag(list_holder);
                }

                // Pair row r covers product indices 2r and 2r+1; for example, position 4 gives row
                // 2 and products 4 and 5.
                position = position * 2;
                if (position >= 0 && position < filterList.size()) {
                    initViewData(list_holder.oneHolder, filterList.get(position), position);
                }

                // With an odd count the last row has no second product; for example, 5 products
                // leave index 4 alone in row 2. INVISIBLE, unlike GONE, keeps the empty cell's
                // space in the layout.
                if ((position + 1) >= 0 && (position + 1) < filterList.size()) {
                    // Shows the cell again, because a recycled row may have had its second cell
                    // hidden for an odd tail.
                    list_holder.secondHolder.contentView.setVisibility(View.VISIBLE);
                    initViewData(list_holder.secondHolder, filterList.get(position + 1), position + 1);
                } else {
                    //空白item
                    list_holder.secondHolder.contentView.setVisibility(View.INVISIBLE);
                }

            }
        }
        return convertView;
    }

    /**
     * Clears the list in place, so the caller's list is emptied too, and getCount then reports the
     * 3-row empty layout.
     */
    public void cleanList() {
        if (filterList != null)
            filterList.clear();
    }

    /**
     * Both halves of the pair layout are built into the same holder shape from their two container
     * views.
     */
    public ListHolder createListHolder(View view) {
        ListHolder list_holder = new ListHolder();
        list_holder.oneHolder = createListOneHolder(view.findViewById(R.id.brand_detail_layout));
        list_holder.secondHolder = createListOneHolder(view.findViewById(R.id.brand_detail_ex_layout));
        return list_holder;
    }

    public class ListHolder {
        public ListNormalOneHolder oneHolder;
        public ListNormalOneHolder secondHolder;
    }

    public class HeaderHodler {
        public ImageView brandMainImage_IV;
        public View brandMainMask_V;
        public RapidProductListTickText brandSaelTime;
        public ImageView brandCountryImage_IV;
        public TextView brandCountryName_TV;
        public TextView titleTextView;
    }

    public class FilterHolder {
        public ProductListFilterView filter_view;
    }

    public class EmptyHolder {
        public LoadFailView loadFailView;
    }

    public class ListNormalOneHolder {
        public View contentView;
        public View sellOutView;
        public ImageView myImageView;
        public TextView nameTextView;
        public TextView priceTextView;
        public TextView discountTextView;
        public TextView localPriceTextView;
        public TextView rebate_conversionPrice;
        public TextView discountLabelTextView;
    }

    /**
     * contentView is the parent of the given container, so hiding the second cell and the click
     * listener act on that enclosing view.
     */
    private ListNormalOneHolder createListOneHolder(View view) {
        ListNormalOneHolder listNormalOneHolder = new ListNormalOneHolder();
        listNormalOneHolder.contentView = (View) view.getParent();
        listNormalOneHolder.myImageView = (ImageView) view
                .findViewById(R.id.brand_item_image);
        listNormalOneHolder.sellOutView = view.findViewById(R.id.product_sell_out);
        listNormalOneHolder.nameTextView = (TextView) view
                .findViewById(R.id.product_item_name);
        listNormalOneHolder.priceTextView = (TextView) view
                .findViewById(R.id.rebate_price);
        listNormalOneHolder.localPriceTextView = (TextView) view
                .findViewById(R.id.rebate_localPrice);
        listNormalOneHolder.rebate_conversionPrice = (TextView) view
                .findViewById(R.id.rebate_conversionPrice);
        listNormalOneHolder.discountTextView = (TextView) view
                .findViewById(R.id.rebate_marketPrice);
        listNormalOneHolder.discountLabelTextView = (TextView) view
                .findViewById(R.id.rebate_marketPrice_label);
        if (listNormalOneHolder.myImageView != null) {
            setParamsByDensity(listNormalOneHolder.myImageView);
        }
        return listNormalOneHolder;
    }

    /**
     * Sizes an image to half the screen width less 12 dp, with height in a 406:338 ratio to width.
     * Take screenWidth 1080 and helpers that scale by a density of 3: 540 px is 180 dp, less 12
     * gives 168 dp, which is 504 px wide. The height is 504*406/338 = 605 px after integer
     * division.
     */
    public void setParamsByDensity(ImageView img) {
        ViewGroup.LayoutParams params = img.getLayoutParams();
        int widht_dp = Utils.px2dip(mContext, (AppConfig.screenWidth / 2));
        int imageWidht = Utils.dip2px(mContext, widht_dp - 12);
        // height : width = 406 : 338
        int imageHeight = imageWidht * 406 / 338;
        params.height = imageHeight;
        params.width = imageWidht;
        img.setLayoutParams(params);
    }

    /**
     * position is the product's index in filterList, not the row index, so the click handler can
     * look the product up directly.
     */
    public void initViewData(ListNormalOneHolder vc,
                             final ProductItem productResult, final int position) {
        vc.nameTextView.setText(productResult.name);

        VipDisplayUtils.setPrice(vc.priceTextView, productResult.jalsaliaPrice);

        // The struck-through local price appears only when there is a local price and no
        // conversion price; otherwise it is hidden. The next call shows any conversion price on
        // its own, in parentheses.
        if (!TextUtils.isEmpty(productResult.localPrice) && TextUtils.isEmpty(productResult.conversionPrice)) {
            ViewUtils.setViewVisible(vc.localPriceTextView);
            VipDisplayUtils.setTextLineThrough(VipDisplayUtils.setPrice(vc.localPriceTextView, productResult.localPrice));
        } else {
            ViewUtils.setViewGone(vc.localPriceTextView);
        }

        ViewTextUtils.setTextWithVisible(vc.rebate_conversionPrice, productResult.conversionPrice, "（%s）");

        // The market price and its label appear only when comparePrice accepts the market price
        // against the selling price. Otherwise they are made INVISIBLE, which still reserves their
        // space.
        if (ViewTextUtils.comparePrice(productResult.marketPrice, productResult.jalsaliaPrice)) {
            ViewUtils.setViewVisible(vc.discountTextView);
            ViewUtils.setViewVisible(vc.discountLabelTextView);
            VipDisplayUtils.setTextLineThrough(VipDisplayUtils.setPrice(vc.discountTextView, productResult.marketPrice));
        } else {
            ViewUtils.setViewInvisible(vc.discountTextView);
            ViewUtils.setViewInvisible(vc.discountLabelTextView);
        }

        String saleout = productResult.saleOut;
        // saleOut is a string; only the exact text "true" shows the sold-out overlay, and any
        // other value, null included, hides it.
        if ("true".equals(saleout)) {
            vc.sellOutView.setVisibility(View.VISIBLE);
        } else {
            vc.sellOutView.setVisibility(View.GONE);
        }
        ImageLoaderUtils.loadingImage(mContext, vc.myImageView, ImageUrlGen.genHalf(productResult.imagePrefixURL));
        // A new listener is set on each bind. It replaces the one left from whatever product this
        // recycled cell showed before.
        vc.contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickProductItem(position);
            }
        });
    }

    /**
     * Reads the list again at tap time and ignores an index past its end, for example if the list
     * shrank after the cell was bound.
     */
    public void clickProductItem(int position) {
        if (position < filterList.size()) {
            ProductItem productResult = filterList.get(position);
            if (!Utils.isNull(productResult)) {
                ActivityHelper.startProductDetail(mContext, productResult.gid, position, false, "5", null);
            }
        }
    }

    HeaderHodler createHeaderHolder(View view) {
        HeaderHodler header_holder = new HeaderHodler();
        header_holder.brandMainImage_IV = (ImageView) view.findViewById(R.id.brand_desc_image);
        header_holder.brandCountryImage_IV = (ImageView) view.findViewById(R.id.product_country_icon);
        header_holder.brandCountryName_TV = (TextView) view.findViewById(R.id.product_country_name);
        header_holder.titleTextView = (TextView) view.findViewById(R.id.brand_title);
        header_holder.brandSaelTime = (RapidProductListTickText) view.findViewById(R.id.txt_time_broadcast);
        header_holder.brandMainMask_V = view.findViewById(R.id.brand_desc_mask);
        return header_holder;
    }

    /**
     * A null brand name leaves whatever title the recycled view already showed. A missing country
     * falls back to a fixed line of text.
     */
    void initHeaderHolder(HeaderHodler header_holder) {
        if (brandInfo.brandName != null) {
            header_holder.titleTextView.setText(brandInfo.brandName);
        }
        if (brandInfo.country != null) {
            header_holder.brandCountryName_TV.setText(
                    String.format("%s%s%S", "唯品会自营，", brandInfo.country, "仓库发货")
            );
        } else {
            header_holder.brandCountryName_TV.setText("唯品会海外仓库发货");
        }
        // An alpha of 78 out of 255 makes the mask over the brand image partly transparent.
        header_holder.brandMainMask_V.getBackground().setAlpha(78);
        initTimeUI(header_holder);
        // The brand image goes through the blur loader, with 15.0F as its blur parameter.
        ImageBlurLoaderUtils.loadingImage(15.0F, mContext, header_holder.brandMainImage_IV,
                ImageUrlGen.gen(brandInfo.goodListImage));
        if (!TextUtils.isEmpty(brandInfo.countryFlag)) {
            ViewUtils.setViewVisible(header_holder.brandCountryImage_IV);
            ImageLoaderUtils.loadingImage(mContext, header_holder.brandCountryImage_IV, brandInfo.countryFlag);
        } else {
            ViewUtils.setViewGone(header_holder.brandCountryImage_IV);
        }
    }

    /**
     * Each newly inflated filter row resets the shared static sort to recommended and the stock
     * filter to unstock. As a result, the bar starts from defaults whenever its view is created
     * rather than reused.
     */
    FilterHolder createFilterHodler(View view) {
        FilterHolder filterHolder = new FilterHolder();
        filterHolder.filter_view = (ProductListFilterView) view.findViewById(
                R.id.product_list_filter);
        filterHolder.filter_view.mSort = ProductListFilterView.FILTER_TYPE_RECOMMAND;
        filterHolder.filter_view.lastStockFilter = ProductListFilterView.FILTER_TYPE_SHOW_ONLY_UNSTOCK;
        return filterHolder;
    }

    /**
     * displayFilter runs on every bind, so the icons follow the current static state. Stock taps
     * go to the activity's stock refilter with no argument; every other type is passed on as the
     * sort to apply.
     */
    void initFilterHolder(final FilterHolder filter_holder) {
        filter_holder.filter_view.displayFilter();
        filter_holder.filter_view.setDoFilterListener(new ProductListFilterView.DoFilterListener() {

            @Override
            public void doFilter(int type) {
                if (type == ProductListFilterView.FILTER_TYPE_SHOW_ONLY_STOCK
                        || type == ProductListFilterView.FILTER_TYPE_SHOW_ONLY_UNSTOCK) {
                    mContext.doFilterByStock();
                } else {
                    mContext.doFilterByType(type);
                }
            }
        });
    }

    EmptyHolder createEmptyHolder(View view) {
        EmptyHolder empty_holder = new EmptyHolder();
        empty_holder.loadFailView = (LoadFailView) view.findViewById(R.id.list_load_fail);
        return empty_holder;
    }

    /**
     * The size is recomputed on every bind before the empty-goods state is shown.
     */
    void initEmptyHolder(EmptyHolder empty_holder) {
        setEmptyParamsByDensity(empty_holder.loadFailView);
        empty_holder.loadFailView.showGoodsEmptyByList();
    }

    /**
     * The height is the screen height minus the status bar, 200 dp and 45 dp. For example, at
     * density 3 with a 1920 px screen and a 60 px status bar: 1920-60-600-135 = 1125 px.
     */
    public void setEmptyParamsByDensity(LoadFailView loadFailView) {
        ViewGroup.LayoutParams params = loadFailView.getLayoutParams();
        int loadFailViewHeight = AppConfig.screenHeight - AppConfig.statusBarHeight
                - Utils.dip2px(mContext, 200.0F) - Utils.dip2px(mContext, 45.0F);
        params.height = loadFailViewHeight;
        loadFailView.setLayoutParams(params);
    }

    /**
     * A null argument becomes an empty BrandInfo so the header always finds an object. Its fields
     * may still be null, and initHeaderHolder checks that for name, country and flag.
     */
    public void displayBrandInfo(BrandInfo _brandInfo) {
        if (_brandInfo == null) {
            _brandInfo = new BrandInfo();
        }
        brandInfo = _brandInfo;
    }

    /**
     * Starts the countdown only when both sale times are present, but uses just the end time. It
     * subtracts TimeUtils' current time and clamps a negative result to 0; for example, end 1000
     * and now 1400 give 0. A sellTimeTo that is not a number throws NumberFormatException, which
     * is caught so the rest of the header still binds.
     */
    private void initTimeUI(HeaderHodler mHolder) {
        String sellTimeFrom = brandInfo.sellTimeFrom;
        String sellTimeTo = brandInfo.sellTimeTo;

        if (!Utils.isNull(sellTimeFrom) && !Utils.isNull(sellTimeTo)) {
            try {
                long systemTime;
                systemTime = TimeUtils.getSystemTimeFixed();

                long saleTime = Long.parseLong(sellTimeTo);
                long left = saleTime - systemTime;
                if (left <= 0) left = 0;
                if (left >= 0) {
                    mHolder.titleTextView.setVisibility(View.VISIBLE);
                    mHolder.brandSaelTime.init(left);
                    mHolder.brandSaelTime.start();
                } else {
                    LogUtils.info("get brand time left = " + left);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
