/*
 * Lists the answers recorded for one question record in a pull-to-refresh list, fetched from the
 * server ten at a time. onCreate reads the QuestionRecordId extra, binds the adapter to
 * mQuestionAnswers and loads the first page. Pulling down reloads from offset 0, and pulling up
 * appends the next page. GetQuestionAnswerListRequest sends an asynchronous request, and its
 * response is posted back through HandlerPostUI to update mStart, the list and the adapter.
 */
package com.talsarel.teacher.modules.questiontest;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.QuestionAnswer;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.OnRefreshListener2;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.questiontest.adapter.QuestionSubjectiveResultAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.questiontest.GetQuestionAnswerListRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class QuestionSubjectiveResultActivity extends BaseActivity {

	private PullToRefreshListView mPullToRefreshListView;
	private QuestionSubjectiveResultAdapter mQuestionSubjectiveResultAdapter;
	/**
	 * Taken from the launching Intent. It is null when the screen was opened without the extra, as
	 * in case 4 of the details screen.
	 */
	private String mQuestionRecordId;
	/**
	 * Offset of the next page to request. A refresh resets it to 0, and each response advances it
	 * by 10.
	 */
	private int mStart = 0;
	/**
	 * The same list instance the adapter was built with, so responses change it in place and then
	 * call notifyDataSetChanged.
	 */
	private List<QuestionAnswer> mQuestionAnswers = new ArrayList<QuestionAnswer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_subjective_result);
		
		mQuestionRecordId = getIntent().getStringExtra("QuestionRecordId");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		// Enables both pull directions, which the refresh listener below maps to reload and
		// load-more.
		mPullToRefreshListView.setMode(Mode.BOTH);
		
		mQuestionSubjectiveResultAdapter = new QuestionSubjectiveResultAdapter(mContext,mQuestionAnswers);
		mPullToRefreshListView.setAdapter(mQuestionSubjectiveResultAdapter);
		
		setTitleNavBar();
		// The first page is requested from offset 0 before the refresh listener is attached. The
		// adapter already exists, so the response can fill it.
		GetQuestionAnswerListRequest(false);
		
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				GetQuestionAnswerListRequest(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetQuestionAnswerListRequest(true);
			}
		});
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("答题情况");
		titleNavBarView.setCancelButton("", -1, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}
	
	/**
	 * With moreFlag false the offset resets to 0 and the response replaces the list. With moreFlag
	 * true the next page is appended. The offset and the page size of 10 are sent as strings.
	 */
	private void GetQuestionAnswerListRequest(final boolean moreFlag){
		if (!moreFlag) {
			mStart = 0;
		}
		ClientSession.getInstance().asynGetResponse(
				new GetQuestionAnswerListRequest(schoolApplication.getCurrentUserId(),mQuestionRecordId,mStart+"","10"),
				new IResponseListener() {
					@Override
					public void onResponse(final BaseHttpResponse response,BaseHttpRequest arg1, ControlRunnable arg2) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							public void run() {
								// The offset grows by 10 on every response, however many rows
								// arrive. Starting from 0, the first load leaves 10, and the next
								// pull-up requests "10" and leaves 20.
								mStart = mStart + 10;
								if (moreFlag) {
									// The response is cast to BaseListResponse, and its list field
									// is appended after the rows already shown.
									mQuestionAnswers.addAll(((BaseListResponse)response).list);
								}else {
									// Clearing and refilling keeps the adapter's list instance
									// instead of replacing it.
									mQuestionAnswers.clear();
									mQuestionAnswers.addAll(((BaseListResponse)response).list);
								}
								
								mQuestionSubjectiveResultAdapter.notifyDataSetChanged();
								// Ends the pull indicator for whichever direction started the
								// request.
								mPullToRefreshListView.onRefreshComplete();
							}
						});
					}
				});
	}

}
