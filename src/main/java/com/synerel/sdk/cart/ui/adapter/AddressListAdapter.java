/*
 * Lists the saved addresses held by the address controller and lets the user edit or delete each
 * one. The adapter keeps its own copy of the controller's list, refreshed only when
 * notifyDataSetChanged or notifyDataSetInvalidated runs, so callers must notify after the
 * controller's data changes. getView binds one row at a time through shared view fields. Each
 * row's edit and delete views carry their AddressInfo as a keyed tag that the shared click
 * listener reads back. Editing refreshes the list when the controller reports a change; deleting
 * asks for confirmation, runs the request behind a progress indicator, and hands the outcome to
 * overridable hooks.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    // View.setTag(key, value), key用這個，防止冲突
    protected final int TAG_DATA = -0x00ffffff;

    protected Context mContext;

    /**
     * The capacity from CartConfig.maxAddressCount is only the starting size; addAll in
     * transferData grows the list past it if the controller returns more addresses.
     */
    protected List<AddressInfo> mContentData = new ArrayList<AddressInfo>(CartConfig.maxAddressCount);

    /**
     * These hold the views of the row currently being bound; findViews fills them and initData
     * uses them right after, so each getView call must run the two in that order.
     */
    protected TextView mName_TV;
    protected TextView mMobile_TV;
    protected TextView mAddress_TV;
    protected View mEdit_V;
    protected View mDel_V;

    /**
     * One listener serves every row; it picks the action by view id, and the tapped view's
     * TAG_DATA tag identifies the address.
     */
    protected View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.addresslist_item_edit_layout) {
                onEditClicked(v);
            } else if (v.getId() == R.id.addresslist_item_del_layout) {
                onDelClicked(v);
            }
        }
    };

    public AddressListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 重写notifyDataSetChanged() 轉化數據
     */
    public void notifyDataSetChanged() {
        // Reloading before notifying makes the list view ask for counts and items from the fresh
        // copy.
        transferData();
        super.notifyDataSetChanged();
    }

    /**
     * 重写notifyDataSetInvalidated() 轉化數據
     */
    public void notifyDataSetInvalidated() {
        transferData();
        super.notifyDataSetInvalidated();
    }

    /**
     * 轉化要顯示的數據
     */
    protected void transferData() {
        // Clearing first means a null list from the controller leaves the adapter empty rather
        // than showing stale rows.
        mContentData.clear();
        List<AddressInfo> addressInfoList = AddressCreator.getAddressController().getAddressList();
        if (addressInfoList != null) {
            mContentData.addAll(addressInfoList);
        }
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public AddressInfo getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_addresslist_item, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    protected void findViews(int position, View convertView) {
        mName_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_name_tv);
        mMobile_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_mobile_tv);
        mAddress_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_address_tv);
        mEdit_V = ViewHolderUtil.get(convertView, R.id.addresslist_item_edit_layout);
        mDel_V = ViewHolderUtil.get(convertView, R.id.addresslist_item_del_layout);
    }

    protected void initData(int position, View convertView) {
        AddressInfo addressInfo = getItem(position);
        mName_TV.setText(addressInfo.consignee);
        mMobile_TV.setText(addressInfo.mobile);
        mAddress_TV.setText(addressInfo.getFullAddressName());

        mEdit_V.setOnClickListener(mListener);
        // The tag is rewritten each time a recycled row is rebound, so a click acts on the address
        // the row currently shows.
        mEdit_V.setTag(TAG_DATA, addressInfo);
        mDel_V.setOnClickListener(mListener);
        mDel_V.setTag(TAG_DATA, addressInfo);
    }

    protected void onEditClicked(View v) {
        AddressCreator.getAddressController().modifyAddress(mContext, (AddressInfo) v.getTag(TAG_DATA),
                new ModifyAddressCallback() {
                    @Override
                    public void onAddressModified(AddressInfo addressInfo) {
                        // Reloads from the controller so the edited values show; a cancel leaves
                        // the list untouched.
                        AddressListAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onUserCanceled() {

                    }
                });
    }

    protected void onDelClicked(final View v) {
        new CustomDialogBuilder(mContext).text(R.string.address_del_confirm)
                .leftBtn(R.string.address_del_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress indicator is hidden in both callbacks before the hook runs,
                        // so overriding hooks need not hide it.
                        CartSupport.showProgress(mContext);
                        AddressCreator.getAddressController().requestDeleteAddress(mContext,
                                ((AddressInfo) v.getTag(TAG_DATA)).addressId, new VipAPICallback() {

                                    @Override
                                    public void onSuccess(Object result) {
                                        CartSupport.hideProgress(mContext);
                                        onDeleteAddressSuccess(mContext, result);
                                    }

                                    @Override
                                    public void onFailed(VipAPIStatus error) {
                                        CartSupport.hideProgress(mContext);
                                        onDeleteAddressFailed(mContext, error);
                                    }
                                });
                    }
                }).rightBtn(R.string.address_del_cancel, null).build().show();
    }

    /**
     * Empty hook for subclasses; nothing here reloads the list, so a subclass must call
     * notifyDataSetChanged to drop the deleted row.
     */
    protected void onDeleteAddressSuccess(Context context, Object result) {

    }

    protected void onDeleteAddressFailed(Context context, VipAPIStatus error) {
        CartSupport.showError(mContext, error.getMessage());
    }

}
