/*
 * Base list adapter over an internal ArrayList. getView inflates provideLayoutResId() only when no
 * recycled view is given, builds a holder with newHolder and stores it as the view's tag. On
 * recycled views it reuses that tag, then passes holder, item and position to bindView. appendData
 * adds one item at the end and refreshes the list.
 */
package com.synerel.sdk.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 每行一个布局资源的Adapter，D为数据类型，H为ViewHolder类型 */
public abstract class AbsResLayoutAdapter<D, H> extends BaseAdapter {

    protected Context mContext;
    protected List<D> mDataList = new ArrayList<D>();

    public AbsResLayoutAdapter(Context context) {
        mContext = context;
    }

    public void appendData(D data) {
        mDataList.add(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public D getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list content changes.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            // attachToRoot false takes layout params from parent without adding the row to it.
            convertView = LayoutInflater.from(mContext).inflate(provideLayoutResId(), parent, false);
            // The holder is built once per inflated view, so this position is only the first row
            // it showed. bindView must therefore set all per-row state.
            holder = newHolder(position, convertView);
            convertView.setTag(holder);
        } else {
            // Assumes recycled views carry this adapter's holder. A foreign tag passes this erased
            // cast and fails later, in bindView.
            holder = (H) convertView.getTag();
        }
        bindView(holder, getItem(position), position, convertView);
        return convertView;
    }

    protected abstract int provideLayoutResId();

    protected abstract H newHolder(int position, View contentView);

    protected abstract void bindView(H holder, D data, int position, View view);
}
