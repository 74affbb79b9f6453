/*
 * Lists the current course's questions or exams and opens the detail screen for a tapped row. The
 * flag chosen at construction decides the adapter mode, which request refreshData sends, and which
 * URL and extras a tap builds. Each request callback clears mCourseQuestions and refills it from
 * the reply inside a Runnable given to HandlerPostUI, then notifies the adapter. The adapter and
 * the tap handler therefore read the same list. Requests use the user id, course id and curGID
 * held on the application object.
 */
package com.talsarel.teacher.modules.questiontest.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.CourseQuestion;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.questiontest.QuestionDetailsActivity;
import com.talsarel.teacher.modules.questiontest.adapter.QuestionTestListAdapter;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.questiontest.GetCourseExamRequest;
import com.talsarel.teacher.protocol.questiontest.GetCourseQuestionRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class Tab1View extends LinearLayout {
	private Context mContext;
	private SchoolApplication mApplication;
	private ListView mListView;
	private QuestionTestListAdapter mQuestionTestListAdapter;

	/**
	 * 0 selects questions and 1 selects exams. The AttributeSet constructor leaves it at 0.
	 */
	private int mFlag = 0;

	private List<CourseQuestion> mCourseQuestions = new ArrayList<CourseQuestion>();

	public Tab1View(Context context, int flag) {
		super(context);
		// Must be set before init, because init reads it to choose the adapter and the first
		// request.
		mFlag = flag;
		init(context);
	}

	public Tab1View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
		LayoutInflater.from(mContext).inflate(R.layout.view_question_test_list, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		// Questions use adapter mode 0 and exams use mode 2. Any other flag leaves the adapter
		// null, and refreshData then sends nothing.
		if (mFlag == 0)
			mQuestionTestListAdapter = new QuestionTestListAdapter(mContext, mCourseQuestions, 0);
		else if (1 == mFlag) {
			mQuestionTestListAdapter = new QuestionTestListAdapter(mContext, mCourseQuestions, 2);
		}
		mListView.setAdapter(mQuestionTestListAdapter);
		setListener();
		// Loads right away, so the list starts filling as soon as the view is built.
		refreshData();
	}

	public void refreshData() {
		if (mFlag == 0) {
			GetCourseQuestion();
		} else if (1 == mFlag) {
			GetCourseExam();
		}
	}

	private void GetCourseExam() {

		ClientSession.getInstance().asynGetResponse(new GetCourseExamRequest(mApplication.sUser.getId(), mApplication.curCourseId, mApplication.curGID), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable run) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// Replaces instead of appending, so refreshData can run repeatedly without
						// duplicating rows.
						mCourseQuestions.clear();
						mCourseQuestions.addAll(((BaseListResponse<CourseQuestion>) response).list);
						mQuestionTestListAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}
	private void GetCourseQuestion() {
		ClientSession.getInstance().asynGetResponse(new GetCourseQuestionRequest(mApplication.sUser.getId(), mApplication.curCourseId, mApplication.curGID), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable run) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						mCourseQuestions.clear();
						// The reply is cast to a list response of CourseQuestion; its list becomes
						// the whole new content.
						mCourseQuestions.addAll(((BaseListResponse<CourseQuestion>) response).list);
						mQuestionTestListAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, QuestionDetailsActivity.class);
				// position indexes mCourseQuestions directly, which lines up with the rows because
				// the adapter was built on this same list.
				CourseQuestion cq = mCourseQuestions.get(position);
				if (mFlag == 0) {
					// Builds URL + "?id=<currentUserId>&machineType=phone&questionId=<questionId>".
					String url = ProtocolDef.URL_TEACHER_GET_QUESTION_DETAIL + "?id=" + mApplication.getCurrentUserId() + "&machineType=" + "phone" + "&questionId=" + cq.getQuestionId();
					String courseSchedId = mApplication.curGID;
					// Question rows send flag 0 plus questionType, while exam rows send flag 2 and
					// no questionType.
					intent.putExtra("flag", 0);
					intent.putExtra("url", url);
					intent.putExtra("courseSchedId", courseSchedId);
					intent.putExtra("examQuestionId", cq.getQuestionId());
					intent.putExtra("questionType", cq.getQuestionType());
				} else if (1 == mFlag) {
					// Same shape as the question URL but keyed by examId. For user 7 and exam 42
					// it appends "?id=7&machineType=phone&examId=42" to the base URL.
					String url = ProtocolDef.URL_TEACHER_GET_EXAM_DETAIL + "?id=" + mApplication.getCurrentUserId() + "&machineType=" + "phone" + "&examId=" + cq.getExamId();
					String courseSchedId = mApplication.curGID;
					intent.putExtra("flag", 2);
					intent.putExtra("url", url);
					intent.putExtra("courseSchedId", courseSchedId);
					// The exam id travels under the same examQuestionId key that question rows use
					// for the question id.
					intent.putExtra("examQuestionId", cq.getExamId());
				}
				mContext.startActivity(intent);
			}
		});
	}

}
