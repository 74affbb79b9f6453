/*
 * Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview), the list the homework screen's layout
 * uses: a RecyclerView whose owner reports the end of each page load with loadMoreFinish; the report
 * goes to the list's load-more footer (set by helper.RecyclerHelper).
 */
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeRecyclerView extends RecyclerView {

	/** The footer that shows the load-more state. */
	public interface LoadMoreView {
		void onLoadFinish(boolean dataEmpty, boolean hasMore);
	}

	private LoadMoreView loadMoreView;

	public SwipeRecyclerView(Context context) {
		super(context);
	}

	public SwipeRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadMoreView(LoadMoreView view) {
		loadMoreView = view;
	}

	/** A page has loaded: dataEmpty when the list has nothing, hasMore when another page may follow. */
	public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
		if (loadMoreView != null) {
			loadMoreView.onLoadFinish(dataEmpty, hasMore);
		}
	}
}
