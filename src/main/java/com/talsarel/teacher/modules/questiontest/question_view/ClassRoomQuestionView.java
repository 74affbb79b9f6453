/*
 * Shows the current course's questions in a list and opens a question's details when one is
 * tapped. refreshData is the entry point. It sends a CourseQuestionsRequest built from the
 * signed-in user, app.curCourseId and app.curGID. The response is posted through HandlerUtil,
 * where the shared questions list is refilled and the adapter notified. The item click reads that
 * same list by position, so it sees whatever the latest response put there. Building the view
 * sends no request, so the list stays empty until refreshData is called.
 */
package com.talsarel.teacher.modules.questiontest.question_view;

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
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.h.w.CourseQuestionsRequest;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.questiontest.QuestionDetailsActivity;
import com.talsarel.teacher.modules.questiontest.adapter.QuestionTestListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class ClassRoomQuestionView extends LinearLayout{
	private ListView listView;
	/**
	 * Handed to the adapter in init and afterwards only cleared and refilled, never reassigned, so
	 * that one reference is the list being filled.
	 */
	private List<CourseQuestion> questions = new ArrayList<CourseQuestion>();
	private QuestionTestListAdapter adapter;
	private Context context;
	private SchoolApplication app;

	public ClassRoomQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ClassRoomQuestionView(Context context) {
		super(context);
		init(context);
	}
	
	 private void loadQuestions() {
			ClientSession.getInstance().asynGetResponse(
					new CourseQuestionsRequest(app.sUser.getId(),app.curCourseId,app.curGID),
					new IResponseListener() {
						@Override
						public void onResponse(final BaseHttpResponse response,
								BaseHttpRequest request, ControlRunnable controlRunnable) {
							HandlerUtil.getHandlerPostUI(new Runnable() {
									@Override
									public void run() {
										// Each refresh replaces the list rather than appending to
										// it, so the list holds only the latest response's items.
										questions.clear();
										questions.addAll(((ListResponse) response).list);
										adapter.notifyDataSetChanged();
									}
							 });
							
						}
					});
	 }

	private void init(Context context) {
		this.context = context;
		app = (SchoolApplication) context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.view_question_test_list, this, true);
		listView = (ListView) findViewById(R.id.listView);
		listView.setVisibility(View.VISIBLE);
		adapter = new QuestionTestListAdapter(
				context, questions, 0);

		listView.setAdapter(adapter);
		setListeners();
	}
	
	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
    			intent.setClass(context, QuestionDetailsActivity.class);
    			
    			CourseQuestion q = questions.get(position);
    			
    			// The details URL is ApiUrls.P1 followed by the current user id, machineType=phone
    			// and the question id. For example, a question id of 42 ends the URL with
    			// &questionId=42.
    			String url = ApiUrls.P1 + "?id="+app.getCurrentUserId()+"&machineType=phone&questionId=" + q.getQuestionId();
    			intent.putExtra("url", url);
    			intent.putExtra("courseSchedId", app.curGID);
    			intent.putExtra("examQuestionId", q.getQuestionId());
    			intent.putExtra("questionType", q.getQuestionType());
    			intent.putExtra("name", q.getName());
    			// This view sends flag 0, while MyQuestionView's child click sends 4.
    			intent.putExtra("flag", 0);
    			context.startActivity(intent);
			}
		});
	}
	
	public void refreshData(){
		loadQuestions();
	};
}
