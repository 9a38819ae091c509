/*
 * Brief popup for a successful collect action, shown over the Activity's window and closed
 * automatically after 3 seconds. The popup is built once, is not focusable, and takes its size
 * from its content. show places it at fixed offsets from the decor view's top-left corner. dismiss
 * cancels the pending auto-close, so a stale timer cannot close a later showing early.
 */
package com.jalsalia.vshitao.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.Utils;

public class CollectSuccessPopup implements View.OnClickListener
{
	private static final int CARTVIEW_ITEM_HEIGHT = 55;

	private static final int POPUP_HEIGHT = 100;

	private static final int POPUP_WIDTH = 140;

	private Context mContext;

	private PopupWindow mPopup;

	private View mViewGroup;

	
	private Handler mHandler = new Handler();
	
	private Runnable dismissRunnable = new Runnable() {
		
		@Override
		public void run() {
			dismiss();
		}
	};
	
	public CollectSuccessPopup(Context context)
	{
		mContext = context;
		mViewGroup = LayoutInflater.from(context).inflate(R.layout.new_collect_popup, null);
		mPopup = new PopupWindow(mViewGroup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.setAnimationStyle(R.style.AnimationPopup);
		initView();
	}

	public void show()
	{
		// Repeated calls while the popup is visible neither move it nor queue another timer.
		if (!mPopup.isShowing())
		{
			int[] location = new int[2];

			int popupWidth = Utils.dip2px(mContext, POPUP_WIDTH) / 2;
			int arrowWidth = Utils.dip2px(mContext, 82f) + 4;
			int xOff = location[0] + arrowWidth - popupWidth;
			int yOff = location[1] - Utils.dip2px(mContext, POPUP_HEIGHT);
			// The Context must be an Activity for this cast to succeed.
			mPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, xOff, yOff);
			
			mHandler.postDelayed(dismissRunnable, 3000);
		}
	}

	public boolean isShowing()
	{
		return mPopup.isShowing();
	}
	
	public void dismiss()
	{
		mHandler.removeCallbacks(dismissRunnable);
		if (mPopup != null && mPopup.isShowing())
		{
			mPopup.dismiss();
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener)
	{
		// A null listener is ignored, leaving any earlier listener in place.
		if (listener != null)
		{
			mPopup.setOnDismissListener(listener);
		}

	}

	public void initView()
	{
		mViewGroup.findViewById(R.id.collect_success_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
	}
}
