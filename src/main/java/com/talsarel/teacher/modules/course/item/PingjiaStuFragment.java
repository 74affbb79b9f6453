/*
 * Lists the students of a lesson together with their evaluation state, and opens
 * PingJiaStudentActivity for the student tapped. A student counts as evaluated when the score is
 * non-null and non-empty, and that single test decides both the row text and which extras are
 * sent. loadStudents fetches the whole list and replaces the shared students list; it runs when
 * the view is created and again through updatePingJiaState, which refetches everything instead of
 * patching one row.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Evaluate;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.course.request.EvaluateStudentsRequest;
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
 * 评价学生：这节课的学生，已评价的显示分数；点一个学生打开评价页（已评价的带上原评价去修改），
 * 评完由 PingJiaActivity 转回 updatePingJiaState
 */
public class PingjiaStuFragment extends Fragment {

	private List<Evaluate> students = new ArrayList<Evaluate>();
	/**
	 * Kept as a field so loadStudents and updatePingJiaState can use it after onCreateView.
	 */
	private BaseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new BaseAdapter() {
			public int getCount() {
				return students.size();
			}

			public Object getItem(int position) {
				return students.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.adapter_course_item, null);
				}
				Evaluate student = students.get(position);
				// A score of "85" shows "85分" with the student's comment; a null or empty score
				// shows "未评价" and a blank info line.
				boolean done = student.getScore() != null && student.getScore().length() > 0;
				((TextView) convertView.findViewById(R.id.tv_title)).setText(student.getName());
				((TextView) convertView.findViewById(R.id.tv_info)).setText(done ? student.getContent() : "");
				((TextView) convertView.findViewById(R.id.tv_state)).setText(done ? student.getScore() + "分" : "未评价");
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Evaluate student = students.get(position);
				Intent intent = new Intent(getActivity(), PingJiaStudentActivity.class);
				// An evaluated student is sent as the whole Evaluate object in one extra, so
				// Evaluate has to be Parcelable or Serializable; others get five separate fields
				// for a new evaluation.
				if (student.getScore() != null && student.getScore().length() > 0) {
					intent.putExtra("evaluate", student);
				} else {
					intent.putExtra("name", student.getName());
					intent.putExtra("id", student.getId());
					intent.putExtra("courseId", student.getCourseId());
					intent.putExtra("courseSchedId", student.getCourseSchedId());
					intent.putExtra("evaluateId", student.getEvaluateId());
				}
				// the activity's request code 1 brings the student id back to updatePingJiaState
				getActivity().startActivityForResult(intent, 1);
			}
		});
		// Called after the adapter is set, so the response always has an adapter to notify.
		loadStudents();
		return listView;
	}

	private void loadStudents() {
		Bundle args = getArguments();
		String userId = ((SchoolApplication) getActivity().getApplicationContext()).getCurrentUserId();
		// the lesson under way is named only when it is of the course evaluated
		String lesson = TextUtils.equals(args.getString("courseId"), args.getString("now_course_id")) ? args.getString("courseSchId") : "";
		// The lesson id is sent only when courseId equals now_course_id, otherwise an empty
		// string; TextUtils.equals counts two nulls as equal, so missing both ids still sends
		// courseSchId.
		EvaluateStudentsRequest request = new EvaluateStudentsRequest(userId, args.getString("courseId"), lesson);
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				List<?> list = ((ListResponse<?>) response).list;
				// Clearing first means a reload replaces every row and a null list empties the
				// screen.
				students.clear();
				if (list != null) {
					for (Object o : list) {
						students.add((Evaluate) o);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
				// Skipped when detached because the toast needs the activity; error type 100005
				// shows "暂无学生".
				if (error != null && getActivity() != null) {
					ToastUtils.showCustomTextToast(getActivity(), error.getErrorType() == 100005 ? "暂无学生" : error.getErrorDesc());
				}
			}
		});
	}

	/** 评完一个学生后重新取这节课的评价，那一行显示新的分数 */
	public void updatePingJiaState(String id) {
		// The adapter is null before the view exists and getActivity is null after detaching; in
		// either case nothing is reloaded.
		if (adapter != null && getActivity() != null) {
			loadStudents();
		}
	}
}
