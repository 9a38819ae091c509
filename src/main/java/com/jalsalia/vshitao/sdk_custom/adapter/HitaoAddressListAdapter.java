/*
 * Shows address rows for cross-border orders, adding ID-card status, a default marker and a
 * customs-clearance time hint to what the parent adapter shows. getView inflates the cross-border
 * row layout when no recycled view is given. It then calls findViews, which looks up views into
 * adapter-wide fields, and initData, which fills those same fields. The two must run in that order
 * for every row, because the fields are overwritten each time. Tapping anywhere on a row passes it
 * to the inherited onEditClicked.
 */
package com.jalsalia.vshitao.sdk_custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.StringUtils;

/**
 * 海淘地址列表,多增加了身份证号及海淘清关时效
 */
public class HitaoAddressListAdapter extends AddressListAdapter {

    protected TextView idcardNOVertify_TV;// 没有提供身份证号
    protected TextView idcardVertify_TV; // 已经提供身份证
    protected RelativeLayout idcardVertify_RL;

    protected TextView defaultModify_TV;
    protected TextView addresslist_item_transport_day;// 海淘时效

    public HitaoAddressListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflated only when the list has no recycled view to reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.addresslist_haitao_item, parent, false);
        }
        // findViews must come first: initData writes through the fields it assigns, which hold
        // whichever row was bound last.
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    protected void findViews(int position, View convertView) {
        // The parent's lookups run first and this class only resolves its extra views afterwards.
        super.findViews(position, convertView);
        idcardNOVertify_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_idcardnum_novertify);
        idcardVertify_RL = ViewHolderUtil.get(convertView, R.id.addresslist_item_idcardnum_rl);
        idcardVertify_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_idcardnum);
        defaultModify_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_default);
        addresslist_item_transport_day = ViewHolderUtil.get(convertView, R.id.addresslist_item_transport_day);

    }

    protected void initData(int position, View convertView) {
        super.initData(position, convertView);
        AddressInfo data = getItem(position);

        // Placed after super.initData so the masked number replaces whatever the parent set.
        mMobile_TV.setText(StringUtils.maskPhoneNum(data.mobile));
        // 身份证未认证
        if (TextUtils.isEmpty(data.idcard)) {
            ViewUtils.setViewVisible(idcardNOVertify_TV);
            ViewUtils.setViewGone(idcardVertify_RL);
        } else {
            // 身份证已认证
            ViewUtils.setViewGone(idcardNOVertify_TV);
            ViewUtils.setViewVisible(idcardVertify_RL);
            idcardVertify_TV.setText(data.idcard);
        }
        // 海淘默认地址和改变默认地址
        if (data.isDefault) {
            defaultModify_TV.setText("默认");
        } else {
            // Cleared explicitly because a recycled view may still show the marker from a default
            // address.
            defaultModify_TV.setText("");
        }

        // 海淘清关时效
        addresslist_item_transport_day.setTag(data.transportDay);
        addresslist_item_transport_day.setText(data.getTransportDayHintText());

        // The row carries its AddressInfo under this key so the edit handler can recover it from
        // the clicked view.
        convertView.setTag(-16777215, data);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClicked(v);
            }
        });
    }
}
