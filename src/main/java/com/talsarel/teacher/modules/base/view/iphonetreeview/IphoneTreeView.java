/*
 * Keeps the parent's all-expanded measure but cuts the height back to what the layout allows, so
 * the list scrolls within its bounds. Also declares PinnedHeaderAdapter, the interface its
 * adapters implement.
 */
package com.talsarel.teacher.modules.base.view.iphonetreeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 分组顶部悬停、带索引条的分组列表，做法同 IphoneTreeNoScrollView，只是按给定高度显示、自己滚动。
 */
public class IphoneTreeView extends IphoneTreeNoScrollView {

	/**
	 * 列表的适配器要实现的接口。
	 */
	public interface PinnedHeaderAdapter {
		/**
		 * 某一位置上悬停头的状态：0 不显示，1 分组展开时显示，2 总显示（且全部分组展开）。
		 */
		public int getPinnedHeaderState(int groupPosition, int childPosition);

		/** 把悬停头设成 groupPosition 分组的样子 */
		public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

		/** 索引条上的文字，每个分组一项 */
		public List<String> getIndexList();

		/** 刷新数据并按悬停状态展开分组 */
		public void notifyDataSetChanged(IphoneTreeView listView);

		public boolean getChildLastView(int childPosition);
	}

	public IphoneTreeView(Context context) {
		super(context);
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 父类按全部展开测量；这里把高度改回布局给的高度，超出部分滚动显示
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);
		// EXACTLY takes the given size. AT_MOST caps the full height at the limit, so 2000 px of
		// content under a 600 px limit becomes 600 px. UNSPECIFIED keeps the full height.
		if (mode == MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), size);
		} else if (mode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), size));
		}
	}
}
