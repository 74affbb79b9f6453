/*
 * Lists the lessons of one course, with one of two titles chosen by the "istag" extra. onCreate
 * reads the course, teacher and type extras and calls loadLessons once, when the activity is
 * created. The asynchronous listeners refill the shared lessons list and post to handler. Handler
 * binds a CourseLessonAdapter on the first data and after that only notifies it.
 */
package com.talsarel.teacher.modules.course.item;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.adapter.CourseLessonAdapter;
import com.talsarel.teacher.modules.course.request.LessonCourseRequest;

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
 * 教师课程讲课列表
 */
public class StudentVideoActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private View lineView;
	private CourseLessonAdapter adapter;
	/**
	 * Refilled in place on each reply. The adapter is built from this list object.
	 */
	private List<LessonCourse> lessons = new ArrayList<LessonCourse>();
	
	private String refreshMode = "down";
	private int pageOffset = 0;
	
	/**
	 * type comes from the "istag" extra and chooses the title. It is also passed to the adapter.
	 */
	private String courseId,teacherId,type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attend_record);
		

		type = this.getIntent().getStringExtra("istag");
		courseId = this.getIntent().getStringExtra("course_id");
		teacherId = this.getIntent().getStringExtra("teacher_intid");
		setTitleNavBar();
		
		initView();
		// The teacher id fills the request's first argument, which loadLessons names studentId.
		loadLessons(teacherId, courseId);

	}
	
	private void loadLessons(String studentId, String courseId) {
		// An empty study time is sent with every request.
		String studyTime = "";
		
		LessonCourseRequest request = new LessonCourseRequest(studentId, courseId, studyTime);
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse baseHttpResponse,
					BaseHttpRequest baseHttpRequest,
					ControlRunnable controlRunnable) {
				ListResponse response = (ListResponse)baseHttpResponse;
				// A reply clears lessons first, then casts each item to LessonCourse, so the list
				// must hold only that type. An empty or missing list shows the no-data toast and
				// leaves lessons empty without notifying the adapter.
				if (response != null) {
					lessons.clear();
					List<Object> list = response.list;
					
					if(list!=null && list.size() > 0) {
						for(Object object : response.list) {
							lessons.add((LessonCourse)object);
						}
						handler.sendEmptyMessage(1);
					}else {
						handler.sendMessage(handler.obtainMessage(2, "暂无数据"));
					}
				}
			}
		};
		
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest baseHttpRequest,
					ControlRunnable controlRunnable) {
				// Any non-null error shows the same no-data toast, whatever its type; a null error
				// posts nothing.
				if (errorResponse != null) {
					handler.sendMessage(handler.obtainMessage(2, "暂无数据"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				// The first data creates and binds the adapter. Later loads only notify it that
				// the lessons list was refilled.
				if(adapter == null) {
					adapter = new CourseLessonAdapter(context,lessons,courseId,type);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				ToastUtils.showCustomTextToast(StudentVideoActivity.this.context,msg.obj.toString());
				break;
			default:
				break;
			}
		};
		
	};

	private void initView() {
		lineView = findViewById(R.id.line_view);
		// The layout's divider is hidden on this screen.
		lineView.setVisibility(View.GONE);

		listView = (PullToRefreshListView) findViewById(R.id.attendances_lv);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView)this.findViewById(R.id.titleNavBarView);
		// Only the exact value "kejian" chooses the courseware title. Any other value, including
		// null, chooses the video title.
		if("kejian".equals(type)){
			titleNavBarView.setMessage("轻课件");
		}else{
			titleNavBarView.setMessage("视频");
		}
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				StudentVideoActivity.this.finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);

	}

}
