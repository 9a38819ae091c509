/*
 * Builds one TableRow from the objects array. Each index listed in columns becomes an ImageView
 * whose background is the Integer resource at that index. Every other index becomes a centred,
 * wrapping TextView showing the String at that index, styled by the setters, which therefore must
 * be called before addTableRow. A division from addDivision goes before the first cell and after
 * each cell.
 */
package com.jalsalia.vshitao.view.tablelayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * 添加足行的数据,也可以设置折行列显示背景，和设置默认样式
 */
public class AddContentsRow extends AddRow {

	private Object[] objects; // 行元素数组
	private int[] columns; // 显示背景图像列数组
	private int resId; // 背景图像资源ID
	private int backcolor = Color.WHITE; // 背景颜色
	private boolean isBackground = false; // 是否是背景
	private int textMaxlength = 10; // 文字的最大长度
	private int textColor = Color.BLACK; // 文字颜色
	private int textSize = 18; // 文字大小

	public AddContentsRow(Context context, Object[] objects, int[] columns) {
		super(context);
		this.objects = objects;
		this.columns = columns;
	}

	/**
	 * setBackground and setBackColor switch isBackground in opposite directions, so the one called
	 * last decides the text cells' background.
	 */
	public void setBackground(int resId) {
		this.resId = resId;
		isBackground = true;
	}

	public void setBackColor(int color) {
		this.backcolor = color;
		isBackground = false;
	}

	public void setTextMaxEms(int size) {
		this.textMaxlength = size;
	}

	/**
	 * The size is passed to TextView.setTextSize(float), which reads it as sp.
	 */
	public void setTextSize(int size) {
		this.textSize = size;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	@Override
	public TableRow addTableRow() {
		TableRow tableRow = new TableRow(context);
		tableRow.addView(addDivision());
		// params here is the inherited field; the cell params declared inside the loop are a
		// separate local.
		tableRow.setLayoutParams(params);
		// Example: objects {"A", drawableId, "B"} with columns {1} give division, text A,
		// division, image, division, text B, division, which is seven children.
		for (int i = 0, len = objects.length; i < len; i++) {
			if (judeColumns(i, columns) == -1) {
				// 不是需要显示折行的背景
				TextView textView = new TextView(context);
				textView.setClickable(true); // 设置组件是可以点击的
				textView.setGravity(Gravity.CENTER);
				if (isBackground)
					textView.setBackgroundResource(resId);
				else
					textView.setBackgroundColor(backcolor);
				TableRow.LayoutParams params = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
				textView.setLayoutParams(params);
				textView.setSingleLine(false);
				textView.setMaxEms(textMaxlength);
				textView.setTextColor(textColor);
				textView.setTextSize(textSize);
				// Text cells need a String and image cells need an Integer at their index, or
				// these casts throw ClassCastException.
				textView.setText((String) objects[i]);
				tableRow.addView(textView);
				tableRow.addView(addDivision());
			} else {
				// 是需要显示折行的背景
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource((Integer) objects[i]);
				tableRow.addView(imageView);
				tableRow.addView(addDivision());
			}
		}
		return tableRow;
	}

	/**
	 * 判断当前列是否是需要显示折行的背景
	 * 
	 * @return 返回-1为不是,反之是
	 */
	private int judeColumns(int i, int[] columnsImage) {
		// Linear scan that returns i itself on a match, so index 0 returns 0 rather than -1; an
		// empty columns array makes every cell text.
		for (int z = 0, j = columnsImage.length; z < j; z++) {
			if (columnsImage[z] == i)
				return i;
		}
		return -1;
	}
}
