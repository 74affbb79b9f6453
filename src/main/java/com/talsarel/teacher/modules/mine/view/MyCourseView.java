/*
 * Shows the teacher's courses in a list and keeps a download service available to the list's
 * adapter. Setup starts and binds DownloadHandoutsService, inflates the layout, builds the adapter
 * over a shared course list and loads the first page. Course data is fetched in pages of 10, with
 * mStart tracking the next offset. The bound service reaches the adapter asynchronously through
 * mServiceConn, and the owner must call onDestroy to release the binding.
 */
package com.talsarel.teacher.modules.mine.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.TeacherCourse;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.mine.adapter.MyCourseAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.homepage.GetTeacherCourseRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class MyCourseView extends LinearLayout {

	private SchoolApplication mApplication;

	private Context mContext;
	private PullToRefreshListView mListView;
	private MyCourseAdapter mMyCourseAdapter;
	private List<TeacherCourse> mTeacherCourses = new ArrayList<TeacherCourse>();
	private int mStart = 0;

	private DownloadHandoutsService mService;
	/**
	 * Binding completes later on the main thread, so this callback is where the adapter first gets
	 * a usable service, not the constructor.
	 */
	public ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 连接后把服务交给适配器
			mService = ((DownloadHandoutsService.MyBinder) service).getService();
			// Guards the case where the connection arrives before init has created the adapter.
			if (mMyCourseAdapter != null) {
				mMyCourseAdapter.setService(mService);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	public MyCourseView(Context context) {
		super(context);
		init(context);
	}

	public MyCourseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mApplication = (SchoolApplication) context.getApplicationContext();

		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_my_course, this, true);

		// 启动下载服务
		startDownloadService();
		// Starting the service before binding keeps it running independently of this view's
		// binding.
		setDownloadService();

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		ListView listView = mListView.getRefreshableView();
		listView.setDividerHeight(10);
		listView.setDivider(null);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);

		// mService is still null here because the bind has not yet connected, so the adapter
		// starts without a service until onServiceConnected supplies it.
		mMyCourseAdapter = new MyCourseAdapter(mContext, mTeacherCourses, mService);
		mListView.setAdapter(mMyCourseAdapter);
		GetTeacherCourse(false);
	}

	/**
	 * A false moreFlag reloads from offset 0 and replaces the list, and true appends the next page
	 * at the current mStart.
	 */
	private void GetTeacherCourse(final boolean moreFlag) {
		if (!moreFlag) {
			mStart = 0;
		}
		ClientSession.getInstance().asynGetResponse(new GetTeacherCourseRequest(mApplication.sUser.getId(), mStart + "", "10", mApplication.sUser.getId()),
				new IResponseListener() {
					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
						// The response is handled through HandlerPostUI so that the list and
						// adapter are only touched from that posted Runnable.
						HandlerPostUI.getHandlerPostUI(new Runnable() {

							@Override
							public void run() {
								// The offset advances by the page size on every response, whatever
								// the number of items returned: 0 becomes 10, then 20.
								mStart += 10;

								List<TeacherCourse> teacherCourses = ((BaseListResponse<TeacherCourse>) response).list;
								if (moreFlag) {
									mTeacherCourses.addAll(teacherCourses);
								} else {
									// A fresh load clears the old courses first, so a reload never
									// shows duplicates.
									mTeacherCourses.clear();
									mTeacherCourses.addAll(teacherCourses);
								}
								mMyCourseAdapter.notifyDataSetChanged();
							}
						});
					}
				});
	}

	private void startDownloadService() {
		// 启动服务
		Intent it = new Intent(mContext, DownloadHandoutsService.class);
		mContext.startService(it);
	}

	private void setDownloadService() {
		// 绑定下载服务
		Intent intent = new Intent(mContext, DownloadHandoutsService.class);
		mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Releases the binding made in init; the started service itself keeps running after unbinding.
	 */
	public void onDestroy() {
		// 解绑服务
		mContext.unbindService(mServiceConn);
	}

}
