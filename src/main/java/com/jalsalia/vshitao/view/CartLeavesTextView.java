/*
 * Text view that counts down the time left from CartHelper, redrawing once a second.
 * startCountDown begins a chain of handler messages. Each message reads the remaining time and
 * schedules the next one only while that time is between 1 second and one hour; outside that range
 * the view shows 0 and stops.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsalia.vshitao.helper.CartHelper;
import com.jalsalia.vshitao.util.StringHelper;

public class CartLeavesTextView extends TextView
{
    Context mContext;
    boolean mIsRunning = false;

    public CartLeavesTextView(Context context)
    {
        super(context);
        init(context);
    }

    public CartLeavesTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CartLeavesTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context)
    {
        mContext = context;
    }

    /**
     * The handler is bound to the looper of the thread that builds the view, so every tick runs
     * there.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (mIsRunning)
            {
                boolean isProcess = process();
                if (isProcess)
                {
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else
                    mIsRunning = false;
            }
        }
    };

    public void startCountDown()
    {
        // This guard stops a second start from running two message chains at once.
        if (!mIsRunning)
        {
            mIsRunning = true;
            mHandler.sendEmptyMessage(0);
        }
    }

    public void stopCountDown()
    {
        // A message already queued will find the flag false and end the chain.
        mIsRunning = false;
    }

    boolean process()
    {
        boolean rs = false;
        // For example, 90500 ms gives 90 s, which is shown and rescheduled, while 3,700,000 ms
        // gives 3700 s, over 3600, so 0 is shown and counting stops.
        long lt = CartHelper.getInstance().getRemainingTime() / 1000;
        if (lt <= 0 || lt > 60 * 60)
        {
            updateText(0);
        } else
        {
            updateText((int)lt);
            rs = true;
        }
        return rs;
    }

    void updateText(int time)
    {
        String ft = StringHelper.getFormatTimeMsg(time);
        setText(ft);

    }
}
