/*
 * Shows the user's own questions or exams, grouped in an expandable list with pull-down refresh
 * and pull-up paging, and opens the detail screen for a tapped child. The constructor flag picks
 * the adapter, the paging request and the detail flags. Both loaders share mStart as the next page
 * offset and mLoadSeq to drop stale replies. A reset load replaces the list, while a more load
 * appends to it. Unlike Tab1View, init sends no request, so nothing shows until refreshData or a
 * pull runs.
 */
package com.talsarel.teacher.modules.questiontest.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.MyQuestion;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshExpandableListView;
import com.talsarel.teacher.modules.questiontest.QuestionDetailsActivity;
import com.talsarel.teacher.modules.questiontest.adapter.MyQuestionTestExpandableAdapter;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.questiontest.GetExamByTagRequest;
import com.talsarel.teacher.protocol.questiontest.GetQuestionByTagRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class Tab2View extends LinearLayout {
	private Context mContext;
	private int mFlag = 0;
	private SchoolApplication mApplication;

	private PullToRefreshExpandableListView mExpandableListView;
	private MyQuestionTestExpandableAdapter mMyQuestionTestExpandableAdapter;

	/**
	 * Offset of the next page. It starts at 1 and grows by the page size of 10 for each accepted
	 * reply.
	 */
	private int mStart = 1;

	/**
	 * Raised on every list request; only the latest request's reply is used.
	 */
	private int mLoadSeq = 0;

	private List<MyQuestion> mMyQuestions = new ArrayList<MyQuestion>();
	private List<MyTest> mMyTests = new ArrayList<MyTest>();

	public Tab2View(Context context, int flag) {
		super(context);
		mFlag = flag;
		init(context);
	}

	public Tab2View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
		LayoutInflater.from(mContext).inflate(R.layout.view_my_question_test, this, true);

		mExpandableListView = (PullToRefreshExpandableListView) findViewById(R.id.mExpandableListView);
		// BOTH enables pull-down and pull-up, which drive the two callbacks set in setListener.
		mExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);
		// A null indicator removes the default expand arrow from group rows.
		mExpandableListView.getRefreshableView().setGroupIndicator(null);

		mExpandableListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.divider));
		mExpandableListView.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.divider));
		// The one-pixel height applies to both the group and child dividers set above.
		mExpandableListView.getRefreshableView().setDividerHeight(1);

		// Questions use adapter mode 1 and exams use mode 0. Other flags leave the adapter null.
		if (mFlag == 0)
			mMyQuestionTestExpandableAdapter = new MyQuestionTestExpandableAdapter(mContext, mMyQuestions, 1);
		else if (1 == mFlag)
			mMyQuestionTestExpandableAdapter = new MyQuestionTestExpandableAdapter(mContext, mMyTests, 0);

		mExpandableListView.getRefreshableView().setAdapter(mMyQuestionTestExpandableAdapter);

		setListener();
	}

	public void refreshData() {
		if (mFlag == 0) {
			GetQuestionByTag(false);
		} else if (1 == mFlag) {
			GetExamByTag(false);
		}
	}

	private void GetExamByTag(final boolean moreFlag) {
		// Numbered before the request is sent, so the callback can tell whether a newer request
		// has started since.
		final int seq = ++mLoadSeq;
		// A reset load restarts at 1. For example, after paging to 21, a pull-down asks from 1
		// again and its reply replaces the list.
		if (!moreFlag)
			mStart = 1;
		ClientSession.getInstance().asynGetResponse(new GetExamByTagRequest(mApplication.sUser.getId(), mStart, 10), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable run) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// mStart moves on only when a response arrives. A second pull-up made
						// before that reply arrives replaces it, so only the later reply is used.
						if (seq != mLoadSeq)
							return;
						// For example, a reset request asks from 1 and its reply moves mStart to
						// 11. A pull-up then asks from 11, and its reply moves mStart to 21. It
						// advances by 10 even when the reply holds fewer rows.
						mStart += 10;
						if (moreFlag) {
							mMyTests.addAll(((BaseListResponse<MyTest>) response).list);
						} else {
							mMyTests.clear();
							mMyTests.addAll(((BaseListResponse<MyTest>) response).list);
						}
						mMyQuestionTestExpandableAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	private void GetQuestionByTag(final boolean moreFlag) {
		// Same sequence and offset rules as GetExamByTag, applied to mMyQuestions.
		final int seq = ++mLoadSeq;
		if (!moreFlag)
			mStart = 1;
		ClientSession.getInstance().asynGetResponse(new GetQuestionByTagRequest(mApplication.sUser.getId(), mStart, 10), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable run) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						if (seq != mLoadSeq)
							return;
						mStart += 10;
						if (moreFlag) {
							mMyQuestions.addAll(((BaseListResponse<MyQuestion>) response).list);
						} else {
							mMyQuestions.clear();
							mMyQuestions.addAll(((BaseListResponse<MyQuestion>) response).list);
						}
						mMyQuestionTestExpandableAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	private void setListener() {
		mExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				refreshData();
				// Closes the pull indicator as soon as the request is sent, not when the reply
				// arrives.
				mExpandableListView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Pull-up asks for the next page of whichever list the flag selects, from the
				// current mStart.
				if (mFlag == 0) {
					GetQuestionByTag(true);
				} else if (1 == mFlag) {
					GetExamByTag(true);
				}
				mExpandableListView.onRefreshComplete();
			}
		});
		mExpandableListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, QuestionDetailsActivity.class);
				if (mFlag == 0) {
					// groupPosition indexes the loaded list, and childPosition indexes that
					// group's inner array.
					MyQuestion mq = mMyQuestions.get(groupPosition);
					MyQuestion.QuestionList mql = mq.getQuestionList()[childPosition];

					String url = ProtocolDef.URL_TEACHER_GET_QUESTION_DETAIL + "?id=" + mApplication.getCurrentUserId() + "&machineType=" + "phone" + "&questionId=" + mql.getId();
					String courseSchedId = mApplication.curGID;
					// Own-list details use flags 4 and 5, distinct from the 0 and 2 sent by
					// Tab1View. Question children also send questionType.
					intent.putExtra("flag", 4);
					intent.putExtra("url", url);
					intent.putExtra("courseSchedId", courseSchedId);
					intent.putExtra("examQuestionId", mql.getId());
					intent.putExtra("questionType", mql.getQuestionType());
				} else if (1 == mFlag) {
					MyTest mt = mMyTests.get(groupPosition);
					MyTest.Exam mtl = mt.getExamList()[childPosition];

					// Same URL shape as the exam URL in Tab1View, keyed by the tapped child's exam
					// id.
					String url = ProtocolDef.URL_TEACHER_GET_EXAM_DETAIL + "?id=" + mApplication.getCurrentUserId() + "&machineType=" + "phone" + "&examId=" + mtl.getId();
					String courseSchedId = mApplication.curGID;
					intent.putExtra("flag", 5);
					intent.putExtra("url", url);
					intent.putExtra("courseSchedId", courseSchedId);
					intent.putExtra("examQuestionId", mtl.getId());
				}
				mContext.startActivity(intent);
				// Returning false reports the child click as not consumed.
				return false;
			}
		});
	}
}
