/*
 * Shows the user's saved addresses in a ListView, or an empty-state panel with an add button when
 * there are none. initData takes the adapter from CartAdapterCreator and the controller from
 * AddressCreator, then draws a first state and asks AddressController for the list with a progress
 * dialog open. The fragment never puts items into the adapter itself; it redraws when the
 * ADDRESS_LIST_REFRESH broadcast arrives. Both the empty panel's button and the title bar's right
 * button lead to enterAddAddress. The protected hooks (success, failure, network error) are there
 * for subclasses such as AddressSelectFragment to override.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 地址管理fragment
 * 新增地址入口右上角"＋"按钮
 */
public class AddressAdminFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    protected ListView mAddressList_LV;
    /**
     * Empty-state panel; it also contains the add button, so that button can only be reached while
     * this panel is visible.
     */
    protected View mAddressNone_V;
    protected View mAddressAdd_btn;

    protected AddressListAdapter mAddressListAdapter;
    protected AddressController mAddressController;

    @Override
    protected String getStatisticsPageName()
    {
        return "address_manage";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Records entry into a statistics page named CpConfig.page_prefix plus the same suffix that
     * getStatisticsPageName returns.
     */
    protected void onCpPage()
    {
        CpPage addrPage = new CpPage(CpConfig.page_prefix + "address_manage");
        CpPage.enter(addrPage);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_address_list;
    }

    @Override
    protected void initView(View v)
    {
        mAddressList_LV = (ListView) v.findViewById(R.id.address_list_lv);
        mAddressNone_V = v.findViewById(R.id.address_none_v);
        // The add button is looked up inside the empty panel, not the whole layout, so the layout
        // must nest it there or this returns null and initListener fails.
        mAddressAdd_btn = mAddressNone_V.findViewById(R.id.none_address_add_btn);

        // Both views start hidden so nothing flashes before updateDataToUI picks which one to
        // show.
        ViewUtils.setViewGone(mAddressList_LV);
        ViewUtils.setViewGone(mAddressNone_V);
    }

    @Override
    protected void initListener()
    {
        mAddressList_LV.setOnItemClickListener(this);
        mAddressAdd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                enterAddAddress();
            }
        });
    }

    @Override
    protected void initSDKTitleBar()
    {
        if(hasSDKTitleBar())
        {
            getSDKTitleBar().setTitle(R.string.address_admin_title);
        }
    }

    @Override
    protected String[] provideBroadcastActions()
    {
        // The only action registered, and the only one onReceiveBroadcast acts on.
        return new String[]{AddressActionConstants.ADDRESS_LIST_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data)
    {
        if(AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action))
        {
            // Passes false so that a list that is still empty after a refresh now shows the empty
            // panel and its add button.
            updateDataToUI(false);
        }
    }


    @Override
    protected void initData(View contentView, Bundle savedInstanceState)
    {
        mAddressController = AddressCreator.getAddressController();

        // The cast requires the creator to return an AddressListAdapter for this adapter type,
        // otherwise a ClassCastException is thrown here.
        mAddressListAdapter = (AddressListAdapter) CartAdapterCreator.getInstance()
                .createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ADDRESS_LIST);
        mAddressList_LV.setAdapter(mAddressListAdapter);

        // Draws the current adapter state before the request starts; with onCreate true an empty
        // list keeps the empty panel hidden until real data can be known.
        updateDataToUI(true);
        requestAddressList();
    }

    protected void requestAddressList()
    {
        // Progress opens here, and every callback path below (network error, success, failure)
        // closes it before calling its hook.
        CartSupport.showProgress(getActivity());
        // The activity is captured once so that all callbacks hide progress and report on the same
        // context that opened it.
        final Context context = getActivity();
        mAddressController.requestAddressList(context,
                new VipAPICallback(new VipAPICallback.NetWorkErrorHandler() {
                    @Override
                    public boolean handleNetWorkError() {
                        CartSupport.hideProgress(context);
                        // Whatever onRequestNetWorkError returns is handed back to VipAPICallback
                        // unchanged.
                        return onRequestNetWorkError();
                    }
                }) {
                    @Override
                    public void onSuccess(Object data)
                    {
                        CartSupport.hideProgress(context);
                        onRequestAddressListSuccess(context, data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus)
                    {
                        CartSupport.hideProgress(context);
                        onRequestAddressListFailed(context, apiStatus);
                    }
                }
        );
    }

    protected void onRequestAddressListSuccess(Context context, Object data)
    {
    }

    protected void onRequestAddressListFailed(Context context, VipAPIStatus apiStatus)
    {
        CartSupport.showError(context, apiStatus.getMessage());
    }

    /**
     * 网络错误时的处理结果，默认返回true
     */
    protected boolean onRequestNetWorkError(){
        return true;
    }


    /**
     * Chooses between list and empty panel, then sets the title bar's add button. Example: on
     * first draw with no items (onCreate true) both list and panel stay hidden; after a refresh
     * with no items the panel shows; with any items the list shows and the panel hides.
     */
    protected void updateDataToUI(boolean onCreate)
    {
        //更新UI
        mAddressListAdapter.notifyDataSetInvalidated();
        if(mAddressListAdapter.isEmpty())
        {
            //oncreate时 不显示新增地址 等网络返回数据后再显示
            if(onCreate){
                ViewUtils.setViewGone(mAddressNone_V);
            }else{
                ViewUtils.setViewVisible(mAddressNone_V);
            }
            ViewUtils.setViewGone(mAddressList_LV);
        } else
        {
            ViewUtils.setViewVisible(mAddressList_LV);
            ViewUtils.setViewGone(mAddressNone_V);
        }

        if(hasSDKTitleBar())
        {
            // The right button is hidden when the list is empty, because the empty panel already
            // offers adding, and when the limit is reached: with maxAddressCount 10, a count of 10
            // hides it and 9 shows it.
            if(mAddressListAdapter.isEmpty() ||
                    mAddressListAdapter.getCount() >= CartConfig.maxAddressCount)
            {
                getSDKTitleBar().setRightVisibility(View.GONE);
            } else {
                getSDKTitleBar().setRightVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tapping an address does nothing in the admin list; AddressSelectFragment overrides this to
     * return the tapped entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onRightClicked() {
        // Same action as the empty panel's add button.
        enterAddAddress();
    }

    protected void enterAddAddress() {
        mAddressController.addAddress(getActivity(), null);
    }


    /**
     * Finishes the hosting activity, and does nothing if the fragment is no longer attached.
     */
    public void finish()
    {
        if(getActivity() != null)
        {
            getActivity().finish();
        }
    }

}
