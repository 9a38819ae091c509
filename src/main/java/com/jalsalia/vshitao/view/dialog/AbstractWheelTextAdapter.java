/*
 * Builds the item views for a wheel picker, with subclasses supplying only the item count and the
 * text for each index. getItem rejects indexes outside 0 to getItemsCount()-1 by returning null,
 * makes a new view when none is passed in, finds the TextView inside it and writes getItemText
 * into it. The new view is either a plain centered TextView or a layout inflated from
 * itemResourceId. Data-set observers are stored in a lazily created list, and this class itself
 * never calls them.
 */
package com.jalsalia.vshitao.view.dialog;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.vshitao.view.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字轮盘适配器基类：每项用 itemResourceId 布局（默认一个 TextView）显示 getItemText 的文字。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 不指定布局时，每项为一个 TextView */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The default of -1 makes getView create a bare TextView instead of inflating a layout.
     */
    protected int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    /**
     * Left at 0, the item view itself must be the TextView; any other value is looked up with
     * findViewById inside the item view.
     */
    protected int itemTextResourceId;

    /**
     * Stays null until the first registration, so unregisterDataSetObserver has to check for null.
     */
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A null return here is how callers learn the slot is outside the data; MyWheelView then
        // asks getEmptyItem for a filler view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId, index);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as an empty string, so a reused view does not keep the text of
            // its previous item.
            textView.setText(text == null ? "" : text);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Fills padding slots: a reused view is returned unchanged, otherwise a blank View with no
        // content.
        return convertView != null ? convertView : new View(context);
    }

    /** 取出项布局中显示文字的 TextView */
    protected TextView getTextView(View view, int textResource, int index) {
        // With no text id, only a view that is itself a TextView can be filled; any other view
        // gives null and getItem leaves it without text.
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        if (textResource != 0) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            // TextView.setTextSize(float) takes scaled pixels, so this is 18sp.
            tv.setTextSize(18);
            return tv;
        }
        // attachToRoot is false, so parent only supplies layout params and the caller must add the
        // returned view itself.
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
