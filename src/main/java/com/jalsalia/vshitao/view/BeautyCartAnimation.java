/*
 * Draws a snapshot of a view moving to a target offset, frame by frame, onto a host layout's
 * canvas. On a 2000 ms clock, the first 30% scales the image in place with a small overshoot. From
 * 30% to 60% it follows a quadratic Bezier arc through a point up and left of the start while
 * shrinking to 0.6. From 60% to 90% it shrinks to nothing at the end point. setAnimationLayout and
 * setCoordDelta must be called before start; isDrawingAnimation then keeps invalidating the host
 * until the last phase ends, notifies the listener and frees the snapshot.
 */
package com.jalsalia.vshitao.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.view.interfaces.CartAnimation;
import com.jalsalia.vshitao.view.interfaces.CartAnimationlistener;

public class BeautyCartAnimation implements CartAnimation
{

    private View mView;// 动画对象

    private float mCurrentX;// 按钮点击位置的X坐标

    private float mCurrentY;// 按钮点击位置的Y坐标

    private float mXDelta;// 点击位置X坐标到购物车X轴距离

    private float mYDelta;// 点击位置到控件(导航栏右上角购物车图标)Y坐标的距离

    float mXDeltaUp;// 抛物线辅助X坐标

    float mYDeltaUp;// 抛物线辅助Y坐标

    private Bitmap mViewBitmap;// 动画View的Bitmap

    private long mBeginTime;// 动画开始时间

    private boolean mIsDraw;// 动画是否绘制

    private int mViewWidth;// View宽度

    private int mViewHeight;// View高度

    private float mInterpolatedTime;// 动画进度

    private CartAnimationlistener mCartAnimationlistener;// 动画状态监听器

    private static final int FINISH_TIME = 1;

    private static final long DURATION = 2000;

    /**
     * Phase progress values t1, t2 and t3 each run from 0 to 1; a phase counts as done once its
     * value is exactly 1, which remapTime returns at the phase end.
     */
    float t1;

    float t2;

    float t3;

    float translateX;

    float translateY;

    float sacleXY;

    View animationLayout;

    float mTimeInterval1 = 0.3f;

    float mTimeInterval2 = 0.6f;

    float mTimeInterval3 = 0.9f;

    public BeautyCartAnimation(View animationView, CartAnimationlistener cartAnimationlistener)
    {
        this.mIsDraw = false;
        this.mView = animationView;
        this.mCartAnimationlistener = cartAnimationlistener;
    }

    @Override
    public void start()
    {
        this.mBeginTime = AnimationUtils.currentAnimationTimeMillis();
        mIsDraw = true;
        if (mView != null)
        {
            mView.setDrawingCacheEnabled(true);
            mView.buildDrawingCache();
            mViewBitmap = mView.getDrawingCache();
        }
        // setAnimationLayout must have been called already, or this call has no layout to redraw.
        animationLayout.invalidate();
    }

    @Override
    public void setCoordDelta(float currentX, float currentY, float xDelta, float yDelta)
    {
        mCurrentX = currentX;
        mCurrentY = currentY;
        mXDelta = xDelta;
        mYDelta = yDelta;
        // Arc control point: 80 and 150 density-scaled units left of and above the start; with
        // density 2 that is (−160, −300).
        mXDeltaUp = (float) -80 * AppConfig.screenDensity;
        mYDeltaUp = (float) -150 * AppConfig.screenDensity;
        // The size is read here, so mView must be non-null and laid out; half of each size becomes
        // the scale pivot.
        mViewWidth = mView.getWidth();
        mViewHeight = mView.getHeight();
    }

    @Override
    public void stopAllShow()
    {

    }

    @Override
    public void close()
    {

    }

    @Override
    public void setAnimationLayout(View animationLayout)
    {
        this.animationLayout = animationLayout;
    }

    private void end()
    {
        if (mView != null)
        {
            mView.setDrawingCacheEnabled(false);
            mView.destroyDrawingCache();
            mViewBitmap = null;
        }
    }

    @Override
    public boolean isDrawingAnimation(Canvas canvas)
    {
        boolean isFinish = false;
        if (mIsDraw)
        {
            isFinish = applyTransformation(canvas);
            if (isFinish)
            {
                mIsDraw = false;
                // Resetting the phase values lets a later start begin again in the first phase.
                t3 = 0.0f;
                t2 = 0.0f;
                t1 = 0.0f;
                if (mCartAnimationlistener != null)
                {
                    mCartAnimationlistener.onFinish();
                }
                end();
            }
            // Invalidating every frame keeps the host drawing; after the finish this asks for one
            // more draw, which does nothing because mIsDraw is now false.
            animationLayout.invalidate();
        }
        return isFinish;
    }

    /**
      *	绘制当前帧
      * @return 动画是否绘制完成
      */
    public boolean applyTransformation(Canvas canvas)
    {

        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        mInterpolatedTime = ((float) (currentTimeMillis - mBeginTime)) / DURATION;
        // 动画进度限制在0到1之间
        mInterpolatedTime = Math.max(0.0f, Math.min(mInterpolatedTime, 1.0f));
        // Phases chain on exact values. At 600 ms the time is 0.3 and t1 becomes 1, but that frame
        // still uses the scale branch; the arc branch runs from the next frame, and the shrink
        // branch takes over once t2 reaches 1.
        if (t1 != 1.0f)
        {
            // t1从开始到0.3f(30%)，由t1的变化值增长（可根据输出值观察增长值）
            t1 = remapTime(0.0f, mTimeInterval1, mInterpolatedTime);
            // 由增长值得到x，y的缩放值（放大值）
            float sacle = lerp2(t1);

            drawView(canvas, mCurrentX, mCurrentY, sacle, sacle);
        } else if (t2 == 1.0f)
        {
            t3 = remapTime(mTimeInterval2, mTimeInterval3, mInterpolatedTime);
            // Each frame multiplies the current scale by 1 − t3 instead of interpolating from 0.6,
            // so the scale falls faster than linear and reaches 0 when t3 hits 1 at 90% (1800 ms).
            sacleXY = lerp(sacleXY, 0, t3);
            drawView(canvas, translateX, translateY, sacleXY, sacleXY);
        } else
        {
            t2 = remapTime(mTimeInterval1, mTimeInterval2, mInterpolatedTime);
            // 按照贝塞尔曲线取值，绘制图片
            translateX = lerp3(t2, mCurrentX, (mCurrentX + mXDeltaUp), (mCurrentX + mXDelta));
            translateY = lerp3(t2, mCurrentY, (mCurrentY + mYDeltaUp), (mCurrentY + mYDelta));
            // 这个缩小倍数运算
            sacleXY = lerp(1.0f, 0.6f, t2);

            drawView(canvas, translateX, translateY, sacleXY, sacleXY);
        }

        return t3 == 1.0f;
    }

    /**
     * 绘制视图
     */
    private void drawView(Canvas canvas, float translateX, float translateY, float sacleX, float sacleY)
    {
        canvas.save();
        canvas.translate(translateX, translateY);
        // The pivot is the view's centre, so size changes keep the image's middle in place.
        canvas.scale(sacleX, sacleY, mViewWidth / 2, mViewHeight / 2);
        if (mViewBitmap != null)
        {
            canvas.drawBitmap(mViewBitmap, 0, 0, null);
        } else
        {
            mView.draw(canvas);
        }
        canvas.restore();
    }

    public static float quadraticEaseOut(float a, float b, float t)
    {
        return a + (1.f - (1.f - t) * (1.f - t)) * (b - a);
    }

    public float lerp(float a, float b, float t)
    {
        return (b - a) * t + a;
    }

    /**
     * Maps value from [t1, t2] onto [0, 1] and clamps it; for example, remapTime(0.3, 0.6, 0.45) =
     * 0.5.
     */
    public float remapTime(float t1, float t2, float value)
    {
        if (value <= t1)
            return 0;
        if (value >= t2)
            return 1;
        return (value - t1) / (t2 - t1);
    }

    /**
     * Eases with overshoot: 0 at 0, 1 at 1, and above 1 in between (1.125 at 0.5), so the image
     * swells past full size and then settles.
     */
    public float lerp2(float delat)
    {
        float t = (delat - 1.0f);
        return t * t * (3.0f * t + 2.0f) + 1.0f;
    }

    /**
     * 贝塞尔曲线
     */
    private long lerp3(float interpolatedTime, float a, float b, float c)
    {
        return Math.round(Math.pow((1 - interpolatedTime), 2) * a + 2 * (1 - interpolatedTime) * interpolatedTime * b
                + Math.pow(interpolatedTime, 2) * c);
    }

}
