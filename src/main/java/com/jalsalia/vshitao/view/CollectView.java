/*
 * Builds a collect toggle: it inflates collect_button into itself, switches the inner button
 * between two looks with setButtonStatus, and owns a popup tip shown over its window. Clicks on
 * the inner button and on the tip's close view both go to onClick. onClick hides the tip, then
 * forwards to the matching outside listener, passing this view as the source. init must run before
 * setButtonStatus or showTips, because it fills the child view fields and creates popWindow. Every
 * constructor calls init first.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.vshitao.R;

public class CollectView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Tag string used to identify this view.
	 */
	public static final String TAG = "CollectView";

	/**
	 * 收藏
	 */
	public static final int COLLECT_STATUS_ACTIVE = 1;

	/**
	 * 取消收藏
	 */
	public static final int COLLECT_STATUS_CANCEL = 2;
	
	
	private Context mContext = null;
	
	private TextView collectButtonTextView = null;
	
	private ImageView collectButtonImageView = null;
	
	private ImageView collectButtonGouImageView = null;
	
	private View closeView = null;
	
	private PopupWindow popWindow;
	
	private View collectButton = null;
	
	private OnClickListener closeListener = null;
	
	private OnClickListener clickListener = null;
	
	private View collectMsgLayout;
	
	private TextView collectMsgText;
	
	/**
	 * Read from styleable index 1 in the attribute constructor; it decides whether the tip pops up
	 * on creation.
	 */
	private boolean isShowTips = false;
	
	//默认未收藏
	private boolean isCollectStatus = true;
	
	//默认为收藏按钮状态
	private int buttonStatus = COLLECT_STATUS_ACTIVE;
	
	public CollectView(Context context) {
		super(context);
		
		init(context);
	}
	
	public CollectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
		
		// The array must be recycled after reading; the recycle below runs even when reading
		// throws, because the catch swallows the exception.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.collectbutton);
		
		
		try {
			isShowTips = a.getBoolean(1, false);
			isCollectStatus = a.getBoolean(0, true);
			
			// Safe to call here because init has already found the button's child views.
			setButtonStatus(isCollectStatus ? COLLECT_STATUS_ACTIVE : COLLECT_STATUS_CANCEL);
			
			// The tip only shows if the view is already visible when constructed, once it is in a
			// window; otherwise the popup is explicitly dismissed.
			if (isShowTips && getVisibility() == VISIBLE) {
				// showAtLocation needs this view's window, so the call is queued through post
				// instead of running inside the constructor.
				post(new Runnable() {
					@Override
					public void run() {
						showTips();
					}
				});
			} else {
				dismissTips();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (a != null) {
			a.recycle();
		}
	}

	
	private void init(Context context) {
		
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Passing this as root attaches the layout to this view, so the returned view is this
		// layout and the lookups below search its children.
		View v = inflater.inflate(R.layout.collect_button, this);
		
		if (v != null){
			collectButtonImageView = (ImageView)v.findViewById(R.id.collect_button_image);
			
			collectButtonGouImageView = (ImageView)v.findViewById(R.id.collect_button_gou_image);
			
			collectButtonTextView = (TextView) v.findViewById(R.id.collect_button_text);
			
			collectMsgLayout = v.findViewById(R.id.collect_msg_layout);
			
			collectMsgText = (TextView) v.findViewById(R.id.collect_msg);
			
			collectButton = v.findViewById(R.id.collect_button);
			
			// The inner button reports to this class's onClick, which forwards to clickListener.
			collectButton.setOnClickListener(this);
		}
		
		initTipsView();
	}
	
	/**
	 * 初始化弹出框
	 */
	private void initTipsView(){
		
		tipsView = LayoutInflater.from(mContext).inflate(R.layout.collect_button_tips, null);
	    // The popup is not focusable, and its size wraps the tip layout.
	    popWindow = new PopupWindow(tipsView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, false);
	    popWindow.setBackgroundDrawable(new BitmapDrawable());
	    
	    closeView = tipsView.findViewById(R.id.collect_tips_close);
	    
	    closeView.setOnClickListener(this);
	    
	    closeView.setOnClickListener(this);
		
		
	}
	
	private View tipsView;

	public void showTips() {
		// The guard keeps a second call from showing the popup again while it is already up.
		if (!popWindow.isShowing()) {
			// Anchored to this view's window at top-left gravity, offset 50 px right and 0 px
			// down.
			popWindow.showAtLocation(this, Gravity.TOP| Gravity.LEFT, 50, 0);
		}
	}
	
	public void dismissTips(){
		if(popWindow.isShowing()){
			popWindow.dismiss();
		}
	}
	
	public void setCloseOnClickListener(OnClickListener listener){
		
		closeListener = listener;
	}
	
	/**
	 * Overrides View's setter: the listener is only stored and is called from onClick when the
	 * inner button is tapped, with this view as the argument.
	 */
	public void setOnClickListener(OnClickListener listener){
		
		clickListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.collect_button:
			
			dismissTips();
			if(clickListener != null)
				clickListener.onClick(this);
			break ;
		case R.id.collect_tips_close:
			
			dismissTips();
			if(closeListener != null)
				closeListener.onClick(this);
			break ;
		}
	}
	
	
	/**
	 * Any value other than COLLECT_STATUS_ACTIVE, for example 2 or 5, gets the collected look. The
	 * stored value is whatever was passed.
	 */
	public void setButtonStatus(int status){
		
		buttonStatus = status;
		if(buttonStatus == COLLECT_STATUS_ACTIVE){
			collectButton.setBackgroundResource(R.drawable.submit_red_button);
			collectButtonTextView.setText(mContext.getString(R.string.collect_text));
			collectButtonTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_white));
			collectButtonImageView.setVisibility(View.VISIBLE);
			collectButtonGouImageView.setVisibility(View.GONE);
		}else{
			collectButton.setBackgroundResource(R.drawable.btn_dismark);
			collectButtonTextView.setText(mContext.getString(R.string.collect_havecollect_text));
			collectButtonTextView.setTextColor(mContext.getResources().getColor(R.color.app_text_red));
			collectButtonImageView.setVisibility(View.GONE);
			collectButtonGouImageView.setVisibility(View.VISIBLE);
		}
	}
	
	public int getButtonStatus(){
		return buttonStatus;
	}
	
	public void setCollectMsg(String msg){
		// The message is parsed as HTML, so tags in msg render as styled text.
		collectMsgText.setText(Html.fromHtml(msg));
	}
	
	public void setCollectMsgVisible(int visiblity){
		collectMsgLayout.setVisibility(visiblity);
	}
	
	public void setCollectButtonVisible(int visiblity){
		collectButton.setVisibility(visiblity);
	}

}
