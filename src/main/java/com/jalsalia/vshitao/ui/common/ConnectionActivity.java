/*
 * Activity base that, like BaseFragment, routes async and sync calls through a BaseExecutor that
 * uses this activity as its OnTaskHandlerListener. Unlike the fragment, each call builds a new
 * executor when the current one is null, so tasks still run after stopTask. onDestroy stops all
 * tasks and clears the fields.
 */
package com.jalsalia.vshitao.ui.common;

import android.os.Bundle;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.util.connection.BaseExecutor;
import com.jalsalia.vshitao.util.connection.BaseTask;
import com.jalsalia.vshitao.util.connection.OnTaskHandlerListener;

public abstract class ConnectionActivity extends BaseActivity implements OnTaskHandlerListener {

    /**
     * Returned by the getActivity override below, and cleared in onDestroy, after which
     * getActivity gives null.
     */
    private ConnectionActivity mActivity;
    private BaseExecutor mConnectionTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mConnectionTask = new BaseExecutor(this, false);
    }

    protected void async(int flag, Object... params) {
        async(new BaseTask(flag, params));
    }

    protected void async(Runnable command) {
        if (Utils.isNull(mConnectionTask)) {
            mConnectionTask = new BaseExecutor(this, false);
        }
        mConnectionTask.connectInPool(command);
    }

    private void async(BaseTask task) {
        if (Utils.isNull(mConnectionTask)) {
            mConnectionTask = new BaseExecutor(this, false);
        }
        mConnectionTask.connectInPool(task);
    }

    protected void sync(int flag, Object... params) {
        BaseTask task = new BaseTask(flag, params);
        sync(task);
    }

    /**
     * Here a null executor is logged as an error before a new one is made, while the async paths
     * rebuild it silently.
     */
    private void sync(BaseTask task) {
        if (Utils.isNull(mConnectionTask)) {
            LogUtils.error("---mConnectionTask null------");
            mConnectionTask = new BaseExecutor(this, false);
        }
        mConnectionTask.connectInQueue(task);
    }

    protected void stopTask() {
        if (Utils.notNull(mConnectionTask)) {
            mConnectionTask.disconnect();
        }
        mConnectionTask = null;
    }

    @Override
    protected void onDestroy() {
        stopTask();
        mConnectionTask = null;
        mActivity = null;
        super.onDestroy();
    }

    @Override
    protected ConnectionActivity getActivity() {
        return mActivity;
    }

}
