/*
 * Shows a paged list of lesson discussions for one course section, ten per request, through a
 * DiscussAdapter that shares this activity's list and audio recorder. loadDiscussions sends the
 * request, and its listeners post the outcome to the handler. The handler replaces the list
 * (message 1), appends to it (message 2) or shows a toast (message 3), so every list change runs
 * on the handler's thread. sortMode and offset are shared state that the pull gestures and the
 * post-discussion result set before each load: pulling down restarts from the first page and
 * pulling up fetches the next one.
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
import com.talsarel.teacher.entitys.LessonNote;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ActivityAssistant;
import com.talsarel.teacher.utils.DensityUtil;
import com.talsarel.teacher.utils.NavigationBarUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder.RecorderStateListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.OnRefreshListener;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.adapter.DiscussAdapter;
import com.talsarel.teacher.modules.course.request.DiscussListRequest;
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

public class DiscussActivity extends BaseActivity implements RecorderStateListener {

	public static final String SORT_TIME = "time";
	public static final String SORT_HOT = "hot";

	/** 加载偏移量 */
	private int offset = 0;
	private PullToRefreshListView refreshListView;// 讨论列表
	private List<LessonNote> lessonNotes = new ArrayList<>();// 讨论的集合
	private DiscussAdapter adapter;

	/**
	 * "down" makes the next response replace the list; any other value, such as the "up" set by a
	 * pull-up, makes it append.
	 */
	private String sortMode = "down";// 刷新方向

	private AudioRecorder recorder;// 播放声音的

	private ViewGroup bottomBar;
	/** 键盘收缩监听 */
	private ResizeLayout resizeLayout;

	private String sectionId;

	private String courseId = "";
	private String courseSchId = "";

	private DownloadHandoutsService downloadService;

	/**
	 * Stays true until the first pull gesture and picks which asynGetResponse overload
	 * loadDiscussions uses.
	 */
	private boolean firstLoad = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuxi);
		courseId = getIntent().getStringExtra("course_id");
		courseSchId = getIntent().getStringExtra("courseSch_id");
		sectionId = getIntent().getStringExtra("sectionId");
		
		// The recorder has to exist before initView, because the adapter built there receives it;
		// this activity registers itself for its completion and error callbacks.
		recorder = new AudioRecorder();
		recorder.setOnStateChangedListener(this);
		initView();
		setTitleNavBar();
		bindPullToRefresh();
		ActivityAssistant.assistActivity(this);
		// The initial load uses offset 0 with sortMode "down", so its result replaces the
		// still-empty list.
		loadDiscussions(application.getCurrentUserId(), courseId, offset);
	}

	@Override
	public void onStateChanged(int state) {

	}

	@Override
	public void onCompletion() {
		// Playback finished or failed, so the adapter's resetImageView is called in both cases.
		adapter.resetImageView();
	}

	@Override
	public void onError(int errCode) {
		adapter.resetImageView();
	}

	private void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.contents_lv);
		// BOTH enables the pull-down and pull-up callbacks registered in bindPullToRefresh.
		refreshListView.setMode(Mode.BOTH);
		bottomBar = (ViewGroup) findViewById(R.id.rl_bottom);
		bottomBar.setVisibility(View.GONE);// 默认隐藏
		resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);

		/** 底部有导航栏时留出底部间距 */
		if (NavigationBarUtil.isNavigationBarShow(getWindowManager())) {
			// Adds 40 dp of bottom padding, converted with application.scale, only when a
			// navigation bar is shown.
			int padding = DensityUtil.dip2px(40, application.scale);
			resizeLayout.setPadding(0, 0, 0, padding);
		}

		// The adapter gets the same lessonNotes instance that the handler mutates; the cast holds
		// because the field starts as an ArrayList.
		adapter = new DiscussAdapter(context, (ArrayList<LessonNote>) lessonNotes, bottomBar, refreshListView.getRefreshableView(), resizeLayout, recorder);
		refreshListView.setAdapter(adapter);
	}

	/** 加载讨论列表 */
	private void loadDiscussions(String userId, String courseId, int offset) {
		// Offset and page size are sent as strings; the page size of 10 matches the step added to
		// offset in the listener.
		DiscussListRequest request = new DiscussListRequest(userId, offset + "", "10", courseId, sectionId);

		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest request, ControlRunnable executor) {
				ListResponse response = (ListResponse) baseResponse;
				// Offset grows by 10 on every successful response, even when the list is null or
				// short. The first load requests 0, a pull-up then requests 10, and the next one
				// 20.
				DiscussActivity.this.offset = DiscussActivity.this.offset + 10;
				List<LessonNote> lessonNoteList = new ArrayList<>();
				List<LessonNote> lNotes = response.list;
				if (lNotes != null) {
					for (LessonNote l : lNotes) {
						lessonNoteList.add(l);
					}
					// sortMode is read when the response arrives, not when the request was sent.
					if ("down".equals(sortMode)) {
						handler.sendMessage(handler.obtainMessage(1, lessonNoteList));
					} else {
						handler.sendMessage(handler.obtainMessage(2, lessonNoteList));
					}
				} else {
					// A null list only shows a toast, and the current list is kept.
					handler.sendMessage(handler.obtainMessage(3, "暂无课堂讨论"));
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable executor) {
				// A null errorResponse shows nothing.
				if (errorResponse != null) {
					// Error type 100005 shows a fixed "no more class discussions" text; any other
					// type shows the server's description.
					if (errorResponse.getErrorType() == 100005) {
						handler.sendMessage(handler.obtainMessage(3, "暂无更多课堂讨论"));
					} else {
						handler.sendMessage(handler.obtainMessage(3, errorResponse.getErrorDesc()));
					}
				}
			}
		};

		// The first load uses the three-argument overload; later loads use the four-argument one
		// with null as the last argument.
		if (firstLoad) {
			ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
		} else {
			ClientSession.getInstance().asynGetResponse(request, listener, errorListener, null);
		}
	}

	/**
	 * A Handler built with the no-argument constructor uses the Looper of the thread that creates
	 * the activity, so posted results are handled there rather than on the network callback
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Clears and refills the existing list instead of assigning a new one, because the
				// adapter holds this instance.
				lessonNotes.clear();
				lessonNotes.addAll((ArrayList<LessonNote>) msg.obj);
				adapter.setData((ArrayList<LessonNote>) lessonNotes);
				break;
			case 2:
				lessonNotes.addAll((ArrayList<LessonNote>) msg.obj);
				if (null != adapter) {
					adapter.setData((ArrayList<LessonNote>) lessonNotes);
				}
				break;
			case 3:
				// For message 3, msg.obj is always a String message.
				ToastUtils.showCustomTextToast(context, msg.obj.toString());
				break;
			default:
				break;
			}
		}

	};

	private void bindPullToRefresh() {
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				sortMode = "down";
				// Resetting offset to 0 together with "down" reloads the first page and replaces
				// the list.
				offset = 0;
				firstLoad = false;
				loadDiscussions(application.getCurrentUserId(), courseId, offset);
				// The load is asynchronous, so the refresh indicator is closed right away, not
				// when the response arrives.
				refreshListView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				sortMode = "up";
				firstLoad = false;
				// Offset is kept here: the previous response has already advanced it to the next
				// page.
				loadDiscussions(application.getCurrentUserId(), courseId, offset);
				refreshListView.onRefreshComplete();
			}
		});
	}

	/** 标题导航栏 */
	private void setTitleNavBar() {
		TitleNavBarView mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		mTitleNavBarView.setMessage("课堂讨论");
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleNavBarView.setOkButton2("写讨论", R.drawable.icon_fayuxi, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the write screen with request code 100, which onActivityResult answers by
				// reloading the list.
				if (application.PreventRepeatedClick()) {
					// 跳转到发讨论页面
					Intent intent = new Intent(DiscussActivity.this, SendCourseDiscussActivity.class);
					intent.putExtra("courseid", courseId);
					intent.putExtra("sectionId", sectionId);
					intent.putExtra("courseSchid", courseSchId);
					startActivityForResult(intent, 100);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled; cancelled screens change nothing.
		if (resultCode == RESULT_OK) {
			// After a new discussion is posted, the list reloads from offset 0 in replace mode.
			if (requestCode == 100) {
				/** 发讨论成功 重新加载讨论 */
				sortMode = "down";
				offset = 0;
				loadDiscussions(application.getCurrentUserId(), courseId, offset);
			}
			/** 评论数据变化后刷新列表 */
			if (requestCode == 2) {
				// Results with code 2 carry the updated comments, their total and the discussion
				// id; courseEntry_id must be present, since equals is called on it.
				List mLessonNoteComments = (List) data.getSerializableExtra("comments");
				String commentnums = data.getStringExtra("commentnums");// 评论总数
				String courseEntry_id = data.getStringExtra("courseEntry_id");// 该条讨论的id

				// Every note whose id matches has its comment list replaced in place and its count
				// set, and the adapter is notified after each match.
				for (int i = 0; i < lessonNotes.size(); i++) {
					String id = lessonNotes.get(i).getId();

					if (!courseEntry_id.equals(id))
						continue;
					// 替换之前的评论数据
					lessonNotes.get(i).getComments().clear();
					lessonNotes.get(i).getComments().addAll(mLessonNoteComments);

					// 设置评论条数,更新View
					lessonNotes.get(i).setCommentNum(commentnums);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the recorder so playback ends together with the screen.
		if (recorder != null) {
			recorder.stop();
		}
	}

}
