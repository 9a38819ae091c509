/*
 * Lets the user pick one address for checkout: tapping a row hands that address to the shared
 * CheckoutController and closes the screen, while the title-bar text button or the empty-state
 * button starts adding a new address. Loading follows the same request-then-broadcast path as
 * AddressAdminFragment. initData sends the request through the controller, and mAddressReceiver
 * either redraws from the controller's list or shows a server or network error with a retry. The
 * receiver is registered in initListener and unregistered in onDestroy.
 */
package com.jalsalia.cart.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ViewUtils;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.synerel.statistics.util.Utils;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.adapter.AddressListAdapter;
import com.jalsalia.cart.control.CheckoutController;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.model.entity.AddressInfo;
import com.jalsalia.cart.model.result.CheckoutActionConstants;
import com.jalsalia.cart.views.LoadFailView;

/**
 * 地址列表
 */
public class AddressListFragment extends BaseFragment {
    /**
     * Title bar whose right side is a text add button, shown only while the list has entries.
     */
    private SimpleTitleBar mSimpleTitleBar;
    private ListView mAddressList_LV;
    private View mAddressNone_V;
    private Button mAddressAdd_btn;
    private LoadFailView mLoadFailView;
    /**
     * Assigned in initData; until then addAddress skips the call.
     */
    private CheckoutController mCheckoutController;
    /**
     * Created lazily by the first updateDataToUI call.
     */
    private AddressListAdapter mAddressListAdapter;

    @Override
    public void onStart() {
        super.onStart();
        // Records entry into the select-address page with the statistics library on every start.
        CpPage page = new CpPage(CpConfig.page_prefix + "select_address");
        CpPage.enter(page);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.address_list;
    }

    @Override
    protected void initView(View rootView) {
        mSimpleTitleBar = SimpleTitleBar.from(getRootView())
                .title(R.string.checkout_address_select_title)
                .leftSide().icon(R.drawable.titlebar_back).build()
                .rightSide().text(R.string.checkout_address_add).build();
        mAddressList_LV = (ListView) rootView.findViewById(R.id.address_list_lv);
        mAddressNone_V = rootView.findViewById(R.id.address_none_v);
        mAddressAdd_btn = (Button) mAddressNone_V.findViewById(R.id.none_address_add_btn);
        mLoadFailView = (LoadFailView) rootView.findViewById(R.id.load_failView);

        // Both views start hidden until the first broadcast picks one of them.
        ViewUtils.setViewGone(mAddressList_LV);
        ViewUtils.setViewGone(mAddressNone_V);
        mSimpleTitleBar.rightSide().gone();

    }

    @Override
    protected void initListener() {
        mSimpleTitleBar
                .leftSide()
                .click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                }).build()
                .rightSide()
                .click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addAddress();
                    }
                }).build();

        mAddressList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter exists only after the first list-changed broadcast, so taps before
                // then do nothing.
                if (mAddressListAdapter != null) {
                    // Here the address comes from the adapter by position, unlike the tag lookup
                    // on the admin screen.
                    AddressInfo addressInfo = (AddressInfo) mAddressListAdapter.getItem(position);
                    // The selection is dispatched before onClickSelected runs, so the controller
                    // receives it while this screen is still open.
                    mCheckoutController.dispatchAddressSelected(addressInfo);
                    onClickSelected();
                }
            }
        });

        mAddressAdd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });

        // Unlike the admin screen, no single-address failure action is registered here.
        LocalBroadcasts.registerLocalReceiver(mAddressReceiver,
                CheckoutActionConstants.ADDRESS_LIST_CHANGED,
                CheckoutActionConstants.ADDRESS_LOAD_FAILED_SERVER,
                CheckoutActionConstants.ADDRESS_LOAD_FAILED_NETWORK);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mCheckoutController = CheckoutController.getInstance();
        requestAddressList();
    }

    /**
     * Same visibility rules as the admin screen without a tips layout: no network shows the
     * network error, an empty list shows the empty view unless init is true, and a non-empty list
     * shows the list and the add button. notifyDataSetChanged refreshes the rows in place.
     */
    private void updateDataToUI(boolean init) {
        if (mAddressListAdapter == null) {
            mAddressListAdapter = new AddressListAdapter(getActivity(), mCheckoutController);
            mAddressList_LV.setAdapter(mAddressListAdapter);
        }
        mAddressListAdapter.setData(mCheckoutController.getAddressList());
        mAddressListAdapter.notifyDataSetChanged();
        mLoadFailView.setCallback(new LoadFailView.LoadFailCallback() {
            @Override
            public void onRefresh() {
                requestAddressList();
            }
        });
        if (!Utils.isNetworkAvailable()) {
            mLoadFailView.setVisibility(View.VISIBLE);
            mLoadFailView.showNetworkError();
        } else {
            mLoadFailView.setVisibility(View.GONE);
            if (mAddressListAdapter.isEmpty()) {
                if (init) {
                    ViewUtils.setViewGone(mAddressNone_V);
                } else {
                    ViewUtils.setViewVisible(mAddressNone_V);
                }
                ViewUtils.setViewGone(mAddressList_LV);
                mSimpleTitleBar.rightSide().gone();
            } else {
                ViewUtils.setViewVisible(mAddressList_LV);
                ViewUtils.setViewGone(mAddressNone_V);
                mSimpleTitleBar.rightSide().visible();
            }
        }

    }

    private BroadcastReceiver mAddressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast ends the progress that requestAddressList started, whether it
            // reports success or failure.
            CartSupport.hideProgress(getActivity());
            String action = intent.getAction();
            if (CheckoutActionConstants.ADDRESS_LIST_CHANGED.equals(action)) {
                updateDataToUI(false);
            } else if (CheckoutActionConstants.ADDRESS_LOAD_FAILED_SERVER.equals(action)) {
                mLoadFailView.setVisibility(View.VISIBLE);
                mLoadFailView.showServerError();
                mLoadFailView.setCallback(new LoadFailView.LoadFailCallback() {
                    @Override
                    public void onRefresh() {
                        requestAddressList();
                    }
                });
            } else if (CheckoutActionConstants.ADDRESS_LOAD_FAILED_NETWORK.equals(action)) {
                mLoadFailView.setVisibility(View.VISIBLE);
                mLoadFailView.showNetworkError();
                mLoadFailView.setCallback(new LoadFailView.LoadFailCallback() {
                    @Override
                    public void onRefresh() {
                        requestAddressList();
                    }
                });
            }
        }
    };

    /**
     * The list arrives only as an ADDRESS_LIST_CHANGED broadcast, and any reply hides the progress
     * shown here.
     */
    private void requestAddressList() {
        CartSupport.showProgress(getActivity());
        mCheckoutController.requestAddressList(getActivity());
    }

    private void addAddress() {
        if (mCheckoutController != null)
            mCheckoutController.addAddress(getActivity());
    }

    /**
     * Runs after a selection is dispatched; by default it closes the hosting activity, and because
     * it is protected a subclass can override it to stay open or go elsewhere.
     */
    protected void onClickSelected() {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initListener.
        LocalBroadcasts.unregisterLocalReceiver(mAddressReceiver);
    }
}
