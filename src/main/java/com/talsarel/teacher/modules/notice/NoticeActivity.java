/*
 * Shows a paged list of school notices, 10 per request, with pull-down reloading from offset 0 and
 * pull-up appending the next page. loadNotices keeps pageOffset between calls and sends a request;
 * the response callback updates the shared articles list through HandlerUtil posts, then sends
 * message 1, which rebuilds the adapter over that same list, while errors become message 0 toasts.
 * Opening a notice starts the detail screen with its row position; when the detail returns
 * RESULT_OK, that article's visit count is raised locally. Both back navigation paths set
 * RESULT_OK, and onResume reloads the first page.
 */
package com.talsarel.teacher.modules.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Article;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.h.c.ArticleListRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.listener.ItemClickListener;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.notice.adapter.NoticeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 学校公告
 */
public class NoticeActivity extends BaseActivity {
	private NoticeAdapter adapter;// 文章适配器
	private PullToRefreshListView listView;

	private List<Article> articles = new ArrayList<Article>();
	private SchoolApplication app;
	/**
	 * Offset of the next page to request; it is reset to 0 on reload and advanced by 10 after each
	 * successful response.
	 */
	private int pageOffset=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_notice);
		app = (SchoolApplication) getApplicationContext();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down (reload) and pull-up (load more) on the same list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 添加点击监听
		listView.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position) {
				Article article = articles.get(position);
				// Opening any notice clears all of the app's shown push notifications.
				JPushInterface.clearAllNotifications(app);
				Intent intent = new Intent(NoticeActivity.this,WebDetailActivity.class);
				intent.putExtra("title", "通知详情");
				intent.putExtra("URL", ApiUrls.NOTICE_DETAIL_URL + "?id="+ article.getId());
				// The position travels to the detail screen and back, so onActivityResult can find
				// the row whose visit count to raise.
				intent.putExtra("position",position);
				startActivityForResult(intent,0);
			}
		});
		if (app.getCurrentUserId() != null) {
			loadNotices(false);
		}

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadNotices(false);
				// Message 2 is sent right after the request starts, not when data arrives, so the
				// refresh indicator closes and the adapter is notified at once.
				handler.sendEmptyMessage(2);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadNotices(true);
				handler.sendEmptyMessage(2);
			}
		});

		setTitleNavBar();
	}

	/**
	 * isPulldown is true when appending the next page (pull-up) and false when reloading from
	 * offset 0.
	 */
	private void loadNotices(final boolean isPulldown){
		if(!isPulldown) {
			pageOffset = 0;
		}
		// The offset is captured at request time and the next offset is derived from it. For
		// example, a request at offset 20 sets pageOffset to 30 on success, even if the page was
		// empty.
		final int requestOffset = pageOffset;
		// Every request asks for 10 articles, starting at pageOffset.
		ArticleListRequest request = new ArticleListRequest(app.sUser.getId(), 10, pageOffset);
		IResponseListener responseListener = new IResponseListener() {
			public void onResponse(BaseHttpResponse msg,BaseHttpRequest request, ControlRunnable param) {
				final List<Article> articles_return = (List<Article>) ((ListResponse) msg).dataList;
				pageOffset = requestOffset + 10;
				if (isPulldown) {
					// An empty appended page only shows the "没有更多信息" toast, leaving the list
					// unchanged.
					if(articles_return.size()==0){
						ToastHelper.getHandlerToastUI(NoticeActivity.this,"没有更多信息");
					}else {
						HandlerUtil.getHandlerPostUI(new Runnable() {
							@Override
							public void run() {
								articles.addAll(articles_return);
							}
						});
					}
				}else {
					HandlerUtil.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							// A reload clears and refills the same list instance rather than
							// replacing it, because the adapter and the click handler both hold
							// this list.
							articles.clear();
							articles.addAll(articles_return);
						}
					});
				}
				// Message 1 is sent after every successful response, so the adapter is rebuilt
				// each time.
				handler.sendEmptyMessage(1);
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request,ControlRunnable param) {
				if (errorResponse != null) {
					if(errorResponse.getErrorType()==100005){//无更多数据
						// Both branches send message 0 with the toast text in obj, which case 0
						// relies on when it calls toString.
						handler.sendMessage(handler.obtainMessage(0,"没有更多信息"));
					}else {
						handler.sendMessage(handler.obtainMessage(0,errorResponse.getErrorDesc()));
					}
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);

	}

	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(final Message msg) {
			switch (msg.what) {
				case 0:
					// onRefreshComplete is called only while a refresh is in progress, then the
					// error text is shown as a toast.
					if (listView.isRefreshing()) {
						listView.onRefreshComplete();
					}
					ToastUtils.showCustomTextToast(NoticeActivity.this, msg.obj.toString());
					break;
				case 1:
					// A new adapter wraps the same articles list, so later changes to the list
					// show up after notifyDataSetChanged.
					adapter = null;
					adapter = new NoticeAdapter(NoticeActivity.this, articles);
					listView.setAdapter(adapter);
					break;
				case 2:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					listView.onRefreshComplete();
					break;
			}
			// Returning false lets Handler also call its own handleMessage after this callback.
			return false;
		}
	});


	/**
	 * 头部栏
	 */
	private void setTitleNavBar() {

		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("通知");
		titleNavBarView.setCancelButton("", -1,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the startActivityForResult call in the item click listener.
		if(requestCode==0&&resultCode==RESULT_OK){
			if(data!=null){
				int position = data.getIntExtra("position", -1);
				if(-1 != position){
					Article article = articles.get(position);
					int visitCount = 0;
					try {
						// If reading the count throws, the count is set to 0 instead; otherwise,
						// for example, 4 becomes 5.
						visitCount = article.getVisitCount()+1;
					} catch (Exception e) {
					}
					article.setVisitCount(visitCount);
					// Only the local copy changes; the server's count is updated only by whatever
					// the detail screen did.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void onStart() {
		super.onStart();
	}


	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (articles.size() >= 0) {
			// onResume also runs right after onCreate, so on first start the first page can be
			// requested twice.
			loadNotices(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns RESULT_OK to the caller, the same result as the title-bar cancel
		// button.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
