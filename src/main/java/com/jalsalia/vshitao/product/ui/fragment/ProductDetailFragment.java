/*
 * Product detail screen that binds its views from product_detail_activity_new. initView first
 * resolves the transparent title bar and back button, then initContentView calls one lookup helper
 * per section: summary and prices, size info, logistics, features, parameter list and editor
 * comment. Each helper stores the views it finds in fields, cast to their widget types, ready for
 * later code to fill. No values are written into the views here and no listeners are attached, so
 * the fields only hold references after initView returns. Every cast assumes the view under that
 * id has the stated type; a view of another type makes initView throw ClassCastException.
 */
package com.jalsalia.vshitao.product.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.product.base.ui.BaseFragment;
import com.jalsalia.vshitao.view.BackButton;
import com.synerel.sdk.cart.common.view.NoScrollListView;

public class ProductDetailFragment extends BaseFragment {



    /**
     * Title bar view and back button, both found in initTransparenHeaderView.
     */
    protected View transparenHeaderView;

    protected BackButton headerBack;

    /**
     * Summary, size and logistics section views, filled by initSimpleDetailView, initSizeInfoView
     * and initLogisticsView.
     */
    private TextView product_detail_vip_price;
    private TextView product_detail_conversion_price;
    private TextView product_detail_agio;
    private TextView product_share;
    private View product_detail_description_ll;
    private TextView product_detail_sizeinfo;
    private LinearLayout product_detai_size_layout;
    private View product_detail_tras_layout;
    private TextView product_detail_estimated_arrival_date;
    private TextView product_detail_estimated_arrival_date_count;
    private TextView product_detail_estimated_subStances;

    /**
     * Feature, parameter list, editor comment and price comparison views, filled by the remaining
     * init helpers.
     */
    private View product_desc_LL;
    private TextView product_desc_TV;
    private NoScrollListView product_detail_expand_description_listview1;
    private ImageView product_comments_head_image;
    private TextView product_detail_comment_writer_title;
    private TextView product_detail_comment_writer;
    private TextView product_comments_content;
    private ImageView product_country_icon_from;
    private ImageView product_country_icon_to;
    private TextView product_price_in_cn;
    private TextView product_price_in_outside;

    @Override
    protected int provideLayoutResId() {
        return R.layout.product_detail_activity_new;
    }


    @Override
    protected void initView(View rootView) {
        // The header is resolved before the content, though the two share no state, so their order
        // is free.
        initTransparenHeaderView(rootView);
        initContentView(rootView);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    private void initTransparenHeaderView(View rootView) {
        transparenHeaderView = rootView.findViewById(R.id.transparent_titlebar);
        headerBack = (BackButton) rootView.findViewById(R.id.header_back);
    }

    /**
     * Each helper covers one section of the layout and only assigns fields, so adding a section
     * means adding one helper call here.
     */
    private void initContentView(View rootView) {
        initSimpleDetailView(rootView);
        initSizeInfoView(rootView);
        initLogisticsView(rootView);
        initFeatureView(rootView);
        initParaView(rootView);
        initEditorView(rootView);
    }

    /**
     * Resolves the summary section: price text views, the share control, the description container
     * and the two price comparison text views.
     */
    private void initSimpleDetailView(View rootView) {
        product_detail_vip_price = (TextView) rootView.findViewById(R.id.product_detail_vip_price);
        product_detail_conversion_price = (TextView) rootView.findViewById(R.id.product_detail_vip_price);
        product_detail_agio = (TextView) rootView.findViewById(R.id.product_detail_vip_price);
        product_share = (TextView) rootView.findViewById(R.id.product_share);
        product_detail_description_ll = rootView.findViewById(R.id.product_detail_description_ll);
        product_price_in_cn = (TextView) rootView.findViewById(R.id.product_price_in_cn);
        product_price_in_outside = (TextView) rootView.findViewById(R.id.product_price_in_outside);
    }

    /**
     * Resolves the size label and the LinearLayout that holds the size choices.
     */
    private void initSizeInfoView(View rootView) {
        product_detail_sizeinfo = (TextView) rootView.findViewById(R.id.product_detail_sizeinfo);
        product_detai_size_layout = (LinearLayout) rootView.findViewById(R.id.product_detai_size_layout);
    }

    /**
     * Resolves the logistics section: its container, the country icons and the three estimated
     * arrival text views.
     */
    private void initLogisticsView(View rootView) {
        product_detail_tras_layout = rootView.findViewById(R.id.product_detail_tras_layout);
        product_country_icon_from = (ImageView) rootView.findViewById(R.id.product_country_icon_from);
        product_country_icon_to = (ImageView) rootView.findViewById(R.id.product_country_icon_from);
        product_detail_estimated_arrival_date = (TextView) rootView.findViewById(R.id.product_detail_estimated_arrival_date);
        product_detail_estimated_arrival_date_count = (TextView) rootView.findViewById(R.id.product_detail_estimated_arrival_date_count);
        product_detail_estimated_subStances = (TextView) rootView.findViewById(R.id.product_detail_estimated_subStances);
    }

    /**
     * Resolves the feature description container and its text view.
     */
    private void initFeatureView(View rootView) {
        product_desc_LL = rootView.findViewById(R.id.product_desc_LL);
        product_desc_TV = (TextView) rootView.findViewById(R.id.product_desc_TV);
    }

    /**
     * Resolves the NoScrollListView used for the expandable description list.
     */
    private void initParaView(View rootView) {
        product_detail_expand_description_listview1 = (NoScrollListView) rootView.findViewById(R.id.product_detail_expand_description_listview1);
    }

    /**
     * Resolves the editor comment section: head image, writer title, writer name and comment text.
     */
    private void initEditorView(View rootView) {
        product_comments_head_image = (ImageView) rootView.findViewById(R.id.product_comments_head_image);
        product_detail_comment_writer_title = (TextView) rootView.findViewById(R.id.product_detail_comment_writer_title);
        product_detail_comment_writer = (TextView) rootView.findViewById(R.id.product_detail_comment_writer);
        product_comments_content = (TextView) rootView.findViewById(R.id.product_comments_content);
    }
}
