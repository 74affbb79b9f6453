/*
 * Shows a list as a vertical LinearLayout: it asks the adapter for every row at once and adds each
 * row as a child, so it measures to its full height inside a scrolling parent. A DataSetObserver
 * rebuilds all rows on any change, without recycling views. The stored click listener is applied
 * again to each rebuilt row.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;

/**
 * 用竖排 LinearLayout 显示适配器的全部行，可以放进 ScrollView 或列表行里；数据变化时重建各行。
 * 行间分隔线取属性 divider / dividerHeight。
 */
public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter mAdapter;
	private View.OnClickListener mOnClickListener;

	/**
	 * Both a change and an invalidation rebuild every row from scratch, so any state held in the
	 * old row views is lost.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			bindViews();
		}
	};

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutForListView);
		Drawable divider = a.getDrawable(R.styleable.LinearLayoutForListView_divider);
		if (divider != null) {
			setDividerDrawable(new SizedDrawable(divider,
					a.getDimensionPixelSize(R.styleable.LinearLayoutForListView_dividerHeight, 1)));
			// Dividers go only between rows, with none above the first row or below the last.
			setShowDividers(SHOW_DIVIDER_MIDDLE);
		}
		a.recycle();
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unregistering from the old adapter stops its changes from rebuilding this layout once it
		// has been replaced.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		bindViews();
	}

	/**
	 * 每一行被点击时调用 listener。
	 */
	public void setOnClickLinstener(View.OnClickListener listener) {
		// Stored so that rows built later also get it, and applied to the rows already present.
		mOnClickListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	private void bindViews() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// convertView is always null, so every row is built anew.
			View child = mAdapter.getView(i, null, this);
			if (mOnClickListener != null) {
				child.setOnClickListener(mOnClickListener);
			}
			addView(child);
		}
	}

	/**
	 * 分隔线按 dividerHeight 给出高度。
	 */
	private static class SizedDrawable extends android.graphics.drawable.InsetDrawable {
		private final int mHeight;

		SizedDrawable(Drawable drawable, int height) {
			// An inset of zero leaves the wrapped drawable as it is; only the reported intrinsic
			// height changes.
			super(drawable, 0);
			mHeight = height;
		}

		@Override
		public int getIntrinsicHeight() {
			return mHeight;
		}
	}
}
