/*
 * GridView that tracks whether its content is moving and exposes this through isUpdateList().
 * Touch events and scroll-state callbacks share the mUpdateList and mMove flags: a press or drag
 * clears the update flag. When scrolling goes idle, or a drag ends, notifyDataSetChanged sets the
 * flag again and refreshes a BaseAdapter.
 */
package com.talsarel.teacher.modules.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可以控制滑动时是否更新GridView的<br>
 *
 */
public class UpdateGridView extends GridView implements AbsListView.OnScrollListener {

	public UpdateGridView(Context context) {
		super(context);
		init(context);
	}

	public UpdateGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UpdateGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 控制是否更新列表
	 */
	private boolean mUpdateList = true;
	/**
	 * Set when a drag passes the slop or a fling starts short of the end; the next finger lift
	 * then triggers a refresh.
	 */
	private boolean mMove = false;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mTotalItemCount;

	/**
	 * 滑动误差，小于该值不认为是滑动
	 */
	private int mTouchSlop = 0;
	/**
	 * TouchMove前的位置
	 */
	private int mLastX = 0;
	private int mLastY = 0;

	/**
	 * 上下文对象
	 */
	private Context mContext;

	private void init(Context context) {
		this.mContext = context;
		ViewConfiguration configuration = ViewConfiguration.get(mContext);
		// Platform slop plus 20 pixels. For example, a scaled slop of 24 gives 44, so shorter
		// drags don't count as moves.
		mTouchSlop = configuration.getScaledTouchSlop() + 20;
		// The grid listens to itself; another setOnScrollListener call replaces this and stops the
		// tracking.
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
		// 0 is idle. It refreshes even when mListAdapter is null, in which case only the flag is
		// set.
		case 0:
			notifyDataSetChanged(mListAdapter);
			mMove = false;
			break;
		case 1:
			mUpdateList = false;
			break;
		// 2 is a fling and only counts when more items lie below. For example, first 10 + 6
		// visible < 20 total counts, but at 14 + 6 the flags are left alone.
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
			mLastX = (int) ev.getRawX();
			mLastY = (int) ev.getRawY();
			// A press alone clears the flag. With no drag, the lift doesn't restore it, so it
			// stays false until scrolling next goes idle.
			mUpdateList = false;
			break;
		case MotionEvent.ACTION_UP:
			if (mMove) {
				notifyDataSetChanged(mListAdapter);
			}
			mMove = false;
			break;
		case MotionEvent.ACTION_MOVE:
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

	public void notifyDataSetChanged(ListAdapter listAdapter) {
		mUpdateList = true;
		if (listAdapter instanceof BaseAdapter)
			((BaseAdapter) listAdapter).notifyDataSetChanged();
	}

}
