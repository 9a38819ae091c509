package com.jalsalia.vshitao.view.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter contract for the wheel view: an item count, item views by index, a view for empty slots,
 * and data-change observers.
 */
public interface WheelViewAdapter {


    /**
     * Returns view for empty items
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * <p/>
     * Note that if adapters are dynamic, but the individual items don't change,
     * this method does not need to be invoked.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     *
     * @param index       the item index
     * @param convertView the recycled view to populate
     * @param parent      the parent ViewGroup that is used for inflation
     * @return the View corresponding to the data at the specified position
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns items count
     */
    int getItemsCount();
}
