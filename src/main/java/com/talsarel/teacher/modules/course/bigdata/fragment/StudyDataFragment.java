/*
 * Shows a course's grade weights and each student's total score, and opens one student's study
 * details on a tap. onCreateView reads courseId from the arguments, binds the list to the adapter
 * and calls loadStudyData. The response stores studyData and refills the students list, and both
 * the adapter and the click handler read from them. The click handler passes the four weights from
 * studyData along with the course and the student, so it relies on a response having arrived
 * first.
 */
package com.talsarel.teacher.modules.course.bigdata.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.StudyData;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.modules.course.bigdata.activity.StudyDataDetailsActivity;
import com.talsarel.teacher.modules.course.request.StudyDataListRequest;
import com.talsarel.teacher.utils.ToastUtils;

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
 * 学习数据: the weights of sign-in, questions, exams and homework in the usual grade, and each
 * student's scores; a student opens their study details with the course, the student and the weights.
 */
public class StudyDataFragment extends Fragment {
	private TextView percentText;
	private StudyData studyData;
	/**
	 * The adapter reads only this list, which is cleared and refilled in place and never replaced,
	 * so the adapter's reference to it stays valid.
	 */
	private List<StudyData.StuScoreInfoList> students = new ArrayList<StudyData.StuScoreInfoList>();
	private String courseId;

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return students.size();
		}

		@Override
		public Object getItem(int position) {
			return students.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each call rewrites all three texts and no value from an
			// earlier student stays on a reused row.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.adapter_study_data_item, null);
			}
			// The total is shown with "分" appended, so a total of 86 reads "86分".
			StudyData.StuScoreInfoList student = students.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(student.getStuName());
			((TextView) convertView.findViewById(R.id.tv_stu_num)).setText(student.getStuNum() + " " + student.getClasses());
			((TextView) convertView.findViewById(R.id.tv_total_score)).setText(student.getTotalScore() + "分");
			return convertView;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_study_data, container, false);
		// The arguments must carry "courseId". It is stored here, before loadStudyData runs,
		// because the request is built from it.
		courseId = getArguments().getString("courseId");
		percentText = (TextView) view.findViewById(R.id.tv_percent);
		ListView listView = (ListView) view.findViewById(R.id.listview_study_data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), StudyDataDetailsActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("stuId", students.get(position).getStuId());
				intent.putExtra("examPercent", studyData.getExamPercent());
				intent.putExtra("questionPercent", studyData.getQuestionPercent());
				intent.putExtra("signPercent", studyData.getSignPercent());
				intent.putExtra("workPercent", studyData.getWorkPercent());
				startActivity(intent);
			}
		});
		// The request is sent again each time the view is created, and the list fills only once
		// the asynchronous answer arrives.
		loadStudyData();
		return view;
	}

	private void loadStudyData() {
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				StudyData data = (StudyData) ((SocketInfoResponse) response).data;
				// A null payload leaves the screen as it was. isAdded stops the update when the
				// answer arrives after the fragment has been detached.
				if (data == null || !isAdded()) return;
				studyData = data;
				// Each weight is followed by "%", so weights of 10, 20, 40 and 30 show as "签到10%
				// 提问20%  考试40%  作业30%".
				percentText.setText("签到" + data.getSignPercent() + "%  提问" + data.getQuestionPercent() + "%  考试" + data.getExamPercent()
						+ "%  作业" + data.getWorkPercent() + "%");
				students.clear();
				// When the payload has no score list, the rows are still cleared, so old students
				// never stay on screen.
				if (data.getStuScoreInfoList() != null) students.addAll(data.getStuScoreInfoList());
				adapter.notifyDataSetChanged();
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// A null error response shows no toast.
				if (response != null && isAdded()) {
					ToastUtils.showCustomTextToast(getActivity(), "暂无数据");
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(new StudyDataListRequest(courseId), responseListener, errorListener);
	}
}
