/*
 * Gives single-choice behaviour to RadioButtons nested at any depth inside a LinearLayout. After
 * inflation it walks the whole view tree, attaching one shared child listener to each RadioButton
 * and adopting any button already checked in XML. The checked id lives in mCheckedId (-1 for
 * none); setCheckedId unchecks the previous button and notifies the listener, and programmatic
 * setChecked calls are wrapped by mProtectFromCheckedChange so the child listener does not react
 * to them.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组: 与RadioGroup相同，但RadioButton可以放在任意层级的子布局中
 */
public class VSHierarRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        /**
         * Receives the new id and the previous one; either can be -1 when nothing is checked.
         */
        void onCheckedChanged(VSHierarRadioGroup group, int checkedId, int lastCheckedId);
    }

    protected int mCheckedId = -1;
    /**
     * True only while setCheckedStateForView changes a button, so that change does not re-enter
     * setCheckedId.
     */
    protected boolean mProtectFromCheckedChange;
    protected OnCheckedChangeListener mOnCheckedChangeListener;

    protected final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking events are ignored; the group itself unchecks the old button inside
            // setCheckedId.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public VSHierarRadioGroup(Context context) {
        super(context);
    }

    public VSHierarRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens once here, so only RadioButtons in the tree when inflation finishes get
        // the listener.
        bindRadioButtons(this);
    }

    /**
     * 给所有层级中的RadioButton设置监听，xml中已选中的成为当前选中项
     */
    protected void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            // If several buttons are checked in XML, each later one in tree order replaces the
            // earlier, which setCheckedId unchecks; the last checked button wins.
            if (button.isChecked() && button.getId() != mCheckedId) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        // Re-checking the current id does nothing; -1 is let through so clearCheck always reaches
        // setCheckedId.
        if (id != -1 && id == mCheckedId) {
            return;
        }
        if (id != -1) {
            // The new button is checked first with the guard set, then setCheckedId unchecks the
            // old one and notifies. An id that is not a RadioButton still becomes mCheckedId.
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        // check(-1) unchecks the current button and notifies with checkedId -1; if nothing was
        // checked no callback fires.
        check(-1);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    protected void setCheckedId(int id) {
        int lastCheckedId = mCheckedId;
        // Going from id 5 to id 7 unchecks button 5; setting the same id again unchecks nothing
        // and skips the callback.
        if (lastCheckedId != -1 && lastCheckedId != id) {
            setCheckedStateForView(lastCheckedId, false);
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null && lastCheckedId != id) {
            mOnCheckedChangeListener.onCheckedChanged(this, id, lastCheckedId);
        }
    }

    protected void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, which is what lets nested buttons be reached.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
