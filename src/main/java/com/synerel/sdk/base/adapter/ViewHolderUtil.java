/*
 * get returns a child view by id from a SparseArray kept in the parent's tag, filling that array
 * on the first lookup of each id.
 */
package com.synerel.sdk.base.adapter;

import android.util.SparseArray;
import android.view.View;

/** 在convertView的tag中缓存子View，免去重复findViewById */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        Object tag = view.getTag();
        if (tag != null && !(tag instanceof SparseArray)) {
            // tag已被别的用途占用，不缓存
            return (T) view.findViewById(id);
        }
        SparseArray<View> holder = (SparseArray<View>) tag;
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            // A missing id caches null, so it is searched again on every later call.
            holder.put(id, child);
        }
        return (T) child;
    }
}
