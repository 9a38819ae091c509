/*
 * Wraps a list adapter so new rows slide in from the right, while still answering the
 * pinned-section question that PinnedSectionListView asks. Pinning is delegated to the wrapped
 * adapter when it is a BrandsSaleListAdapter, and getAnimator narrows the slide to the brand
 * description area of each row.
 */
package com.jalsalia.vshitao.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.ui.product.BrandsSaleListAdapter;
import com.jalsalia.vshitao.view.PinnedSectionListView;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

//支持置顶分组的右侧滑入动画适配器，只对品牌描述区域做动画
public class HomeSwingRightInAnimationAdapter extends SwingRightInAnimationAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

    private View prevView;

    public HomeSwingRightInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    public HomeSwingRightInAnimationAdapter(BaseAdapter baseAdapter, long animationDelayMillis) {
        super(baseAdapter, animationDelayMillis);
    }

    public HomeSwingRightInAnimationAdapter(BaseAdapter baseAdapter, long animationDelayMillis, long animationDurationMillis) {
        super(baseAdapter, animationDelayMillis, animationDurationMillis);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Any other wrapped adapter reports no pinned view types, so no section header sticks to
        // the top.
        if (mDecoratedBaseAdapter instanceof BrandsSaleListAdapter) {
            return ((BrandsSaleListAdapter) mDecoratedBaseAdapter).isItemViewTypePinned(viewType);
        }
        return false;
    }

    @Override
    protected Animator getAnimator(ViewGroup parent, View view) {
        // Only the brand description area slides in. Rows that lack this view stay in place (the
        // library still fades every new row in).
        View dstView = view.findViewById(R.id.listview_item_brand_desc_rl);
        if (dstView != null)
            return super.getAnimator(parent, dstView);
        // A zero-distance translation still hands the library a non-null animator, so rows without
        // the description area stay in place.
        return ObjectAnimator.ofFloat(view, "translationX", 0, 0);
    }
}
