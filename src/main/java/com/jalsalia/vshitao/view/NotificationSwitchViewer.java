/*
 * Custom on/off switch drawn from three bitmaps: an on background, an off background and a round
 * knob. setImageResource must run before the view is measured, drawn or touched, because
 * onMeasure, onDraw and onTouch use the bitmaps without null checks. The view handles its own
 * touches: a press starts sliding, moves update currentX so onDraw follows the finger, and release
 * sets the state by which half the finger ended on. The listener registered through onClick is
 * told only when the state changed.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NotificationSwitchViewer extends View implements View.OnTouchListener {
	
	// 处于ON状态时的背景
	private Bitmap switch_on_Bkg;
	// 处于OFF状态时的背景
	private Bitmap switch_off_Bkg;
	// 轮盘
	private Bitmap slip_Btn;

	// 用来绘制的矩形
	private Rect on_Rect;
	private Rect off_Rect;
	
	private float originalPoint; 
	private float currentX;
	
	private boolean isSwitchListener = false;
	private boolean isSlipping = false;
	private boolean isSwitch = false;
	
	private float previousX;
	
	private NotificationListener notificationListener;
	
	public NotificationSwitchViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setOnTouchListener(this);
	}
	
	public NotificationSwitchViewer(Context context) {
		super(context);
		
		this.setOnTouchListener(this);
	}
	
	// 设置图片
	public void setImageResource(int switch_on, int switch_off,
			int slip_btn){
		float scale = this.getResources().getDisplayMetrics().density;
		
		// 打开的状态背景
		switch_on_Bkg = BitmapFactory.decodeResource(this.getResources(), switch_on);
		
		// Backgrounds are scaled to 80 by 40 dp and the knob to a 40 dp square, rounded to pixels.
		// Example: at density 2.0 the backgrounds become 160 by 80 pixels and the knob 80 by 80.
		int height = (int) (40 * scale + 0.5f);
		int width = (int) (80 * scale + 0.5f);

		switch_on_Bkg = Bitmap.createScaledBitmap(switch_on_Bkg, width, height, true);
		
		// 关闭的状态背景
		switch_off_Bkg = BitmapFactory.decodeResource(this.getResources(), switch_off);
		switch_off_Bkg = Bitmap.createScaledBitmap(switch_off_Bkg, width, height, true);
		
		// 轮盘
		slip_Btn = BitmapFactory.decodeResource(this.getResources(), slip_btn);
		slip_Btn = Bitmap.createScaledBitmap(slip_Btn, height, height, true);
		
		// 构建要显示的范围
		on_Rect = new Rect(switch_off_Bkg.getWidth() - slip_Btn.getWidth(), 0,
				switch_off_Bkg.getWidth(), slip_Btn.getHeight());
		off_Rect = new Rect(0, 0, slip_Btn.getWidth(), slip_Btn.getHeight());
		
	}
	
	/**
	 * Unlike updateSwitchState this does not invalidate, so the change shows only at the next
	 * redraw.
	 */
	public void setSwitchState(boolean beOpen) {
		isSwitch = beOpen;
	}
	
	public boolean getSwitchState() {
		return isSwitch;
	}
	
	public void updateSwitchState(boolean isOn) {
		isSwitch = isOn;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		
		if (isSwitch) {
			originalPoint = on_Rect.left;
			canvas.drawBitmap(switch_on_Bkg, matrix, paint);
		} else {
			originalPoint = off_Rect.left;
			canvas.drawBitmap(switch_off_Bkg, matrix, paint);
		}

		// While sliding, the knob is centred on the finger; with an 80-pixel knob, currentX 100
		// gives a left edge of 60.
		if (isSlipping) {
			if (currentX > switch_on_Bkg.getWidth()) {
				originalPoint = switch_on_Bkg.getWidth() - slip_Btn.getWidth();
			} else {
				originalPoint = currentX - slip_Btn.getWidth() / 2;
			}
		} else {
			if (isSwitch) {
				originalPoint = on_Rect.left;
			} else {
				originalPoint = off_Rect.left;
			}
		}

		// 对滑动的 轮盘边界进行处理
		if (originalPoint < 0) {
			originalPoint = 0;
		} else if (originalPoint > switch_on_Bkg.getWidth()
				- slip_Btn.getWidth()) {
			originalPoint = switch_on_Bkg.getWidth() - slip_Btn.getWidth();
		}

		canvas.drawBitmap(slip_Btn, originalPoint, 0, paint);
	}
	
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        // Ignores the measure specs and always uses the scaled background size.
        setMeasuredDimension(switch_on_Bkg.getWidth(), switch_on_Bkg.getHeight());
    }
	
	/**
	 * Only registers the listener; isSwitchListener guards the callback in onTouch.
	 */
	public void onClick(NotificationListener nListener) {
		this.notificationListener = nListener;
		isSwitchListener = true;
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Presses outside the background bitmap are refused; returning false means the rest of
			// that gesture is not delivered here.
			if (event.getX() > switch_on_Bkg.getWidth()
					|| event.getY() > switch_on_Bkg.getHeight()) {
				return false;
			}
			isSlipping = true;
			previousX = event.getX();
			currentX = previousX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;

		case MotionEvent.ACTION_UP:
			isSlipping = false;
			boolean lastStatus = isSwitch;
			
			// Integer halving: with a 160-pixel background, a release at x = 80 or beyond turns
			// the switch on.
			if (event.getX() >= (switch_on_Bkg.getWidth() / 2)) {
				isSwitch = true;
			} else {
				isSwitch = false;
			}
			
			if (isSwitchListener) {
				if (lastStatus != isSwitch) {
					notificationListener.onSwitched(this, isSwitch);
				}
			} 
			break;
		default:
			break;
		}
		
		// Every handled event redraws, so the knob tracks the slide and snaps to the final state
		// on release.
		invalidate();
		return true;
	}

}
