/*
 * Lists tracking steps in the reverse of their stored order, so the last stored step is row 0.
 * setList replaces the data and refreshes the list. getView reads each row through getItem, which
 * does the reversal, and shows the step's time and remark.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.logistics.model.entity.TrackTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流跟踪列表，最新的一条(列表末尾)显示在最上面
 */
public class LogisticsListAdapater extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<TrackTask> mTracks = new ArrayList<TrackTask>();

    public LogisticsListAdapater(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<TrackTask> list) {
        // Null becomes an empty list. A non-null list is kept by reference, not copied.
        mTracks = list != null ? list : new ArrayList<TrackTask>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTracks.size();
    }

    @Override
    public Object getItem(int i) {
        // Maps row i to index size-1-i. With 3 tracks, row 0 is element 2 and row 2 is element 0.
        return mTracks.get(mTracks.size() - 1 - i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_logistics_item, viewGroup, false);
        }
        TrackTask track = (TrackTask) getItem(i);
        ((TextView) ViewHolderUtil.get(convertView, R.id.logistics_track_time_tv)).setText(track.time);
        ((TextView) ViewHolderUtil.get(convertView, R.id.logistics_track_remark_tv)).setText(track.remark);
        return convertView;
    }
}
