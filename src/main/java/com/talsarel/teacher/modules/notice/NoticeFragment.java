package com.talsarel.teacher.modules.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Article;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.onclick.OnItemClickListener;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.notice.adapter.NoticeAdapter;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.article.GetArticleListRequest;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * Notice list, loaded 10 articles at a time. Pulling down reloads from the first page, and pulling
 * up appends the next page. The adapter and the click handling both index the same mArticles list.
 */
public class NoticeFragment extends Fragment {
	private SchoolApplication mApplication;
	private MainActivity mMainActivity;

	private PullToRefreshListView mListView;
	private NoticeAdapter mAdapter;
	private List<Article> mArticles;

	/**
	 * Offset of the next page to request. A refresh resets it to 0, and every response adds 10
	 * whether or not it returned anything. For example, after the first load and two load-mores it
	 * is 30.
	 */
	private int mStart = 0;

	private Handler mHandler;

	public NoticeFragment() {
		mArticles = new ArrayList<Article>();
		// Message 1 redraws the list from mArticles, and message 2 ends the pull-to-refresh
		// indicator. The Handler is bound to the looper of the thread that constructs the
		// fragment.
		mHandler = new Handler(new Handler.Callback() {

			@SuppressWarnings("incomplete-switch")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mAdapter.notifyDataSetChanged();
					break;
				case 2:
					mListView.onRefreshComplete();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Called when a fragment is first attached to its activity. onCreate(Bundle) will be called after this.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must be MainActivity; any other host throws ClassCastException here.
		mMainActivity = (MainActivity) activity;
		mApplication = (SchoolApplication) activity.getApplicationContext();
	}

	/**
	 * Called to do initial creation of a fragment. This is called after onAttach(Activity) and before onCreateView(LayoutInflater, ViewGroup, Bundle).
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Creates and returns the view hierarchy associated with the fragment. This is called between onCreate(Bundle) and onActivityCreated(Bundle). If you return a View from here, you will later be
	 * called in onDestroyView() when the view is being released.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notice, container, false);
		mMainActivity.setTips(3);

		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter is given this same list instance, so changes to mArticles show once
		// notifyDataSetChanged runs.
		mAdapter = new NoticeAdapter(this.getActivity(), mArticles);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index) {
				// index is used directly as a position in mArticles.
				Article article = mArticles.get(index);

				Intent intent = new Intent(getActivity(), WebDetailActivity.class);
				intent.putExtra("title", "通知详情");
				intent.putExtra("URL", ProtocolDef.URL_ARTICLE_DETAIL + "?id=" + article.getId());
				// The position comes back in the result so onActivityResult can find the row to
				// update.
				intent.putExtra("position", index);
				// Request code 0 is the only one onActivityResult handles.
				startActivityForResult(intent, 0);
			}
		});

		GetArticleList(false);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetArticleList(false);
				// GetArticleList returns before the response arrives, so this ends the indicator
				// without waiting for data.
				mHandler.sendEmptyMessage(2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetArticleList(true);
				mHandler.sendEmptyMessage(2);
			}
		});

		setTitleNavBar(view);
		return view;
	}

	/**
	 * 顶部导航条
	 * 
	 * @param view
	 */
	private void setTitleNavBar(View view) {
		TitleNavBarView titleNavBarView = (TitleNavBarView) view.findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("通知");
		titleNavBarView.setCancelButtonVisibility(View.INVISIBLE);
		titleNavBarView.setOkButton("", R.drawable.btn_more_xml, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMainActivity.showPopupWindow(v);
			}
		});
	}

	/**
	 * 获取班级通知列表
	 * 
	 * @param isLoadMore
	 */
	private void GetArticleList(final boolean isLoadMore) {
		// A refresh starts again from the first page; a load-more continues from the current
		// offset.
		if (!isLoadMore) {
			mStart = 0;
		}

		// The page size of 10 must match the step added to mStart in the response.
		BaseHttpRequest request = new GetArticleListRequest(mApplication.sUser.getId(), 10, mStart);

		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				final BaseListResponse r = (BaseListResponse) response;
				final List<Article> lines = r.list;
				// The offset advances even for an empty page.
				mStart += 10;

				if (isLoadMore) {
					// An empty page on load-more only shows a toast and leaves the list as it is.
					if (lines.size() == 0) {
						HandlerToastUI.getHandlerToastUI(getActivity(), "没有更多信息");
					} else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								mArticles.addAll(lines);
							}
						});
					}
				} else {
					HandlerPostUI.getHandlerPostUI(new Runnable() {

						@Override
						public void run() {
							mMainActivity.setTips(3);
						}
					});
					// A refresh replaces the whole list with the first page.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							mArticles.clear();
							mArticles.addAll(lines);
						}
					});
				}

				mHandler.sendEmptyMessage(1);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK: {
				if (data != null) {
					// -1 means the detail screen returned no position, so there is nothing to
					// update.
					int position = data.getIntExtra("position", -1);
					if (-1 == position)
						break;
					// The visit count is raised locally, without fetching the list again. If
					// reading the count throws, the count is set to 0.
					Article article = mArticles.get(position);
					int lookCout = 0;
					try {
						lookCout = article.getVisitCount() + 1;
					} catch (Exception e) {
					}
					article.setVisitCount(lookCout);
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
			}
			break;
		}
	}

	/**
	 * Called when the fragment's activity has been created and this fragment's view hierarchy instantiated. It can be used to do final initialization once these pieces are in place, such as retrieving
	 * views or restoring state. It is also useful for fragments that use setRetainInstance(boolean) to retain their instance, as this callback tells the fragment when it is fully associated with the
	 * new activity instance. This is called after onCreateView(LayoutInflater, ViewGroup, Bundle) and before onViewStateRestored(Bundle).
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Called when the Fragment is visible to the user. This is generally tied to Activity.onStart of the containing Activity's lifecycle.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Called when the fragment is visible to the user and actively running. This is generally tied to Activity.onResume of the containing Activity's lifecycle.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (mArticles.size() >= 0) {
			// The flag is cleared before reloading so that one new-notice signal triggers only one
			// reload.
			if (mMainActivity.hasNewNotices) {
				mMainActivity.hasNewNotices = false;
				GetArticleList(false);
			}
		}
	}

	/**
	 * Called when the Fragment is no longer resumed. This is generally tied to Activity.onPause of the containing Activity's lifecycle.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Called when the Fragment is no longer started. This is generally tied to Activity.onStop of the containing Activity's lifecycle.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Called when the view previously created by onCreateView(LayoutInflater, ViewGroup, Bundle) has been detached from the fragment. The next time the fragment needs to be displayed, a new view
	 * will be created. This is called after onStop() and before onDestroy(). It is called regardless of whether onCreateView(LayoutInflater, ViewGroup, Bundle) returned a non-null view. Internally it
	 * is called after the view's state has been saved but before it has been removed from its parent.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Called when the fragment is no longer in use. This is called after onStop() and before onDetach().
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called when the fragment is no longer attached to its activity. This is called after onDestroy().
	 */
	@Override
	public void onDetach() {
		super.onDetach();
	}
}
