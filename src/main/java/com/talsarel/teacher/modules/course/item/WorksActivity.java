/*
 * Shows a pull-to-refresh list of works for the course whose id arrives in the "course_id" extra,
 * fetched ten at a time through WorksRequest. Pull-down, pull-up and a successful publish all call
 * loadWorks, which shares offset and loadDirection with the network callbacks. The callbacks only
 * post messages; the handler replaces the list with a new WorksAdapter, appends to it, or shows a
 * toast. A result for request 102 patches one entry's comments in place, and recorder end events
 * reset the adapter's image view.
 */
package com.talsarel.teacher.modules.course.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.YuXi;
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
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.course.PublishWorkActivity;
import com.talsarel.teacher.modules.course.adapter.WorksAdapter;
import com.talsarel.teacher.modules.course.request.WorksRequest;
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
 * 作品列表
 */
public class WorksActivity extends BaseActivity implements RecorderStateListener{
	

	private PullToRefreshListView contentList;
	private ViewGroup bottomBar;
	private ResizeLayout resizeLayout;
	/**
	 * Sent as the page number; reset to 0 on pull-down and after publishing, then raised by 10 in
	 * every response callback, so after two responses a pull-up asks for 20.
	 */
	private int offset = 0;
	
	private List<YuXi> works = new ArrayList<YuXi>();
	private WorksAdapter adapter;
	
	/**
	 * Read when a response arrives, not when the request is sent: "down" makes the handler replace
	 * the list (message 1), anything else makes it append (message 2).
	 */
	private String loadDirection = "down";
	
	private String courseId = "";
	/**
	 * Fixed at "1" in this screen and passed unchanged into every WorksRequest.
	 */
	private String type = "1";
	
	/**
	 * True only until the first pull; loadWorks uses it to pick between the two asynGetResponse
	 * overloads.
	 */
	private boolean firstLoad = true;
	
	private DownloadHandoutsService downloadService;
	
	/**
	 * One recorder for the whole screen, handed to every adapter the handler builds and stopped in
	 * onDestroy.
	 */
	private AudioRecorder recorder;//录音工具
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuxi);
		// Stored as given and reused in every request and in the publish intent.
		courseId = getIntent().getStringExtra("course_id");
		
		recorder = new AudioRecorder();
		// 注册监听
		recorder.setOnStateChangedListener(this);
		
		// Views must exist before setupRefresh and the first load, since both use contentList.
		initView();
		setTitleNavBar();
		setupRefresh();
		ActivityAssistant.assistActivity(this);
		// Runs while firstLoad is still true, so this request goes through the three-argument
		// asynGetResponse.
		loadWorks(appSession.getCurrentUserId(), courseId, 0, type);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		
		contentList = (PullToRefreshListView) findViewById(R.id.contents_lv);
		contentList.setMode(PullToRefreshBase.Mode.BOTH);
		
		contentList.setBackgroundColor(getResources().getColor(R.color.huise_bg));
		bottomBar = (ViewGroup) findViewById(R.id.rl_bottom);
		// Hidden at start; the same view is passed to each WorksAdapter.
		bottomBar.setVisibility(View.GONE);
		resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		// With a navigation bar on screen, the layout gets 40dp of bottom padding, converted to
		// pixels with appSession.scale.
		if(NavigationBarUtil.isNavigationBarShow(getWindowManager())){
			int bottomHeight = DensityUtil.dip2px(40.0F, appSession.scale);
			resizeLayout.setPadding(0, 0, 0, bottomHeight);
		}
	}
	
	/**
	 * 设置头部标题栏
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = ((TitleNavBarView) findViewById(R.id.titleNavBarView));
		titleNavBarView.setMessage("作品");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleNavBarView.setOkButton2("发布",R.drawable.icon_fayuxi,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The publish screen opens only when appSession.PreventRepeatedClick() returns
				// true.
				if (appSession.PreventRepeatedClick()) {
					Intent intent = new Intent(WorksActivity.this, PublishWorkActivity.class);
					intent.putExtra("course_id", courseId);
					// Request code 101 makes onActivityResult reload from page 0 when this returns
					// RESULT_OK.
					startActivityForResult(intent, 101);
				}
			}
		});
	}
	
	/**
	 * 加载我的作品列表
	 */
	private void loadWorks(String userId,String courseId,int pagenumber,String type){
		
		// Page size 10 matches the step by which the response callback advances offset.
		WorksRequest homeWorkRequest = new WorksRequest(userId, courseId, pagenumber, 10,type);
		
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable caller) {
				ListResponse worksResponse = (ListResponse) response;
				ArrayList<YuXi> works_items = new ArrayList<YuXi>();
				// offset moves before items are checked, so even a response with null items moves
				// the next pull-up forward by 10.
				offset+=10;
				if(worksResponse.items != null){
					for (Object object : worksResponse.items) {
						YuXi yuxi = (YuXi)object;
						works_items.add(yuxi);
					}
					if("down".equals(loadDirection)){
						handler.sendMessage(handler.obtainMessage(1,works_items));
					}else{
						handler.sendMessage(handler.obtainMessage(2,works_items));
					}
				}else{
					// Null items only show a toast; the list keeps its current rows.
					handler.sendMessage(handler.obtainMessage(3, "暂无作品信息"));
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse er, BaseHttpRequest request, ControlRunnable caller) {
				if (er != null) {
					// Error type 100005 shows the same text as an empty response; any other type
					// shows the server's description.
					if(er.getErrorType() == 100005){
						handler.sendMessage(handler.obtainMessage(3, "暂无作品信息"));
					}else{
						handler.sendMessage(handler.obtainMessage(3, er.getErrorDesc()));
					}
				}
			}
		};
		// Later loads pass an extra null argument to the four-argument overload.
		if(firstLoad){
			ClientSession.getInstance().asynGetResponse(homeWorkRequest, responseListener, errorListener);
		}else{
			ClientSession.getInstance().asynGetResponse(homeWorkRequest, responseListener, errorListener,null);
		}
	}
	
	/**
	 * Pull-down restarts at offset 0 and replaces the list; pull-up keeps the current offset and
	 * appends. Both clear firstLoad.
	 */
	private void setupRefresh(){
		contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDirection = "down";
				offset = 0;
				firstLoad = false;
				loadWorks(appSession.getCurrentUserId(), courseId, offset, type);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDirection = "up";
				firstLoad = false;
				loadWorks(appSession.getCurrentUserId(), courseId, offset, type);
			}
		});
	}
	
	/**
	 * Built on the main thread, so handleMessage runs there and may touch views; each branch ends
	 * the refresh animation.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				works.clear();
				works.addAll((ArrayList<YuXi>)msg.obj);
				adapter = null;
				// A new adapter is built on every replace, and the recorder callbacks use this
				// field, so they always reach the newest one.
				adapter = new WorksAdapter(WorksActivity.this,works,recorder,bottomBar,contentList.getRefreshableView(),resizeLayout);
				contentList.setAdapter(adapter);
				contentList.onRefreshComplete();
				break;
			case 2:
				works.addAll((ArrayList<YuXi>)msg.obj);
				// An append only updates the view when an adapter already exists.
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				contentList.onRefreshComplete();
				break;
			case 3:
				ToastUtils.showCustomTextToast(context, msg.obj.toString());
				contentList.onRefreshComplete();
			default:
				break;
			}
		}

	};
	
	/**
	 * 返回函数
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK){
			if (requestCode == 101) {
				loadDirection = "down";
				offset = 0;
				loadWorks(appSession.getCurrentUserId(), courseId, offset, type);
			}
			if (requestCode == 102) {
				// Each item whose id equals the returned "courseEntry_id" gets its comment list
				// replaced wholesale and its count set from "commentnums"; with no match nothing
				// changes.
				List comments = (List) data.getSerializableExtra("comments");
				String commentnums = data.getStringExtra("commentnums");
				String curriculumentry_id = data.getStringExtra("courseEntry_id");
				for (int i = 0; i < works.size(); i++) {
					if(curriculumentry_id.equals(works.get(i).getId())){
						works.get(i).getComments().clear();
						works.get(i).getComments().addAll(comments);
						works.get(i).setCommentNum(commentnums);
						adapter.notifyDataSetChanged();
					}
				}
				
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared recorder so it does not keep running after the screen is gone.
		if (recorder != null){ 
			recorder.stop();
		}
	}

	/**
	 * State changes are ignored here; only error and completion are acted on.
	 */
	@Override
	public void onStateChanged(int state) {
		
	}

	@Override
	public void onError(int error) {
		// Error and completion both call resetImageView on the current adapter.
		adapter.resetImageView();
	}

	@Override
	public void onCompletion() {
		adapter.resetImageView();
	}
}
