/*
 * Gives the cart fragments a fixed setup sequence. onCreateView inflates the layout named by
 * provideLayoutResId and keeps it as the root view, and onActivityCreated then calls initView,
 * initData and initListener in that order with that root view. Both of these methods are final, so
 * subclasses hook in only through the abstract steps.
 */
package com.jalsalia.cart.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.base.utils.VSLog;

public abstract class BaseFragment extends Fragment {
    private View mRootView;
    /**
     * Cached in onActivityCreated and null before then.
     */
    protected FragmentActivity fragmentActivity;
    private boolean mIsRootViewCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VSLog.i("BaseFragment", "execute onCreateView!!! ");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(provideLayoutResId(), container, false);
        mIsRootViewCreated = true;
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentActivity = getActivity();
        // Views are looked up before data loads and listeners are attached last, so initData may
        // use view fields but must not rely on listeners or receivers already being registered.
        initView(mRootView);

        initData(mRootView, savedInstanceState);

        initListener();
    }

    protected abstract int provideLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initData(View rootView, Bundle savedInstanceState);

    protected abstract void initListener();

    protected View provideContentView() {
        return null;
    }

    protected View getRootView() {
        return mRootView;
    }
}
