/*
 * Stand-in for the app's list helper (helper.RecyclerHelper, from no published package): wires
 * pull-to-refresh, and a list whose items are followed by a footer row that loads the next page when the
 * user scrolls to the end while the last load said more may follow.
 */
package helper;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class RecyclerHelper {

	/** A swipe on the layout calls onRefresh. */
	public static void init(SwipeRefreshLayout refresh, final Runnable onRefresh) {
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefresh.run();
			}
		});
	}

	/** Gives the list its layout manager and the adapter with a footer row after its items. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static FooterAdapter init(RecyclerView list, RecyclerView.LayoutManager manager, RecyclerView.Adapter adapter) {
		FooterAdapter footer = new FooterAdapter(list, adapter);
		list.setLayoutManager(manager);
		list.setAdapter(footer);
		if (list instanceof SwipeRecyclerView) {
			((SwipeRecyclerView) list).setLoadMoreView(footer);
		}
		return footer;
	}

	/** Shows the footer row; scrolling to it while more may follow calls onLoadMore. */
	public static void initFooter(FooterAdapter adapter, Context context, Runnable onLoadMore) {
		adapter.onLoadMore = onLoadMore;
		adapter.footerShown = true;
		adapter.notifyDataSetChanged();
	}

	/** The wrapped adapter's items, then the footer row. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static class FooterAdapter extends RecyclerView.Adapter implements SwipeRecyclerView.LoadMoreView {

		private static final int TYPE_FOOTER = 0x7fff0f00;
		private static final int LOADING = 0, MORE = 1, NO_MORE = 2, EMPTY = 3;

		private final RecyclerView.Adapter inner;
		private Runnable onLoadMore;
		private boolean footerShown;
		// the first page is on its way when the list is built
		private int state = LOADING;

		FooterAdapter(RecyclerView list, RecyclerView.Adapter inner) {
			this.inner = inner;
			inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int start, int count) {
					notifyItemRangeChanged(start, count);
				}

				@Override
				public void onItemRangeChanged(int start, int count, Object payload) {
					notifyItemRangeChanged(start, count, payload);
				}

				@Override
				public void onItemRangeInserted(int start, int count) {
					notifyItemRangeInserted(start, count);
				}

				@Override
				public void onItemRangeRemoved(int start, int count) {
					notifyItemRangeRemoved(start, count);
				}

				@Override
				public void onItemRangeMoved(int from, int to, int count) {
					notifyDataSetChanged();
				}
			});
			list.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
					if (dy > 0 && !view.canScrollVertically(1)) {
						loadMore(view);
					}
				}
			});
		}

		private void loadMore(RecyclerView view) {
			if (!footerShown || state != MORE || onLoadMore == null) {
				return;
			}
			state = LOADING;
			notifyItemChanged(inner.getItemCount());
			final Runnable load = onLoadMore;
			view.post(load);
		}

		@Override
		public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
			state = dataEmpty ? EMPTY : hasMore ? MORE : NO_MORE;
			if (footerShown) {
				notifyItemChanged(inner.getItemCount());
			}
		}

		@Override
		public int getItemCount() {
			return inner.getItemCount() + (footerShown ? 1 : 0);
		}

		@Override
		public int getItemViewType(int position) {
			return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			if (viewType != TYPE_FOOTER) {
				return inner.onCreateViewHolder(parent, viewType);
			}
			TextView text = new TextView(parent.getContext());
			text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			text.setGravity(Gravity.CENTER);
			int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
			text.setPadding(pad, pad, pad, pad);
			return new RecyclerView.ViewHolder(text) {
			};
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			if (position < inner.getItemCount()) {
				inner.onBindViewHolder(holder, position);
				return;
			}
			((TextView) holder.itemView).setText(state == LOADING ? "正在加载…" : state == MORE ? "上拉加载更多"
					: state == NO_MORE ? "没有更多数据了" : "暂无数据");
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
			if (position < inner.getItemCount()) {
				inner.onBindViewHolder(holder, position, payloads);
			} else {
				onBindViewHolder(holder, position);
			}
		}

		@Override
		public void onAttachedToRecyclerView(@NonNull RecyclerView view) {
			inner.onAttachedToRecyclerView(view);
		}

		@Override
		public void onDetachedFromRecyclerView(@NonNull RecyclerView view) {
			inner.onDetachedFromRecyclerView(view);
		}
	}
}
