/*
 * Draws the sort bar above the product grid, with tappable price, discount and zxsyh stock-toggle
 * areas, and reports choices through a DoFilterListener. Taps go through doFilterByType, which
 * updates the sort state and calls the listener. displayFilter sets the arrow icons and text
 * colors from that state, and it has to be called again to show a change. mSort and
 * lastStockFilter are static, so every instance and the adapter that sets them share one value
 * that outlives the view. The last price and discount directions are kept per instance.
 */
package com.jalsalia.vshitao.ui.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;

public class ProductListFilterView extends RelativeLayout {

    /**
     * Codes passed to DoFilterListener.doFilter: 0 to 4 are values of mSort, and 5 and 6 are
     * values of lastStockFilter.
     */
    public static final int FILTER_TYPE_RECOMMAND = 0;

    public static final int FILTER_TYPE_PRICE_UP = 1;

    public static final int FILTER_TYPE_PRICE_DOWN = 2;

    public static final int FILTER_TYPE_AGIO_UP = 3;

    public static final int FILTER_TYPE_AGIO_DOWN = 4;

    public static final int FILTER_TYPE_SHOW_ONLY_STOCK = 5;

    public static final int FILTER_TYPE_SHOW_ONLY_UNSTOCK = 6;

    /**
     * The direction restored when price or discount sorting is picked again after another sort was
     * active.
     */
    private int lastPriceFilter = FILTER_TYPE_PRICE_UP;
    private int lastAgioFilter = FILTER_TYPE_AGIO_UP;
    /**
     * Static, so the toggle state is shared by every instance and set directly by the adapter.
     */
    public static int lastStockFilter = FILTER_TYPE_SHOW_ONLY_UNSTOCK;

    public static int mSort = FILTER_TYPE_RECOMMAND;

    public RelativeLayout filter_zxsyh_RL;
    public TextView filter_zxsyh_TV;
    public RelativeLayout filter_discount_RL;
    public TextView filter_discount_TV;
    public RelativeLayout filter_price_RL;
    public TextView filter_price_TV;

    private Context mContext;

    public ProductListFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ProductListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductListFilterView(Context context) {
        super(context);
        init(context);
    }

    public interface DoFilterListener {
        void doFilter(int type);
    }

    private DoFilterListener doFilter;

    /**
     * Inflating with this as the root attaches the layout to this view, so the lookups search its
     * new children. initListener runs afterwards because it uses these fields.
     */
    void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = layoutInflater.inflate(R.layout.product_list_filter_new, this);
        if (child != null) {
            filter_zxsyh_RL = (RelativeLayout) child.findViewById(R.id.product_list_filter_zxsyh_rl);
            filter_zxsyh_TV = (TextView) child.findViewById(R.id.product_list_filter_zxsyh);
            filter_discount_RL = (RelativeLayout) child.findViewById(R.id.product_list_filter_discount_rl);
            filter_discount_TV = (TextView) child.findViewById(R.id.product_list_filter_discount);
            filter_price_RL = (RelativeLayout) child.findViewById(R.id.product_list_filter_price_rl);
            filter_price_TV = (TextView) child.findViewById(R.id.product_list_filter_price);
        }
        initListener();
    }

    /**
     * The price and discount taps pass a type only to choose a case in doFilterByType; the actual
     * direction comes from the stored state.
     */
    void initListener() {
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.debug("id" + v.getId());
                switch (v.getId()) {
                    case R.id.product_list_filter_discount_rl:
                        doFilterByType(FILTER_TYPE_AGIO_DOWN);
                        break;
                    case R.id.product_list_filter_price_rl:
                        doFilterByType(FILTER_TYPE_PRICE_UP);
                        break;
                    // doFilterByType flips lastStockFilter whichever stock type it receives, and
                    // returns without notifying. The listener is therefore called here with the
                    // new value: for example, from UNSTOCK (6) a tap sets STOCK (5) and reports 5.
                    case R.id.product_list_filter_zxsyh_rl:
                    {
                        if (lastStockFilter == FILTER_TYPE_SHOW_ONLY_STOCK)
                            doFilterByType(FILTER_TYPE_SHOW_ONLY_UNSTOCK);
                        else
                            doFilterByType(FILTER_TYPE_SHOW_ONLY_STOCK);

                        if (doFilter != null) {
                            doFilter.doFilter(lastStockFilter);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
        filter_discount_RL.setOnClickListener(listener);
        filter_price_RL.setOnClickListener(listener);
        filter_zxsyh_RL.setOnClickListener(listener);
        displayFilter();
    }

    /**
     * Updates the static mSort and then notifies with it. Choosing recommended again when it is
     * already selected returns early without notifying.
     */
    void doFilterByType(int type) {
        LogUtils.info("type = " + type);
        switch (type) {
            case FILTER_TYPE_RECOMMAND:
                if (mSort == type) {
                    return;
                }
                mSort = type;
                break;
            // Tapping price while a price sort is active flips its direction; coming from another
            // sort restores lastPriceFilter. For example, from RECOMMAND with lastPriceFilter at
            // UP, the first tap reports 1 and the next one reports 2.
            case FILTER_TYPE_PRICE_UP:
            case FILTER_TYPE_PRICE_DOWN:
                if (mSort == FILTER_TYPE_PRICE_UP || mSort == FILTER_TYPE_PRICE_DOWN) {
                    if (mSort == FILTER_TYPE_PRICE_UP) {
                        mSort = FILTER_TYPE_PRICE_DOWN;
                    } else {
                        mSort = FILTER_TYPE_PRICE_UP;
                    }
                } else {
                    mSort = lastPriceFilter;
                }
                this.lastPriceFilter = mSort;
                break;
            // Discount follows the same rule. The discount tap passes AGIO_DOWN, but that only
            // selects this case: coming from another sort with lastAgioFilter still at AGIO_UP, it
            // reports 3.
            case FILTER_TYPE_AGIO_UP:
            case FILTER_TYPE_AGIO_DOWN:
                if (mSort == FILTER_TYPE_AGIO_UP || mSort == FILTER_TYPE_AGIO_DOWN) {
                    if (mSort == FILTER_TYPE_AGIO_UP) {
                        mSort = FILTER_TYPE_AGIO_DOWN;
                    } else {
                        mSort = FILTER_TYPE_AGIO_UP;
                    }
                } else {
                    mSort = lastAgioFilter;
                }
                lastAgioFilter = mSort;
                break;
            case FILTER_TYPE_SHOW_ONLY_STOCK:
            case FILTER_TYPE_SHOW_ONLY_UNSTOCK:
                if (lastStockFilter == FILTER_TYPE_SHOW_ONLY_STOCK) {
                    lastStockFilter = FILTER_TYPE_SHOW_ONLY_UNSTOCK;
                } else if (lastStockFilter == FILTER_TYPE_SHOW_ONLY_UNSTOCK) {
                    lastStockFilter = FILTER_TYPE_SHOW_ONLY_STOCK;
                }
                break;
            default:
                break;
        }
        // Stock changes leave mSort alone, so they return here and the caller reports
        // lastStockFilter itself.
        if (type == FILTER_TYPE_SHOW_ONLY_STOCK || type == FILTER_TYPE_SHOW_ONLY_UNSTOCK) {
            return;
        }
        if (doFilter != null) {
            doFilter.doFilter(mSort);
        }
    }

    /**
     * Gives the active one of price and discount the up or down arrow for mSort and the highlight
     * color, and gives the other the neutral icon and grey text. The zxsyh text gets its icon on
     * the left, pressed or unpressed depending on lastStockFilter.
     */
    public void displayFilter() {
        Drawable filterDown = mContext.getResources().getDrawable(R.drawable.product_list_filter_down);
        Drawable filterNormal = mContext.getResources().getDrawable(R.drawable.product_list_filter_normal);
        Drawable filterUp = mContext.getResources().getDrawable(R.drawable.product_list_filter_up);
        Drawable filterUnpress = mContext.getResources().getDrawable(R.drawable.product_list_filter_unpress);
        Drawable filterPress = mContext.getResources().getDrawable(R.drawable.product_list_filter_press);

        // setCompoundDrawables draws using bounds already set on each drawable, so each one gets
        // its minimum size here; without this the bounds would be empty.
        filterDown.setBounds(0, 0, filterDown.getMinimumWidth(), filterDown.getMinimumHeight());
        filterNormal.setBounds(0, 0, filterNormal.getMinimumWidth(), filterNormal.getMinimumHeight());
        filterUp.setBounds(0, 0, filterUp.getMinimumWidth(), filterUp.getMinimumHeight());
        filterPress.setBounds(0, 0, filterPress.getMinimumWidth(), filterPress.getMinimumHeight());
        filterUnpress.setBounds(0, 0, filterUnpress.getMinimumWidth(), filterUnpress.getMinimumHeight());

        // An mSort outside 0 to 4 leaves the price and discount texts as they were.
        switch (mSort) {
            case FILTER_TYPE_RECOMMAND:
                filter_price_TV.setCompoundDrawables(null, null, filterNormal, null);
                filter_price_TV.setTextColor(Color.parseColor("#666666"));
                filter_discount_TV.setCompoundDrawables(null, null, filterNormal, null);
                filter_discount_TV.setTextColor(Color.parseColor("#666666"));
                break;
            case FILTER_TYPE_PRICE_UP:
                filter_price_TV.setCompoundDrawables(null, null, filterUp, null);
                filter_price_TV.setTextColor(Color.parseColor("#ffff1989"));
                filter_discount_TV.setCompoundDrawables(null, null, filterNormal, null);
                filter_discount_TV.setTextColor(Color.parseColor("#666666"));
                break;
            case FILTER_TYPE_PRICE_DOWN:
                filter_price_TV.setCompoundDrawables(null, null, filterDown, null);
                filter_price_TV.setTextColor(Color.parseColor("#ffff1989"));
                filter_discount_TV.setCompoundDrawables(null, null, filterNormal, null);
                filter_discount_TV.setTextColor(Color.parseColor("#666666"));
                break;
            case FILTER_TYPE_AGIO_UP:
                filter_price_TV.setCompoundDrawables(null, null, filterNormal, null);
                filter_price_TV.setTextColor(Color.parseColor("#666666"));
                filter_discount_TV.setCompoundDrawables(null, null, filterUp, null);
                filter_discount_TV.setTextColor(Color.parseColor("#ffff1989"));
                break;
            case FILTER_TYPE_AGIO_DOWN:
                filter_price_TV.setCompoundDrawables(null, null, filterNormal, null);
                filter_price_TV.setTextColor(Color.parseColor("#666666"));
                filter_discount_TV.setCompoundDrawables(null, null, filterDown, null);
                filter_discount_TV.setTextColor(Color.parseColor("#ffff1989"));
                break;
            default:
                break;
        }
        switch (lastStockFilter) {
            case FILTER_TYPE_SHOW_ONLY_STOCK:
                filter_zxsyh_TV.setCompoundDrawables(filterPress, null, null, null);
                filter_zxsyh_TV.setTextColor(Color.parseColor("#ffff1989"));
                break;
            case FILTER_TYPE_SHOW_ONLY_UNSTOCK:
                filter_zxsyh_TV.setCompoundDrawables(filterUnpress, null, null, null);
                filter_zxsyh_TV.setTextColor(Color.parseColor("#666666"));
                break;
            default:
                break;
        }
    }

    /**
     * Only one listener is kept, and setting another replaces it; the adapter sets one on every
     * bind.
     */
    public void setDoFilterListener(DoFilterListener listener) {
        this.doFilter = listener;
    }
}
