/*
 * Lists courses fetched from the server and opens a detail screen for the one tapped. initView
 * reads the "type" extra, starts an asynchronous CourseListRequest through ClientSession and sets
 * the item click handler. The response and error listeners never touch views; they post to
 * handler, which on the main thread either installs a new CourseAdapter over the courses list
 * (what 1) or shows a toast (what 2). The listener, the adapter and the click handler all share
 * the courses list, so a list position maps directly to an entry.
 */
package com.talsarel.teacher.modules.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.course.request.CourseListRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

//精品课程列表
public class GoodCourseActivity extends BaseActivity{
	private PullToRefreshListView listView;
	/**
	 * Filled by the network listener and read by both the adapter and the click handler.
	 */
	private List<SocketInfo> courses = new ArrayList<SocketInfo>(); //课程
	/**
	 * Passed unchanged to the details screen as its "type" extra.
	 */
	private String courseType; //课程code
	private CourseAdapter adapter;
	
	private void initView()
	{
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// DISABLED turns off the pull gesture, so the list loads only when the screen is created.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		courseType= getIntent().getStringExtra("type");
		loadCourses();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Forwards the course type and the tapped course's id. GoodCourseDetailsActivity
				// reads "courseId" when the type is "4".
				Intent intent = new Intent(mContext,GoodCourseDetailsActivity.class);
				intent.putExtra("type",courseType);
				intent.putExtra("courseId",courses.get(position).getCourseId());
				startActivity(intent);
			}
		});
	}
	//获取精品课程
	private void loadCourses()
	{
		CourseListRequest request =  new CourseListRequest();
		IResponseListener reponse = new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable crlTask) {
				// The cast assumes the framework delivers a ListResponse for this request.
				ListResponse lr = (ListResponse) response;
				// The list is cleared before refilling, so a repeated response replaces the
				// entries rather than appending to them. A null list leaves courses empty and
				// still posts what 1, which shows an empty list.
				courses.clear();
				if(lr.list!= null)
				{
					for(Object data:lr.list )
					{
						courses.add((SocketInfo)data);
					}
				}
				// Posting to handler moves the adapter update onto the main thread, which owns
				// handler.
				handler.sendMessage(handler.obtainMessage(1,courses));
			}
			
		};
		
		IErrorListener errorListener = new IErrorListener() {
			
			@Override
			public void onError(ErrorResponse errResponse, BaseHttpRequest request, ControlRunnable crlTask) {
				// A null error response posts nothing, so the user sees no message.
				if (errResponse != null) {
					// Error type 100005 shows the fixed "暂无数据" text instead of the server's
					// description.
					if(errResponse.getErrorType() == 100005)
					{
						handler.sendMessage(handler.obtainMessage(2,"暂无数据"));
					}else{
						handler.sendMessage(handler.obtainMessage(2,errResponse.getErrorDesc()));
					}
				}
				
			}
		};
		
		ClientSession.getInstance().asynGetResponse(request, reponse,  errorListener);
	}
	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so it runs on the main looper.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Every what-1 message makes a new adapter over the same shared list.
				adapter = new CourseAdapter(courses);
				listView.setAdapter(adapter);
				break;
			case 2: //错误
				if (msg.obj != null) {
					ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
				}
				break;

			default:
				break;
			}
		};
	};

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("精品课程");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// GONE removes the OK button from the layout entirely.
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher);
		initView();
		setTitleNavBar();
	}
	class CourseAdapter extends BaseAdapter
	{
		private List<SocketInfo> courses;
		public CourseAdapter(List<SocketInfo> courses) {
			this.courses  = courses;
		}
		@Override
		public int getCount() {
			// Counts the outer list, which is the same object passed to the constructor.
			return GoodCourseActivity.this.courses.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so rows are never
			// recycled.
			View view = View.inflate(mContext,R.layout.teacher_item,null);
			TextView name = (TextView)view.findViewById(R.id.tv_name);
			name.setText(courses.get(position).getCourseName());
			return view;
		}
	}

}
