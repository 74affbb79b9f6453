/*
 * Shows the current user's network courses in a pull-to-refresh list and opens a course's details
 * when a row is tapped. loadCourses sends a NetCourseRequest through ClientSession. Its listeners
 * do not touch views; they post messages to handler, which either refills the shared courses list,
 * rebuilds the adapter and ends the refresh, or shows a toast. The first load runs from initView,
 * and each pull-down repeats it with the same user id.
 */
package com.talsarel.teacher.modules.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.NetCourse;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.NetCourseDetailsActivity;
import com.talsarel.teacher.modules.course.adapter.NetCourseAdapter;
import com.talsarel.teacher.modules.course.request.NetCourseRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class NetCourseActivity extends BaseActivity {

	private PullToRefreshListView courseListView;

	private NetCourseAdapter courseAdapter;

	/**
	 * Backing list for the adapter; only handler's message 3 changes it, and item clicks index
	 * into it by position.
	 */
	private List<NetCourse> courses = new ArrayList<NetCourse>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netcourse);
		initView();
	}

	private void initView() {

		courseListView = (PullToRefreshListView) findViewById(R.id.courses_lv);
		// Only pull-down is enabled, so a refresh reloads the whole list rather than paging in
		// more rows.
		courseListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		setTitleNavBar();
		initListeners();
		// Loading starts only after courseListView is found and its listeners are set, because
		// handler's message 3 writes to that view.
		loadCourses(application.getCurrentUserId());

	}
	private void loadCourses(String userId) {

		NetCourseRequest request = new NetCourseRequest(userId);

		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable controlRunnable) {

				// The cast assumes NetCourseRequest is answered with a ListResponse; each element
				// is then cast to NetCourse.
				ListResponse _response = (ListResponse) response;

				// Every successful response replaces courses, so a null list leaves courses empty
				// before the "暂无课程" toast is shown.
				List<NetCourse> rows = new ArrayList<NetCourse>();

				List list = _response.list;

				if (list != null) {
					for (Object obj : list) {
						NetCourse course = (NetCourse) obj;
						rows.add(course);
					}

					// Message 3 refills courses with obj and rebinds the list; message 2 carries
					// toast text in obj.
					handler.sendMessage(handler.obtainMessage(3, rows));
				} else {
					handler.sendMessage(handler.obtainMessage(3, rows));
					handler.sendMessage(handler.obtainMessage(2, "暂无课程"));
				}

			}
		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// A null error response sends no message, so nothing is shown for it.
				if (response != null) {
					switch (response.getErrorType()) {
					// error type 100005 is reported as "no courses"
					case 100005:
						handler.sendMessage(handler.obtainMessage(2, "暂无课程"));
						break;
					default:
						// Any other error type shows the server's description text as the toast.
						handler.sendMessage(handler.obtainMessage(2, response.getErrorDesc()));
						break;
					}
				}
			}
		};

		// Returns at once; the result arrives later through one of the two listeners above.
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}
	

	private void initListeners() {

		courseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down reruns the same request, and the answer replaces the list rather
				// than appending to it.
				loadCourses(application.getCurrentUserId());
			}
		});
		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used directly as an index into courses, so it must line up with the
				// rows the adapter built from that list.
				NetCourse course = courses.get(position);
				Intent intent = new Intent(context, NetCourseDetailsActivity.class);
				// The details screen receives only the course id, under the key netcourse_id.
				intent.putExtra("netcourse_id", course.getNetCourseId());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs on that thread's looper and can
	 * update views for messages posted from the network callbacks.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Clearing before addAll makes each response a full replacement: a 5-row reply
				// after a 3-row one leaves courses with 5 rows, not 8.
				courses.clear();
				courses.addAll((List<NetCourse>) msg.obj);
				courseListView.setVisibility(View.VISIBLE);

				courseAdapter = null;
				// A fresh adapter is set on every load instead of notifying the old one.
				courseAdapter = new NetCourseAdapter(context, courses);
				courseListView.setAdapter(courseAdapter);

				// Called on every load, including the first one, which was not started by a pull.
				courseListView.onRefreshComplete();
				break;
			case 2:
				// The refresh indicator is stopped only if one is running; otherwise only the
				// toast is shown.
				if (courseListView.isRefreshing())
					courseListView.onRefreshComplete();
				String s = msg.obj.toString();

				ToastUtils.showCustomTextToast(context, s);
				break;

			default:
				break;
			}
		}
	};
	private void setTitleNavBar() {

		TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleBar.setMessage("网络课程");
		titleBar.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button only closes the screen; no result is set.
				finish();
			}
		});
		titleBar.setOkButtonVisibility(View.INVISIBLE);

	}
}
