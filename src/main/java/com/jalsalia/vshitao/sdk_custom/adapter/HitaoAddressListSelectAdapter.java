/*
 * Lays out an address picker as a header row, the address rows, and an "add address" row that is
 * offered only while there are fewer than five addresses. getCount, getItemViewType and getItem
 * share one position scheme, and getView switches on the type to inflate and bind each kind of
 * row. Adding or editing goes through the address controller. On success the adapter refreshes and
 * sends a local broadcast, so screens outside this adapter can react. Tapping the header closes
 * the hosting Activity.
 */
package com.jalsalia.vshitao.sdk_custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.StringUtils;

public class HitaoAddressListSelectAdapter extends AddressListAdapter {

    // 地址选中列表新增地址广播
    public static final String ADDRESS_ADD_BY_SELECTLIST = "ADDRESS_ADD_BY_SELECTLIST";
    public static final String ADDRESS_MODIFY_BY_SELECTLIST = "ADDRESS_MODIFY_BY_SELECTLIST";
    public static final String ADDRESS_DELETE_BY_SELECTLIST = "ADDRESS_DELETE_BY_SELECTLIST";

    /**
     * Type values 0–2 must stay below getViewTypeCount (3) or ListView's view recycling fails.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ADDRESS_ADD = 2;
    private static final int TYPE_ADDRESS = 1;
    private static int VIEW_TYPE = TYPE_TITLE;

    protected TextView noverify_TV;
    protected TextView defaultModify_TV;
    protected TextView transport_TV;
    
    public HitaoAddressListSelectAdapter(Context context) {
        super(context);

    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // Header plus addresses, plus the add row when there are fewer than 5. Example: 3
        // addresses give 5 rows; 5 addresses give 6 rows.
        int size = (mContentData.size() < 5) ? mContentData.size() + 2 : mContentData.size() + 1;
        return size;
    }

    @Override
    public AddressInfo getItem(int position) {
        // Row 0 and the add row have no address. Address rows map to position - 1, for every
        // address in the list.
        return position != 0 && position <= mContentData.size() ? mContentData.get(position - 1) : null;
    }

    /**
     * With 3 addresses: position 0 is the header, 1–3 are addresses and 4 is the add row. With 5
     * or more there is no add row.
     */
    public int getItemViewType(int position) {
        int type = TYPE_ADDRESS;
        if (position == 0) {
            type = TYPE_TITLE;
        } else if (mContentData.size() < 5 && position == (mContentData.size() + 1)) {
            type = TYPE_ADDRESS_ADD;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LogUtils.debug("type  " + type);
        switch (type) {
            case TYPE_TITLE:
                // Reusing convertView is correct only because ListView hands back views of the
                // same type reported by getItemViewType.
                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.addresslist_select_haitao_top, parent,
                            false);
                }
                initTopView(convertView);
                break;
            case TYPE_ADDRESS:
                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.addresslist_select_haitao_item,
                            parent, false);
                    if (position != 1) {
                        AnimationUtils.loadAnimation(mContext, R.anim.activity_open);
                    }
                }
                // Only address-type rows reach initData, so getItem is non-null there.
                findViews(position, convertView);
                initData(position, convertView);
                break;
            case TYPE_ADDRESS_ADD:
                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.addresslist_select_haitao_add, parent,
                            false);
                    AnimationUtils.loadAnimation(mContext, R.anim.activity_open);
                }
                initAddView(convertView);
                break;

            default:
                break;
        }
        return convertView;
    }

    protected void initAddView(View convertView) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling does nothing. On success the list is invalidated and the new address
                // is broadcast under ADDRESS_ADD_BY_SELECTLIST.
                AddressCreator.getAddressController().addAddress(mContext, new AddAddressCallback() {
                    @Override
                    public void onAddressAdded(AddressInfo addressInfo) {
                        notifyDataSetInvalidated();
                        // 通知收货人通讯地址更新
                        Intent intent = new Intent();
                        intent.setAction(ADDRESS_ADD_BY_SELECTLIST);
                        intent.putExtra("addAddress", addressInfo);
                        LocalBroadcasts.sendLocalBroadcast(intent);
                    }

                    @Override
                    public void onUserCanceled() {
                    }
                });
            }
        });
    }

    /**
     * Requires mContext to be an Activity; any other Context throws ClassCastException on tap.
     */
    protected void initTopView(View convertView) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * Replaces the parent lookup entirely, with no super call, using this picker's own layout ids.
     */
    protected void findViews(int position, View convertView) {
        mName_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_name_tv);
        mMobile_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_mobile_tv);
        mAddress_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_address_tv);
        transport_TV=ViewHolderUtil.get(convertView, R.id.consignee_item_transport_tv_hitao);
        noverify_TV=ViewHolderUtil.get(convertView, R.id.consignee_item_id_card_noverify_hitao_tv);
        mEdit_V = ViewHolderUtil.get(convertView, R.id.addresslist_item_edit_layout);
    }

    /**
     * Does not call super.initData; every label is set here from getItem(position), which maps to
     * the address at position − 1.
     */
    protected void initData(int position, View convertView) {
        AddressInfo data = getItem(position);

        mName_TV.setText("收货人:" + data.consignee);
        mMobile_TV.setText(StringUtils.maskPhoneNum(data.mobile));
        if (data.isDefault) {
            // A default address gets the address_edit_default string prefixed to its full address.
            mAddress_TV.setText(mContext.getString(R.string.address_edit_default) + data.getFullAddressName());
        } else {
            mAddress_TV.setText(data.getFullAddressName());
        }
//        海淘清关时效
        transport_TV.setTag(data.transportDay);
        transport_TV.setText(data.getTransportDayHintText());
        // Without an ID card the "not verified" hint shows and the edit control reads
        // address_edit_verfy. This relies on the edit layout view being a TextView, because it is
        // cast.
        if (TextUtils.isEmpty(data.idcard)) {
            ViewUtils.setViewVisible(noverify_TV);
            ((TextView) mEdit_V).setText(mContext.getString(R.string.address_edit_verfy));
        } else {
            ViewUtils.setViewGone(noverify_TV);
            ((TextView) mEdit_V).setText(mContext.getString(R.string.address_edit));
        }
//        海淘默认地址和改变默认地址
        if (data.isDefault) {
            ViewUtils.setViewGone(defaultModify_TV);
        } else{
            ViewUtils.setViewVisible(defaultModify_TV);
        }

        // The AddressInfo tag under -16777215 is what onEditClicked reads back when mListener
        // fires.
        mEdit_V.setOnClickListener(mListener);
        mEdit_V.setTag(-16777215, data);
    }

    @Override
    protected void onEditClicked(View v) {
        // The address comes from the tag set in initData. On success the list redraws and
        // ADDRESS_MODIFY_BY_SELECTLIST is broadcast; cancelling does nothing.
        AddressCreator.getAddressController().modifyAddress(mContext, (AddressInfo) v.getTag(-16777215),
                new ModifyAddressCallback() {
                    @Override
                    public void onAddressModified(AddressInfo selectedInfo) {
                        notifyDataSetChanged();
                        LocalBroadcasts.sendLocalBroadcast(ADDRESS_MODIFY_BY_SELECTLIST);
                    }

                    @Override
                    public void onUserCanceled() {
                    }
                });
    }
}
