/*
 * Shows a student's after-class tests for one course in two tabs, and opens the chosen test.
 * Status "0" is the unfinished tab and status "1" is the finished tab. A tab click or onResume
 * calls loadExamList, which sends an ExamListRequest asynchronously. Its listeners fill one of the
 * two lists and post a message to handler, which rebuilds the list adapter on the thread that
 * built the activity. The shared status field decides which reply still counts: both the listener
 * and the handler skip results for a tab that is no longer selected.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.StuExamAbstrListByCourseId;
import com.talsarel.teacher.entitys.TestInfo;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.adapter.ExamListAdapter;
import com.talsarel.teacher.modules.course.request.ExamListRequest;
import com.talsarel.teacher.modules.mine.AnswerSheetActivity;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 课后测验
 */
public class StudentCeYanActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout noFinishLayout;
	private LinearLayout alreadyFinishLayout;
	private TextView noFinishText;
	private TextView alreadyFinishText;
	private PullToRefreshListView listView;
	private ExamListAdapter adapter;
	private String courseId;
	/**
	 * Rows of the unfinished tab. The item click reads this list while status is "0", so it must
	 * match what the adapter shows.
	 */
	private List<StuExamAbstrListByCourseId> unfinishedExams = new ArrayList<StuExamAbstrListByCourseId>();
	private List<StuExamAbstrListByCourseId> finishedExams = new ArrayList<StuExamAbstrListByCourseId>();
	/**
	 * Selected tab, either "0" or "1". It starts at "0", which matches the highlight set in
	 * initView.
	 */
	private String status = "0";
	private String refreshMode = "down";
	/**
	 * Grows by 10 on each reply and returns to 0 on a pull-down. ExamListRequest is never given
	 * this value.
	 */
	private int pageOffset = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ceyan);
		
		// Course whose tests are listed. It is read once, reused for every request and passed on
		// to the screens opened from the list.
		courseId = getIntent().getStringExtra("course_id");
		
		setTitleNavBar();
		
		initView();
		bindListeners();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen reloads only the unfinished tab. The finished tab keeps its last
		// rows until its tab is clicked again.
		if("0".equals(status)){
			loadExamList(currentUser.getCurrentUserId(), courseId, status);
		}
	}
	
	private void initView(){
		noFinishLayout = (LinearLayout) findViewById(R.id.nofinish_ll);
		noFinishText = (TextView) findViewById(R.id.nofinish_tv);
		alreadyFinishLayout = (LinearLayout) findViewById(R.id.alreadyfinish_ll);
		alreadyFinishText = (TextView) findViewById(R.id.alreadyfinish_tv);
		
		// Starting look: unfinished tab highlighted and finished tab plain, the same styling
		// onClick applies when status becomes "0".
		noFinishLayout.setBackgroundResource(R.drawable.ceyan_title_bg);
		alreadyFinishLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		noFinishText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
		alreadyFinishText.setTextColor(getResources().getColor(R.color.black));
		
		listView = (PullToRefreshListView) findViewById(R.id.content_lv);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * examStatus is final so the listeners can compare it with status when the reply arrives. For
	 * example, a request sent for "0" whose reply lands after the user picked "1" is dropped.
	 */
	private void loadExamList(String studentId, String courseId, final String examStatus){
		ExamListRequest request = new ExamListRequest(studentId, courseId, examStatus);
		IResponseListener listener = new IResponseListener(){

			@Override
			public void onResponse(BaseHttpResponse arg0, BaseHttpRequest arg1,
					ControlRunnable arg2) {
				ListResponse response = (ListResponse) arg0;
				List<StuExamAbstrListByCourseId> alreadExams = new ArrayList<StuExamAbstrListByCourseId>();

				// Counted for every reply, including one with no list and one later dropped as
				// stale.
				pageOffset = pageOffset + 10;

				// A missing list is shown as the no-tests toast, whichever tab asked.
				if(response.list!=null){
					// This is a stale reply for a tab no longer selected. Returning here keeps it
					// from overwriting the other tab's rows.
					if (!examStatus.equals(status)) {
						return;
					}
					// Both lists are emptied before the fresh one is filled, so only the selected
					// tab's list holds rows.
					unfinishedExams.clear();
					finishedExams.clear();
					if("0".equals(examStatus)){
						unfinishedExams.addAll(response.list);
						handler.sendEmptyMessage(1);
					} else {
						finishedExams.addAll(response.list);
						handler.sendEmptyMessage(2);
					}
				}else{
					handler.sendMessage(handler.obtainMessage(3, "暂无测验"));
				}
			}
		};
		
		IErrorListener errorListener = new IErrorListener(){

			@Override
			public void onError(ErrorResponse arg0, BaseHttpRequest arg1,
					ControlRunnable arg2) {
				// A null error response posts nothing, so the list and toast stay as they were.
				// Error type 100005 shows the no-tests toast, and any other type shows the
				// server's description.
				if (arg0 != null) {
					if (arg0.getErrorType() == 100005) {// 暂无数据
						handler.sendMessage(handler.obtainMessage(3, "暂无测验"));
					} else {
						handler.sendMessage(handler.obtainMessage(3, arg0.getErrorDesc()));
					}
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}
	
	/**
	 * Built with the activity, so its messages run on the main thread where views can be changed.
	 * Message 1 rebuilds the adapter for the unfinished list and message 2 for the finished list.
	 * Message 3 carries toast text in obj.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				// Status is checked again because the tab may change between posting the message
				// and handling it.
				if (!"0".equals(status)) {
					break;
				}
				// Undoes the GONE that onClick set while the tab switch was loading.
				listView.setVisibility(View.VISIBLE);
				adapter = null;
				// A new adapter per load keeps the view bound to the same list the item click
				// reads for this tab.
				adapter = new ExamListAdapter(context,unfinishedExams);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				if (!"1".equals(status)) {
					break;
				}
				listView.setVisibility(View.VISIBLE);
				adapter = null;
				adapter = new ExamListAdapter(context,finishedExams);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				// Empties the unfinished rows and rebinds the current adapter so the view reflects
				// that. The adapter can still be null before any load has succeeded. The toast
				// then shows the text from obj.
				unfinishedExams.clear();
				listView.setAdapter(adapter);
				ToastUtils.showCustomTextToast(StudentCeYanActivity.this.context,msg.obj.toString());
				break;
			default:
				break;
			}
			
		}
	};
	
	private void bindListeners(){
		alreadyFinishLayout.setOnClickListener(this);
		noFinishLayout.setOnClickListener(this);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉操作
				refreshMode = "down";
				// Pull-down restarts the offset from zero; pull-up only records its direction.
				pageOffset = 0;
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 上拉操作
				refreshMode = "up";

			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the selected tab's list. An unfinished item opens TestActivity
				// with its examRecordId wrapped in a TestInfo. A finished item opens
				// AnswerSheetActivity with the same id passed directly.
				if ("0".equals(status)) {
					StuExamAbstrListByCourseId exam = unfinishedExams
							.get(position);
					Intent intent = new Intent(StudentCeYanActivity.this.context,
							TestActivity.class);
					TestInfo testInfo = new TestInfo();
					testInfo.setExamRecordId(exam.getExamRecordId());
					intent.putExtra("testInfo", testInfo);
					intent.putExtra("courseid", courseId);
					intent.putExtra("isInClass", 1);
					startActivity(intent);
				} else {
					StuExamAbstrListByCourseId exam = finishedExams
							.get(position);
					Intent intent = new Intent(StudentCeYanActivity.this.context,
							AnswerSheetActivity.class);
					intent.putExtra("examRecordId", exam.getExamRecordId());
					intent.putExtra("isformdetails", 1);
					intent.putExtra("courseid", courseId);
					startActivity(intent);

				}

			}
		});
		
	}
	
	private void setTitleNavBar(){
		TitleNavBarView titleNavBarView = (TitleNavBarView)this.findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("课后测验");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				StudentCeYanActivity.this.finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nofinish_ll:
			// Clicking the tab that is already selected does nothing. Otherwise the list is hidden
			// and the highlights swap. status is set before loadExamList so the reply passes the
			// staleness check.
			if (!"0".equals(status)) {
				listView.setVisibility(View.GONE);
				noFinishLayout.setBackgroundResource(R.drawable.ceyan_title_bg);
				alreadyFinishLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
				noFinishText.setTextColor(this.getResources().getColor(
						R.color.text_color_green_45B035));
				alreadyFinishText.setTextColor(this.getResources().getColor(R.color.black));
				status = "0";
				loadExamList(currentUser.getCurrentUserId(), courseId, status);
			}
			break;
		case R.id.alreadyfinish_ll:
			// Same steps for the finished tab: hide the list, swap the highlights, set status to
			// "1" and then load.
			if (!"1".equals(status)) {
				listView.setVisibility(View.GONE);
				alreadyFinishLayout.setBackgroundResource(R.drawable.ceyan_title_bg);
				noFinishLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
				alreadyFinishText.setTextColor(this.getResources().getColor(
						R.color.text_color_green_45B035));
				noFinishText.setTextColor(this.getResources().getColor(R.color.black));
				status = "1";
				loadExamList(currentUser.getCurrentUserId(), courseId, status);
			}
			break;

		default:
			break;
		}
		
	}
	
}
