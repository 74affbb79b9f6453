/*
 * Lists the question records of one course and opens the answer screen for a tapped record. The
 * course arrives as a serialized CourseList4QuestionRecord extra, and its course id drives the
 * single request sent from onCreate. The response fills the shared record list and redraws the
 * adapter. It also replaces the title, which starts out blank, with the course name, so the title
 * bar is set up twice.
 */
package com.talsarel.teacher.modules.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CourseList4QuestionRecord;
import com.talsarel.teacher.entitys.QuestionRecordByCourseId;
import com.talsarel.teacher.entitys.QuestionRecordByCourseId.QuestionRecord;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.OnRefreshListener2;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.history.adapter.HistoryQuestionDetailsAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.history.GetQuestionRecordByCourseIdRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 历史提问列表界面
 */
public class HistoryQuestionDetailsActivity extends BaseActivity {

	private PullToRefreshListView mPullToRefreshListView;
	private List<QuestionRecord> mQuestionRecordList = new ArrayList<QuestionRecord>();
	private HistoryQuestionDetailsAdapter mHistoryQuestionDetailsAdapter;
	/**
	 * This is read from the intent in onCreate and must be present. getCourseId is called on it
	 * when the request is built, so a missing extra throws a NullPointerException there.
	 */
	private CourseList4QuestionRecord mCourseList4QuestionRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_question_details);
		// The key matches the one HistoryQuestionActivity writes.
		mCourseList4QuestionRecord = (CourseList4QuestionRecord) getIntent().getSerializableExtra("CourseList4QuestionRecord");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		mPullToRefreshListView.setMode(Mode.DISABLED);
		mHistoryQuestionDetailsAdapter = new HistoryQuestionDetailsAdapter(mContext, mQuestionRecordList);
		mPullToRefreshListView.setAdapter(mHistoryQuestionDetailsAdapter);
		setListener();
		// The title starts empty because the course name is known only once the response arrives.
		setTitleNavBar("");
		GetQuestionRecordByCourseIdRequest();
	}

	private void setListener() {
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, AnswerDetailsActivity.class);
				// Only the record id is passed on, under the key QuestionRecordId, not the whole
				// record.
				intent.putExtra("QuestionRecordId", mQuestionRecordList.get(position).getQuestionRecordId());
				startActivity(intent);
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				});
			}
		});
	}

	/**
	 * This is called once from onCreate and again from the response handler. Each call looks the
	 * bar up again, sets the text and re-installs the cancel listener that finishes the screen.
	 */
	private void setTitleNavBar(String titleString) {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage(titleString);
		titleNavBarView.setCancelButton("", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	private void GetQuestionRecordByCourseIdRequest() {
		// The request sends the current user id together with the course id taken from the
		// intent's record.
		ClientSession.getInstance().asynGetResponse(new GetQuestionRecordByCourseIdRequest(schoolApplication.getCurrentUserId(), mCourseList4QuestionRecord.getCourseId()), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// One BaseEntityResponse object holds both the record list and the course
						// name. The list is cleared and refilled in place, the adapter is
						// notified, and then the title is updated.
						QuestionRecordByCourseId questionRecordByCourseId = ((BaseEntityResponse<QuestionRecordByCourseId>) response).object;
						mQuestionRecordList.clear();
						mQuestionRecordList.addAll(questionRecordByCourseId.getQuestionRecordList());
						mHistoryQuestionDetailsAdapter.notifyDataSetChanged();
						setTitleNavBar(questionRecordByCourseId.getCourseName());
					}
				});
			}
		});
	}
}
