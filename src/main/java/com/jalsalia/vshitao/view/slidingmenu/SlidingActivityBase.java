/*
 * Operations of an activity hosting a SlidingMenu: showing, hiding and toggling its panes, setting
 * the view placed behind the content, and a flag set by setSlidingActionBarEnabled.
 */
package com.jalsalia.vshitao.view.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setBehindContentView(int view);

	public void setBehindContentView(View view);

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setSlidingActionBarEnabled(boolean b);

}
