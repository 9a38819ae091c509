/*
 * Draws a tower image with a translucent trapezoid ray that swings left and right across the
 * screen. turnLightOn resets the step count and starts a Timer. Every refresh period the timer
 * advances the step, recomputes the ray's three anchor points and posts a redraw. onDraw paints
 * the ray only while the status is on. turnLightOff only flips the status, and the timer task
 * cancels itself on its next tick when it sees this.
 */
package com.jalsalia.vshitao.view.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synerel.vUtils.ScreenUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

public final class LightTowerView extends ImageView {

    Context mContext;

    private Paint mPaint = new Paint();

    private Path mRayPath = new Path();

    private PointF mTop = new PointF();
    private PointF mLeftBottom = new PointF();
    private PointF mRightBottom = new PointF();

    /**
     * The top edge of the ray is twice this wide, 10 px, centred on mTop.x.
     */
    private int mTopHalfWidth = 5;
    private float mBottomWidthFactor = 0.2f;

    /**
     * ARGB colour given to mPaint in init; the leading byte is the alpha.
     */
    private int mLightColor = 0x79ffcb5b;

    private static final int LIGHT_STATUS_OFF = 0;
    private static final int LIGHT_STATUS_ON = 1;

    private int mSteps = 0;

    private long mStartDelay = 0;
    private long mRefreshPeriod = 50;
    private long mScanPeriod = 2000;

    private int mLightStatus = LIGHT_STATUS_OFF;

    private float mTopXOffsetFactor = 0.5f;
    private float mTopYOffsetFactor = 0.35f;

    private Timer mTimer;

    private int mLightTop;
    private int mHeight;

    public LightTowerView(Context context) {
        super(context);
        init(context);
    }

    public LightTowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LightTowerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    void init(Context context) {
        mContext = context;
        this.setImageDrawable(getResources().getDrawable(R.drawable.tower));
        mPaint.setColor(mLightColor);

        mLightTop = ScreenUtils.dip2px(context, 37);

        mHeight = (int) getResources().getDimension(R.dimen.pull_refresh_listview_text_layout_height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLightStatus == LIGHT_STATUS_ON) {
            drawRay(canvas);
        }
    }

    public void setScanPeriod(long time) {
        mScanPeriod = time;
    }

    public void setTopOffset(float factorX, float facotrY) {
        mTopXOffsetFactor = factorX;
        mTopYOffsetFactor = facotrY;
    }

    public void setBottomWidthFactor(float factor) {
        mBottomWidthFactor = factor;
    }

    public void turnLightOn() {

        if (mLightStatus == LIGHT_STATUS_ON)
            return;

        mLightStatus = LIGHT_STATUS_ON;
        // The step count restarts at zero, so every sweep begins with the ray centred (sin 0 = 0).
        mSteps = 0;

        // Any earlier timer is cancelled so that two timers never advance mSteps at once.
        if (mTimer != null) {
            mTimer.cancel();
        }

        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // This runs on the Timer's background thread. That is why refresh asks for a
                // redraw with postInvalidateDelayed rather than invalidate.
                refresh();
                if (mLightStatus != LIGHT_STATUS_ON) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }

        }, mStartDelay, mRefreshPeriod);
    }

    public void turnLightOff() {
        if (mLightStatus == LIGHT_STATUS_OFF)
            return;
        mLightStatus = LIGHT_STATUS_OFF;
    }

    private void refresh() {
        mSteps++;
        calculatePoints();
        postInvalidateDelayed(0);
    }

    private void calculatePoints() {

        int screenWidth = AppConfig.screenWidth;
        float bottomWidth = mBottomWidthFactor * screenWidth;

        mTop.x = screenWidth * mTopXOffsetFactor;
        mTop.y = mLightTop;


        // The result swings between -0.5 and 0.5. With 50 ms refreshes and a 2000 ms scan, one
        // full swing takes 40 steps; at step 10, sin(π/2) = 1 gives 0.5.
        float offsetFactor = (float) Math.sin(
                2 * Math.PI * mSteps * mRefreshPeriod / mScanPeriod) * 0.5f;

        // The bottom centre moves by (screenWidth - bottomWidth) × offsetFactor. For example, with
        // a width of 720 and a factor of 0.2, bottomWidth is 144 and mTop.x is 360. At 0.5 the
        // edges are 576 and 720, and at -0.5 they are 0 and 144.
        mLeftBottom.x = mTop.x + (screenWidth - bottomWidth) * offsetFactor - bottomWidth * 0.5f;
        mLeftBottom.y = mHeight;

        mRightBottom.x = mTop.x + (screenWidth - bottomWidth) * offsetFactor + bottomWidth * 0.5f;
        mRightBottom.y = mHeight;

    }

    private void drawRay(Canvas canvas) {
        // The path is rebuilt every frame from the points last computed by calculatePoints.
        mRayPath.reset();
        mRayPath.moveTo(mTop.x - mTopHalfWidth, mTop.y);
        mRayPath.lineTo(mLeftBottom.x, mLeftBottom.y);
        mRayPath.lineTo(mRightBottom.x, mRightBottom.y);
        mRayPath.lineTo(mTop.x + mTopHalfWidth, mTop.y);
        mRayPath.close();

        canvas.drawPath(mRayPath, mPaint);
    }
}
