/*
 * Brand list screen laid out inside a drawer. initView inflates the main content into the drawer's
 * center container and looks up the cart view and list; initListener then registers this fragment
 * for drawer events and for the list's refresh and load-more callbacks. Actions named in
 * provideBroadcastActions are routed in onReceiveBroadcast, with the cart refresh action showing
 * the cart view and the cart timeout action hiding it. Each time the drawer opens, the fragment
 * broadcasts REF_HOMLIPS.
 */
package com.jalsalia.vshitao.product.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.view.PinnedSectionListView;
import com.jalsalia.vshitao.view.ProductCartView;
import com.jalsalia.vshitao.view.XListView;

public class BrandlistFragment extends BaseFragment implements DrawerLayout.DrawerListener  ,  XListView.IXListViewListener {

    protected FrameLayout centerContainer;

    protected DrawerLayout drawerLayout;

    private PinnedSectionListView xlistview;

    private ProductCartView mCartView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_drawerlayout;
    }

    @Override
    protected void initView(View rootView) {

        centerContainer = (FrameLayout) rootView.findViewById(R.id.certer_container);
        // Inflates activity_main into the center container before the lookups below, so any of
        // those views that come from that layout can be found under rootView.
        View.inflate(getActivity(), R.layout.activity_main, centerContainer);
        mCartView = (ProductCartView) rootView.findViewById(R.id.productcartview_main);

        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        xlistview = (PinnedSectionListView) rootView.findViewById(R.id.main_list_refresh_view);
    }

    @Override
    protected void initListener() {
        // Both fields are assigned in initView, so that method has to run first.
        drawerLayout.setDrawerListener(this);
        xlistview.setXListViewListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }




    @Override
    protected String[] provideBroadcastActions() {
        // The four string literals are routed by the switch below;
        // CartActionConstants.CART_REFRESH is handled by the separate check after it.
        return new String[]{"LIST_REF_ACTION", "ORDER_STAUS_CHANGE", "Aciton_Cartview_Timout", "CustomLoadingImageViewError", CartActionConstants.CART_REFRESH};
    }


    @Override protected void onReceiveBroadcast(String action, Intent intent) {
        // A String switch; an action matching none of these cases, such as the cart refresh, does
        // nothing here.
        switch (action) {
            case "LIST_REF_ACTION":
                onListRefAction();
                break;
            case "ORDER_STAUS_CHANGE":
                checkOrderStausChange();
                break;
            case "Aciton_Cartview_Timout":
                onCartViewTimeOut();
                break;
            case "CustomLoadingImageViewError":
                onLoadingImageError();
                break;
        }
        // mCartView stays null until initView assigns it, so a cart refresh arriving earlier is
        // ignored.
        if (action.equals(CartActionConstants.CART_REFRESH) && mCartView != null) {
            mCartView.showCartView();
        }
    }



    private void onListRefAction(){

    }

    private void checkOrderStausChange() {

    }



    private void onCartViewTimeOut() {
        // GONE hides the cart view and also frees its layout space; nothing happens if the view
        // was never found.
        if (mCartView != null) {
            mCartView.setVisibility(View.GONE);
        }
    }


    private void onLoadingImageError() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }



    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Each time the drawer finishes opening, an intent with only the REF_HOMLIPS action goes
        // out through LocalBroadcasts.
        Intent intent = new Intent();
        intent.setAction("REF_HOMLIPS");
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
