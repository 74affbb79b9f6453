/*
 * Lays out one centred 12sp TextView per index string in a vertical column of equal shares.
 * getViewIndex maps a touch's y to a cell by proportion, clamps it to the ends and highlights that
 * cell. clearChildViewTextColor resets every cell to grey.
 */
package com.talsarel.teacher.modules.base.view.iphonetreeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 竖排的索引条，每个分组一格；触摸位置换算成格子序号，触到的格子文字变色。
 */
public class IndexIndicatorView extends LinearLayout {

	private static final int NORMAL_COLOR = Color.GRAY;
	private static final int SELECTED_COLOR = Color.rgb(0x33, 0x99, 0xFF);

	public IndexIndicatorView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public IndexIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * 每个索引一格，平分高度。
	 */
	public void setAdapter(List<String> indexList) {
		removeAllViews();
		for (String index : indexList) {
			TextView textView = new TextView(getContext());
			textView.setText(index);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setTextColor(NORMAL_COLOR);
			// A height of zero with weight 1 gives every cell an equal share of the view's height.
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	/**
	 * y（本控件内的纵坐标）落在第几格，超出两端时取第一格或最后一格；该格文字变色。
	 */
	public int getViewIndex(int y) {
		int count = getChildCount();
		if (count == 0 || getHeight() == 0) {
			return 0;
		}
		// The mapping is proportional: with 26 cells in 520 px, y = 130 gives 130 * 26 / 520 = 6,
		// the seventh cell.
		int index = y * count / getHeight();
		// Touches above the top or below the bottom give a negative or too large index; clamping
		// keeps them at cell 0 or at count - 1.
		index = Math.max(0, Math.min(count - 1, index));
		clearChildViewTextColor();
		((TextView) getChildAt(index)).setTextColor(SELECTED_COLOR);
		return index;
	}

	public void clearChildViewTextColor() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(NORMAL_COLOR);
		}
	}
}
