/*
 * Bottom sheet dialog that lists cancellation reasons and returns the chosen one. The dialog and
 * its inflated layout are built once in the constructor. Each show installs the adapter, the title
 * and the confirm handler. Confirming reads the adapter's selected position, looks up the reason
 * id and text through CancelReasonAdapter, passes them to the callback and closes the dialog. One
 * listener object handles both list taps and dismissal, and dismissal unbinds the adapter, so each
 * show must bind a list again.
 */
package com.jalsalia.vshitao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.customui.popselect.FixedRelativeLayout;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.sdk_custom.adapter.CancelReasonAdapter;

public class CancelOrderPopupSelectWindow extends Object
{
    private Context mContext;
    private Dialog mWindowDialog;
    private FixedRelativeLayout mLayout;
    private ListView mListView;
    private TextView mTitleView;
    private TextView mConfirmView;
    private CompoundListenerImpl mCompoundListenerImpl;
    CancelReasonAdapter mAdapter;
    private final int TAG_ITEM_CLICK = 0xFF000001;

    public CancelOrderPopupSelectWindow(Context context)
    {
        this(context, R.style.CartTheme_AreaDialog);
    }

    public CancelOrderPopupSelectWindow(Context context, int dialogStyle)
    {
        this.mContext = context;
        initDialog(dialogStyle);
    }

    private void initDialog(int dialogStyle)
    {

        mWindowDialog = new Dialog(mContext, dialogStyle);

        // Inflated with no parent; the sheet's size comes from the window layout set below.
        mLayout = (FixedRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.cancel_reason_list, null);
        mListView = (ListView) mLayout.findViewById(R.id.bottom_list_lv);
        mTitleView = (TextView) mLayout.findViewById(R.id.bottom_list_title_tv);

        mConfirmView = (TextView) mLayout.findViewById(R.id.bottom_list_confirm_tv);

        mTitleView.setClickable(false);
        // The title consumes every touch, so tapping it neither selects nor closes anything.
        mTitleView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        mCompoundListenerImpl = new CompoundListenerImpl();
        mListView.setOnItemClickListener(mCompoundListenerImpl);

        // 设置ListView的最大高度为屏幕高度*3/4
        mLayout.setMaxHeight((AndroidUtils.getDisplayHeight() * 3) / 4);

        // 设置对话框
        mWindowDialog.setCancelable(true);
        // 设置对话框外可点击，可取消
        mWindowDialog.setCanceledOnTouchOutside(true);
        // 设置对话框的大小与位置
        mWindowDialog.setContentView(mLayout);
        Window window = mWindowDialog.getWindow();
        // The sheet is pinned to the bottom at full screen width, and its height follows the
        // content up to the cap set above.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mLayout.setClickable(true);
        mLayout.setFocusable(true);
        mLayout.setFocusableInTouchMode(true);

        // Dismissal by any route, including back or an outside tap, runs the cleanup in
        // CompoundListenerImpl.
        mWindowDialog.setOnDismissListener(mCompoundListenerImpl);
    }

    public CancelOrderPopupSelectWindow setTitleView()
    {
        return this;
    }

    public CancelOrderPopupSelectWindow show(String title, CancelReasonAdapter adapter, final ConfirmClickCallBack callBack)
    {
        mAdapter = adapter;
        mConfirmView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The position comes from the adapter's own selection, not from list taps, and
                // both lookups are static and use the position alone.
                int position = mAdapter.getSelectedItem();
                String reasonId = CancelReasonAdapter.getReasonIdByPosition(position);
                String reasonStr = CancelReasonAdapter.getReasonStrByPosition(position);

                callBack.onClick(v, reasonId, reasonStr);

                // The callback runs before dismissal, while the adapter is still attached.
                dismiss();
            }
        });
        mTitleView.setText(title);
        mListView.setAdapter(adapter);
        mWindowDialog.show();
        return this;
    }

    public void dismiss()
    {
        mWindowDialog.dismiss();
    }

    public boolean isShowing()
    {
        return mWindowDialog.isShowing();
    }

    private class CompoundListenerImpl implements AdapterView.OnItemClickListener, DialogInterface.OnDismissListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // A tap is forwarded only if a listener was stored on the list under TAG_ITEM_CLICK;
            // any item tap then closes the dialog.
            Object listenerObj = parent.getTag(TAG_ITEM_CLICK);

            if (listenerObj instanceof AdapterView.OnItemClickListener)
            {
                AdapterView.OnItemClickListener listener = (AdapterView.OnItemClickListener) listenerObj;
                listener.onItemClick(parent, view, position, id);
            }
           
            dismiss();
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            // Clearing the tag and adapter after every close means show has to set the adapter
            // again, which it does.
            mListView.setTag(TAG_ITEM_CLICK, null);
            mListView.setAdapter(null);
        }
    }

    public interface ConfirmClickCallBack
    {
        public void onClick(View v, String reasonId, String reasonStr);
    }
}
