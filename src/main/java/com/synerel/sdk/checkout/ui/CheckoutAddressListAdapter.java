/*
 * Binds a list of AddressInfo entries to rows for choosing a delivery address at checkout. getView
 * inflates or reuses a row, findViews stores that row's widgets in shared fields, and initData
 * then fills those same fields from the entry at that position, so the two must run in that order
 * for each row. Each row shows the consignee, mobile, full address, an optional delivery-time hint
 * and a non-clickable radio button that mirrors isCurrent. When CartConfig.haiTaoTransEnabled and
 * mHasHaitaoGoods are both true, rows without an ID card get an ID-verification entry and a
 * different edit label. The verify and edit clicks start flows through CheckoutCreator and
 * AddressCreator and report back through empty protected hooks that subclasses can override.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.control.CheckoutIdcardVerifyCallback;

import java.util.ArrayList;
import java.util.List;

/*
 *    地址列表适配器, 供地址选择时使用
 *
 */
public class CheckoutAddressListAdapter extends BaseAdapter {

    /**
     * Keys under which the verify and edit views of each row carry that row's position and
     * AddressInfo; the click handlers read the data back with getTag.
     */
    private final int TAG_POS = 1157627649;
    private final int TAG_DATA = 1157627650;

    /**
     * The adapter's own list: setData replaces its contents, so later changes to the caller's list
     * are not seen until setData is called again. It starts empty, which gives a count of zero.
     */
    protected final List<AddressInfo> mContentData = new ArrayList<AddressInfo>(5);

    protected Context mContext;
    /**
     * Widgets of the row currently being bound. findViews overwrites them on every getView call,
     * which is why the click handlers take their data from the clicked view's tags instead of
     * these fields.
     */
    protected TextView mName_TV;
    protected TextView mMobile_TV;
    protected TextView mAddress_TV;
    protected TextView mTransport_TV;
    protected RadioButton mSelState_RB;
    protected View mIdCardVerify_Layout;
    protected View mEdit_Layout;

    protected TextView mEditLabel_TV;
    /**
     * Loaded once from resources in the constructor; initData picks the with-verify label for rows
     * that still need ID verification.
     */
    protected String mEditLabel;
    protected String mEditWithVerifyLabel;

    /**
     * Read on each bind; changing it through setHasHaitaoGoods alone does not redraw rows already
     * on screen.
     */
    protected boolean mHasHaitaoGoods = false;

    public CheckoutAddressListAdapter(Context context) {
        mContext = context;
        mEditLabel = context.getString(R.string.checkout_address_item_edit_label);
        mEditWithVerifyLabel = context.getString(R.string.checkout_address_item_edit_withidverify_label);
    }

    /**
     * A null list is treated as empty. In either case notifyDataSetChanged makes the list redraw.
     */
    public void setData(List<AddressInfo> addressInfoList) {
        mContentData.clear();
        if (addressInfoList != null) {
            mContentData.addAll(addressInfoList);
        }
        notifyDataSetChanged();
    }

    public void setHasHaitaoGoods(boolean hasHaitaoGoods) {
        mHasHaitaoGoods = hasHaitaoGoods;
    }

    @Override
    public int getCount() {
        return mContentData.size();
    }

    @Override
    public AddressInfo getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an address across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled by findViews and initData, which reset visibility, text, tags
        // and listeners on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_checkout_address_item, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    protected void findViews(int position, View convertView) {
        mName_TV = ViewHolderUtil.get(convertView,R.id.consignee_item_name_tv);
        mMobile_TV = ViewHolderUtil.get(convertView,R.id.consignee_item_mobile_tv);
        mAddress_TV = ViewHolderUtil.get(convertView,R.id.consignee_item_address_tv);
        mTransport_TV = ViewHolderUtil.get(convertView,R.id.consignee_item_transport_tv);
        mSelState_RB = ViewHolderUtil.get(convertView,R.id.consignee_item_selstate_rb);
        mIdCardVerify_Layout = ViewHolderUtil.get(convertView,R.id.consignee_item_idverify_llt);
        mEdit_Layout = ViewHolderUtil.get(convertView,R.id.consignee_item_edit_llt);
        mEditLabel_TV = ViewHolderUtil.get(convertView,R.id.consignee_item_edit_tv);

        //在选择地址界面,不用点击选择地址
        mSelState_RB.setVisibility(View.VISIBLE);
        // The radio button stays visible but ignores taps, so its checked state comes only from
        // isCurrent in initData.
        mSelState_RB.setClickable(false);
        mEdit_Layout.setVisibility(View.VISIBLE);
    }

    /**
     * Relies on findViews having run for the same convertView first. Example: with
     * haiTaoTransEnabled and mHasHaitaoGoods true and an address whose hasIdCard() is false, the
     * verify layout is shown with a listener and the edit label becomes mEditWithVerifyLabel. If
     * hasIdCard() is true, the layout is hidden and the plain label is used.
     */
    protected void initData(int position, View convertView) {
        AddressInfo addressInfo = getItem(position);

        // 单选按钮
        mSelState_RB.setChecked(addressInfo.isCurrent);

        //海淘身份验证
        if (CartConfig.haiTaoTransEnabled && mHasHaitaoGoods) {
            //如果有身份证号码, 则可以直接验证成功
            if (addressInfo.hasIdCard()) {
                mIdCardVerify_Layout.setVisibility(View.GONE);
                // Clearing the listener stops a hidden, recycled layout from keeping a handler
                // that belongs to an earlier row.
                mIdCardVerify_Layout.setOnClickListener(null);
            } else {//否则需要验证身份
                // The tags are rewritten on every bind, so a click on a recycled row reports the
                // entry bound now, not the one first bound to that view.
                mIdCardVerify_Layout.setTag(TAG_POS, position);
                mIdCardVerify_Layout.setTag(TAG_DATA, addressInfo);
                mIdCardVerify_Layout.setVisibility(View.VISIBLE);
                mIdCardVerify_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onIdVerifyClicked(view);
                    }
                });
            }
        } else {
            if (null != mIdCardVerify_Layout) {
                mIdCardVerify_Layout.setVisibility(View.GONE);
                mIdCardVerify_Layout.setOnClickListener(null);
            }
        }

        // 编辑按钮
        mEdit_Layout.setTag(TAG_POS, position);
        mEdit_Layout.setTag(TAG_DATA, addressInfo);
        // Uses the same condition that shows the verify layout, so the label and the verify entry
        // always agree.
        if (CartConfig.haiTaoTransEnabled && mHasHaitaoGoods && !addressInfo.hasIdCard()) {
            mEditLabel_TV.setText(mEditWithVerifyLabel);
        } else {
            mEditLabel_TV.setText(mEditLabel);
        }
        mEdit_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClicked(view);
            }
        });

        // 收件人
        mName_TV.setText(addressInfo.consignee);

        // 手机号码
        mMobile_TV.setText(addressInfo.mobile);

        // 收货地址
        mAddress_TV.setText(addressInfo.getFullAddressName());

        // 预计到货时间
        String transportDayHint = addressInfo.getTransportDayHintText();
        // TextUtils.isEmpty covers both null and empty hints; such rows hide the line and clear
        // any text left over from a recycled row.
        if (TextUtils.isEmpty(transportDayHint)) {
            mTransport_TV.setText(null);
            mTransport_TV.setVisibility(View.GONE);
        } else {
            mTransport_TV.setText(transportDayHint);
            mTransport_TV.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Passes the address tagged on the clicked layout as the "address" extra. The verify flow's
     * success or cancel result goes to the two hooks below, which do nothing in this class.
     */
    protected void onIdVerifyClicked(View view) {
        CheckoutCreator.getCheckoutFlow().enterCheckoutIdCardVerify(mContext,
                new Intent().putExtra("address",(AddressInfo)view.getTag(TAG_DATA)),
                new CheckoutIdcardVerifyCallback() {
                    @Override
                    public void onSuccess() {
                        onVerifyCardSuccess();
                    }

                    @Override
                    public void onCanceled() {
                        onVerifyCardCancel();
                    }
                });
    }

    protected void onVerifyCardSuccess() {}

    protected void onVerifyCardCancel() {}

    /**
     * Opens address editing for the tagged address. Only a finished change is passed on, through
     * onAddressModified; a cancel is ignored.
     */
    protected void onEditClicked(final View view) {
        AddressCreator.getAddressController().modifyAddress(mContext, (AddressInfo) view.getTag(TAG_DATA), new ModifyAddressCallback() {
            @Override
            public void onAddressModified(AddressInfo modifiedInfo) {
                CheckoutAddressListAdapter.this.onAddressModified(modifiedInfo);
            }

            @Override
            public void onUserCanceled() {}
        });
    }

    protected void onAddressModified(AddressInfo modifiedInfo) {}
}
