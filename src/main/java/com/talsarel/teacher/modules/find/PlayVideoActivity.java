/*
 * Lists the lessons of one course and class for a teacher, as a fixed list with pull-to-refresh
 * turned off. onCreate reads the intent extras, sets up the title bar and list, then loads lessons
 * once using the teacher id and the course and class ids from the serialized PingJiaContent. The
 * network listeners fill the shared lessons list and post messages to handler, which binds or
 * refreshes the LessonAdapter or shows a toast. The adapter also gets the current message string
 * and pingJiaContent, and a child screen returning with request code 1 can replace that message
 * and rebuild the adapter.
 */
package com.talsarel.teacher.modules.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.PingJiaContent;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.protocol.request.LessonListRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.find.adapter.LessonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class PlayVideoActivity extends BaseActivity {


	private PullToRefreshListView listView;

	private LessonAdapter lessonAdapter;

	private String courseId;
	private List<LessonCourse> lessons = new ArrayList<LessonCourse>();
	private String courseName;
	private String teacherId;
	private PingJiaContent pingJiaContent;
	private View lineView;

	/**
	 * Passed to every LessonAdapter built here; it starts from the intent's message extra and can
	 * be replaced in onActivityResult.
	 */
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attend_record);

		courseName = getIntent().getStringExtra("course_name");
		courseId = getIntent().getStringExtra("course_id");
		message = getIntent().getStringExtra("message");
		teacherId = getIntent().getStringExtra("teacher_id");
		// pingJiaContent is read only when extras exist, yet loadLessons below reads its course
		// and class ids, so callers must pass a content extra.
		if (getIntent().getExtras() != null)
			pingJiaContent = (PingJiaContent) getIntent().getSerializableExtra("content");
		setTitleNavBar();

		initView();
		loadLessons(teacherId, pingJiaContent.getCourse_id(), pingJiaContent.getClass_id());

	}
	private void setTitleNavBar() {
		TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleBar.setMessage(courseName);
		titleBar.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		titleBar.setOkButtonVisibility(View.GONE);
	}

	private void initView() {

		lineView = findViewById(R.id.line_view);
		lineView.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.attendances_lv);
		// With refresh disabled, lessons are loaded only once per onCreate; later changes come
		// from onActivityResult.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result with data (a submitted evaluation) holds a "message" extra. The adapter is rebuilt so the new
		// message takes effect for every row.
		if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
			message = data.getStringExtra("message");
			lessonAdapter = new LessonAdapter(context, lessons, pingJiaContent, message);
			listView.setAdapter(lessonAdapter);
			lessonAdapter.notifyDataSetChanged();
		}
	}

	private void loadLessons(String userId, String courseId, String class_id) {
		LessonListRequest request = new LessonListRequest(userId, courseId, class_id);
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable thread) {
				ListResponse _response = (ListResponse) response;
				if (_response != null) {
					// lessons is cleared for every non-null response, so an empty reply empties it
					// but sends only the toast message, not message 1.
					lessons.clear();
					if (_response.list != null && _response.list.size() > 0) {
						for (Object obj : _response.list) {
							LessonCourse lessonCourse = (LessonCourse) obj;
							lessons.add(lessonCourse);
						}
						// Sent only after lessons holds every row, so the adapter sees the full
						// list when it is bound or notified.
						handler.sendEmptyMessage(1);
					} else {
						handler.sendMessage(handler.obtainMessage(2, "暂无数据"));
					}
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable thread) {
				// Any non-null error shows the same text as an empty list; a null error response
				// sends nothing.
				if (response != null) {
					handler.sendMessage(handler.obtainMessage(2, "暂无数据"));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * Created with the activity on the main thread, so view updates from the network listeners run
	 * on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The first load builds the adapter with the current message; later loads only
				// notify it, so it keeps the message it was built with.
				if (lessonAdapter == null) {
					lessonAdapter = new LessonAdapter(context, lessons, pingJiaContent, message);
					listView.setAdapter(lessonAdapter);
				} else {
					lessonAdapter.notifyDataSetChanged();
				}
				break;

			case 2:
				// For message 2, msg.obj holds the toast text.
				String s = msg.obj.toString();
				ToastUtils.showCustomTextToast(context, s);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always returns RESULT_OK with no data, the same as the title cancel button.
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
