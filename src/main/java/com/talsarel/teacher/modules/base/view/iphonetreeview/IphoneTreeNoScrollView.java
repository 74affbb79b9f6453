/*
 * An ExpandableListView that measures itself at full height, so that an enclosing ScrollView does
 * the scrolling, and that draws a pinned group header over its top edge. The adapter must also
 * implement IphoneTreeView.PinnedHeaderAdapter. Its getPinnedHeaderState hides the header (0),
 * shows it only while its group is expanded (1), or always shows it (2). State 2 at position (0,0)
 * also expands every group and blocks group clicks. onLayout, onScroll and dispatchDraw each pass
 * the top visible position to configureHeaderView, and dispatchDraw then slides the header up as
 * the next group reaches it. An IndexIndicatorView side bar selects groups by touch and shows the
 * chosen index text in a floating TextView added to the window.
 */
package com.talsarel.teacher.modules.base.view.iphonetreeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsarel.teacher.R;

public class IphoneTreeNoScrollView extends ExpandableListView implements
		AbsListView.OnScrollListener {
	/**
	 * Full opacity, passed as the alpha to every configurePinnedHeader call.
	 */
	private static final int MAX_ALPHA = 255;

	private ExpandableListAdapter mExpandableListAdapter;
	/**
	 * The same object as mExpandableListAdapter, cast in setAdapter; an adapter without this
	 * interface fails there with ClassCastException.
	 */
	private IphoneTreeView.PinnedHeaderAdapter mPinnedHeaderAdapter;

	private View mHeaderView;
	/**
	 * Set by configureHeaderView; it gates both drawing the header in dispatchDraw and capturing
	 * touches on the header area.
	 */
	private boolean mHeaderViewVisible;
	/**
	 * Measured in onMeasure; together with the height it bounds the header rectangle used for
	 * layout and hit tests.
	 */
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private float mDownX;
	private float mDownY;

	private IndexIndicatorView mIndexIndicatorView;

	/**
	 * The caller's listener, which only receives forwarded callbacks; this view registers itself
	 * as the real listener.
	 */
	private AbsListView.OnScrollListener mOnScrollListener;
	private WindowManager mWindowManager;

	/**
	 * Header state from the last onLayout; the header is laid out again only when the state
	 * changes.
	 */
	private int mOldState = -1;
	private TextView mDialogText;
	private Handler mHandler = new Handler();
	private Context mContext;

	/**
	 * Group whose header is pinned; it stays -1 until dispatchDraw first finds a group at the top.
	 */
	private int mIndicatorGroupId = -1;
	/**
	 * Visible height of the header in pixels; dispatchDraw shifts the header up by
	 * mIndicatorGroupHeight minus this value.
	 */
	private int mShowHeight = 0;
	private int mIndicatorGroupHeight;

	public IphoneTreeNoScrollView(Context context) {
		super(context);
		init(context);
	}

	public IphoneTreeNoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IphoneTreeNoScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * <p>
	 * 设置GroupView最上层的样式，根据需求可以给GroupView添加头部View
	 * </p>
	 * 
	 * @param view
	 *            ：GroupView头部的View
	 * @param tfmkViewHeight
	 *            ：GroupView头部的View高度
	 */
	public void setHeaderView(View view, float tfmkViewHeight) {
		mHeaderView = view;

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) tfmkViewHeight);
		view.setLayoutParams(lp);

		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		// The new layout pass runs onMeasure, which measures the header and records its width and
		// height.
		requestLayout();
	}

	/**
	 * <p>
	 * 设置IndexIndicatorView，要实现IphoneTreeView需要导入此控件。
	 * </p>
	 * <p>
	 * 此控件具体作用就是一个索引条，用户可以快速定位到自己需要的位置
	 * </p>
	 * 
	 * @param iExpandableListAdapter
	 * @param mIndexIndicatorView
	 *            ：IndexIndicatorView
	 */
	public void setAdapter(ExpandableListAdapter iExpandableListAdapter,
			IndexIndicatorView mIndexIndicatorView) {
		// The one-argument setAdapter runs first so that mPinnedHeaderAdapter is set before
		// getIndexList is read below.
		setAdapter(iExpandableListAdapter);
		// A null indicator throws only after the adapter has already been installed.
		if (mIndexIndicatorView == null) {
			throw new NullPointerException();
		}
		this.mIndexIndicatorView = mIndexIndicatorView;
		if (this.mIndexIndicatorView != null) {
			// The floating text is created before the touch listener, because the listener shows
			// and fills it.
			createDialogText();
			setIndexIndicatorViewTouch();

			this.mIndexIndicatorView
					.setAdapter(mPinnedHeaderAdapter.getIndexList());
		}

	}

	/**
	 * <p>
	 * 此方法必须在销毁窗口的时候例如： ondestroy()等方法调用
	 * </p>
	 */
	public void removeDialogText() {
		mWindowManager.removeView(mDialogText);
	}

	/**
	 * <p>
	 * 为最顶层的scrollview设置触摸事件，用户如果有父View是scrollview的话，就需要在此设置scrollview的触摸事件
	 * </p>
	 * 
	 * @param mScrollView
	 */
	public void setIndexScrollView(ScrollView mScrollView) {
		mScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					mIndexIndicatorView.clearChildViewTextColor();
					mDialogText.setVisibility(View.INVISIBLE);
					break;
				}
				// Returning false lets the ScrollView keep handling the touch and scrolling.
				return false;
			}
		});
	}

	private void init(Context context) {
		mContext = context;
	}

	private void registerListener() {
		// Calls super directly, because this class's own override only stores the listener.
		super.setOnScrollListener(this);
	}

	/**
	 * <p>
	 * 保存外部的滚动监听，滚动回调由本类转发给它
	 * </p>
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the header shows, a down inside the header rectangle from (0,0) is consumed. An up
		// inside the rectangle that moved less than one header width and height is a click. For
		// example, with a 480x60 header, a down at (100,20) and an up at (120,30) give offsets of
		// 20 and 10, which calls headerViewClick.
		if (mHeaderViewVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				float offsetX = Math.abs(x - mDownX);
				float offsetY = Math.abs(y - mDownY);
				if (x <= mHeaderViewWidth && y <= mHeaderViewHeight
						&& offsetX <= mHeaderViewWidth
						&& offsetY <= mHeaderViewHeight) {
					if (mHeaderView != null) {
						headerViewClick();
					}
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mPinnedHeaderAdapter = (IphoneTreeView.PinnedHeaderAdapter) adapter;
		mExpandableListAdapter = adapter;

		// In always-pinned mode every group is expanded once, as each new adapter is set.
		if (2 == mPinnedHeaderAdapter.getPinnedHeaderState(0, 0)) {
			for (int i = 0; i < mExpandableListAdapter.getGroupCount(); i++) {
				expandGroup(i);
			}
		}
		// Registering here means this view receives the scroll callbacks only after an adapter is
		// set.
		registerListener();
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// The flat list position is turned into a packed group/child position to tell group rows
		// from child rows.
		long pos = getExpandableListPosition(position);
		int positionGroup = getPackedPositionGroup(pos);
		int positionType = getPackedPositionType(pos);

		boolean ret = false;
		// In always-pinned mode, group clicks are consumed without any expand or collapse.
		if (2 == mPinnedHeaderAdapter.getPinnedHeaderState(0, 0)
				&& positionType == PACKED_POSITION_TYPE_GROUP) {
			ret = true;
		} else {
			ret = super.performItemClick(view, position, id);
			if (positionType == PACKED_POSITION_TYPE_GROUP) {
				// A clicked group is scrolled to the top with setSelectedGroup.
				setSelectedGroup(positionGroup);
			}
		}

		return ret;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with an unbounded height so all rows are laid out (no own scrolling)
		int heightSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		// Integer.MAX_VALUE >> 2 is 536870911, which fits in the 30-bit size field of a
		// MeasureSpec; the top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, heightSpec);

		if (mHeaderView != null) {
			// The header is measured with the same specs, and its size is stored for layout and
			// touch hit tests.
			measureChild(mHeaderView, widthMeasureSpec, heightSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (mPinnedHeaderAdapter == null || mExpandableListAdapter == null) {
			return;
		}

		// The header state is worked out for the first visible row.
		long flatPostion = getExpandableListPosition(getFirstVisiblePosition());
		int groupPos = getPackedPositionGroup(flatPostion);
		int childPos = getPackedPositionChild(flatPostion);
		int state = mPinnedHeaderAdapter.getPinnedHeaderState(groupPos,
				childPos);

		if (mHeaderView != null && mPinnedHeaderAdapter != null
				&& state != mOldState) {
			mOldState = state;

			// The header is placed at the view's origin, only when the state differs from the last
			// layout.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
		}

		configureHeaderView(groupPos, childPos);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// The row at (0,0) is the one that the pinned header covers.
		int npos = pointToPosition(0, 0);
		if (npos != INVALID_POSITION) {

			long flatPos = getExpandableListPosition(npos);
			int groupPosition = getPackedPositionGroup(flatPos);
			int childPosition = getPackedPositionChild(flatPos);

			configureHeaderView(groupPosition, childPosition);

			// A group row (child position INVALID_POSITION) sets the group height used to size the
			// header.
			if (childPosition == INVALID_POSITION) {
				View groupView = getChildAt(npos - getFirstVisiblePosition());
				mIndicatorGroupHeight = groupView.getHeight();
			}

			// With no group height recorded yet, the method returns before drawing the header.
			if (mIndicatorGroupHeight == 0) {
				return;
			}

			if (groupPosition != mIndicatorGroupId) {
				// Called with a null convertView and parent, and the result is discarded; it runs
				// only when the pinned group changes.
				mExpandableListAdapter.getGroupView(groupPosition,
						isGroupExpanded(groupPosition), null, null);
				mIndicatorGroupId = groupPosition;
			}

			if (mIndicatorGroupId == -1) {
				return;
			}

		
			mShowHeight = mIndicatorGroupHeight;

			// This finds the row at the header's bottom edge. If that row is in another group, its
			// top gives the visible height. For example, with a height of 60 and a next group
			// starting at 25, the canvas moves by -(60 - 25) = -35, so the header slides up 35
			// pixels.
			int nEndPos = pointToPosition(0, mIndicatorGroupHeight);
			if (nEndPos != INVALID_POSITION) {
				long pos = getExpandableListPosition(nEndPos);
				int groupPos = getPackedPositionGroup(pos);

				if (groupPos != mIndicatorGroupId) {
					View viewNext = getChildAt(nEndPos - getFirstVisiblePosition());
					mShowHeight = viewNext.getTop();
				}
			}
		}

		// If no row is at (0,0), mShowHeight and mIndicatorGroupHeight keep their values from the
		// previous frame.
		if (mHeaderViewVisible) {
			canvas.translate(0, -(mIndicatorGroupHeight - mShowHeight));
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The header is updated for the new top row before the callback is forwarded to the
		// caller's listener.
		long flatPos = getExpandableListPosition(firstVisibleItem);
		int groupPosition = getPackedPositionGroup(flatPos);
		int childPosition = getPackedPositionChild(flatPos);

		configureHeaderView(groupPosition, childPosition);

		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private void headerViewClick() {

		if (2 != mPinnedHeaderAdapter.getPinnedHeaderState(0, 0)) {

			// Except in always-pinned mode, this toggles the top group. expandGroup returns false
			// when the group is already expanded, and then the group is collapsed.
			long packedPosition = getExpandableListPosition(getFirstVisiblePosition());

			int groupPosition = getPackedPositionGroup(packedPosition);

			if (!expandGroup(groupPosition)) {
				collapseGroup(groupPosition);
			}
			// The toggled group is scrolled to the top.
			setSelectedGroup(groupPosition);
		}
	}

	private void configureHeaderView(int groupPosition, int childPosition) {
		// Nothing is done without a header, a pinned-header adapter, or at least one group.
		if (mHeaderView == null
				|| mPinnedHeaderAdapter == null
				|| ((ExpandableListAdapter) mPinnedHeaderAdapter).getGroupCount() == 0) {
			return;
		}

		int state = mPinnedHeaderAdapter.getPinnedHeaderState(groupPosition,
				childPosition);

		switch (state) {
		case 0: {
			mHeaderViewVisible = false;
			break;
		}

		case 1: {
			mPinnedHeaderAdapter.configurePinnedHeader(mHeaderView,
					groupPosition, childPosition, MAX_ALPHA);
			// If the header has been moved from the origin, it is put back before it is shown.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}

			if (isGroupExpanded(groupPosition)) {
				mHeaderViewVisible = true;
			} else {
				mHeaderViewVisible = false;
			}
			break;
		}

		case 2: {
			mPinnedHeaderAdapter.configurePinnedHeader(mHeaderView,
					groupPosition, childPosition, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		}
		}
	}

	private void createDialogText() {
		// The floating text is created only once; later calls return here.
		if (mDialogText != null) {
			return;
		}
		try {
			// The context must be an Activity; its parent is used when it has one. Any failure is
			// swallowed, which leaves mWindowManager and mDialogText null.
			Activity host = ((Activity) mContext).getParent() != null ? ((Activity) mContext)
					.getParent() : (Activity) mContext;
			mWindowManager = (WindowManager) host
					.getSystemService(Context.WINDOW_SERVICE);
			mDialogText = (TextView) ((LayoutInflater) host
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.indexlistview_dialog, null);
			mDialogText.setVisibility(View.INVISIBLE);
			// addView is posted to the handler, so it runs on a later pass of the handler thread's
			// message loop.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_APPLICATION,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
									| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
							PixelFormat.TRANSLUCENT);
					mWindowManager.addView(mDialogText, lp);
				}
			});

		} catch (Exception e) {
		}
	}

	private void setDialogText(View v, MotionEvent event) {
		// The vertical touch coordinate is mapped to an index by the indicator. That same index is
		// used as a group position and also into getIndexList, so index entries must line up with
		// groups.
		int x = (int) event.getY();
		int viewIndex = mIndexIndicatorView.getViewIndex(x);
		setSelectedGroup(viewIndex);
		mDialogText.setText((CharSequence) mPinnedHeaderAdapter.getIndexList().get(
				viewIndex));
		mDialogText.setVisibility(View.VISIBLE);
	}

	private void setIndexIndicatorViewTouch() {

		// Down and move highlight the bar and update the selection. Up restores a transparent
		// background, clears the text colours and hides the floating text.
		mIndexIndicatorView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mIndexIndicatorView.setBackgroundDrawable(mContext
							.getResources().getDrawable(
									R.drawable.filleted_corner_color_cccccc_xml));
					setDialogText(v, event);
					break;

				case MotionEvent.ACTION_UP:
					mIndexIndicatorView.setBackgroundColor(getResources()
							.getColor(android.R.color.transparent));
					mIndexIndicatorView.clearChildViewTextColor();
					mDialogText.setVisibility(View.INVISIBLE);
					break;

				case MotionEvent.ACTION_MOVE:
					mIndexIndicatorView.setBackgroundDrawable(mContext
							.getResources().getDrawable(
									R.drawable.filleted_corner_color_cccccc_xml));
					setDialogText(v, event);
					break;
				}
				// Returning false lets the event also reach the indicator's own touch handling.
				return false;
			}
		});
	}

}
