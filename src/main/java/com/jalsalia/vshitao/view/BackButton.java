/*
 * Image view that closes its Activity when tapped. If setPressToHome was called, or the view sits
 * in a UserCenterActivity, the tap first goes home through ActivityHelper.goToHome. Every
 * constructor runs init, so the click handling is the same however the view is created.
 */
package com.jalsalia.vshitao.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.ui.UserCenterActivity;

public class BackButton extends ImageView
{
    Context mContext;
    boolean backToHome = false;

    public BackButton(Context context)
    {
        super(context);
        init(context);
    }

    public BackButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public BackButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setPressToHome()
    {
        // This is one-way: nothing in this class clears the flag again.
        this.backToHome = true;
    }

    void init(Context context)
    {
        mContext = context;
        this.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (backToHome || mContext instanceof UserCenterActivity)
                {
                    ActivityHelper.goToHome(mContext);
                    ((Activity) mContext).finish();
                } else
                {
                    // With a Context that is not an Activity, the tap does nothing.
                    if (mContext instanceof Activity)
                        ((Activity) mContext).finish();
                }
            }
        });
    }

}
