/*
 * Shows a course's exam records and reloads them through a MyTimer while the fragment is visible.
 * timerPaused is the state the timer methods share: resumeTimer starts the timer only when it is
 * paused, already created and not hidden, then clears the flag, so repeated calls start it once,
 * while stopTimer sets the flag again. onViewCreated and onHiddenChanged call these, and the host
 * activity calls them too. Each successful tick replaces the records and updates the course name
 * that is passed on to TestDetailsActivity.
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
import com.talsarel.teacher.entitys.ExamRecordByCourseId;
import com.talsarel.teacher.entitys.GetCourseList4ExamRecord;
import com.talsarel.teacher.modules.base.location.maplocation.MyTimer;
import com.talsarel.teacher.modules.history.TestDetailsActivity;
import com.talsarel.teacher.modules.history.adapter.ClassroomDetailsAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.history.GetExamRecordByCourseIdRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 已测验：这门课各节课发过的测验及成绩（同历史测验的课程记录），显示时每 10 秒刷新一次
 */
public class TimedFragment extends Fragment {

	/** true while the refresh timer is stopped (hidden, or the activity stopped) */
	public boolean timerPaused = true;

	private SchoolApplication app;
	private MyTimer timer;
	private ClassroomDetailsAdapter adapter;
	/**
	 * Holds the course id from the arguments and the name from the latest response; it is passed
	 * whole to the detail screen, so the name stays unset until a response arrives.
	 */
	private GetCourseList4ExamRecord course = new GetCourseList4ExamRecord();
	private List<ExamRecordByCourseId.ExamRecord> records = new ArrayList<ExamRecordByCourseId.ExamRecord>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		app = (SchoolApplication) getActivity().getApplicationContext();
		// Set before the timer exists, so every request it triggers carries the course id.
		course.setCourseId(getArguments().getString("courseId"));
		View view = inflater.inflate(R.layout.view_question_test_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		adapter = new ClassroomDetailsAdapter(getActivity(), records);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// as the history's course records open a record
				Intent intent = new Intent(getActivity(), TestDetailsActivity.class);
				intent.putExtra("title", records.get(position).getExamName());
				intent.putExtra("examRecordId", records.get(position).getExamRecordId());
				intent.putExtra("GetCourseList4ExamRecord", course);
				startActivity(intent);
			}
		});
		// The timer is only built here; resumeTimer, called from onViewCreated, starts it.
		timer = new MyTimer(1, 10000, new MyTimer.CallBack() {
			@Override
			public void timerCallBack() {
				loadRecords();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		resumeTimer();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			stopTimer();
		} else {
			resumeTimer();
		}
	}

	/** starts refreshing (at once, then every 10 s) while shown; ClassTextActivity calls it on resume */
	public void resumeTimer() {
		// A null timer means the view does not exist yet; a running timer or a hidden fragment
		// also leaves things as they are.
		if (timer == null || !timerPaused || isHidden()) {
			return;
		}
		// The flag is cleared before starting, so a second resume call in between returns early.
		timerPaused = false;
		timer.startTimer();
	}

	public void stopTimer() {
		// The flag is set even when there is no timer yet, which keeps the first resumeTimer after
		// view creation able to start it.
		timerPaused = true;
		if (timer != null) {
			timer.stopTimer();
		}
	}

	private void loadRecords() {
		ClientSession.getInstance().asynGetResponse(new GetExamRecordByCourseIdRequest(app.getCurrentUserId(), course.getCourseId()),
				new IResponseListener() {
					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable run) {
						ExamRecordByCourseId result = ((BaseEntityResponse<ExamRecordByCourseId>) response).object;
						// A null result or record list keeps the rows and course name already
						// shown.
						if (result == null || result.getExamRecordList() == null) {
							return;
						}
						// The name is refreshed on every good tick, so a detail screen opened
						// later gets the latest one.
						course.setCourseName(result.getCourseName());
						records.clear();
						records.addAll(result.getExamRecordList());
						adapter.notifyDataSetChanged();
					}
				});
	}
}
