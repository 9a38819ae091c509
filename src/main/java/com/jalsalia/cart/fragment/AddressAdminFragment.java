/*
 * Shows the user's saved addresses for management: tapping a row opens that address for editing,
 * and the title-bar add icon or the empty-state button starts adding a new one. The shared
 * CheckoutController does the loading and editing. This fragment asks it for the list, then waits
 * for local broadcasts that report a changed list or a load failure, and redraws from the
 * controller's current list. The receiver is registered in initListener, which runs after initData
 * has already sent the first request, and it is unregistered in onDestroy. The adapter is created
 * lazily on the first list update, so the lifecycle calls forwarded to it check for null.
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
 * 地址管理
 */
public class AddressAdminFragment extends BaseFragment {
    /**
     * Title bar whose right side holds the add icon; that icon is shown only while the list has
     * entries.
     */
    private SimpleTitleBar mSimpleTitleBar;
    private ListView mAddressList_LV;
    /**
     * Empty-state container, which also holds the add button looked up in initView.
     */
    private View mAddressNone_V;
    private Button mAddressAdd_btn;
    private LoadFailView mLoadFailView;
    /**
     * Tips layout, made visible only together with a non-empty list.
     */
    private View m_TipsLayout;
    /**
     * Shared controller, assigned in initData; it is null before then, which is why addAddress and
     * modifyAddress check it.
     */
    private CheckoutController mCheckoutController;
    /**
     * Stays null until the first updateDataToUI call, which only a list-changed broadcast
     * triggers.
     */
    private AddressListAdapter mAddressListAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.address_list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records entry into the address-management page with the statistics library each time the
        // fragment starts, so returning from another screen counts again.
        CpPage page = new CpPage(CpConfig.page_prefix + "address_manage");
        CpPage.enter(page);
    }

    @Override
    protected void initView(View rootView) {
        mSimpleTitleBar = SimpleTitleBar.from(getRootView())
                .title(R.string.checkout_address_admin_title)
                .leftSide().icon(R.drawable.titlebar_back).build()
                .rightSide().icon(R.drawable.address_list_add).build();
        mAddressList_LV = (ListView) rootView.findViewById(R.id.address_list_lv);
        mAddressNone_V = rootView.findViewById(R.id.address_none_v);
        mAddressAdd_btn = (Button) mAddressNone_V.findViewById(R.id.none_address_add_btn);
        mLoadFailView = (LoadFailView) rootView.findViewById(R.id.load_failView);
        m_TipsLayout = rootView.findViewById(R.id.address_list_tips_layout);

        // The list and the empty view both start hidden, so only the progress indicator shows
        // until the first broadcast decides which of them to display.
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
                        // Back closes the hosting activity rather than popping a fragment.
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
                // The row's AddressInfo is read from the clicked view's tag under this key, not
                // from the adapter by position, so the key must match the one used when the row
                // view was tagged.
                AddressInfo addressInfo = (AddressInfo) view.getTag(0xFF000001);
                modifyAddress(addressInfo);
            }
        });

        mAddressAdd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });


        // Listens for list changes and three failure actions; the receiver field already exists
        // through its initializer, and this registration happens after initData's first request
        // because of BaseFragment's call order.
        LocalBroadcasts.registerLocalReceiver(mAddressReceiver,
                CheckoutActionConstants.ADDRESS_LIST_CHANGED,
                CheckoutActionConstants.ADDRESS_SINGLE_FAILED,
                CheckoutActionConstants.ADDRESS_LOAD_FAILED_NETWORK,
                CheckoutActionConstants.ADDRESS_LOAD_FAILED_SERVER);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The controller singleton must be set before requestAddressList, which calls it without a
        // null check.
        mCheckoutController = CheckoutController.getInstance();
        requestAddressList();
    }

    /**
     * Rebinds the adapter to the controller's current list and decides what to show. Without
     * network, the fail view shows a network error and the list and empty views keep their
     * previous visibility. With network, an empty list hides the list, tips and add icon and shows
     * the empty view unless init is true. A non-empty list shows the list, tips and add icon and
     * hides the empty view.
     */
    private void updateDataToUI(boolean init) {
        if (mAddressListAdapter == null) {
            mAddressListAdapter = new AddressListAdapter(getActivity(), mCheckoutController);
            mAddressList_LV.setAdapter(mAddressListAdapter);
        }
        mAddressListAdapter.setData(mCheckoutController.getAddressList());
        // notifyDataSetInvalidated tells the list its data is no longer valid, so it rebuilds
        // rather than just refreshing its rows.
        mAddressListAdapter.notifyDataSetInvalidated();
        // The retry callback is set again on every update, so a tap on the fail view always
        // re-requests the list.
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
                ViewUtils.setViewGone(m_TipsLayout);
                mSimpleTitleBar.rightSide().gone();
            } else {
                ViewUtils.setViewVisible(m_TipsLayout);
                ViewUtils.setViewVisible(mAddressList_LV);
                ViewUtils.setViewGone(mAddressNone_V);
                mSimpleTitleBar.rightSide().visible();
            }
        }
    }

    /**
     * The controller is null until initData runs, so a click arriving earlier is ignored.
     */
    private void modifyAddress(AddressInfo addressInfo) {
        if (mCheckoutController != null)
            mCheckoutController.modifyAddress(getActivity(), addressInfo);
    }

    /**
     * Every action first hides the progress that requestAddressList showed, and
     * ADDRESS_SINGLE_FAILED gets nothing beyond that. The two failure actions show the fail view
     * with the matching error and a retry callback, and they leave the list and empty views
     * untouched.
     */
    private BroadcastReceiver mAddressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CartSupport.hideProgress(getActivity());
            String action = intent.getAction();
            if (CheckoutActionConstants.ADDRESS_LIST_CHANGED.equals(action)) {
                CartSupport.hideProgress(getActivity());
                updateDataToUI(false);
            } else if (CheckoutActionConstants.ADDRESS_SINGLE_FAILED.equals(action)) {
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
     * Shows progress, then asks the controller to load; the result comes back only through the
     * broadcasts handled by mAddressReceiver, which hides the progress again.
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
     * Resume and pause reach the adapter only once it exists, that is, after the first list
     * update.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAddressListAdapter != null) {
            mAddressListAdapter.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAddressListAdapter != null) {
            mAddressListAdapter.onActivityPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later broadcasts from reaching a destroyed fragment and touching its
        // views.
        LocalBroadcasts.unregisterLocalReceiver(mAddressReceiver);
    }
}
