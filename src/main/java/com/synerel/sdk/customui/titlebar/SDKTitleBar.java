/*
 * Inflates a left container, a title and a right label into itself, styles them from XML
 * attributes, and routes their clicks to one ISDKTitleBar listener. The constructor, setLeft and
 * setRight all go through side. side sizes the optional icon, places it before or after the label,
 * and hides the side when it has neither. Icon sizes read from XML are kept in fields for those
 * later calls.
 */
package com.synerel.sdk.customui.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

/**
 * 标题栏：左侧(文字+图标)、中间标题、右侧(文字+图标)。点击交给 ISDKTitleBar。
 * 子View的id与 SimpleTitleBar 查找的一致。
 */
public class SDKTitleBar extends RelativeLayout {

    /** 图标在文字左边 */
    public static final int ALIGN_LEFT = 0;
    /** 图标在文字右边 */
    public static final int ALIGN_RIGHT = 1;

    private final View mLeft_Container;
    private final View mRight_Container;
    private final TextView mLeft_TV;
    private final TextView mTitle_TV;
    private final TextView mRight_TV;

    /**
     * Zero when the attribute is absent, which makes side fall back to a dimen chosen by whether a
     * label is present.
     */
    private int mLeftIconSize;
    private int mRightIconSize;

    private ISDKTitleBar mListener;

    public SDKTitleBar(Context context) {
        this(context, null);
    }

    public SDKTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this view, so the findViewById calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.sdk_titlebar_inner, this, true);
        mLeft_Container = findViewById(R.id.titlebar_left_container);
        mRight_Container = findViewById(R.id.titlebar_right_container);
        mLeft_TV = (TextView) findViewById(R.id.titlebar_left_tv);
        mTitle_TV = (TextView) findViewById(R.id.titlebar_title_tv);
        mRight_TV = (TextView) findViewById(R.id.titlebar_right_tv);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SDKTitleBar);
        mLeftIconSize = a.getDimensionPixelSize(R.styleable.SDKTitleBar_leftIconSize, 0);
        mRightIconSize = a.getDimensionPixelSize(R.styleable.SDKTitleBar_rightIconSize, 0);
        // Colors apply only when set and sizes only when positive, so missing attributes leave the
        // layout's own styling.
        textStyle(mLeft_TV, a.getColorStateList(R.styleable.SDKTitleBar_leftTextColor),
                a.getDimensionPixelSize(R.styleable.SDKTitleBar_leftTextSize, 0));
        textStyle(mRight_TV, a.getColorStateList(R.styleable.SDKTitleBar_rightTextColor),
                a.getDimensionPixelSize(R.styleable.SDKTitleBar_rightTextSize, 0));
        // No size attribute is read for the title, so its size always comes from the layout.
        textStyle(mTitle_TV, a.getColorStateList(R.styleable.SDKTitleBar_titleTextColor), 0);
        side(mLeft_TV, a.getText(R.styleable.SDKTitleBar_leftLabel),
                a.getResourceId(R.styleable.SDKTitleBar_leftIcon, 0),
                a.getInt(R.styleable.SDKTitleBar_leftIconAlign, ALIGN_LEFT), mLeftIconSize);
        // The right icon also defaults to ALIGN_LEFT, which places it before the label unless
        // rightIconAlign says otherwise.
        side(mRight_TV, a.getText(R.styleable.SDKTitleBar_rightLabel),
                a.getResourceId(R.styleable.SDKTitleBar_rightIcon, 0),
                a.getInt(R.styleable.SDKTitleBar_rightIconAlign, ALIGN_LEFT), mRightIconSize);
        setTitle(a.getText(R.styleable.SDKTitleBar_title));
        a.recycle();

        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored.
                if (mListener == null) {
                    return;
                }
                // One handler serves all three views and tells them apart by identity, so only the
                // title reaches the final branch.
                if (v == mLeft_Container) {
                    mListener.onLeftClicked();
                } else if (v == mRight_TV) {
                    mListener.onRightClicked();
                } else {
                    mListener.onTitleClicked();
                }
            }
        };
        mLeft_Container.setOnClickListener(click);
        mTitle_TV.setOnClickListener(click);
        mRight_TV.setOnClickListener(click);
    }

    public void setSDKTitlebarListener(ISDKTitleBar listener) {
        mListener = listener;
    }

    public void setTitle(int resId) {
        setTitle(getResources().getText(resId));
    }

    public void setTitle(CharSequence title) {
        mTitle_TV.setText(title);
        mTitle_TV.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * @param labelRes 文字资源，<=0 为无文字
     * @param iconRes 图标资源，<=0 为无图标
     * @param align {@link #ALIGN_LEFT} 或 {@link #ALIGN_RIGHT}
     */
    public void setLeft(int labelRes, int iconRes, int align) {
        // Passes the stored left icon size, so an XML leftIconSize also governs icons set in code.
        side(mLeft_TV, labelRes > 0 ? getResources().getText(labelRes) : null, iconRes, align, mLeftIconSize);
    }

    public void setRight(int labelRes, int iconRes, int align) {
        side(mRight_TV, labelRes > 0 ? getResources().getText(labelRes) : null, iconRes, align, mRightIconSize);
    }

    /**
     * A single color replaces any color state list set from XML.
     */
    public void setRightTextColor(int color) {
        mRight_TV.setTextColor(color);
    }

    public void setLeftVisibility(int visibility) {
        mLeft_Container.setVisibility(visibility);
    }

    /**
     * This acts on the container, while side toggles the label inside it, so both must be visible
     * for the right label to show.
     */
    public void setRightVisibility(int visibility) {
        mRight_Container.setVisibility(visibility);
    }

    private static void textStyle(TextView tv, ColorStateList color, int sizePx) {
        if (color != null) {
            tv.setTextColor(color);
        }
        if (sizePx > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    /**
     * 无文字无图标时隐藏；图标按高度缩放，只有图标时用大尺寸，带文字时用小尺寸
     */
    private void side(TextView tv, CharSequence label, int iconRes, int align, int iconSize) {
        Drawable icon = null;
        if (iconRes > 0) {
            icon = getResources().getDrawable(iconRes);
            int height = iconSize > 0 ? iconSize : getResources().getDimensionPixelSize(
                    TextUtils.isEmpty(label) ? R.dimen.sdk_titlebar_icon_size : R.dimen.sdk_titlebar_sideicon_size);
            int h = icon.getIntrinsicHeight();
            // Width keeps the icon's aspect ratio, rounded to the nearest pixel. Example: a 48x24
            // intrinsic icon at height 36 gets 36*48/24+0.5=72.5, which becomes 72. With no
            // intrinsic height, as for a plain color drawable, the icon is square.
            int width = h > 0 ? (int) (height * (float) icon.getIntrinsicWidth() / h + 0.5f) : height;
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set here.
            icon.setBounds(0, 0, width, height);
        }
        tv.setText(label);
        if (align == ALIGN_RIGHT) {
            tv.setCompoundDrawables(null, null, icon, null);
        } else {
            tv.setCompoundDrawables(icon, null, null, null);
        }
        tv.setVisibility(icon == null && TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }
}
