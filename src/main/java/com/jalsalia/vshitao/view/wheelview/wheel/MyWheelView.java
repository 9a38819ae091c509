/*
 * Shows a vertical picker of five slots: the current item in the middle at full opacity, and two
 * neighbours on each side dimmed. Every change of current item or adapter data removes all
 * children and builds the five slots again from the adapter, with no scrolling animation. A
 * vertical drag is intercepted once it passes the touch slop and is turned into whole-item steps.
 * Tapping a slot that holds a real item notifies the click listeners with that item's index.
 */
package com.jalsalia.vshitao.view.wheelview.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.jalsalia.vshitao.view.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直选择轮盘：显示当前项及上下各两项，上下拖动逐项切换，点击某项回调点击监听。
 */
public class MyWheelView extends LinearLayout {

    /**
     * With 5 slots, VISIBLE_ITEMS / 2 = 2 items show on each side, so the current item is always
     * child 2.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final float SIDE_ALPHA = 0.4f;

    private WheelViewAdapter viewAdapter;
    /**
     * setCurrentItem keeps this within 0 to count-1, or 0 when the adapter is empty.
     */
    private int currentItem;
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();
    private final int touchSlop;
    private float lastY;
    /**
     * Accumulated drag in pixels that has not yet added up to a full item step; negative means
     * upward.
     */
    private float dragDistance;
    /**
     * Set once the movement passes the touch slop; while true, onInterceptTouchEvent takes the
     * gesture away from the children.
     */
    private boolean dragging;

    /**
     * Any change or invalidation of the adapter's data rebuilds all five slots from scratch.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 传 null 时移除所有点击监听 */
    public void addClickingListener(OnWheelClickedListener listener) {
        // Passing null clears every listener instead of being added.
        if (listener == null) {
            clickingListeners.clear();
        } else {
            clickingListeners.add(listener);
        }
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The observer is removed from the old adapter first, so changes in that adapter no longer
        // rebuild this view.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The view is rebuilt even for a null adapter, which leaves it with no children.
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // Example: with 10 items, 12 becomes 9 and -3 becomes 0; with no adapter or no items the
        // index is 0.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        rebuildItems();
        // The only animation is the middle slot fading from 0.4 to full opacity over 200 ms.
        if (animated && getChildCount() > 0) {
            View center = getChildAt(VISIBLE_ITEMS / 2);
            center.setAlpha(SIDE_ALPHA);
            center.animate().alpha(1f).setDuration(200).start();
        }
    }

    private void rebuildItems() {
        // Children are never reused: every rebuild calls getItem with a null convertView, so the
        // adapter creates new views each time.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Example: with currentItem 0, i runs from -2 to 2, so the two top slots lie outside the
        // data.
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View item = null;
            if (i >= 0 && i < count) {
                item = viewAdapter.getItem(i, null, this);
            }
            // Indexes outside the data, or a null from getItem, fall back to the adapter's empty
            // item, and then to a blank View. This way exactly five children are always added.
            if (item == null) {
                item = viewAdapter.getEmptyItem(null, this);
            }
            if (item == null) {
                item = new View(getContext());
            }
            item.setAlpha(i == currentItem ? 1f : SIDE_ALPHA);
            // Only real items respond to a tap; padding slots get no click listener.
            if (i >= 0 && i < count) {
                final int index = i;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyClickListeners(index);
                    }
                });
            }
            // A height of 0 with weight 1 gives each of the five slots one fifth of the wheel's
            // height.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private void notifyClickListeners(int index) {
        // Iterating over a copy lets a listener add or clear listeners during its own callback.
        for (OnWheelClickedListener listener : new LinkedList<OnWheelClickedListener>(clickingListeners)) {
            listener.onItemClicked(this, index);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            dragDistance = 0;
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Interception starts only after a vertical move larger than the touch slop. lastY is
            // reset at that point, so the drag is measured from there, and short taps still reach
            // the child's click listener.
            if (Math.abs(ev.getY() - lastY) > touchSlop) {
                dragging = true;
                lastY = ev.getY();
            }
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            dragDistance = 0;
            // Returning true on ACTION_DOWN keeps move events coming when the touch starts on the
            // wheel itself and not on a child.
            return true;
        case MotionEvent.ACTION_MOVE:
            dragDistance += ev.getY() - lastY;
            lastY = ev.getY();
            // The value is at least 1, so an unlaid-out view (height under 5) cannot make the
            // loops below run forever with a zero step.
            int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
            // 向上拖动一项的高度选中下一项，向下拖动选中上一项
            while (dragDistance <= -itemHeight) {
                dragDistance += itemHeight;
                // setCurrentItem clamps the index, so dragging past either end rebuilds the view
                // on the same first or last item.
                setCurrentItem(currentItem + 1);
            }
            while (dragDistance >= itemHeight) {
                dragDistance -= itemHeight;
                setCurrentItem(currentItem - 1);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            return true;
        }
        // Other actions are left to LinearLayout's default handling.
        return super.onTouchEvent(ev);
    }
}
