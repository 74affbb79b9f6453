/*
 * ListView that records through mUpdateList whether the list is moving, readable via
 * isUpdateList(). Touch events clear the flag on press and mark a move once the finger passes the
 * slop. Scroll-state callbacks clear it for touch scrolls and long flings. An idle state, or a
 * lift after a move, sets it back and calls notifyDataSetChanged on a BaseAdapter.
 */
package com.talsarel.teacher.modules.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可以控制是否实现滑动时更新列表
 * 
 *
 */
public class UpdateListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 控制是否更新列表
	 */
	private boolean mUpdateList = true;
	/**
	 * Records that a real drag or fling happened, so the following lift refreshes the list.
	 */
	private boolean mMove = false;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mTotalItemCount;

	/**
	 * 上下文对象
	 */
	private Context mContext;

	/**
	 * 滑动误差，小于该值不认为是滑动
	 */
	private int mTouchSlop = 0;
	/**
	 * TouchMove前的位置
	 */
	private int mLastX = 0;
	private int mLastY = 0;

	public UpdateListView(Context context) {
		super(context);
		init(context);
	}

	public UpdateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UpdateListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化数据<br>
	 * 
	 * @param context
	 */
	private void init(Context context) {
		this.mContext = context;
		ViewConfiguration configuration = ViewConfiguration.get(mContext);
		// Scaled touch slop plus 20 pixels. With a slop of 16, a move must exceed 36 pixels on one
		// axis to count.
		mTouchSlop = configuration.getScaledTouchSlop() + 20;
		// Registers the list as its own scroll listener; a later setOnScrollListener call replaces
		// it and these flags stop updating.
		setOnScrollListener(this);
	}

	private ListAdapter mListAdapter;

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.mListAdapter = adapter;
	}

	public void setUpdateList(boolean updateList) {
		this.mUpdateList = updateList;
	}

	public boolean isUpdateList() {
		return mUpdateList;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Idle (0) always restores the flag, even when no BaseAdapter is set.
		case 0:
			notifyDataSetChanged(mListAdapter);
			mMove = false;
			break;
		case 1:
			mUpdateList = false;
			break;
		// Fling (2) only counts when items remain past the screen. With first 0, 8 visible and 8
		// total, 8 < 8 fails, so a list that fits on screen never marks a fling.
		case 2:
			if ((mFirstVisibleItem + mVisibleItemCount) < mTotalItemCount) {
				mUpdateList = false;
				mMove = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.mFirstVisibleItem = firstVisibleItem;
		this.mVisibleItemCount = visibleItemCount;
		this.mTotalItemCount = totalItemCount;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cleared on press, before any movement is known.
			mUpdateList = false;
			mLastX = (int) ev.getRawX();
			mLastY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (mMove) {
				notifyDataSetChanged(mListAdapter);
			}
			mMove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 如果在x轴或y轴上移动的距离超过了mTouchSlop才认为是移动
			if ((Math.abs(mLastX - ev.getRawX()) > mTouchSlop)
					|| ((Math.abs(mLastY - ev.getRawY()) > mTouchSlop))) {
				mUpdateList = false;
				mMove = true;
            }
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
        }
        return super.onTouchEvent(ev);
	}

	/**
	 * A null adapter or one that isn't a BaseAdapter only gets the flag set.
	 */
	private void notifyDataSetChanged(ListAdapter listAdapter) {
		mUpdateList = true;
		if (listAdapter instanceof BaseAdapter)
			((BaseAdapter) listAdapter).notifyDataSetChanged();
	}

}
