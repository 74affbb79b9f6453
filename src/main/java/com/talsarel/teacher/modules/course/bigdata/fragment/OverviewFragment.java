/*
 * Inflates the overview layout, then starts one asynchronous fetch of the course overview for the
 * courseId argument. When the reply arrives, showOverview fills the text views; if the four
 * student counts add up to more than zero, it also hands them to the pie chart and makes the chart
 * visible. Both listeners check isAdded first, so a reply that arrives after the fragment is
 * detached changes nothing.
 */
package com.talsarel.teacher.modules.course.bigdata.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CourseOverviewData;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.modules.course.bigdata.activity.ChartView;
import com.talsarel.teacher.modules.course.request.CourseOverviewRequest;
import com.talsarel.teacher.utils.ToastUtils;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 课程概览: the course's classes, sign-in, question and exam rates, resources, and a pie of what the
 * students did (notes, answers, exams, homework). The course comes in the arguments ("courseId").
 */
public class OverviewFragment extends Fragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_course_overview, container, false);
		// The arguments must be non-null and hold a courseId. view is assigned before the request
		// starts, so the reply can find its text views.
		loadOverview(getArguments().getString("courseId"));
		return view;
	}

	private void setText(int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	/**
	 * Turns a count string into a chart value, with null or non-numeric text becoming 0, so "12"
	 * gives 12.0 and "abc" gives 0.
	 */
	private static double number(String value) {
		try {
			return Double.parseDouble(value);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private void showOverview(CourseOverviewData data) {
		setText(R.id.tv_course_name, data.getCourseName());
		setText(R.id.tv_classes, "上课班级：" + data.getClasses() + "（" + data.getClassSize() + "人）");
		setText(R.id.tv_sign_rate, "签到率：" + data.getSignRate() + "%");
		setText(R.id.tv_question, "提问" + data.getQuestionTimes() + "次，回答率" + data.getQuestionAnswerRate() + "%，正确率" + data.getQuestionTrueRate() + "%");
		setText(R.id.tv_exam, "考试" + data.getExamTimes() + "次，参考率" + data.getExamAnswerRate() + "%，正确率" + data.getExamTrueRate() + "%");
		setText(R.id.tv_resource, "课件" + data.getCoursewareCount() + "个，视频" + data.getVideoCount() + "个，笔记" + data.getNoteCount() + "条");
		// The values follow the order of the chart labels set below: notes, questions, exams,
		// homework.
		double[] datas = { number(data.getStuNoteCount()), number(data.getStuQuestionCount()), number(data.getStuExamCount()), number(data.getStuHomeWorkCount()) };
		setText(R.id.tv_student_counts, "学生笔记" + data.getStuNoteCount() + "条，回答" + data.getStuQuestionCount() + "次，考试" + data.getStuExamCount()
				+ "次，作业" + data.getStuHomeWorkCount() + "份");
		// the pie only when there is something to share out
		if (datas[0] + datas[1] + datas[2] + datas[3] > 0) {
			// If all four counts are zero, the chart gets no data and keeps the visibility it has
			// in the layout. For example, 0, 0, 0, 0 skips this block, while 3, 0, 0, 0 shows a
			// pie of notes only.
			ChartView chart = (ChartView) view.findViewById(R.id.chart_view);
			chart.setTexts(new String[] { "笔记", "提问", "考试", "作业" });
			chart.setDatas(datas);
			chart.setVisibility(View.VISIBLE);
		}
	}

	private void loadOverview(String courseId) {
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				CourseOverviewData data = (CourseOverviewData) ((SocketInfoResponse) response).data;
				// Null data is skipped silently, with no message.
				if (data != null && isAdded()) {
					showOverview(data);
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// The toast appears only for a non-null error response while the fragment is still
				// attached.
				if (response != null && isAdded()) {
					ToastUtils.showCustomTextToast(getActivity(), "暂无数据");
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(new CourseOverviewRequest(courseId), responseListener, errorListener);
	}
}
