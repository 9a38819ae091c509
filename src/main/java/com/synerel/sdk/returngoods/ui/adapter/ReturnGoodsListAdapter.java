/*
 * Backs the apply-for-return ListView with two kinds of row. setData splits the server's
 * ReturnGoodsInfo into returnable rows (ReturnableGoodsItemData, with a checkbox and a reason
 * picker) followed by unreturnable rows (plain ReturnGoodsListData showing the server's reason).
 * Selection and the chosen reason live on the row data objects, not on the views, so recycled rows
 * re-read them on each getView. getSelectedItems later collects the checked returnable rows for
 * submission. The picker's reasons come from the same ReturnGoodsInfo and are kept in mReasons.
 */
package com.synerel.sdk.returngoods.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsInfo;
import com.synerel.sdk.returngoods.model.entity.ReturnReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退货的商品列表: 可退的商品可勾选并选择原因，不可退的商品显示原因
 */
public class ReturnGoodsListAdapter extends BaseAdapter {

    /**
     * These are view type ids. They must stay in 0..getViewTypeCount()-1, because ListView uses
     * them to index its recycle bins.
     */
    private static final int TYPE_RETURNABLE = 0;
    private static final int TYPE_UNRETURNABLE = 1;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Display order is all returnable rows first, then all unreturnable rows, each group in server
     * order.
     */
    protected List<ReturnGoodsListData> mData = new ArrayList<ReturnGoodsListData>();
    protected List<ReturnReason> mReasons = new ArrayList<ReturnReason>();

    /** findUnReturnableGoodsView找到的当前行的控件 */
    protected ImageView mGoodsImage_IV;
    /**
     * These are rebound on every unreturnable row's getView, so they point only at the row bound
     * most recently. Read them only inside that same call chain.
     */
    protected TextView mGoodsName_TV, mGoodsSize_TV, mGoodsNum_TV, mGoodsReason_TV;

    public ReturnGoodsListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /** 可退的商品排在前面 */
    public void setData(ReturnGoodsInfo info) {
        mData.clear();
        // A null info or a null reasons list leaves an empty picker list rather than null, so the
        // dialog code can size its array without a check.
        mReasons = info != null && info.reasons != null ? info.reasons : new ArrayList<ReturnReason>();
        List<ReturnGoodsListData> unReturnable = new ArrayList<ReturnGoodsListData>();
        if (info != null && info.goods != null) {
            for (ReturnGoodsInfo.GoodsItem item : info.goods) {
                // The row class encodes returnability. getItemViewType, getView and
                // getSelectedItems test it with instanceof instead of reading a flag.
                ReturnGoodsListData data = item.returnable
                        ? new ReturnGoodsListData.ReturnableGoodsItemData() : new ReturnGoodsListData();
                data.sizeInfo = item.sizeInfo;
                data.unReturnableReason = item.unReturnableReason;
                (item.returnable ? mData : unReturnable).add(data);
            }
        }
        // Example: goods A (returnable), B (not) and C (returnable) end up ordered A, C, B.
        mData.addAll(unReturnable);
        notifyDataSetChanged();
    }

    public List<ReturnGoodsListData.ReturnableGoodsItemData> getSelectedItems() {
        List<ReturnGoodsListData.ReturnableGoodsItemData> selected = new ArrayList<ReturnGoodsListData.ReturnableGoodsItemData>();
        for (ReturnGoodsListData data : mData) {
            // Only returnable rows carry a selected flag, so unreturnable rows can never be
            // submitted.
            if (data instanceof ReturnGoodsListData.ReturnableGoodsItemData
                    && ((ReturnGoodsListData.ReturnableGoodsItemData) data).selected) {
                selected.add((ReturnGoodsListData.ReturnableGoodsItemData) data);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ReturnGoodsListData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // This must agree with the branch in getView, so a recycled convertView always comes from
        // the matching layout.
        return getItem(position) instanceof ReturnGoodsListData.ReturnableGoodsItemData ? TYPE_RETURNABLE : TYPE_UNRETURNABLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnGoodsListData data = getItem(position);
        if (data instanceof ReturnGoodsListData.ReturnableGoodsItemData) {
            return getReturnableGoodsView(position, convertView, parent, (ReturnGoodsListData.ReturnableGoodsItemData) data);
        }
        return getUnReturnableGoodsView(position, convertView, parent, data);
    }

    protected View getReturnableGoodsView(int position, View convertView, ViewGroup parent,
                                          final ReturnGoodsListData.ReturnableGoodsItemData data) {
        // convertView arrives only from this view type's bin, so a non-null one already has the
        // return_goods_list_item layout.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.return_goods_list_item, parent, false);
        }
        setGoodsInfo(convertView, data.sizeInfo);
        CheckBox select = ViewHolderUtil.get(convertView, R.id.return_goods_select_cb);
        // Clearing the listener first stops setChecked from firing the previous listener and
        // writing this row's state into the data object the recycled view showed before.
        select.setOnCheckedChangeListener(null);
        select.setChecked(data.selected);
        // Checkbox changes flow back only into this row's data. Nothing is redrawn.
        select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.selected = isChecked;
            }
        });
        setReturnableReason(position, convertView, parent, data);
        return convertView;
    }

    /** 原因一栏: 点击弹出原因列表，选中即勾选该商品 */
    protected void setReturnableReason(int position, View convertView, ViewGroup parent,
                                       final ReturnGoodsListData.ReturnableGoodsItemData data) {
        TextView reason = ViewHolderUtil.get(convertView, R.id.return_goods_reason_tv);
        // A layout without a reason field skips the picker entirely. Such a row can still be
        // checked, but submit will then stop at the missing-reason tip.
        if (reason == null) {
            return;
        }
        if (data.returnReason != null) {
            reason.setText(data.returnReason.name);
        } else {
            reason.setText(R.string.return_goods_reason_hint);
        }
        reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are rebuilt on every tap, so the dialog reflects mReasons as left by the
                // latest setData. An empty list shows a dialog with no items.
                final String[] names = new String[mReasons.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = mReasons.get(i).name;
                }
                new AlertDialog.Builder(mContext).setTitle(R.string.return_goods_reason_hint)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes names, and names was built from mReasons in the
                                // same order, so it maps back to the matching ReturnReason.
                                data.returnReason = mReasons.get(which);
                                // Choosing a reason also checks the row. notifyDataSetChanged then
                                // redraws, so both the checkbox and the reason text show the
                                // change.
                                data.selected = true;
                                notifyDataSetChanged();
                            }
                        }).show();
            }
        });
    }

    protected View getUnReturnableGoodsView(int position, View convertView, ViewGroup parent,
                                            ReturnGoodsListData data) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.return_cannot_goods_list_item, parent, false);
        }
        // Order matters here: setUnReturnableGoodsData reads mGoodsReason_TV, which the find step
        // has just pointed at this row's view.
        findUnReturnableGoodsView(position, convertView, parent, data);
        setUnReturnableGoodsData(position, convertView, parent, data);
        return convertView;
    }

    protected void findUnReturnableGoodsView(int position, View convertView, ViewGroup parent,
                                             ReturnGoodsListData data) {
        mGoodsImage_IV = ViewHolderUtil.get(convertView, R.id.return_goods_iv);
        mGoodsName_TV = ViewHolderUtil.get(convertView, R.id.return_goods_name_tv);
        mGoodsSize_TV = ViewHolderUtil.get(convertView, R.id.return_goods_size_tv);
        mGoodsNum_TV = ViewHolderUtil.get(convertView, R.id.return_goods_num_tv);
        mGoodsReason_TV = ViewHolderUtil.get(convertView, R.id.return_goods_unreturnable_tv);
    }

    protected void setUnReturnableGoodsData(int position, View convertView, ViewGroup parent,
                                            ReturnGoodsListData data) {
        setGoodsInfo(convertView, data.sizeInfo);
        ViewUtils.setText(mGoodsReason_TV, data.unReturnableReason);
    }

    /** 商品图片、名称、尺码、数量(布局中没有的控件跳过) */
    protected void setGoodsInfo(View convertView, SizeInfo sizeInfo) {
        // Rows with no SizeInfo keep whatever image and text the recycled view showed last.
        if (sizeInfo == null) {
            return;
        }
        ImageView image = ViewHolderUtil.get(convertView, R.id.return_goods_iv);
        // Quantity is shown as "x" plus num, so num 2 gives "x2". It is written even when
        // productInfo is null.
        ViewUtils.setText((TextView) ViewHolderUtil.get(convertView, R.id.return_goods_num_tv), "x" + sizeInfo.num);
        if (sizeInfo.productInfo != null) {
            ViewUtils.setText((TextView) ViewHolderUtil.get(convertView, R.id.return_goods_name_tv), sizeInfo.productInfo.name);
            ViewUtils.setText((TextView) ViewHolderUtil.get(convertView, R.id.return_goods_size_tv), sizeInfo.productInfo.sizeName);
            if (image != null) {
                // AQuery loads the image URL asynchronously. The two true flags turn on its memory
                // cache and its file cache.
                new AQuery(convertView).id(image).image(sizeInfo.productInfo.image, true, true);
            }
        }
    }
}
