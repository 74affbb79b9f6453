/*
 * Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout): the served 2.x builds sit on the old
 * support library, and this app's one fragment family is androidx. Holds one content view between an optional
 * header and footer; pulling down at the top refreshes, pulling up at the end loads more.
 */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshIndicator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

	private View header;
	private View footer;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean refreshing;
	private boolean loading;
	private float downY;
	private final int touchSlop;

	public SmartRefreshLayout(Context context) {
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// A pull fires as soon as the finger has moved four touch slops, before it is let go; the
		// library instead drags the header along with the finger and starts refreshing only on
		// release past its trigger height.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public RefreshLayout setRefreshHeader(RefreshIndicator header) {
		if (this.header != null) removeView(this.header);
		this.header = (View) header;
		this.header.setVisibility(GONE);
		addView(this.header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return this;
	}

	public RefreshLayout setRefreshFooter(RefreshIndicator footer) {
		if (this.footer != null) removeView(this.footer);
		this.footer = (View) footer;
		this.footer.setVisibility(GONE);
		addView(this.footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return this;
	}

	public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
		return this;
	}

	public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
		return this;
	}

	/**
	 * Hides the header at once; the library first shows the header's finished state and then
	 * scrolls it back.
	 */
	public RefreshLayout finishRefresh() {
		refreshing = false;
		show(header, false);
		return this;
	}

	public RefreshLayout finishLoadMore() {
		loading = false;
		show(footer, false);
		return this;
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != header && child != footer) return child;
		}
		return null;
	}

	private void show(View indicator, boolean working) {
		if (indicator == null) return;
		indicator.setVisibility(working ? VISIBLE : GONE);
		((RefreshIndicator) indicator).setWorking(working);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View content = content();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null && !refreshing && !loading) {
			float dy = ev.getY() - downY;
			if (dy > touchSlop && !content.canScrollVertically(-1) && refreshListener != null) {
				refreshing = true;
				show(header, true);
				refreshListener.onRefresh(this);
				return true;
			}
			if (dy < -touchSlop && !content.canScrollVertically(1) && loadMoreListener != null) {
				loading = true;
				show(footer, true);
				loadMoreListener.onLoadMore(this);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
