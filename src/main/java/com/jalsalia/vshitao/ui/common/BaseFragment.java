/*
 * Base fragment that runs background work through a BaseExecutor built in onAttach, with itself as
 * the OnTaskHandlerListener. Subclasses call async or sync with an integer flag and parameters,
 * which are wrapped in a BaseTask for the executor. They override the three listener methods,
 * which do nothing here, to handle each flag. stopTask disconnects and drops the executor, after
 * which async and sync quietly ignore new tasks. showDialog builds a two-button confirmation
 * dialog that cannot be cancelled and reports the choice through DialogInteface.
 */
package com.jalsalia.vshitao.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.util.connection.BaseExecutor;
import com.jalsalia.vshitao.util.connection.BaseTask;
import com.jalsalia.vshitao.util.connection.OnTaskHandlerListener;

public abstract class BaseFragment extends Fragment implements OnTaskHandlerListener {
    protected Activity mActivity;
    /**
     * Created in onAttach through init and set to null by stopTask; nothing here rebuilds it until
     * the fragment attaches again.
     */
    protected BaseExecutor mConnectionTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        init();
    }

    @Override
    public Object onConnection(int flag, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int flag, Object result, Object... params) {

    }

    @Override
    public void onException(int flag, Exception exception, Object... params) {

    }

    private void init() {
        mConnectionTask = new BaseExecutor(this, false);
    }

    /**
     * The flag travels inside the BaseTask and goes to the executor's pool; nothing happens when
     * mConnectionTask is null.
     */
    protected void async(int flag, Object... params) {
        BaseTask task = new BaseTask(flag, params);
        async(task);
    }

    protected void async(Runnable command) {
        if (Utils.notNull(mConnectionTask)) {
            mConnectionTask.connectInPool(command);
        }
    }

    private void async(BaseTask task) {
        if (Utils.notNull(mConnectionTask)) {
            mConnectionTask.connectInPool(task);
        }
    }

    /**
     * Same as async, but the task goes through connectInQueue instead of the pool.
     */
    protected void sync(int flag, Object... params) {
        BaseTask task = new BaseTask(flag, params);
        sync(task);
    }

    private void sync(BaseTask task) {
        if (Utils.notNull(mConnectionTask)) {
            mConnectionTask.connectInQueue(task);
        }
    }

    /**
     * 取消全部任务
     */
    protected void stopTask() {
        if (Utils.notNull(mConnectionTask)) {
            mConnectionTask.disconnect();
        }
        // After this, async and sync calls are dropped until onAttach runs init again.
        mConnectionTask = null;
    }

    public void showDialog(String messageNoties, final BaseActivity.DialogInteface reterload, String okStr, String cancelStr) {
        LinearLayout sum = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.submit_dialog_dump, null);
        final Dialog logoutDialog = new Dialog(mActivity, R.style.dialog);
        // The dialog is shown before its content view is set, and the buttons are looked up on the
        // dialog only after setContentView.
        logoutDialog.show();
        // Back presses and outside touches cannot close it, so one of the two buttons must be
        // pressed.
        logoutDialog.setCancelable(false);
        logoutDialog.getWindow().setContentView(sum);
        TextView freeNotice = (TextView) logoutDialog.findViewById(R.id.free_notice);
        // The button with id ok shows cancelStr in the white style and reports false; the one with
        // id cancel shows okStr in red and reports true.
        Button IKModificationAccountButton = (Button) logoutDialog.findViewById(R.id.ok);
        Button cancel = (Button) logoutDialog.findViewById(R.id.cancel);
        IKModificationAccountButton.setBackgroundResource(R.drawable.submit_white_button);
        IKModificationAccountButton.setText(cancelStr);
        IKModificationAccountButton.setTextColor(getResources().getColor(R.color.app_text_black));
        cancel.setBackgroundResource(R.drawable.submit_red_button);
        cancel.setText(okStr);
        cancel.setTextColor(getResources().getColor(R.color.app_text_white));
        freeNotice.setText(messageNoties);
        IKModificationAccountButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                logoutDialog.dismiss();
                reterload.dialogRooback(false);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                logoutDialog.dismiss();
                reterload.dialogRooback(true);
            }
        });
    }

}
