/*
 * ImageView that shows a marked or unmarked favourite icon and keeps the flag in isMarked.
 * setIsMarked and onChangedFavorState only swap the drawable, while performChangeFavor also shows
 * a message for the new state through ToastManager.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalsalia.vshitao.R;

public class MarkFavorView extends ImageView {
	
	boolean isMarked;

	public MarkFavorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setIsMarked(boolean isHeared) {
		isMarked = isHeared;
		this.onChangedFavorState(isMarked);
	}
	
	public boolean getIsMarked() {
		return isMarked;
	}
	
	public void onChangedFavorState(boolean heared) {
		isMarked = heared;
		if (isMarked) {
			setImageResource(R.drawable.favor_marked);
		} else {
			setImageResource(R.drawable.favor_unmarked);
		}
	}
	
	/**
	 * Meant for changes the user triggers; passes 1500 with the marked or unmarked message to
	 * ToastManager.show.
	 */
	public void performChangeFavor(boolean isFavor) {
		onChangedFavorState(isFavor);
		if (isFavor) {
			ToastManager.show(getContext(), getContext().getString(R.string.marked_favor), 1500);
		} else {
			ToastManager.show(getContext(), getContext().getString(R.string.unmarked_favor), 1500);
		}
	}

}
