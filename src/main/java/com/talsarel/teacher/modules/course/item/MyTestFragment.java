/*
 * Lists the exams of one course and opens the exam detail screen for the row tapped. The list is
 * fetched once each time the view is created, and the response replaces the contents of exams,
 * which the adapter reads directly. Both the request and the detail URL take the user and
 * app.curGID from the application object, and the course id from the fragment arguments.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.CourseQuestion;
import com.talsarel.teacher.modules.questiontest.QuestionDetailsActivity;
import com.talsarel.teacher.modules.questiontest.adapter.QuestionTestListAdapter;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.questiontest.GetCourseExamRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 我的测验：这门课的测验（同习题测试里课堂测验的列表），点一行看测验详情
 */
public class MyTestFragment extends Fragment {

	private SchoolApplication app;
	private List<CourseQuestion> exams = new ArrayList<CourseQuestion>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		app = (SchoolApplication) getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.view_question_test_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		// The adapter is handed the same exams list that the response fills, so
		// notifyDataSetChanged is all it takes to show new data.
		final QuestionTestListAdapter adapter = new QuestionTestListAdapter(getActivity(), exams, 2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// the same detail screen and extras as Tab1View's course tests (flag 2)
				CourseQuestion cq = exams.get(position);
				Intent intent = new Intent(getActivity(), QuestionDetailsActivity.class);
				intent.putExtra("flag", 2);
				// The detail URL is the base address plus the user id, machineType=phone and the
				// exam id as query parameters.
				intent.putExtra("url", ProtocolDef.URL_TEACHER_GET_EXAM_DETAIL + "?id=" + app.getCurrentUserId() + "&machineType=phone&examId=" + cq.getExamId());
				intent.putExtra("courseSchedId", app.curGID);
				intent.putExtra("examQuestionId", cq.getExamId());
				startActivity(intent);
			}
		});
		// Arguments carrying courseId must be set before the view is created, since getArguments()
		// is used without a null check.
		ClientSession.getInstance().asynGetResponse(new GetCourseExamRequest(app.sUser.getId(), getArguments().getString("courseId"), app.curGID),
				new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable run) {
						// Clearing before addAll means a second load replaces the rows instead of
						// doubling them.
						exams.clear();
						exams.addAll(((BaseListResponse<CourseQuestion>) response).list);
						adapter.notifyDataSetChanged();
					}
				});
		return view;
	}
}
