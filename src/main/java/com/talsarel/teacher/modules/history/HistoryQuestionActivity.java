/*
 * Shows the current user's past question records, one row per course, and opens the detail screen
 * for a tapped row. onCreate attaches an adapter to mCourseList4QuestionRecords, installs the
 * listeners and the title bar, and then sends one asynchronous request. The response refills that
 * same list and redraws the adapter. A tap looks its record up in the list by position, so the
 * list has to hold exactly the rows the adapter shows.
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
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.OnRefreshListener2;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.history.adapter.HistoryQuestionAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.history.GetCourseList4QuestionRecordRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 历史提问
 */
public class HistoryQuestionActivity extends BaseActivity {

	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * The adapter is built on this instance. The response handler clears and refills it in place
	 * rather than assigning a new list.
	 */
	private List<CourseList4QuestionRecord> mCourseList4QuestionRecords = new ArrayList<CourseList4QuestionRecord>();
	private HistoryQuestionAdapter mHistoryQuestionAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_question);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		// Pull mode is DISABLED. The refresh callbacks in setListener only close a refresh and
		// never reload data.
		mPullToRefreshListView.setMode(Mode.DISABLED);
		mHistoryQuestionAdapter = new HistoryQuestionAdapter(mContext, mCourseList4QuestionRecords);
		mPullToRefreshListView.setAdapter(mHistoryQuestionAdapter);
		setListener();
		setTitleNavBar();
		// The request goes out last, so the adapter and the list view already exist when its
		// response notifies them.
		GetCourseList4QuestionRecordRequest();
	}

	private void setListener() {
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext,HistoryQuestionDetailsActivity.class);
				// The key must match the one HistoryQuestionDetailsActivity reads with
				// getSerializableExtra. The cast fails at run time unless the record class
				// implements Serializable.
				intent.putExtra("CourseList4QuestionRecord", (Serializable) mCourseList4QuestionRecords.get(position));
				startActivity(intent);
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both refresh callbacks only close the refresh indicator through HandlerPostUI
				// and leave the rows untouched.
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

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("历史提问");
		titleNavBarView.setCancelButton("", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	private void GetCourseList4QuestionRecordRequest() {
		// The request carries only the current user id. The result is handled in the listener, and
		// nothing is returned here.
		ClientSession.getInstance().asynGetResponse(new GetCourseList4QuestionRecordRequest(schoolApplication.getCurrentUserId()), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// Clearing before addAll makes each response replace the rows instead of
						// appending to them. The response is cast to BaseListResponse and its list
						// field is read directly.
						mCourseList4QuestionRecords.clear();
						mCourseList4QuestionRecords.addAll(((BaseListResponse<CourseList4QuestionRecord>) response).list);
						mHistoryQuestionAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}
}
