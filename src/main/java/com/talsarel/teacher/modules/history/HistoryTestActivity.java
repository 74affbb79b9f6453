/*
 * Shows the current user's courses that have exam records and opens a classroom detail screen for
 * a tapped course. onCreate attaches an adapter to mGetCourseList4ExamRecords, sets the listeners
 * and the title bar, and then sends one request. That request's response replaces the list's
 * contents and redraws the adapter. The tapped record is looked up by position and passed on whole
 * as a serialized extra.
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
import com.talsarel.teacher.entitys.GetCourseList4ExamRecord;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.OnRefreshListener2;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.history.adapter.HistoryTestAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.history.GetCourseList4ExamRecordRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 历史测验
 */
public class HistoryTestActivity extends BaseActivity {

	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * This list is shared with HistoryTestAdapter from onCreate. It is refilled in place and never
	 * reassigned, so the adapter and the tap handler read the same rows.
	 */
	private List<GetCourseList4ExamRecord> mGetCourseList4ExamRecords = new ArrayList<GetCourseList4ExamRecord>();
	private HistoryTestAdapter mHistoryTestAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_test);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		mPullToRefreshListView.setMode(Mode.DISABLED);
		mHistoryTestAdapter = new HistoryTestAdapter(mContext, mGetCourseList4ExamRecords);
		mPullToRefreshListView.setAdapter(mHistoryTestAdapter);
		setListener();
		setTitleNavBar();
		// This runs after the adapter is attached, so the response handler can notify it.
		GetCourseList4ExamRecordRequest();
	}

	private void setListener() {
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, ClassroomDetailsActivity.class);
				// The record is sent under the key GetCourseList4ExamRecord, the same key
				// TestDetailsActivity reads and forwards again. The cast fails at run time unless
				// the record class is Serializable.
				intent.putExtra("GetCourseList4ExamRecord", (Serializable) mGetCourseList4ExamRecords.get(position));
				startActivity(intent);
			}
		});
		// With pull mode set to DISABLED in onCreate, both callbacks just close the refresh
		// indicator without reloading.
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

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("历史测验");
		titleNavBarView.setCancelButton("", -1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	private void GetCourseList4ExamRecordRequest() {
		// The request carries only the current user id.
		ClientSession.getInstance().asynGetResponse(new GetCourseList4ExamRecordRequest(schoolApplication.getCurrentUserId()), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						// Calling clear and then addAll makes each response replace the rows. The
						// cast expects a BaseListResponse of GetCourseList4ExamRecord.
						mGetCourseList4ExamRecords.clear();
						mGetCourseList4ExamRecords.addAll(((BaseListResponse<GetCourseList4ExamRecord>) response).list);
						mHistoryTestAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}
}
