/*
 * Shows the saved addresses on a translucent panel, reports the chosen one to the address
 * controller and then closes the hosting activity. Tapping a row dispatches that row's address.
 * Broadcasts from the edit screens dispatch the modified or newly added address, or close the
 * panel once a delete leaves the list empty. Every dispatch sets mDispatched before finishing. A
 * tap on the root view outside the list also finishes, and a token-error broadcast is passed to
 * ActivityHelper.
 */
package com.jalsalia.vshitao.sdk_custom.fragment.address;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.ui.fragment.AddressSelectFragment;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.sdk_custom.adapter.HitaoAddressListSelectAdapter;

public class HitaoAddressSelectFragment extends AddressSelectFragment {

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        View addressRl = rootView.findViewById(R.id.address_list_rl);
        // 255 * 0.7 is 178.5, and the int cast truncates it to 178, so the list background is
        // drawn at about 70% opacity.
        addressRl.getBackground().setAlpha((int) (255 * 0.7));
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // No call to super here, so the controller, the custom adapter and the first load are all
        // set up in this method; the adapter is attached before updateDataToUI(true) fills it.
        mAddressController = AddressCreator.getAddressController();
        mAddressListAdapter = new HitaoAddressListSelectAdapter(getActivity());
        mAddressList_LV.setAdapter(mAddressListAdapter);
        updateDataToUI(true);

    }

    @Override
    protected void initBroadcast() {
        super.initBroadcast();
        // These three actions come from the edit screens that are opened from this list. The
        // receiver is unregistered in onDestroy, and before it is registered again.
        LocalBroadcasts.unregisterLocalReceiver(onModifySuccessReciver);
        LocalBroadcasts.registerLocalReceiver(onModifySuccessReciver, "ADDRESS_MODIFY_BY_SELECTLIST",
                "ADDRESS_ADD_BY_SELECTLIST", "ADDRESS_DELETE_BY_SELECTLIST");
    }

    /**
     * Each action is checked on its own; a null action matches none of them and is ignored.
     */
    private BroadcastReceiver onModifySuccessReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            VSLog.debug("action" + action);
            VSLog.debug("mAddressController.getAddressList().size()" + mAddressController.getAddressList().size());

            if (action != null && action.equals("ADDRESS_MODIFY_BY_SELECTLIST")) {
                // The intent carries no address for a modify, so the controller's current modify
                // info is the one dispatched.
                mAddressController.dispatchAddressSelected(mAddressController.getCurrentModifyAddressInfo());
                mDispatched = true;
                getActivity().finish();
            }

            if (action != null && action.equals("ADDRESS_ADD_BY_SELECTLIST")) {
                // The added address arrives as the Parcelable extra "addAddress" and is dispatched
                // as read, even when the extra is absent.
                AddressInfo selectedInfo = (AddressInfo) intent.getParcelableExtra("addAddress");
                mAddressController.dispatchAddressSelected(selectedInfo);
                mDispatched = true;
                getActivity().finish();
            }

            if (action != null && action.equals("ADDRESS_DELETE_BY_SELECTLIST")) {
                // After a delete the panel closes only when no addresses remain; otherwise it
                // stays open on the remaining list.
                if (mAddressController.getAddressList().size() == 0) {
                    getActivity().finish();
                }

            }
        }
    };

    public void onModifySuccess() {
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.address_select_list_haitao;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on row 0 never dispatches anything. Other rows use the list position as the
        // adapter index.
        if (position != 0 && mAddressListAdapter != null) {
            mAddressController.dispatchAddressSelected(mAddressListAdapter.getItem(position));
            mDispatched = true;
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the unregister in initBroadcast, so the receiver is not left registered
        // after the fragment is gone.
        unregisterLocalReceiver(onModifySuccessReciver);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Taps that no child view consumes reach the root, and finishing there dismisses the
        // panel.
        getRootView().setClickable(true);
        getRootView().setFocusableInTouchMode(true);
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected String getStatisticsPageName() {
        return "select_address";
    }

    @Override
    protected String[] provideBroadcastActions() {
        super.provideBroadcastActions();
        // Only these two actions are listened for; the array returned by super is not used.
        return new String[] { AddressActionConstants.ADDRESS_LIST_REFRESH, "api_token_error" };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if (action.equals("api_token_error")) {
            ActivityHelper.onCheckInVallidErrorToken(getActivity());
        }
    }
}
