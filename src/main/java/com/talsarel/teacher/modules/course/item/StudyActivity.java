/*
 * Shows a per-question study summary for one course and opens the matching detail screen when a
 * row is tapped. Each onResume calls loadStudyInfo, whose asynchronous listeners refill studyInfos
 * and post to handler. Message 1 binds a new StudyInfoAdapter; message 2 empties the rows and
 * shows a toast. The item click reads studyInfos by position, so that list must match what the
 * adapter shows.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.StudyInfo;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.listener.ItemClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.adapter.StudyInfoAdapter;
import com.talsarel.teacher.modules.course.request.StudyInfoRequest;
import com.talsarel.teacher.modules.history.AnswerDetailsActivity;
import com.talsarel.teacher.modules.questiontest.NewQuestionDetailsActivity;
import com.talsarel.teacher.modules.questiontest.QuestionSubjectiveResultActivity;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class StudyActivity  extends BaseActivity {

	private StudyInfoAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Rows of the last successful load. The item click reads them, and each new adapter is given
	 * this list.
	 */
	private List<StudyInfo> studyInfos = new ArrayList<StudyInfo>();
	private String courseId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study);
		
		courseId = this.getIntent().getStringExtra("course_id");
		
		initView();
		setTitleNavBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, including the first one after onCreate, so returning from a
		// detail screen fetches the data again.
		loadStudyInfo(currentUser.getCurrentUserId(), courseId);
	}

	
	private void initView(){
		listView = (PullToRefreshListView)this.findViewById(R.id.study_lv);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		listView.setOnItemClickListener(new ItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position) {
			// Question type "3" opens the subjective result screen and "4" opens the new question
			// details. Any other type opens the answer details. Each gets the row's
			// LsQuestionRecordId. getQuestionType must not return null here.
			if(studyInfos.get(position).getQuestionType().equals("3")){
				Intent intent=new Intent(StudyActivity.this.context, QuestionSubjectiveResultActivity.class);
				intent.putExtra("QuestionRecordId",studyInfos.get(position).getLsQuestionRecordId());
				startActivity(intent);
			}else if(studyInfos.get(position).getQuestionType().equals("4")){
				Intent intent=new Intent(StudyActivity.this.context, NewQuestionDetailsActivity.class);
				intent.putExtra("QuestionRecordId",studyInfos.get(position).getLsQuestionRecordId());
				startActivity(intent);
			}else{
				Intent intent=new Intent(StudyActivity.this.context, AnswerDetailsActivity.class);
				intent.putExtra("QuestionRecordId",studyInfos.get(position).getLsQuestionRecordId());
				startActivity(intent);
			}

			}
		});
	}
	
	private void loadStudyInfo(String studentId, String courseId) {
	    StudyInfoRequest request = new StudyInfoRequest(studentId,courseId);
	    IResponseListener listener = new IResponseListener() {
	      public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable)
	      {
	        ListResponse responses = (ListResponse)response;
	        // A reply with a list replaces all rows. An empty list still counts as data and binds
	        // an empty adapter. A missing list shows the no-content toast.
	        if ((responses.list != null))
	        {
	        	studyInfos.clear();
				studyInfos.addAll(responses.list);
				handler.sendEmptyMessage(1);
	        }
	        else {
				handler.sendMessage(handler.obtainMessage(2, "暂无内容"));
	        }
		}
		};
		IErrorListener errorListener = new IErrorListener() {
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable)
			{
				// A null error posts nothing. Type 100005 shows the no-content toast, and other
				// types show the server's description.
				if (error != null) {
					if (error.getErrorType() == 100005) {//暂无数据
						handler.sendMessage(handler.obtainMessage(2, "暂无内容"));
					} else {
						handler.sendMessage(handler.obtainMessage(2, error.getErrorDesc()));
					}
			    }
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}
	
	/**
	 * Built during activity construction, so messages are handled on the main thread where the
	 * views can be changed.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				listView.setVisibility(View.VISIBLE);
				// A fresh adapter is built on every load, bound to the refilled studyInfos.
				adapter = null;
				adapter = new StudyInfoAdapter(context, studyInfos,courseId);
				listView.setAdapter(adapter);
				break;
			case 2:
				// Rows are cleared before notifying so a previously bound adapter shows an empty
				// list. Before the first successful load there is no adapter to notify.
				studyInfos.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				ToastUtils.showCustomTextToast(StudyActivity.this.context,msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
	
	private void setTitleNavBar(){
		TitleNavBarView titleNavBarView = (TitleNavBarView)this.findViewById(R.id.titleNavBarView);
		// The title is fixed. The back button finishes this activity and the OK button is hidden.
		titleNavBarView.setMessage("学习情况统计");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				StudyActivity.this.finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}
}
