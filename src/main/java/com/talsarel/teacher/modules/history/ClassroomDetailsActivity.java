/*
 * Lists the exam records of one course and opens a detail screen for a tapped record. onCreate
 * reads the serialized course object from the intent, binds an adapter to mExamRecords, wires the
 * click and refresh listeners, shows an empty title, and then requests the course's records
 * asynchronously. The response is applied on the UI thread: it replaces the list contents and sets
 * the title to the course name. The refresh callbacks only end the refresh indicator and do not
 * reload anything.
 */
package com.talsarel.teacher.modules.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ExamRecordByCourseId;
import com.talsarel.teacher.entitys.GetCourseList4ExamRecord;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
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

public class ClassroomDetailsActivity extends BaseActivity {

	private PullToRefreshListView				mPullToRefreshListView;

	private List<ExamRecordByCourseId.ExamRecord>				mExamRecords	= new ArrayList<ExamRecordByCourseId.ExamRecord>();

	private ClassroomDetailsAdapter				mClassroomDetailsAdapter;

	private GetCourseList4ExamRecord  mGetCourseList4ExamRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classroom_details);

		// Must be present: the request reads its course id, and the same object is passed on to
		// every detail screen.
		mGetCourseList4ExamRecord = (GetCourseList4ExamRecord) getIntent().getSerializableExtra("GetCourseList4ExamRecord");
		
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listView);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mClassroomDetailsAdapter = new ClassroomDetailsAdapter(mContext, mExamRecords);
		mPullToRefreshListView.setAdapter(mClassroomDetailsAdapter);

		setListener();

		setTitleNavBar("");
		GetExamRecordByCourseIdRequest();
	}

	private void setListener(){
		//单击查看某考试详情
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sends the tapped record's name as the title and its id, plus the same course
				// object, to the test detail screen.
				Intent intent = new Intent(mContext,TestDetailsActivity.class);
				intent.putExtra("title", mExamRecords.get(position).getExamName());
				intent.putExtra("examRecordId", mExamRecords.get(position).getExamRecordId());
				intent.putExtra("GetCourseList4ExamRecord", mGetCourseList4ExamRecord);
				startActivity(intent);
			}
		});
		
		// Both pull directions only post onRefreshComplete to the UI handler, which ends the
		// refresh indicator without fetching data.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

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
	 * Called with an empty title on create and again with the course name once data arrives; each
	 * call also re-registers the back button and hides the OK button.
	 */
	private void setTitleNavBar(String titleString) {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage(titleString);
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * 通过课程ID获取考试记录
	 */
	private void GetExamRecordByCourseIdRequest() {
		ClientSession.getInstance().asynGetResponse(new GetExamRecordByCourseIdRequest(schoolApplication.getCurrentUserId(), mGetCourseList4ExamRecord.getCourseId()),
				new IResponseListener() {

					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest arg1, ControlRunnable arg2) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {

							@Override
							public void run() {
								ExamRecordByCourseId examRecordByCourseId = ((BaseEntityResponse<ExamRecordByCourseId>) response).object;

								// Records are replaced in place in the list the adapter was given,
								// and then the adapter is notified.
								mExamRecords.clear();
								mExamRecords.addAll(examRecordByCourseId.getExamRecordList());

								mClassroomDetailsAdapter.notifyDataSetChanged();
								setTitleNavBar(examRecordByCourseId.getCourseName());
							}
						});
					}
				});
	}
}
