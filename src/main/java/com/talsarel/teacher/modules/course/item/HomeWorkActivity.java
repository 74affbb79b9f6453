/*
 * Shows a paged, pull-to-refresh list of items loaded for the current user, with the type, title
 * and course id taken from the launching intent. Each load is sent asynchronously through
 * ClientSession. Its response and error listeners turn the result into handler messages, and the
 * handler then replaces the list (what 1), appends to it (what 2) or shows a toast (what 3). The
 * shared fields refreshMode, pageOffset and showLoading must be set before each loadHomeWorks
 * call, because the listeners read refreshMode only when the reply arrives. One AudioRecorder is
 * shared with the adapter and is stopped in onDestroy.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.utils.ActivityAssistant;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.adapter.YuXiAdapter;
import com.talsarel.teacher.modules.course.request.HomeWorkRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;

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
 * The recorder callbacks let playback errors and completion tell the adapter to reset its image
 * views.
 */
public class HomeWorkActivity extends BaseActivity implements AudioRecorder.RecorderStateListener {
	/**
	 * Mode.BOTH lets both pull-down and pull-up gestures reach the listener set in setupRefresh.
	 */
	private PullToRefreshListView contentsListView;
	private YuXiAdapter adapter;

	private DownloadHandoutsService downloadService;
	private AudioRecorder recorder;
	private ViewGroup bottomLayout;
	private ResizeLayout resizeLayout;

	// 分页查询
	private int pageOffset = 0;
	// 课程数据源
	private List<YuXi> items = new ArrayList<YuXi>();

	/**
	 * 刷新模式
	 * 
	 * 值为down 刷新
	 * 
	 * 值为up 加载
	 */
	private String refreshMode = "down";

	//courseId特征值
	private String courseId = "";

	//标题
	private String title = "";
	
	//类型
	private String type = "1";
	
	
	
	/**
	 * 是否展示加载动画
	 */
	private boolean showLoading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework);

		// getStringExtra returns null for a missing extra, so an intent without "type" replaces
		// the "1" default with null.
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		
		courseId = getIntent().getStringExtra("course_id");
		recorder = new AudioRecorder();
		recorder.setOnStateChangedListener(this);

		// initView must run before setupRefresh, because setupRefresh attaches its listener to
		// contentsListView, which initView looks up.
		initView();
		setTitleNavBar();
		setupRefresh();
		ActivityAssistant.assistActivity(this);

		// 获取互动列表
		loadHomeWorks(appSession.getCurrentUserId(), type, courseId, null, pageOffset);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		contentsListView = (PullToRefreshListView) findViewById(R.id.contents_lv);
		contentsListView.setMode(PullToRefreshBase.Mode.BOTH);
		contentsListView.setBackgroundColor(getResources().getColor(R.color.white));
		bottomLayout = (ViewGroup) findViewById(R.id.rl_bottom);
		bottomLayout.setVisibility(View.GONE);
		
		resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
	}

	/**
	 * 标题
	 */
	private void setTitleNavBar() {
		TitleNavBarView titlenavbarview = (TitleNavBarView) this
				.findViewById(R.id.titleNavBarView);
		titlenavbarview.setMessage(title);
		titlenavbarview.setCancelButton("", -1,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						HomeWorkActivity.this.finish();
					}
				});
		titlenavbarview.setOkButtonVisibility(View.GONE);

	}

	/**
	 * 获取互动列表
	 * resourceId 资源ID
	 * course_id  课程ID
	 * rowstart 起始行
	 * 每页 10 条
	 */
	private void loadHomeWorks(String userId, String type, String courseId, String resourceId, int pageIndex) {
		// The page size is fixed at 10, and pageIndex is really a row offset. After two successful
		// loads pageOffset is 20, so the third request starts at row 20.
		HomeWorkRequest cpr = new HomeWorkRequest(userId, type, courseId, resourceId, pageIndex, 10);
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {

				ListResponse response = (ListResponse) baseResponse;
				List<YuXi> datasList = new ArrayList<YuXi>();

				// The offset advances on every reply, before data is checked, so the first reply
				// moves it from 0 to 10 even if the list is empty.
				pageOffset += 10;// +10下一页
				if (response.data != null) {
					for (Object obj : response.data) {
						datasList.add((YuXi) obj);
					}

					// refreshMode decides whether the handler replaces the list or appends to it.
					if ("down".equals(refreshMode)) {
						messageHandler.sendMessage(messageHandler.obtainMessage(1, datasList));
					} else {
						messageHandler.sendMessage(messageHandler.obtainMessage(2, datasList));
					}
				} else {
					// With no data, the toast text depends on the mode: "no more" when loading
					// further pages, and "none" on a refresh.
					if ("up".equals(refreshMode)) {
						messageHandler.sendMessage(messageHandler.obtainMessage(3, "暂无更多" + title));
					} else {
						messageHandler.sendMessage(messageHandler.obtainMessage(3, "暂无" + title));
					}
				}
			}

		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				if (errResponse != null) {
					// Error type 100005 is handled like an empty result and shows the same texts.
					// Any other error shows the server's description.
					if (errResponse.getErrorType() == 100005) {
						if ("up".equals(refreshMode)) {
							messageHandler.sendMessage(messageHandler.obtainMessage(3, "暂无更多" + title));
						} else {
							messageHandler.sendMessage(messageHandler.obtainMessage(3, "暂无" + title));
						}
					} else {
						messageHandler.sendMessage(messageHandler.obtainMessage(3, errResponse.getErrorDesc()));

					}
				}
			}

		};
		// Only the first load from onCreate keeps showLoading true. Refreshes set it false and use
		// the overload that takes an extra null argument.
		if (showLoading == false) {
			ClientSession.getInstance().asynGetResponse(cpr, responseListener, errorListener, null);
		} else {
			ClientSession.getInstance().asynGetResponse(cpr, responseListener, errorListener);
		}

	}

	/**
	 * The handler is built as a field of the activity, so handleMessage runs on the main thread.
	 * The network listeners post here instead of touching views directly.
	 */
	android.os.Handler messageHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// A refresh refills the same items list and builds a new adapter around it, so the
				// adapter and this activity keep sharing one list.
				items.clear();
				items.addAll((ArrayList<YuXi>) msg.obj);
				adapter = null;
				adapter = new YuXiAdapter(HomeWorkActivity.this, items, recorder, bottomLayout,
						contentsListView.getRefreshableView(), resizeLayout, title);
				contentsListView.setAdapter(adapter);
				contentsListView.onRefreshComplete();
				break;
			}
			case 2:

				// The adapter can still be null here if no earlier load produced data, so it is
				// created on first use.
				items.addAll((ArrayList<YuXi>) msg.obj);
				if (adapter == null) {
					adapter = new YuXiAdapter(HomeWorkActivity.this, items, recorder, bottomLayout,
							contentsListView.getRefreshableView(), resizeLayout, title);
					contentsListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				contentsListView.onRefreshComplete();
				break;
			case 3:
				ToastUtils.showCustomTextToast(context, msg.obj.toString());
				// onRefreshComplete is called in every branch so the pull indicator stops whether
				// data, nothing or an error arrived.
				contentsListView.onRefreshComplete();
				break;
			}
		}
	};

	private void setupRefresh() {
		contentsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			/**
			 * 下拉刷新，从第一页重新加载
			 * 
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshListView) {
				refreshMode = "down";
				// Resetting the offset to 0 together with the "down" mode makes the reply replace
				// the whole list.
				pageOffset = 0;
				showLoading = false;
				loadHomeWorks(appSession.getCurrentUserId(), type, courseId, "", pageOffset);
			}

			/**
			 * 上拉加载需要设置刷新模式
			 * 
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the current pageOffset, so the next page starts right after the
				// rows already loaded.
				refreshMode = "up";
				showLoading = false;
				loadHomeWorks(appSession.getCurrentUserId(), type, courseId, "", pageOffset);
			};

		});
	}

	/**
	 * 处理Contents列表中的评论返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Result 102 carries an updated comment list and count. Every item whose id equals
			// courseEntry_id gets its comments and count replaced.
			if (requestCode == 102) {
				List comments = (List) data.getSerializableExtra("comments");
				String commentNum = data.getStringExtra("commentnums");
				String course_id = data.getStringExtra("courseEntry_id");
				for (int i = 0; i < items.size(); i++) {
					if (course_id.equals(items.get(i).getId())) {
						items.get(i).getComments().clear();
						items.get(i).getComments().addAll(comments);
						items.get(i).setCommentNum(commentNum);
						adapter.notifyDataSetChanged();
					}
				}
			}
			// Result 101 triggers the same full reload as a pull-down.
			if (requestCode == 101) {
				refreshMode = "down";
				pageOffset = 0;
				showLoading = false;
				// 获取互动列表
				loadHomeWorks(appSession.getCurrentUserId(), type, courseId, "", pageOffset);
			}
		}
	}

	@Override
	public void onStateChanged(int state) {

	}

	@Override
	public void onError(int error) {
		// Playback errors and completion both restore the adapter's image views.
		adapter.resetImageView();
	}

	@Override
	public void onCompletion() {
		adapter.resetImageView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recorder != null) {
			// Stopping the recorder here keeps it from running after the activity is destroyed.
			recorder.stop();
		}
	}
}
