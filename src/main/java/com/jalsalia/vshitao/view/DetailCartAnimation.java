/*
 * Draws an add-to-cart effect in three timed phases of a 2.5-second clock. The snapshot of the
 * view first pops in at its start point with an overshoot, then flies along an eased path by the
 * given deltas while shrinking to 0.2, then shrinks to nothing. setCoordDelta must supply the
 * start point and offsets; start snapshots the view and invalidates the animation layout. Each
 * isDrawingAnimation call with a canvas draws one frame and invalidates the layout again, so
 * repeated drawing drives the animation. Finishing or stopAllShow releases the snapshot and
 * notifies the listener.
 */
package com.jalsalia.vshitao.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.jalsalia.vshitao.view.interfaces.CartAnimation;
import com.jalsalia.vshitao.view.interfaces.CartAnimationlistener;

/**
 * 详情页购物车动画
 * 
 * 
 */
public class DetailCartAnimation implements CartAnimation {

	private static final long DURATION = 2500;
	/** 标记 动画是否结束 */
	private final static int FINISH_TIME = 1;
	/** 是否显示 */
	private boolean mIsDraw = false;
	/** 移动到一个点的x值 */
	float translateX;
	/** 移动到一个点的y值 */
	float translateY;
	/** 缩放值 */
	float sacleXY;
	/** 开始时间 */
	private long mBeginTime;
	/** 单次时间插值 */
	private float mInterpolatedTime;
	/** 当前x坐标 */
	private float mCurrentX;
	/** 当前y坐标 */
	private float mCurrentY;
	/** x偏移量 */
	private float mXDelta;
	/** y偏移量 */
	private float mYDelta;
	private View mView;
	private Bitmap mViewBitmap;
	/** 移动动画监听 */
	private CartAnimationlistener mCartAnimationlistener;
	private int mViewWidht;
	/** 控件高 */
	private int mViewHeight;
	float t1;
	float t2;
	float t3;
	View animationLayout;
	/**
	 * Phase boundaries as fractions of DURATION: 0 to 0.3 pop-in, 0.3 to 0.5 flight, 0.5 to 0.7
	 * final shrink. The animation ends once t3 reaches 1, at or after 1750 ms.
	 */
	float mTimeInterval1 = 0.3f, mTimeInterval2 = 0.5f, mTimeInterval3 = 0.7f;

	/**
	 * 动画初始化
	 * 
	 * @param animationLayout
	 *            动画显示区域
	 * @param mAnimationView
	 *            需要做动画的View
	 * @param cartAnimationlistener
	 *            动画监听器
	 */
	public DetailCartAnimation(View mAnimationView, View animationLayout, CartAnimationlistener cartAnimationlistener) {
		mCartAnimationlistener = cartAnimationlistener;
		this.animationLayout = animationLayout;
		mView = mAnimationView;
	}

	public DetailCartAnimation(View mAnimationView, CartAnimationlistener cartAnimationlistener) {
		mCartAnimationlistener = cartAnimationlistener;
		mView = mAnimationView;
	}

	@Override
	public void setCoordDelta(float x, float y, float xDelta, float yDelta) {
		mCurrentX = x;
		mCurrentY = y;
		mXDelta = xDelta;
		mYDelta = yDelta;
		// The size becomes the scaling pivot in drawView; a view not yet laid out gives 0, which
		// puts the pivot at the top-left corner.
		mViewWidht = mView.getWidth();
		mViewHeight = mView.getHeight();
	}

	/**
	 * 开始购物车添加动画
	 */
	public void start() {
		mBeginTime = AnimationUtils.currentAnimationTimeMillis();
		mIsDraw = true;
		if (mView != null) {
			mView.setDrawingCacheEnabled(true);
			mView.buildDrawingCache();
			mViewBitmap = mView.getDrawingCache();
		}
		// animationLayout is set only by the three-argument constructor or by setAnimationLayout,
		// and start relies on it to trigger the first frame.
		animationLayout.invalidate();
	}

	private void end() {
		if (mView != null) {
			mView.setDrawingCacheEnabled(false);
			mView.destroyDrawingCache();
			mViewBitmap = null;
		}
	}

	@Override
	public boolean isDrawingAnimation(Canvas canvas) {
		boolean isFinish = false;
		if (mIsDraw) {
			isFinish = applyTransformation(canvas);
			if (isFinish) {
				// Zeroing the phase values lets a later start replay from the pop-in phase.
				t3 = t2 = t1 = 0;
				mIsDraw = false;
				end();
				onFinish();
			}
			// Invalidating also on the final frame redraws the layout once more, now without the
			// animation.
			animationLayout.invalidate();
		}
		return isFinish;
	}

	public void stopAllShow() {
		t3 = t2 = t1 = 0;
		mIsDraw = false;
		end();
		if (mCartAnimationlistener != null) {
			mCartAnimationlistener.onFinish();
		}
		animationLayout.invalidate();
	}

	protected void onFinish() {
		if (mCartAnimationlistener != null) {
			mCartAnimationlistener.onFinish();
		}
	}

	protected boolean applyTransformation(Canvas canvas) {
		long curTime = AnimationUtils.currentAnimationTimeMillis();
		// For example, 1000 ms after start gives 0.4; values outside 0 to 1 are clamped.
		mInterpolatedTime = (float) (curTime - mBeginTime) / DURATION;
		mInterpolatedTime = Math.max(0, Math.min(mInterpolatedTime, 1));
		// Phases are chosen from the stored t values, not straight from the time, so each phase
		// begins on the frame after the previous one reaches exactly 1.
		if (t1 != 1) {
			t1 = remapTime(0, mTimeInterval1, mInterpolatedTime);
			float sacle = lerp2(t1);
			drawView(canvas, mCurrentX, mCurrentY, sacle, sacle);
		} else if (t2 == 1) {
			t3 = remapTime(mTimeInterval2, mTimeInterval3, mInterpolatedTime);
			// sacleXY is fed back in as its own start value, so each frame removes a growing
			// fraction of what remains of the 0.2 scale, reaching exactly 0 when t3 is 1.
			sacleXY = lerp(sacleXY, 0f, t3);
			drawView(canvas, mCurrentX + translateX, mCurrentY + translateY, sacleXY, sacleXY);
		} else {
			t2 = remapTime(mTimeInterval1, mTimeInterval2, mInterpolatedTime);
			// The easing slows toward the end: at t2 = 0.5 the offset is already 75% of the delta.
			translateX = quadraticEaseOut(0, mXDelta, t2);
			translateY = quadraticEaseOut(0, mYDelta, t2);
			sacleXY = lerp(1f, 0.2f, t2);
			drawView(canvas, mCurrentX + translateX, mCurrentY + translateY, sacleXY, sacleXY);
		}
		return t3 == 1 ? true : false;
	}

	private void drawView(Canvas canvas, float translateX, float translateY, float sacleX, float sacleY) {
		canvas.save();
		canvas.translate(translateX, translateY);
		// Scaling about the view's midpoint means the passed coordinates mark the unscaled view's
		// top-left, and the image shrinks toward its center.
		canvas.scale(sacleX, sacleY, mViewWidht / 2, mViewHeight / 2);
		if (mViewBitmap != null) {
			canvas.drawBitmap(mViewBitmap, 0, 0, null);
		} else {
			// Without a cached bitmap, the live view is drawn onto the canvas instead.
			mView.draw(canvas);
		}
		canvas.restore();

	}

	@Override
	public void setAnimationLayout(View animationLayout) {
		this.animationLayout = animationLayout;
	}

	public static float quadraticEaseOut(float a, float b, float t) {
		// With a = 0, b = 100 and t = 0.5: 100 × (1 − 0.25) = 75.
		return a + (b - a) * (1 - (1 - t) * (1 - t));
	}

	public float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	public float remapTime(float t1, float t2, float t) {
		if (t <= t1) {
			return 0;
		} else if (t >= t2) {
			return 1;
		} else {
			// For example, the range 0.3 to 0.5 at t = 0.4 gives 0.5.
			return (t - t1) / (t2 - t1);
		}
	}

	public float lerp2(float t) {
		// This curve is 0 at t = 0 and 1 at t = 1 but overshoots in between. At t = 0.5 it gives
		// 0.25 × 0.5 + 1 = 1.125, so the pop-in briefly grows past full size.
		return (t - 1) * (t - 1) * (3 * (t - 1) + 2) + 1;
	}

	/**
	 * 释放资源
	 */
	@Override
	public void close() {
		// The snapshot and the view and listener references are dropped, so the object cannot be
		// started again afterwards.
		if (mViewBitmap != null) {
			mViewBitmap.recycle();
			mViewBitmap = null;
		}
		mView = null;
		mCartAnimationlistener = null;
	}
}
