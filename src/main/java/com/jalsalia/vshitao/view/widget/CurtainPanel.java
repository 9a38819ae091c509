/*
 * A sliding curtain panel that moves a body child vertically by scrolling its content. The open
 * position is a scrollY of minus edge_offset and the closed position is a scrollY of
 * cursor_offset. Drags on the handle go to a GestureDetector, whose listener scrolls the body
 * directly. On finger-up, the touch listener chooses open or close from the fling direction, a
 * tap, or how far the body has moved. setOpen either jumps to the target at once or starts a
 * Scroller that computeScroll steps frame by frame, and open/close transitions end in
 * notifyChange, which re-enables the handle and calls the listener.
 */
package com.jalsalia.vshitao.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jalsalia.vshitao.R;

/**
 * 1.握柄 handle 必须要有id 2.当 cursor 可见时，有遮罩层 mask 可见，即有监听，使得点拽握柄时可以收缩Body
 */
public class CurtainPanel extends FrameLayout
{
    /**
     * OPEN and CLOSE are resting states. The -ING states mark a move whose end has not yet been
     * reported, and computeScroll uses them to choose which end to report.
     */
    private enum State
    {
        OPEN, CLOSE, OPENING, CLOSING,
    }

    /**
     * Child view ids are read from the CurtainPanel styleable in index order 0 to 3 and resolved
     * to views in onFinishInflate.
     */
    private int handle_id;
    private int layer_id;
    private int cursor_id;
    private int body_id;

    private View handle;
    private View cursor;
    private View layer;
    private View body;

    /**
     * cursor_offset is the body scrollY when closed. edge_offset is how far the body is scrolled
     * below zero when open. Both are in pixels.
     */
    private int cursor_offset;
    private int edge_offset;

    private Scroller open_scroller;
    private Scroller close_scroller;
    /**
     * The scroller now animating; it points at open_scroller or close_scroller and stays set after
     * the animation ends.
     */
    private Scroller scroller;
    private GestureDetector detector;
    private CurtainGesture gesture;

    private State state = State.OPEN;
    private OnCurtainChangeListener listener;

    public CurtainPanel(Context ctx)
    {
        super(ctx);

    }

    @TargetApi(4)
    public CurtainPanel(Context ctx, AttributeSet attr)
    {
        super(ctx, attr);

        TypedArray a = ctx.obtainStyledAttributes(attr, R.styleable.CurtainPanel);
        handle_id = a.getResourceId(0, 0);
        layer_id = a.getResourceId(1, 0);
        cursor_id = a.getResourceId(2, 0);
        body_id = a.getResourceId(3, 0);
        a.recycle();

        // 创建展开与收缩用的 scroller
        open_scroller = new Scroller(getContext(),
                AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_interpolator));
        close_scroller = new Scroller(getContext(),
                AnimationUtils.loadInterpolator(getContext(), android.R.anim.accelerate_interpolator));
    }

    /**
     * Resolves the child views once inflation is done; the handle and layer listeners are attached
     * only when their ids match a child.
     */
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        handle = findViewById(handle_id);
        layer = findViewById(layer_id);
        cursor = findViewById(cursor_id);
        body = findViewById(body_id);

        // 手势用于控制窗帘面板的收缩
        if (handle != null)
        {
            handle.setOnTouchListener(touchListener);
        }

        // 面板展开时触摸遮罩层则收起面板
        if (layer != null)
        {
            // Consumes every touch on the mask so nothing below it reacts, but closes the panel
            // only when it is fully open, so touches during an animation do nothing.
            layer.setOnTouchListener(new OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (state == State.OPEN)
                    {
                        setOpen(false, true);
                    }
                    return true;
                }

            });
        }
    }

    protected void onMeasure(int width, int height)
    {
        // Recomputes the closed position on every measure pass, so a value set through
        // setCustom_SildeOffset is replaced whenever this yields a non-zero offset.
        super.onMeasure(width, height);

        // 收缩位置：cursor 可见时取其底部，否则取握柄顶部，都不可见时取自身高度
        int _offset;
        if (cursor != null && cursor.getVisibility() != View.GONE)
        {
            _offset = cursor.getBottom();
        } else if (handle != null && handle.getVisibility() != View.GONE)
        {
            _offset = handle.getTop();
        } else
        {
            _offset = getHeight();
        }

        // 更新收缩偏移量
        if (_offset != 0)
        {
            // Skipped when the offset is zero, as before the children are laid out, so the earlier
            // value is kept.
            cursor_offset = _offset;
        }
    }

    /**
     * 设置展开或收缩
     *
     * @param ifOpen  是否展开
     * @param ifAnime 是否使用动画
     */
    public void setOpen(boolean ifOpen, boolean ifAnime)
    {
        // 展开窗帘面板
        if (ifOpen)
        {
            if (ifAnime)
            {
                // 展开动画，动画期间禁用握柄
                scroller = open_scroller;
                // The handle stays disabled until notifyChange runs at the end of the animation.
                handle.setEnabled(false);
                //将一个view内部坐标进行移动偏移量分别为x 、y
                scroller.startScroll(0, body.getScrollY(), 0, -edge_offset - body.getScrollY(), 300);

                // Example: with edge_offset 20 and scrollY 400, the scroll runs from 400 by -420
                // to -20 over 300 ms, and computeScroll finishes it.
                state = State.OPENING;
                invalidate();// 刷新
                /* scroller 使用：
                    1. function startScroll
                    2. function computeScrollOffset 返回 true 应当在 view#computeScroll 中调目标view#scrollTo 使其移动，并 view#invalidate 刷新
                 */
            } else
            {
                // Without animation the OPENING state is only transient, because notifyChange sets
                // OPEN right after the jump.
                state = State.OPENING;
                body.scrollTo(0, -edge_offset);
                notifyChange(ifOpen);
            }
        } else
        {
            if (ifAnime)
            {
                scroller = close_scroller;
                handle.setEnabled(false);
                // The close animation runs for 200 ms from the current scrollY to cursor_offset;
                // for example, it goes from -20 by 420 to 400.
                scroller.startScroll(0, body.getScrollY(), 0, cursor_offset - body.getScrollY(), 200);
                state = State.CLOSING;
                invalidate();
            } else
            {
                state = State.CLOSING;
                body.scrollTo(0, cursor_offset);
                notifyChange(ifOpen);
            }
        }
    }

    public boolean isOpen()
    {
        // Only the settled open state counts, so a panel that is still opening returns false.
        return state == State.OPEN;
    }

    public void computeScroll()
    {
        super.computeScroll();
        // 通过 scroller 动画移动时，不断计算位移并移动 body，结束后通知状态改变
        if (scroller != null)
        {
            // 计算当前位移，同时判断动画是否结束
            if (scroller.computeScrollOffset())
            {
                body.scrollTo(0, scroller.getCurrY());
                invalidate();
            } else
            {
                // Runs once the scroller has finished. notifyChange moves the state to OPEN or
                // CLOSE, so later calls with the finished scroller report nothing again.
                if (state == State.OPENING)
                {
                    notifyChange(true);
                } else if (state == State.CLOSING)
                {
                    notifyChange(false);
                }
            }
        }
    }
    //通知状态的改变
    private void notifyChange(boolean isOpen)
    {
        // The only place the handle is re-enabled after an animated setOpen.
        handle.setEnabled(true);
        state = isOpen ? State.OPEN : State.CLOSE;

        if (listener != null)
        {
            listener.onStateChange(isOpen);
        }
    }

    public void setCustom_SildeOffset(int offset)
    {
        cursor_offset = offset;
    }

    public void setCustom_EdgeOffset(int offset)
    {
        edge_offset = offset;
    }

    public View getHandle()
    {
        return handle;
    }

    public boolean setHandle(int id)
    {
        handle = findViewById(id);
        // Returns true when no child with that id was found and false otherwise.
        return (handle == null);
    }

    public View getLayer()
    {
        return layer;
    }

    public boolean setLayer(int id)
    {
        layer = findViewById(id);
        return (layer == null);
    }

    public void setClose_scroller(Scroller close_scroller)
    {
        this.close_scroller = close_scroller;
    }

    public void setOpen_scroller(Scroller open_scroller)
    {
        this.open_scroller = open_scroller;
    }

    public void setOnCurtainChangeListener(OnCurtainChangeListener listener)
    {
        this.listener = listener;
    }

    private class CurtainGesture extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * lastY holds the raw Y of the previous scroll event, with 0 meaning none since onDown.
         */
        private float lastY;
        private float vy;
        private boolean tap;
        /**
         * The last scroll step actually applied; onFling turns its sign into the fling direction.
         */
        private float per_distance;

        public float getFlingVelocity()
        {
            // Read-and-reset, like isClicked, so each finger-up sees a fling only once.
            float _vy = vy;
            vy = 0f;
            return _vy;
        }

        public boolean isClicked()
        {
            boolean _tap = tap;
            tap = false;
            return _tap;
        }

        public boolean onSingleTapUp(MotionEvent e)
        {
            tap = true;
            return false;
        }

        public boolean onDown(MotionEvent e)
        {
            // Reset so that the first onScroll of this drag measures from the down position in e1.
            lastY = 0f;
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            float last_y = lastY;
            if (lastY == 0f)
            {
                last_y = e1.getRawY();
            }

            // 设置抽屉位置（光标或者下限）
            int distance_request = (int) (last_y - e2.getRawY());
            // 到能允许收缩的头了
            int limit_open = cursor_offset - body.getScrollY();
            // 已经到尾了不能再收缩了
            int limit_close = -(edge_offset + body.getScrollY());

            // Clamps the step so scrollY stays between -edge_offset and cursor_offset. Example:
            // with cursor_offset 400, edge_offset 20 and scrollY 100, steps from -120 up to 300
            // are allowed, so a request of 350 becomes 300.
            if (distance_request < limit_close)
            {
                distance_request = limit_close;
            }
            if (distance_request > limit_open)
            {
                distance_request = limit_open;
            }

            // A positive step, meaning the finger moved up, scrolls the content up toward the
            // closed position.
            body.scrollBy(0, distance_request);
            per_distance = distance_request;
            // 记录本次触摸位置
            lastY = e2.getRawY();

            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Only the sign matters to the caller: a final step upward gives a negative value,
            // which closes the panel.
            vy = -per_distance;
            return false;
        }
    }

    /**
     * Called from notifyChange with true when the panel has settled open and false when it has
     * settled closed.
     */
    public interface OnCurtainChangeListener
    {
        /**
         * @param ifOPen
         *            have opened?
         */
        void onStateChange(boolean ifOPen);
    }

    private OnTouchListener touchListener = new OnTouchListener()
    {
        public boolean onTouch(View v, MotionEvent event)
        {
            // 创建 gesture 检测器
            if (detector == null)
            {
                // The detector and gesture listener are built lazily on the first handle touch and
                // reused afterwards.
                gesture = new CurtainGesture();
                detector = new GestureDetector(getContext(), gesture);
            }
            detector.onTouchEvent(event);

            // 鼠标 up 就决定收缩或者回原
            if (event.getAction() == MotionEvent.ACTION_UP)// 如果鼠标离开屏幕
            {
                // Both values are read before branching so that both are cleared even when one
                // goes unused.
                float flingY = gesture.getFlingVelocity();
                boolean isTap = gesture.isClicked();
                if (flingY != 0)
                {
                    // flingY < 0 上滑收缩；flingY > 0 下滑拉开
                    if (flingY < 0)
                    {
                        setOpen(false, true);// 收缩
                    } else
                    {
                        setOpen(true, true);// 拉开
                    }
                } else
                {
                    if (isTap)
                    {
                        // 单击时在拉开时帘子会关闭反之帘子会打开
                        if (state == State.CLOSE)
                        {
                            setOpen(true, true);
                        } else
                        {
                            setOpen(false, true);
                        }
                    } else
                    {
                        // 滑动距离超过可收缩范围的一半则收缩，否则拉开
                        int sy = body.getScrollY();
                        // Example: cursor_offset 400 and edge_offset 20 give a threshold of 190,
                        // so a release at scrollY 250 closes the panel and a release at 100 opens
                        // it.
                        if (sy > (cursor_offset - edge_offset) / 2)
                        {
                            setOpen(false, true);
                        } else
                        {
                            setOpen(true, true);
                        }
                    }
                }
            }
            // Always consumes the touch so the handle keeps receiving the rest of the gesture.
            return true;
        }
    };
}
