/*
 * Shows the signed-in user's questions as expandable groups, with pull-down refresh and pull-up
 * paging. loadQuestions sends a MyQuestionsRequest with the user id, the page counter and 10. Its
 * ResponseListener posts a RefreshRunnable, which advances page, replaces or extends the questions
 * list, and then notifies the adapter. page, questions and adapter are package-visible because
 * that runnable writes them. Tapping a group opens ListKnowledgeActivity for that entry, and
 * tapping a child opens QuestionDetailsActivity for one question of the group.
 */
package com.talsarel.teacher.modules.questiontest.question_view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.MyQuestion;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.h.w.MyQuestionsRequest;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshExpandableListView;
import com.talsarel.teacher.modules.questiontest.ListKnowledgeActivity;
import com.talsarel.teacher.modules.questiontest.QuestionDetailsActivity;
import com.talsarel.teacher.modules.questiontest.adapter.MyQuestionTestExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;

public class MyQuestionView extends LinearLayout{
	private PullToRefreshExpandableListView refreshView;
	private Button newButton;
	private SchoolApplication app;
	private Context context;
	MyQuestionTestExpandableAdapter adapter;

	/**
	 * Reset to 1 for a fresh load and advanced only when a response arrives. A fresh load sends 1
	 * and leaves 11; the next load-more sends 11 and leaves 21.
	 */
	int page = 1;
	
	/**
	 * Given to the adapter in init, and filled in place by RefreshRunnable, which is why it is not
	 * private.
	 */
	List<MyQuestion> questions = new ArrayList<MyQuestion>();
	
	public MyQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyQuestionView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * With loadMore false the request restarts from page 1, and with true it sends the current
	 * counter. The same flag tells RefreshRunnable whether to append the results or replace the
	 * list with them.
	 */
	private void loadQuestions(final boolean loadMore) {
		if (!loadMore) {
			this.page=1;
		}
		ClientSession.getInstance().asynGetResponse(new MyQuestionsRequest(app.sUser.getId(),this.page,10), 
				new ResponseListener(this, loadMore));
	}

	private void init(Context context) {
		this.context = context;
		app = (SchoolApplication) context.getApplicationContext();
		LayoutInflater.from(context).inflate(R.layout.view_my_question_test, this, true);
		
		newButton = (Button)findViewById(R.id.b_new_text_group);
		
		refreshView = (PullToRefreshExpandableListView)findViewById(R.id.mExpandableListView);
		// BOTH enables pull-down, which is routed to refreshData, and pull-up, which is routed to
		// loadQuestions(true).
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.getRefreshableView().setGroupIndicator(null);  // 不显示展开图标，自己在布局中显示
		refreshView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.divider));
		refreshView.getRefreshableView().setChildDivider(getResources().getDrawable(R.drawable.divider));
		refreshView.getRefreshableView().setDividerHeight(1);
		
		newButton.setVisibility(Button.GONE);
		
		adapter = new MyQuestionTestExpandableAdapter(context, questions, 1);
		
		refreshView.getRefreshableView().setAdapter(adapter);
		setListeners();
	}
	
	public void refreshData(){
		loadQuestions(false);
	};
	
	
	private void setListeners() {
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				refreshData();
				// The pull indicator is closed as soon as the request is sent, not when its
				// response arrives.
				MyQuestionView.this.refreshView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				loadQuestions(true);
				MyQuestionView.this.refreshView.onRefreshComplete();
			}
		});
		refreshView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				Intent intent = new Intent(context,ListKnowledgeActivity.class);
				intent.putExtra("CourseName", questions.get(groupPosition).getName());
				intent.putExtra("CourseId", questions.get(groupPosition).getId());
				context.startActivity(intent);
				// Returning false leaves the click to the ExpandableListView's own handling, so
				// the group also expands or collapses.
				return false;
			}
		});
		refreshView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
				if(app.PreventRepeatedClick()){
	        		Intent intent = new Intent();
	    			intent.setClass(context, QuestionDetailsActivity.class);
	    			
	    			MyQuestion q = questions.get(groupPosition);
	    			
	    			// childPosition picks one entry of the group's question array. That entry's id
	    			// is used both as the URL's questionId and as examQuestionId.
	    			MyQuestion.QuestionList qq = q.getQuestionList()[childPosition];
	    		
	    			String url = ApiUrls.P1 + "?id="+app.getCurrentUserId()+"&machineType=phone&questionId="+qq.getId();
	    			intent.putExtra("url", url);
	    			intent.putExtra("name", qq.getName());
	    			intent.putExtra("courseSchedId", app.curGID);
	    			intent.putExtra("examQuestionId",qq.getId());
	    			intent.putExtra("flag", 4);
	    			intent.putExtra("questionType",qq.getQuestionType());
	    			context.startActivity(intent);
	    		}
				return false;
			}
		});
	}
}
