/*
 * Shows the preview records for one course section as a pull-to-refresh list and links to a screen
 * for sending a new preview. Each load calls loadPreviews, whose network listeners post a message
 * to the handler; the handler then replaces or extends previewList. The refreshMode and pageIndex
 * fields, set by the refresh callbacks and onResume, decide which happens. The AudioRecorder is
 * shared with the list adapter, and its completion and error callbacks reset the adapter's image
 * views.
 */
package com.talsarel.teacher.modules.course.chapter.preview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ActivityAssistant;
import com.talsarel.teacher.utils.NavigationBarUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.request.GetChapterPreviewRequest;
import com.talsarel.teacher.modules.course.chapter.preview.adapter.PreviewListAdapter;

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
 * 预习记录页面
 */
public class ChapterPreviewActivity extends BaseActivity implements AudioRecorder.RecorderStateListener
{
	private TextView tvChapterName;
	
	private TextView tvHomeworkNum;
	
	private PullToRefreshListView pullListView;
	
	private PreviewListAdapter adapter;
	
	/**
	 * The adapter is built over this same list object, so the handler changes it in place with
	 * clear and addAll rather than replacing the reference.
	 */
	private List<YuXi> previewList = new ArrayList<YuXi>();
	
	private ViewGroup bottomLayout;
	
	private AudioRecorder recorder;
	
	private ResizeLayout resizeLayout;
	
	private String courseId, sectionId, chapterName, groupId, termCode;
	
	/**
	 * Zero-based page number: a pull-down or onResume sets it to 0 and each pull-up adds one, so
	 * after two pull-ups the next request asks for page 2.
	 */
	private int pageIndex = 0;
	
	/**
	 * Read when a response arrives, not when the request is sent, so "down" makes the handler
	 * replace the list and anything else makes it append.
	 */
	private String refreshMode = "down";
	
	/**
	 * Network listeners only send messages here, so every list and adapter change runs on this
	 * handler's thread: what 1 replaces the list, what 2 appends a page and what 3 shows a toast.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			switch (msg.what)
			{
				case 1:
				{
					previewList.clear();
					previewList.addAll((ArrayList<YuXi>) msg.obj);
					// A new adapter is built on every replace, and it is handed the recorder, the
					// bottom layout, the inner ListView and the resize layout.
					adapter = new PreviewListAdapter(context, previewList, recorder, bottomLayout, pullListView.getRefreshableView(), resizeLayout);
					pullListView.setAdapter(adapter);
					
					break;
				}
				case 2:
				{
					previewList.addAll((ArrayList<YuXi>) msg.obj);
					// The null check covers an append that arrives before any replace has created
					// the adapter.
					if (adapter != null) adapter.notifyDataSetChanged();
					break;
				}
				case 3:
				{
					ToastUtils.showCustomTextToast(context, msg.obj.toString());
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_preview);
		ActivityAssistant.assistActivity(this);
		
		// These intent keys use mixed naming styles, so a caller must use exactly these strings or
		// the fields stay null.
		courseId = getIntent().getStringExtra("course_id");
		sectionId = getIntent().getStringExtra("sectionId");
		chapterName = getIntent().getStringExtra("chapterName");
		groupId = getIntent().getStringExtra("fzId");
		termCode = getIntent().getStringExtra("xqCode");
		
		recorder = new AudioRecorder();
		// The activity listens for recorder events so that playback ending or failing can reset
		// the adapter's image views.
		recorder.setOnStateChangedListener(this);
		
		initView();
		setTitleNavBar();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView()
	{
		tvChapterName = (TextView) findViewById(R.id.tv_chapter_name);
		tvHomeworkNum = (TextView) findViewById(R.id.tv_homework_num);
		tvHomeworkNum.setVisibility(View.GONE);
		tvChapterName.setText(chapterName);
		
		pullListView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH turns on pull-down and pull-up together, so both callbacks below can fire.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		bottomLayout = (ViewGroup) findViewById(R.id.rl_bottom);
		bottomLayout.setVisibility(View.GONE);
		
		resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		
		// 底部导航虚拟键处理
		if (NavigationBarUtil.isNavigationBarShow(this.getWindowManager())) resizeLayout.setPadding(0, 0, 0, 126);
		
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				refreshMode = "down";
				pageIndex = 0;
				loadPreviews(courseId, sectionId, pageIndex);
				pullListView.onRefreshComplete();
			}
			
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				refreshMode = "up";
				// The page number rises before the request is made, so a pull-up always asks for
				// the page after the last one requested.
				pageIndex = pageIndex + 1;
				
				loadPreviews(courseId, sectionId, pageIndex);
				pullListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * 加载章节预习记录
	 */
	private void loadPreviews(String courseId, String sectionId, int page)
	{
		// The request carries the current user id together with the course, section and page.
		GetChapterPreviewRequest request = new GetChapterPreviewRequest(appSession.getCurrentUserId(), courseId, sectionId, page);
		IResponseListener responseListener = new IResponseListener()
		{
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest arg1, ControlRunnable arg2)
			{
				ListResponse previewResponse = (ListResponse) response;
				ArrayList<YuXi> tempList = new ArrayList<YuXi>();
				List<YuXi> resultList = previewResponse.dataList;
				// A null dataList changes nothing and shows a toast, while a non-null empty list
				// still goes to what 1 and clears the list on a pull-down.
				if (resultList != null)
				{
					for (YuXi preview : resultList)
					{
						tempList.add(preview);
					}
					if ("down".equals(refreshMode))
					{
						handler.sendMessage(handler.obtainMessage(1, tempList));
					}
					else
					{
						handler.sendMessage(handler.obtainMessage(2, tempList));
					}
				}
				else
				{
					handler.sendMessage(handler.obtainMessage(3, "暂无预习"));
				}
			}
		};
		
		IErrorListener errorListener = new IErrorListener()
		{
			
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest errorRequest, ControlRunnable errorControlRunnable)
			{
				if (errorResponse != null)
				{
					// Error type 100005 gets a fixed message, and any other error shows its own
					// description; a null errorResponse shows nothing.
					if (errorResponse.getErrorType() == 100005)
					{
						handler.sendMessage(handler.obtainMessage(3, "暂无更多预习"));
					}else{
						handler.sendMessage(handler.obtainMessage(3, errorResponse.getErrorDesc()));
					}
				}
				
			}
		};
		// The request is asynchronous: this method returns at once, and the results reach the
		// listeners above later.
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}
	
	/**
	 * 设置标题栏
	 */
	private void setTitleNavBar()
	{
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("预习");
		
		titleNavBarView.setOkButtonVisibility(View.VISIBLE);
		
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		titleNavBarView.setOkButton("发预习", -1, new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Only the course and section ids are passed on; coming back from that screen runs
				// onResume, which reloads page 0.
				Intent intent = new Intent(context, SendChapterPreviewActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("sectionId", sectionId);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onCompletion()
	{
		// Uses the adapter that the latest replace message built.
		adapter.resetImageView();
	}
	
	/**
	 * Recorder state changes need no handling on this screen.
	 */
	@Override
	public void onStateChanged(int state)
	{
	}
	
	@Override
	public void onError(int error)
	{
		// A recorder error resets the image views in the same way as normal completion.
		adapter.resetImageView();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// This reloads every time the screen returns to the foreground, including the first start
		// and coming back from the send screen. Like a pull-down, it replaces the list with page 0.
		refreshMode = "down";
		pageIndex = 0;
		loadPreviews(courseId, sectionId, pageIndex);
	}
}
