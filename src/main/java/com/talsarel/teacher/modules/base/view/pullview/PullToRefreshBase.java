/*
 * Stacks a header, the list made by createRefreshableView and a footer in a vertical LinearLayout,
 * and hides the header and footer behind negative padding. A touch is intercepted only once the
 * list sits at its top or bottom edge and the finger moves past the touch slop. The drag then
 * scrolls the whole layout by half the finger's distance, revealing the header or footer.
 * Releasing past the indicator's height starts a refresh and calls the listener, and
 * onRefreshComplete scrolls back and resets. mState and mPullingDown together decide which
 * indicator shows which label.
 */
package com.talsarel.teacher.modules.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsarel.teacher.R;

/**
 * 下拉刷新、上拉加载的外壳：竖排的头部、可刷新的视图（列表）和底部，头部和底部平时藏在边外。
 * 列表到顶时往下拉露出头部，拉够头部高度后松手即刷新（onPullDownToRefresh），头部停在那里显示
 * “正在刷新”，直到调 onRefreshComplete；列表到底时往上拉同样露出底部并加载更多（onPullUpToRefresh）。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	/**
	 * 允许的拉动方向。
	 */
	public enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 只能下拉刷新 */
		PULL_DOWN_TO_REFRESH,
		/** 下拉刷新和上拉加载都可以 */
		BOTH;

		/**
		 * Pulling down is allowed in PULL_DOWN_TO_REFRESH and BOTH; pulling up only in BOTH.
		 */
		boolean canPullDown() {
			return this == PULL_DOWN_TO_REFRESH || this == BOTH;
		}

		boolean canPullUp() {
			return this == BOTH;
		}
	}

	/**
	 * 刷新监听。只关心“刷新”的实现 onRefresh，下拉和上拉都调用它；要区分的实现另外两个方法。
	 */
	public interface OnRefreshListener<V extends AbsListView> {
		/**
		 * The default methods route both directions to onRefresh, so a listener that implements
		 * only onRefresh handles both.
		 */
		public default void onRefresh(PullToRefreshBase<V> refreshView) {
		}

		public default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
			onRefresh(refreshView);
		}

		public default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
			onRefresh(refreshView);
		}
	}

	/**
	 * 分别处理下拉刷新和上拉加载的监听。
	 */
	public interface OnRefreshListener2<V extends AbsListView> extends OnRefreshListener<V> {
		/**
		 * Declared again as abstract, so an implementation must supply both methods in place of
		 * the forwarding defaults.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 拉动距离与手指移动距离之比的倒数 */
	private static final float FRICTION = 2.0f;

	/**
	 * While dragging, the state moves from RESET to PULL_TO_REFRESH to RELEASE_TO_REFRESH. It
	 * moves to REFRESHING on a release past the threshold, and back to RESET on completion or on
	 * an early release.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private T mRefreshableView;
	private Indicator mHeader;
	private Indicator mFooter;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private int mState = STATE_RESET;
	/** 正在拉的是头部（true）还是底部 */
	private boolean mPullingDown;
	/**
	 * Becomes true once a vertical drag at an edge has been claimed; from then on, moves go to
	 * pullEvent.
	 */
	private boolean mBeingDragged;
	/**
	 * The y where the claimed drag began; the pull distance is measured from here.
	 */
	private float mInitialY;
	private float mLastX;
	private float mLastY;
	private int mTouchSlop;
	private OnRefreshListener<T> mOnRefreshListener;
	private View.OnTouchListener mOnTouchListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		// The distance a finger may move before the movement counts as a drag.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new Indicator(context, R.layout.pull_to_refresh_header, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
		mFooter = new Indicator(context, R.layout.pull_to_refresh_footer,
				R.string.pull_to_refresh_from_bottom_pull_label, R.string.pull_to_refresh_from_bottom_release_label,
				R.string.pull_to_refresh_from_bottom_refreshing_label);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The list takes all remaining height through weight 1; the header sits above it and the
		// footer below.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Called after the views are added, so that the initial padding hides the header and
		// footer.
		updatePadding();
	}

	/**
	 * 建出被包着的列表。
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 被包着的列表已经到顶（或是空的），可以下拉。
	 */
	protected boolean isReadyForPullDown() {
		AbsListView listView = (AbsListView) mRefreshableView;
		// An empty list, or one with no laid-out rows, counts as being at its top.
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		// The list is at its top when the first visible row is position 0 and that row's top is
		// not above the top padding.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	/**
	 * 被包着的列表已经到底（或是空的），可以上拉。
	 */
	protected boolean isReadyForPullUp() {
		AbsListView listView = (AbsListView) mRefreshableView;
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		// The list is at its bottom when the last adapter row is visible and its bottom lies
		// within the bottom padding.
		return listView.getLastVisiblePosition() == listView.getCount() - 1 && listView
				.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
		// The padding is recomputed so that an indicator the new mode cannot pull is also hidden.
		updatePadding();
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/**
	 * 刷新（加载）结束：收起头部（底部）。
	 */
	public void onRefreshComplete() {
		// Any state other than RESET is reset, not only REFRESHING, so a call in the middle of a
		// drag also scrolls back.
		if (mState != STATE_RESET) {
			setState(STATE_RESET);
			scrollTo(0, 0);
		}
	}

	/**
	 * 触摸本控件（包括里面的列表）时先交给它；它返回 true 时事件不再往下传。
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		// Kept here instead of being passed to View, so that dispatchTouchEvent can offer it every
		// event, including events headed for the list.
		mOnTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mOnTouchListener != null && mOnTouchListener.onTouch(this, ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, no drag is claimed, so the list scrolls normally and the indicator
		// stays where it is.
		if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = mLastY = ev.getY();
			mLastX = ev.getX();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastY changes only on DOWN and when a drag is claimed, so before the claim this is
			// the distance moved since the finger went down.
			float dy = ev.getY() - mLastY;
			float dx = ev.getX() - mLastX;
			// Only mostly vertical moves larger than the slop are claimed; a horizontal swipe or a
			// short move stays with the list.
			if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
				if (dy > 0 && mMode.canPullDown() && isReadyForPullDown()) {
					mPullingDown = true;
					mBeingDragged = true;
				} else if (dy < 0 && mMode.canPullUp() && isReadyForPullUp()) {
					mPullingDown = false;
					mBeingDragged = true;
				}
				if (mBeingDragged) {
					// The pull distance restarts at the point of the claim, so the slop is not
					// counted as part of the pull.
					mInitialY = mLastY = ev.getY();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		// Returning true hands the rest of the gesture to onTouchEvent.
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = mLastY = ev.getY();
			mLastX = ev.getX();
			// 列表是空的时事件会落到这里：在边上时才接手
			return (mMode.canPullDown() && isReadyForPullDown()) || (mMode.canPullUp() && isReadyForPullUp());
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged) {
				// Measured from the DOWN point; the event arrives here when the list did not take
				// the touch, for example when the list is empty.
				float dy = ev.getY() - mInitialY;
				if (dy > mTouchSlop && mMode.canPullDown() && isReadyForPullDown()) {
					mPullingDown = true;
					mBeingDragged = true;
				} else if (dy < -mTouchSlop && mMode.canPullUp() && isReadyForPullUp()) {
					mPullingDown = false;
					mBeingDragged = true;
				}
				if (mBeingDragged) {
					mInitialY = ev.getY();
				}
			}
			if (mBeingDragged) {
				mLastY = ev.getY();
				pullEvent();
			}
			// Keeps the gesture even before a drag is claimed, so later moves still arrive here.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				// Only a real ACTION_UP past the threshold starts a refresh; a CANCEL, or a pull
				// that was too short, scrolls back.
				if (mState == STATE_RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					startRefreshing();
				} else {
					setState(STATE_RESET);
					scrollTo(0, 0);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 按手指移动的距离拉出头部或底部，拉够高度时提示“松开刷新”。
	 */
	private void pullEvent() {
		int height;
		int scroll;
		if (mPullingDown) {
			// Pulling down gives a negative scroll: a finger 200 px below mInitialY gives a scroll
			// of -100, and moving above the start is clamped to 0. With a 90 px header, -100 is
			// past the threshold, so the state becomes RELEASE_TO_REFRESH.
			scroll = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
			height = mHeader.view.getHeight();
		} else {
			// Pulling up mirrors this with a positive scroll, clamped to 0 when the finger moves
			// downward.
			scroll = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
			height = mFooter.view.getHeight();
		}
		scrollTo(0, scroll);
		// A scroll of exactly 0 leaves the state and labels as they were.
		if (scroll != 0) {
			setState(Math.abs(scroll) >= height ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
		}
	}

	/**
	 * 头部（底部）停在完全露出的位置，通知监听。
	 */
	private void startRefreshing() {
		// The state is set first, so the indicator shows its refreshing label before the listener
		// runs.
		setState(STATE_REFRESHING);
		if (mPullingDown) {
			// Scrolling by the indicator's full height keeps it entirely in view while the refresh
			// runs.
			scrollTo(0, -mHeader.view.getHeight());
		} else {
			scrollTo(0, mFooter.view.getHeight());
		}
		if (mOnRefreshListener != null) {
			if (mPullingDown) {
				mOnRefreshListener.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void setState(int state) {
		mState = state;
		// mPullingDown picks which indicator shows the new state; the other is always put back to
		// its idle look.
		Indicator active = mPullingDown ? mHeader : mFooter;
		Indicator other = mPullingDown ? mFooter : mHeader;
		other.show(STATE_RESET);
		active.show(state);
	}

	/**
	 * 用负的上下内边距把头部和底部藏在边外。
	 */
	private void updatePadding() {
		// They are measured without constraints because they have not been laid out yet; their
		// natural height is what gets hidden.
		mHeader.view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mFooter.view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeader.view.setVisibility(mMode.canPullDown() ? View.VISIBLE : View.GONE);
		mFooter.view.setVisibility(mMode.canPullUp() ? View.VISIBLE : View.GONE);
		// Negative padding equal to the header's height pushes the header above the visible area.
		// For example, an 80 px header gets top padding -80, and scrolling to -80 then reveals it
		// in full.
		int top = mMode.canPullDown() ? -mHeader.view.getMeasuredHeight() : 0;
		int bottom = mMode.canPullUp() ? -mFooter.view.getMeasuredHeight() : 0;
		setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
	}

	/**
	 * 头部或底部：箭头、转圈和一行提示文字。
	 */
	private static class Indicator {
		final View view;
		final ImageView image;
		final ProgressBar progress;
		final TextView text;
		final int pullLabel;
		final int releaseLabel;
		final int refreshingLabel;

		Indicator(Context context, int layout, int pullLabel, int releaseLabel, int refreshingLabel) {
			view = LayoutInflater.from(context).inflate(layout, null);
			image = (ImageView) view.findViewById(R.id.pull_to_refresh_image);
			progress = (ProgressBar) view.findViewById(R.id.pull_to_refresh_progress);
			text = (TextView) view.findViewById(R.id.pull_to_refresh_text);
			this.pullLabel = pullLabel;
			this.releaseLabel = releaseLabel;
			this.refreshingLabel = refreshingLabel;
			// Starts in the idle look: arrow shown, spinner hidden and the pull label.
			show(STATE_RESET);
		}

		void show(int state) {
			switch (state) {
			case STATE_REFRESHING:
				image.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				text.setText(refreshingLabel);
				break;
			case STATE_RELEASE_TO_REFRESH:
				image.setVisibility(View.VISIBLE);
				// The arrow flips 180 degrees to show that the release threshold has been passed.
				image.setRotation(180);
				progress.setVisibility(View.GONE);
				text.setText(releaseLabel);
				break;
			default:
				image.setVisibility(View.VISIBLE);
				image.setRotation(0);
				progress.setVisibility(View.GONE);
				text.setText(pullLabel);
				break;
			}
		}
	}
}
