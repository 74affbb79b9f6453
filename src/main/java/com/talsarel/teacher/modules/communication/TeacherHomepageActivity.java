/*
 * Shows one teacher's homepage: a course list when the "flag" extra is 3, otherwise a resource
 * list, each topped by a header row for the user passed in the intent. onCreate starts and binds
 * the handout download service, then reads the extras, builds exactly one adapter and sends the
 * first page request. Each request runs through ClientSession, and its callback is handed to
 * HandlerPostUI, where it advances the shared mStart offset by 10 and replaces or appends to the
 * list behind the adapter. The service instance reaches the adapter only once binding completes,
 * and onDestroy unbinds it.
 */
package com.talsarel.teacher.modules.communication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.GetTeacherRes;
import com.talsarel.teacher.entitys.TeacherCourse;
import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.communication.adapter.CurriculumAdapter;
import com.talsarel.teacher.modules.communication.adapter.MyClassroomAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.homepage.GetTeacherCourseRequest;
import com.talsarel.teacher.protocol.homepage.GetTeacherResRequest;
import com.talsarel.teacher.protocol.login.GetUserInfoRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/***
 * 老师主页
 *
 */
public class TeacherHomepageActivity extends BaseActivity {

	/**
	 * Filled from the "user" extra; its id goes into each request this class sends, so a missing
	 * extra breaks the first load.
	 */
	private User mUser;

	/** 3 显示课程列表；其他值显示资源列表 */
	private int mFlag = 0;

	/**
	 * 同行查看标记，传给课表适配器
	 */
	private boolean isPeer;

	/**
	 * Null until onServiceConnected runs and again after a disconnect, so adapters built in init
	 * start with whatever value it holds then.
	 */
	private DownloadHandoutsService mService;
	
	private PullToRefreshListView mListView;
	private CurriculumAdapter mCurriculumAdapter;
	private MyClassroomAdapter mMyClassroomAdapter;

	private ViewGroup mNoPermissionsLayout;
	private TextView mNoPermissionsTextView;

	/**
	 * Paging offset shared by both list requests: a fresh load resets it to 0 and each response
	 * adds 10, so successive loads send 0, 10, 20.
	 */
	private int mStart = 0;

	/**
	 * Holds a single entry, the header user; the adapters keep this same instance, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	private List<User> mTopUserList = new ArrayList<>();
	/**
	 * Backing lists handed to the adapters by reference, so responses must mutate them in place
	 * for notifyDataSetChanged to show the change.
	 */
	private List<TeacherCourse> mTeacherCourses = new ArrayList<>();
	private List<GetTeacherRes> mGetTeacherRes = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		// Started as well as bound, so the service keeps running after the unbind in onDestroy
		// until it is stopped elsewhere.
		startDownloadService();
		setDownloadService();
		init();
	}

	/**
	 * 启动下载服务
	 */
	private void startDownloadService() {
		Intent it = new Intent(this,DownloadHandoutsService.class);
		startService(it);
	}
	
	/**
	 * 绑定服务
	 */
	private void setDownloadService() {
		Intent intent = new Intent(mContext,DownloadHandoutsService.class);
		// Binding completes asynchronously, which is why init creates the adapters before mService
		// has a value.
		mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	public ServiceConnection mServiceConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 获得Service 实例
			mService = ((DownloadHandoutsService.MyBinder) service).getService();
			// Uses the same flag test as init, so the service goes to whichever adapter was built;
			// the null checks skip an adapter that does not exist yet.
			if(3 == mFlag){
				if(mMyClassroomAdapter!=null)
					mMyClassroomAdapter.setService(mService);

			}else{
				if(mCurriculumAdapter!=null)
					mCurriculumAdapter.setService(mService);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};


	private void init() {
		// A missing flag defaults to 0, which selects the resource list.
		mFlag = getIntent().getIntExtra("flag",0);
		mUser = (User) getIntent().getSerializableExtra("user");

		isPeer = getIntent().getBooleanExtra("isPeer",false);

		mNoPermissionsLayout = (ViewGroup)findViewById(R.id.noPermissionsLayout);
		mNoPermissionsLayout.setVisibility(View.GONE);
		mNoPermissionsTextView = (TextView)findViewById(R.id.noPermissionsTextView);
		mNoPermissionsTextView.setText("该老师没有公开课表");

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		ListView refreshableView = mListView.getRefreshableView();
		refreshableView.setDividerHeight(10);
		refreshableView.setDivider(null);

		// DISABLED turns off both pull gestures, so the listeners from setListener only fire if
		// the mode is changed later.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);

		if(3 == mFlag){
			mMyClassroomAdapter = new MyClassroomAdapter(mContext, mTeacherCourses, mTopUserList, mFlag,mService);
			mListView.setAdapter(mMyClassroomAdapter);
		}else{
			mCurriculumAdapter = new CurriculumAdapter(mContext, mGetTeacherRes, mTopUserList, mFlag,mService);
			mCurriculumAdapter.setIsPeer(isPeer);
			mListView.setAdapter(mCurriculumAdapter);
		}

		setListener();
		setTitleNavBarView();
		// Must run after the adapter is created, because it calls notifyDataSetChanged on it.
		setUser();

		// Passing false resets mStart to 0 before the first page is requested.
		if(3 == mFlag){
			GetTeacherCourse(false);
		}else{
			GetTeacherResRequest(false);
		}

	}


	private void setTitleNavBarView() {
		ImageView mCancelImageView = (ImageView) findViewById(R.id.cancelImageView);
		mCancelImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setListener(){
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetTeacherResRequest(false);
				// Ends the refresh indicator at once, without waiting for the request's response.
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Passing true keeps the advanced mStart, so the next page of 10 is requested.
				GetTeacherResRequest(true);
				mHandler.sendEmptyMessage(0);
			}
		});
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					mListView.onRefreshComplete();
					break;

			}
			return false;
		}
	});


	private void setUser() {
		// Clearing before adding keeps the header list at exactly one user.
		mTopUserList.clear();
		mTopUserList.add(mUser);

		if(3 == mFlag){
			mMyClassroomAdapter.notifyDataSetChanged();
		}else{
			mCurriculumAdapter.notifyDataSetChanged();
		}

	}

	private void GetUserInfo() {

		// Sends the signed-in user's id and the shown user's id, then swaps the returned user into
		// the header and refreshes the resource adapter.
		ClientSession.getInstance().asynGetResponse(new GetUserInfoRequest(schoolApplication.sUser.getId(), mUser.getId()), new IResponseListener() {

			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {

				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						
						User user = (User) ((BaseEntityResponse) response).object;
						
						mTopUserList.clear();
						mTopUserList.add(user);
						mCurriculumAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	/**
	 * 获取老师资源信息
	 * 
	 * @param moreFlag
	 *            是否加载更多
	 */
	private void GetTeacherResRequest(final boolean moreFlag) {

		if(!moreFlag){
			mStart = 0;
		}

		// Offset and page size go out as strings; the school code is sent only for resources, not
		// courses.
		ClientSession.getInstance().asynGetResponse(new GetTeacherResRequest(schoolApplication.sUser.getId(), mStart+"", "10", mUser.getId(), mUser.getSchoolCode()), new IResponseListener() {

			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {

				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// The offset advances only when a response arrives, not when the request
						// is sent.
						mStart = mStart+10;
						List<GetTeacherRes> mList = (List<GetTeacherRes>) ((BaseListResponse) response).list;
						
						// Load-more appends the page; a fresh load clears the list first so
						// earlier pages are dropped.
						if (moreFlag) {
							mGetTeacherRes.addAll(mList);
						} else {
							mGetTeacherRes.clear();
							mGetTeacherRes.addAll(mList);
						}
						mCurriculumAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}
	
	private void GetTeacherCourse(final boolean moreFlag) {
		
		if(!moreFlag){
			mStart = 0;
		}
		
		ClientSession.getInstance().asynGetResponse(new GetTeacherCourseRequest(schoolApplication.sUser.getId(), mStart+"", "10", mUser.getId()), new IResponseListener() {
			
			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// Same paging scheme as the resource request, applied to the course list
						// and its adapter.
						mStart = mStart+10;
						List<TeacherCourse> mList = (List<TeacherCourse>) ((BaseListResponse) response).list;
						
						if (moreFlag) {
							mTeacherCourses.addAll(mList);
						} else {
							mTeacherCourses.clear();
							mTeacherCourses.addAll(mList);
						}
						mMyClassroomAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}


	@Override
	protected void onDestroy() {
		// Pairs with the bind in setDownloadService; the connection object must be the same
		// instance that was bound.
		mContext.unbindService(mServiceConn);
		super.onDestroy();
	}

	
}
