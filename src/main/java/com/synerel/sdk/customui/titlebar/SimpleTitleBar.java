/*
 * Drives a title bar included in a layout under the id sdk_titlebar, made of a centre title, one
 * left side and two right sides, all found once when the bar is wrapped. Wrapping makes the bar
 * visible but clears and hides the title and every side. Each part stays hidden until title() is
 * called or its side gets visible() or build(). Side setters return the side for chaining, and
 * build() shows the side and hands back the bar, so calls read as
 * bar.leftSide().text(...).click(...).build().title(...).
 */
package com.synerel.sdk.customui.titlebar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.customui.R;

import java.lang.reflect.Method;

/**
 * <pre>
 * TitleBar
 *  - 标题
 *  - 左边控件
 *  - 右边控件（最多两个）
 * <pre/>
 */
public class SimpleTitleBar {

	public static final int ID_TITLE = R.id.titlebar_title_tv;
	public static final int ID_LEFT = R.id.titlebar_left_tv;
	public static final int ID_RIGHT = R.id.titlebar_right_tv;

	/**
	 * Pixel heights from dimension resources: the first sizes an icon that replaces the text, the
	 * second an icon drawn next to text.
	 */
	private final int mSideIconSize;
	private final int mSideCompoundIconSize;

	private View mTitleBarContainer;

	private TextView mTitle_TV;
	private ViewGroup mLeft_Container;
	private TextView mLeft_TV;

	private ViewGroup mRight_Container;
	private TextView mRight_TV;
	private TextView mRight2_TV;

	private TitleBarSide mLeft_TBS;
	private TitleBarSide mRight_TBS;
	private TitleBarSide mRight2_TBS;

	private Resources mResources;

	public static SimpleTitleBar from(Activity activity) {
		return new SimpleTitleBar(activity.findViewById(R.id.sdk_titlebar));
	}

	public static SimpleTitleBar from(View parent) {
		return new SimpleTitleBar(parent.findViewById(R.id.sdk_titlebar));
	}

	SimpleTitleBar(View titlebar) {

		// from() passes on whatever findViewById returns, which is null when the layout has no
		// sdk_titlebar view; the check runs before anything uses it.
		ObjectUtils.checkNullAndThrow(titlebar, "no included titlebar layout");

		mTitleBarContainer = titlebar;
		mTitleBarContainer.setVisibility(View.VISIBLE);

		mResources = titlebar.getResources();

		mSideIconSize = mResources.getDimensionPixelSize(R.dimen.sdk_titlebar_icon_size);
		mSideCompoundIconSize = mResources.getDimensionPixelSize(R.dimen.sdk_titlebar_sideicon_size);

		mTitle_TV = (TextView)mTitleBarContainer.findViewById(R.id.titlebar_title_tv);

		mLeft_Container = (ViewGroup)mTitleBarContainer.findViewById(R.id.titlebar_left_container);
		mLeft_TV = (TextView)mLeft_Container.findViewById(R.id.titlebar_left_tv);

		mRight_Container = (ViewGroup)mTitleBarContainer.findViewById(R.id.titlebar_right_container);
		mRight_TV = (TextView)mRight_Container.findViewById(R.id.titlebar_right_tv);
		mRight2_TV = (TextView)mRight_Container.findViewById(R.id.titlebar_right2_tv);

		// Each side clears and hides its own view when it is built, so all three start empty.
		mLeft_TBS = new TitleBarSide(mLeft_TV);
		mRight_TBS = new TitleBarSide(mRight_TV);
		mRight2_TBS = new TitleBarSide(mRight2_TV);

		mTitle_TV.setText(null);
		ViewUtils.setViewGone(mTitle_TV);
	}

	public SimpleTitleBar title(int resId) {
		return title(mResources.getString(resId));
	}

	public SimpleTitleBar title(CharSequence text) {
		ViewUtils.setViewVisible(mTitle_TV);
		mTitle_TV.setText(text);
		return this;
	}

	public TitleBarSide leftSide() {
		return mLeft_TBS;
	}

	public TitleBarSide rightSide() {
		return mRight_TBS;
	}

	public TitleBarSide rightSide2() {
		return mRight2_TBS;
	}

	public SimpleTitleBar gone() {
		ViewUtils.setViewGone(mTitleBarContainer);
		return this;
	}

	public SimpleTitleBar visible() {
		ViewUtils.setViewVisible(mTitleBarContainer);
		return this;
	}

	public boolean isLeftSideView(View view) {
		return view == mLeft_TV;
	}

	public boolean isRightSideView(View view) {
		return view == mRight_TV;
	}

	public boolean isTitleView(View view) {
		return view == mTitle_TV;
	}

	public class TitleBarSide {

		private final TextView mTextView;

		TitleBarSide(TextView tv) {
			mTextView = tv;
			mTextView.setText(null);
			ViewUtils.setViewGone(mTextView);
		}

		public TitleBarSide text(int resId) {
			return text(mResources.getString(resId));
		}

		/**
		 * Only sets the text; the side stays hidden until visible() or build() is called.
		 */
		public TitleBarSide text(CharSequence text) {
			mTextView.setText(text);
			return this;
		}

		public TitleBarSide icon(int resId) {
			return icon(mResources.getDrawable(resId));
		}

		/**
		 * Clears the text so only the icon shows; the compound drawables are replaced as a set, so
		 * an icon from leftIcon or rightIcon is dropped.
		 */
		public TitleBarSide icon(Drawable drawable) {
			setWidthAndHeight(drawable, mSideIconSize);
			mTextView.setText(null);
			mTextView.setCompoundDrawables(drawable, null, null, null);
			return this;
		}

		public TitleBarSide leftIcon(int resId) {
			return leftIcon(mResources.getDrawable(resId));
		}

		/**
		 * Keeps the text and puts the icon before it; all four compound drawables are set at once,
		 * so a later rightIcon removes this icon, and this call removes a right icon.
		 */
		public TitleBarSide leftIcon(Drawable drawable) {
			setWidthAndHeight(drawable, mSideCompoundIconSize);
			mTextView.setCompoundDrawables(drawable, null, null, null);
			return this;
		}

		public TitleBarSide rightIcon(int resId) {
			return rightIcon(mResources.getDrawable(resId));
		}

		public TitleBarSide rightIcon(Drawable drawable) {
			setWidthAndHeight(drawable, mSideCompoundIconSize);
			mTextView.setCompoundDrawables(null, null, drawable, null);
			return this;
		}

		public TitleBarSide click(View.OnClickListener listener) {
			mTextView.setOnClickListener(listener);
			return this;
		}

		/**
		 * The method is looked up by name on each click, on the handler's runtime class only,
		 * because getDeclaredMethod skips inherited methods. It must take no arguments and may be
		 * private, since access checks are switched off. Any failure, including a missing method,
		 * is rethrown from onClick as a RuntimeException.
		 */
		public TitleBarSide click(final Object handler, final String method) {
			mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Method m = handler.getClass().getDeclaredMethod(method);
						m.setAccessible(true);
						m.invoke(handler);
					} catch (Exception e) {
						throw new RuntimeException("click target invoke error : ", e);
					}
				}
			});
			return this;
		}

		public TitleBarSide gone() {
			ViewUtils.setViewGone(mTextView);
			return this;
		}

		public TitleBarSide visible() {
			ViewUtils.setViewVisible(mTextView);
			return this;
		}

		public SimpleTitleBar build() {
			visible();
			return SimpleTitleBar.this;
		}

		/**
		 * setCompoundDrawables draws a drawable within its bounds, so they are set here, scaling
		 * the width to keep the aspect ratio: an intrinsic 96x48 drawable at target height 24 gets
		 * width 24 / 48 * 96 + 0.5 = 48.5, truncated to 48.
		 */
		private void setWidthAndHeight(Drawable drawable, int targetHeight) {
			float dHeight = drawable.getIntrinsicHeight();
			float dWidth = drawable.getIntrinsicWidth();
			int targetWidth = (int) (targetHeight / dHeight * dWidth + 0.5f);
			drawable.setBounds(0, 0, targetWidth, targetHeight);
		}
	}
}
