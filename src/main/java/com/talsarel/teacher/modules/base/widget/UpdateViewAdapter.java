/*
 * Helper that attaches to an existing ListView as both its scroll and touch listener and tracks
 * through mUpdateList whether the list is moving. It serves a plain ListAdapter or, when the view
 * is an ExpandableListView, an ExpandableListAdapter. When scrolling goes idle or a drag ends, it
 * sets the flag again and tells each set adapter of a base type that its data changed.
 */
package com.talsarel.teacher.modules.base.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talsarel.teacher.debug.Print;

public class UpdateViewAdapter implements AbsListView.OnScrollListener, View.OnTouchListener {

	/**
	 * 控制是否更新列表
	 */
	private boolean mUpdateList = true;
	/**
	 * Set by a drag past the slop or a qualifying fling; read on finger lift to decide whether to
	 * refresh.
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
	 * 列表视图
	 */
	private ListView mListView;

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
	 * Takes over the list's scroll and touch listeners at once; setting either one on the list
	 * later cuts this object off.
	 */
	public UpdateViewAdapter(Context context, ListView listView) {
		init(context, listView);
	}

	private void init(Context context, ListView listView) {
		this.mContext = context;
		this.mListView = listView;
		ViewConfiguration configuration = ViewConfiguration.get(mContext);
		// Scaled touch slop plus 20 pixels, passed to Print.println as well.
		mTouchSlop = configuration.getScaledTouchSlop() + 20;
		Print.println("mTouchSlop : " + mTouchSlop);
		this.mListView.setOnScrollListener(this);
		this.mListView.setOnTouchListener(this);
	}

	/**
	 * ListAdapter
	 */
	private ListAdapter mListAdapter;

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
		this.mListAdapter = adapter;
	}

	/**
	 * ExpandableListAdapter
	 */
	private ExpandableListAdapter mExpandableListAdapter;

	/**
	 * Ignored unless the list given at construction is an ExpandableListView; in that case the
	 * expandable adapter stays null and is never notified.
	 */
	public void setAdapter(ExpandableListAdapter expandableListAdapter) {
		if (mListView instanceof ExpandableListView) {
			((ExpandableListView) mListView)
					.setAdapter(expandableListAdapter);
			this.mExpandableListAdapter = expandableListAdapter;
        }
	}

	public boolean isUpdateList() {
		return mUpdateList;
	}

	public void setmUpdateList(boolean mUpdateList) {
		this.mUpdateList = mUpdateList;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Idle refreshes both adapters and skips a null one. If neither adapter is set, the flag
		// is not restored.
		case 0:
			notifyDataSetChanged(mListAdapter);
			notifyDataSetChanged(mExpandableListAdapter);
			mMove = false;
			break;
		case 1:
			mUpdateList = false;
			break;
		case 2:
			// A fling marks movement only when items remain below and the list is not at its top.
			// For example, first 0 with 8 visible of 30 goes to the else branch and only prints.
			if ((mFirstVisibleItem + mVisibleItemCount) < mTotalItemCount
					&& mFirstVisibleItem != 0) {
				mUpdateList = false;
				mMove = true;
            } else
				Print.println("SCROLL_STATE_FLING");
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

	private void notifyDataSetChanged(ListAdapter listAdapter) {
		if (listAdapter != null) {
			mUpdateList = true;
			if (listAdapter instanceof BaseAdapter) {
				((BaseAdapter) listAdapter).notifyDataSetChanged();
			}
		}
	}

	private void notifyDataSetChanged(ExpandableListAdapter expandableListAdapter) {
		if (expandableListAdapter != null) {
			mUpdateList = true;
			if (expandableListAdapter instanceof BaseExpandableListAdapter) {
				((BaseExpandableListAdapter) expandableListAdapter)
						.notifyDataSetChanged();
			}
        }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = (int) event.getRawX();
			mLastY = (int) event.getRawY();
			mUpdateList = false;
			break;
		case MotionEvent.ACTION_UP:
			if (mMove) {
				notifyDataSetChanged(mListAdapter);
				notifyDataSetChanged(mExpandableListAdapter);
			}
			mMove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if ((Math.abs(mLastX - event.getRawX()) > mTouchSlop)
					|| ((Math.abs(mLastY - event.getRawY()) > mTouchSlop))) {
				mUpdateList = false;
				mMove = true;
			}
			break;
		default:
			break;
		}
		// Returning false lets the ListView handle the touch itself, so scrolling still works.
		return false;
	}

}
