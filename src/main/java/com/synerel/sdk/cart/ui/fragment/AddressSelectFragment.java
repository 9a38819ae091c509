/*
 * Reuses the address list as a picker: tapping an entry sends it through
 * AddressController.dispatchAddressSelected and closes the activity. If the fragment is destroyed
 * without a pick, a cancel is sent instead, so each opening ends in exactly one of the two
 * dispatches.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.cart.R;

public class AddressSelectFragment extends AddressAdminFragment
{
    /**
     * Set once an item was dispatched, so onDestroy does not also send a cancel.
     */
    protected boolean mDispatched;
    @Override
    protected void initSDKTitleBar()
    {
        if(hasSDKTitleBar())
        {
            getSDKTitleBar().setTitle(R.string.address_select_title);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(mAddressListAdapter != null)
        {
            mAddressController.dispatchAddressSelected(mAddressListAdapter.getItem(position));
            mDispatched = true;
            finish();
        }
    }

    @Override
    public void onDestroy()
    {
        if(!mDispatched)
        {
            mAddressController.dispatchAddressSelectCanceled();
        }
        // Cleared so that a reused instance starts again in the not-dispatched state.
        mDispatched = false;
        super.onDestroy();
    }
}
