/*
 * An AdapterView that lays each loaded page out side by side at position times width and shows the
 * current one by scrolling to mCurrentIndex times width. mLoadedViews maps adapter positions to
 * child views. fillWindow keeps it to mCurrentIndex plus or minus mSideBuffer, clamped to the
 * data, and reload rebuilds it when the adapter's data changes. Horizontal drags scroll directly;
 * on release snapTo picks a page, animates through mScroller and computeScroll, and tells the
 * listener of any change. onLayout re-aligns the scroll to the current page whenever no drag or
 * animation is running.
 */
package com.talsarel.teacher.modules.base.view.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 左右滑动翻页的视图，每页是适配器的一项。只把当前页左右各 sideBuffer 页放进布局。
 * 设置适配器和翻页（滑动、moveSmoothScroll、setSelection）后通知 ViewSwitchListener。
 * setFixFlag(true) 时不能滑动翻页；setForceDecent 决定嵌套时本视图让出哪些滑动给里面的子视图。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * 翻到新的一页时调用。
	 */
	public interface ViewSwitchListener {
		/**
		 * @param view        新的当前页
		 * @param position    新的当前页序号
		 * @param oldPosition 原来的页序号
		 */
		public void onSwitched(View view, int position, int oldPosition);
	}

	public interface OnViewSwitchListener extends ViewSwitchListener {
	}

	/**
	 * The fling speed in dp per second needed to change page; init converts it to pixels using the
	 * screen density.
	 */
	private static final int SNAP_VELOCITY_DP = 500;
	private static final int MAX_SNAP_DURATION = 500;

	private Adapter mAdapter;
	private final SparseArray<View> mLoadedViews = new SparseArray<View>();
	private int mCurrentIndex;
	private int mSideBuffer = 2;
	private int mTouchSlop;
	private int mSnapVelocity;
	private int mMaximumVelocity;
	private boolean mFixFlag;
	/** 0 正常；1 只接手向右的滑动（翻到上一页），其余留给子视图；2 滑动全部留给子视图 */
	private int mForceDecent;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mDownY;
	private float mLastMotionX;
	private boolean mDragging;
	private ViewSwitchListener mViewSwitchListener;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reload();
		}

		@Override
		public void onInvalidated() {
			reload();
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mSnapVelocity = (int) (SNAP_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
	}

	public void setFixFlag(boolean fixFlag) {
		mFixFlag = fixFlag;
	}

	public boolean getFixFlag() {
		return mFixFlag;
	}

	/**
	 * 手指横向移动超过 touchSlop 像素才算翻页滑动。
	 */
	public void setTouchSlop(int touchSlop) {
		mTouchSlop = touchSlop;
	}

	/**
	 * 当前页左右各保留几页在布局里。
	 */
	public void setSideBuffer(int sideBuffer) {
		mSideBuffer = Math.max(0, sideBuffer);
		if (mAdapter != null) {
			fillWindow();
		}
	}

	public void setForceDecent(int forceDecent) {
		mForceDecent = forceDecent;
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * 设置适配器并直接显示 initialPosition 页，把这一页通知监听（原来的页序号为 -1）。
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		if (mAdapter != null) {
			// Stops the old adapter's data changes from reloading this view.
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// Drops any running snap so it cannot move the new pages.
		mScroller.forceFinished(true);
		mCurrentIndex = clamp(initialPosition);
		reload();
		// Old position -1 never equals the clamped index, so a set listener always hears of the
		// first page. With an empty adapter the index is 0 and the view passed is null.
		notifySwitched(-1);
	}

	@Override
	public View getSelectedView() {
		return mLoadedViews.get(mCurrentIndex);
	}

	/**
	 * 直接显示 position 页。
	 */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null) {
			return;
		}
		mScroller.forceFinished(true);
		int old = mCurrentIndex;
		mCurrentIndex = clamp(position);
		fillWindow();
		scrollTo(mCurrentIndex * getWidth(), 0);
		notifySwitched(old);
	}

	/**
	 * 切到 position 页（点标签时）：直接显示，整页对齐，不依赖动画时钟走完。
	 */
	public void moveSmoothScroll(int position) {
		setSelection(position);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Pages take the full width. Height is exact unless unspecified; in that case each child
		// picks its own height and this view takes the tallest.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, heightMode == MeasureSpec.UNSPECIFIED ? maxHeight : height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < mLoadedViews.size(); i++) {
			View child = mLoadedViews.valueAt(i);
			int left = mLoadedViews.keyAt(i) * width;
			child.layout(left, 0, left + width, child.getMeasuredHeight());
		}
		// Skipped during a drag or snap animation, or the layouts requested by fillWindow would
		// jump the pages back.
		if (!mDragging && mScroller.isFinished()) {
			scrollTo(mCurrentIndex * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mAdapter == null || mAdapter.getCount() == 0 || mFixFlag) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastMotionX = mDownX;
			// A touch landing while a snap is animating counts as a drag at once, so the moving
			// page can be caught.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				startDragIfSwipe(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || mAdapter.getCount() == 0 || mFixFlag) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastMotionX = mDownX;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				startDragIfSwipe(ev);
			}
			if (mDragging) {
				// Scroll is clamped between the first and last page: 3 pages at width 1080 allow 0
				// to 2160.
				int max = (mAdapter.getCount() - 1) * getWidth();
				int x = (int) (getScrollX() - (ev.getX() - mLastMotionX));
				scrollTo(Math.max(0, Math.min(max, x)), 0);
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Velocity is in pixels per second; a positive value means the finger moved right,
				// toward the previous page.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				float velocityX = mVelocityTracker.getXVelocity();
				if (velocityX > mSnapVelocity && mCurrentIndex > 0) {
					snapTo(mCurrentIndex - 1);
				} else if (velocityX < -mSnapVelocity && mCurrentIndex < mAdapter.getCount() - 1) {
					snapTo(mCurrentIndex + 1);
				} else {
					// Slow releases settle on whichever page covers the middle of the view.
					snapToNearest();
				}
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				snapToNearest();
			}
			endDrag();
			break;
		}
		return true;
	}

	private void startDragIfSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// A swipe needs more horizontal than vertical travel beyond the slop. mForceDecent 2
		// refuses every swipe, and 1 refuses finger movement to the left.
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && mForceDecent != 2
				&& (mForceDecent != 1 || dx > 0)) {
			mDragging = true;
			mLastMotionX = ev.getX();
			if (getParent() != null) {
				// Keeps ancestors such as a scrolling list from taking over once this view owns
				// the swipe.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	private void endDrag() {
		mDragging = false;
		if (mVelocityTracker != null) {
			// The tracker is recycled after each gesture; onTouchEvent obtains a new one on the
			// next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void snapToNearest() {
		int width = getWidth();
		// Rounds the scroll to a page: width 1000 and scroll 1600 give (1600 + 500) / 1000 = 2. A
		// zero width keeps the current page.
		snapTo(width == 0 ? mCurrentIndex : (getScrollX() + width / 2) / width);
	}

	/**
	 * 当前页立即改为 whichScreen 并通知监听，画面随后滑过去。
	 */
	private void snapTo(int whichScreen) {
		int old = mCurrentIndex;
		mCurrentIndex = clamp(whichScreen);
		fillWindow();
		int dx = mCurrentIndex * getWidth() - getScrollX();
		// Duration is two ms per pixel up to MAX_SNAP_DURATION, so 100 px takes 200 ms and a full
		// page is capped at 500 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, MAX_SNAP_DURATION));
		invalidate();
		// The listener runs before the animation ends.
		notifySwitched(old);
	}

	private void notifySwitched(int oldPosition) {
		if (mCurrentIndex != oldPosition && mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(getSelectedView(), mCurrentIndex, oldPosition);
		}
	}

	private int clamp(int position) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// An empty or missing adapter gives min(-1, position) and then 0, so the index never goes
		// negative.
		return Math.max(0, Math.min(count - 1, position));
	}

	/**
	 * 数据变了：所有页重新从适配器取。
	 */
	private void reload() {
		// Every page is discarded and requested again, since positions may now hold different
		// items.
		removeAllViewsInLayout();
		mLoadedViews.clear();
		mCurrentIndex = clamp(mCurrentIndex);
		fillWindow();
	}

	/**
	 * 让布局里正好是当前页左右各 sideBuffer 页。
	 */
	private void fillWindow() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		int first = Math.max(0, mCurrentIndex - mSideBuffer);
		int last = Math.min(count - 1, mCurrentIndex + mSideBuffer);
		// Walks backwards so removeAt does not shift entries still to be checked. For example,
		// current 5, buffer 2 and count 6 keep positions 3 to 5.
		for (int i = mLoadedViews.size() - 1; i >= 0; i--) {
			int position = mLoadedViews.keyAt(i);
			if (position < first || position > last) {
				removeViewInLayout(mLoadedViews.valueAt(i));
				mLoadedViews.removeAt(i);
			}
		}
		for (int position = first; position <= last; position++) {
			if (mLoadedViews.get(position) == null) {
				// Views are never recycled: getView always receives null as convertView.
				View child = mAdapter.getView(position, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				// Each view is added without requesting a layout; a single requestLayout follows
				// after the loop.
				addViewInLayout(child, -1, params, true);
				mLoadedViews.put(position, child);
			}
		}
		requestLayout();
		invalidate();
	}
}
