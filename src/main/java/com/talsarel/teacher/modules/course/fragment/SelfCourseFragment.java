/*
 * Course list of kind "3" whose rows are CreateCourseInfoBean objects. isMine compares the current
 * user with the course's teacher, and the result decides both the row text and the screen that
 * opens. Both public methods reload the list from the first page: the first after a course is
 * created, the second after a course code has been joined.
 */
package com.talsarel.teacher.modules.course.fragment;

import android.content.Intent;
import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.CreateCourseInfoBean;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.course.OpenStudentCourseActivity;
import com.talsarel.teacher.modules.course.OpenTeacherCourseActivity;
import com.talsarel.teacher.modules.course.request.JoinCourseRequest;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 自建课程: the open courses the teacher created (opened as their teacher) and those joined with a
 * course code (opened as a learner).
 */
public class SelfCourseFragment extends SchoolCourseFragment {

	@Override
	protected String courseType() {
		return "3";
	}

	private boolean isMine(CreateCourseInfoBean course) {
		// A course counts as the user's own only when its teacher id equals the current user's id.
		// A null teacher id gives false, so the course is treated as joined.
		return app.getCurrentUserId().equals(course.getTeacherId());
	}

	@Override
	protected void bind(View row, Object item) {
		CreateCourseInfoBean course = (CreateCourseInfoBean) item;
		setText(row, R.id.tv_course_name, course.getCourseName());
		setText(row, R.id.tv_course_time, course.getStartDate() + "~" + course.getEndDate());
		setText(row, R.id.tv_course_place, "上课地点:" + course.getDormName());
		// For the user's own course the row shows the join count, such as "已有12人加入". For a joined
		// course it shows the teacher's name.
		setText(row, R.id.tv_course_people, isMine(course) ? "已有" + course.getAddNo() + "人加入" : "已加入 " + course.getTeacherName() + " 老师");
	}

	@Override
	protected void openCourse(Object item) {
		CreateCourseInfoBean course = (CreateCourseInfoBean) item;
		// The user's own courses open OpenTeacherCourseActivity and the others open
		// OpenStudentCourseActivity; both get the bean under "course".
		Intent intent = new Intent(context, isMine(course) ? OpenTeacherCourseActivity.class : OpenStudentCourseActivity.class);
		intent.putExtra("course", course);
		startActivity(intent);
	}

	/** a course was created: the list is reloaded */
	public void create_notifyDataSetChanged() {
		// loadCourses(false) requests offset 0 and replaces the rows, so the new course appears
		// wherever the server places it.
		loadCourses(false);
	}

	/** joins the course whose code was scanned or typed, then reloads the list */
	public void Add_notifyDataSetChanged(String courseCode) {
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				ToastUtils.showCustomTextToast(context, "加入课程成功");
				// The list is reloaded only after the join succeeds. On failure the list stays as
				// it was and the server's description is shown.
				loadCourses(false);
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (response != null) {
					ToastUtils.showCustomTextToast(context, response.getErrorDesc());
				}
			}
		};
		// Surrounding whitespace is trimmed from the code before it is sent, so courseCode must
		// not be null.
		ClientSession.getInstance().asynGetResponse(new JoinCourseRequest(app.getCurrentUserId(), courseCode.trim()), responseListener, errorListener);
	}
}
