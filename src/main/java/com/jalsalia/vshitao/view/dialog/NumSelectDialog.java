/*
 * A dimmed, translucent, title-less dialog that shows string choices on a MyWheelView. Callers set
 * the values, the starting index and a typed listener before showing it. onStart pushes the values
 * and index into the adapter on every show. The OK button reports the type and the wheel's current
 * index, and any handled click then cancels the dialog. onStop detaches the adapter, the
 * listeners, the context and the wheel, and onStart looks the wheel up again.
 */
package com.jalsalia.vshitao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.view.wheelview.wheel.MyWheelView;
import com.jalsalia.vshitao.view.wheelview.wheel.OnWheelClickedListener;

public class NumSelectDialog extends Dialog implements OnWheelClickedListener,
        View.OnClickListener {

    protected Context mContext;
    protected MyWheelView mWheelView;
    private View mNumOkBtn, btn_cancel;
    private String[] mNums;
    private int mCurrentItem;
    private OnSelectNumListener mListener;
    private int mType;

    protected NumSelectAdapter mViewAdapter;

    public NumSelectDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
        // mContext is set only after the delegating constructor returns; onCreate later passes it
        // to the adapter.
        mContext = context;
    }

    protected NumSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Assigning flags replaces all existing window flags with only FLAG_DIM_BEHIND, and the
        // window behind is dimmed to 0.6.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        getWindow().setAttributes(params);
        setContentView(R.layout.num_wheel_dialog);
        mNumOkBtn = (View) findViewById(R.id.num_ok_btn);
        mNumOkBtn.setOnClickListener(this);
        btn_cancel = (View) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        mWheelView = (MyWheelView) findViewById(R.id.num_wheel);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, AppConfig.screenHeight / 3);
        mWheelView.setLayoutParams(params2);

        // 数字选择控件
        mWheelView.addClickingListener(this);
        mViewAdapter = new NumSelectAdapter(mContext);
        mWheelView.setViewAdapter(mViewAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mWheelView is null only after onStop, so this branch runs when the dialog is shown
        // again.
        if (mWheelView == null) {
            mWheelView = (MyWheelView) findViewById(R.id.num_wheel);
            mWheelView.setViewAdapter(mViewAdapter);
            mWheelView.addClickingListener(this);
            mNumOkBtn.setOnClickListener(this);
        }
        // Values and index are applied on every start, so changes made through the setters between
        // shows take effect.
        mViewAdapter.setNums(mNums);
        mWheelView.setCurrentItem(mCurrentItem);
    }

    public void setCurrentItem(int item) {
        this.mCurrentItem = item;
    }

    public void setNums(String[] nums) {
        this.mNums = nums;
    }

    @Override
    public void onItemClicked(MyWheelView wheel, int itemIndex) {
        // Clicking an item makes it the current item instead of confirming it; confirmation comes
        // from the OK button.
        wheel.setCurrentItem(itemIndex, true);
    }

    /**
     * @param type     类型,用于区分处理不同的事件
     * @param listener 选择结果的监听
     */
    public void setOnSelectNumListener(int type, OnSelectNumListener listener) {
        mListener = listener;
        mType = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.num_ok_btn:
                if (mListener != null)
                    mListener.onSelectNum(mType, mWheelView.getCurrentItem());
                break;
            default:
                break;
        }
        // The dialog is cancelled after every handled click, and for the OK button this happens
        // after the listener has been told.
        cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWheelView.setViewAdapter(null);
        mNumOkBtn.setOnClickListener(null);
        mWheelView.addClickingListener(null);
        mListener = null;
        mContext = null;
        // After stop the wheel and context are null; onStart restores the wheel if shown again.
        mWheelView = null;
    }
}
