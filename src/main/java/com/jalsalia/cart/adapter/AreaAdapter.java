/*
 * Shows AreaLevelItem names in a list, one per row. The inflated row view itself is used as the
 * name TextView, without a child lookup.
 */
package com.jalsalia.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.AbsResLayoutAdapter;
import com.jalsalia.cart.R;
import com.synerel.sdk.address.model.entity.AreaLevelItem;

public class AreaAdapter  extends AbsResLayoutAdapter<AreaLevelItem, AreaAdapter.ViewHolder>{

    public AreaAdapter(Context context) {
        super(context);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.area_item;
    }

    @Override
    protected ViewHolder newHolder(int position, View contentView) {
        final ViewHolder viewHolder = new ViewHolder();
        // The cast assumes area_item's root view is a TextView; any other root type throws
        // ClassCastException.
        viewHolder.mName_TV = (TextView) contentView;
        return viewHolder;
    }

    @Override
    protected void bindView(ViewHolder holder, AreaLevelItem data, int position, View contentView) {
        holder.mName_TV.setText(data.getName());
    }

    class ViewHolder{
        TextView mName_TV;
    }
}
