/*
 * Shows one category's paged list of either question-bank items (flag 0) or tests (flag 1) inside
 * a pull-to-refresh list, and opens a detail screen when a row is tapped. Nothing loads until
 * getData is called or the user pulls down. Either way the first page of 10 is fetched from offset
 * 0, while a pull-up fetches the next page from mStart. Each successful reply runs through
 * HandlerPostUI, which fills mQuestions or mExams and advances mStart by 10. It then posts two
 * messages to mHandler: one ends the refresh animation and one pushes the list into the adapter.
 */
package com.talsarel.teacher.modules.questiontest.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.SchoolExam;
import com.talsarel.teacher.entitys.SchoolExam.Exam;
import com.talsarel.teacher.entitys.SchoolQuestion;
import com.talsarel.teacher.entitys.SchoolQuestion.Question;
import com.talsarel.teacher.entitys.SubjectDict.SubSubject;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase.OnRefreshListener2;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.questiontest.QuestionDetailsActivity;
import com.talsarel.teacher.modules.questiontest.adapter.SchoolQueTestAdapter;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.questiontest.GetSchoolExamRequest;
import com.talsarel.teacher.protocol.questiontest.GetSchoolQuestionRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 习题测试里题库和测试 
 */
public class Tab3ChildView extends LinearLayout{
	/**flag: 0题库    1测试*/
	private int mFlag = 0;
	private Context mContext;
	private View mView;
	private PullToRefreshListView mListView;
	private SchoolQueTestAdapter mAdapter;
	/**
	 * Rows loaded for flag 0. The item-click handler reads this list by position, so it must hold
	 * the same rows the adapter was last given.
	 */
	private List<Question> mQuestions = new ArrayList<Question>();
	/**
	 * Rows loaded for flag 1, used the same way as mQuestions.
	 */
	private List<Exam> mExams = new ArrayList<Exam>();;
	
	/**
	 * Offset sent as the start of the next request. It is reset to 0 for a fresh load and raised
	 * by 10 after each successful reply, whatever that reply's row count.
	 */
	private int mStart = 0;
	
	protected SchoolApplication schoolApplication;
	/**当前专业*/
	private String currentPriCode;
	/**当前大类对象*/
	private SubSubject subject;
	/**
	 * flag selects which list is loaded and which adapter mode is used. subject's subCode is read
	 * for every request, so subject must not be null.
	 */
	public Tab3ChildView(Context context,String currentPriCode,SubSubject subject,int flag){
		super(context);
		mFlag = flag;
		mContext = context;
		schoolApplication = (SchoolApplication) mContext.getApplicationContext();
		this.currentPriCode = currentPriCode;
		this.subject = subject;
		init(context);
	}
	
	
	/**
	 * Reloads the first page of whichever list mFlag selects, replacing what was loaded.
	 */
	public void getData(){
		if(mFlag==0){
			GetSchoolQuestion(false);
		}else{
			GetSchoolExam(false);
		}
	}

	/**
	 * Inflates the list layout into this view and enables both pull directions, so pull-down
	 * reloads and pull-up pages.
	 */
	private void init(Context context){
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_major, this,true);
		mListView = (PullToRefreshListView)mView.findViewById(R.id.mlistview);
		mListView.setMode(Mode.BOTH);
		mAdapter = new SchoolQueTestAdapter(mContext,mFlag);
		mListView.setAdapter(mAdapter);
		setListener();
	}
	
	/**
	 * What 0 ends the pull-to-refresh animation; what 1 hands the current list to the adapter for
	 * the active mode.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mListView.onRefreshComplete();
				break;
			case 1:
				if(mFlag==0){
					mAdapter.setDataQuestion(mQuestions);
				}else if(1==mFlag){
					mAdapter.setDataExam(mExams);
				}
				break;
			default:
				break;
			}
		};
	};
	private void setListener(){
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Paging stops when the loaded count is not a multiple of the page size. For
				// example, 20 rows requests more while 17 rows shows the no-more toast. 0 rows
				// also counts as a multiple and sends a request.
				int loadedCount = mFlag == 0 ? mQuestions.size() : mExams.size();
				if (loadedCount % 10 != 0) {
					HandlerToastUI.getHandlerToastUI(mContext, "暂无更多资源");
					mListView.onRefreshComplete();
				} else {
					if(mFlag==0){
						GetSchoolQuestion(true);
					}else{
						GetSchoolExam(true);
					}
				}
				
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				// The detail screen gets a URL built from the current user id, a fixed machineType
				// and the item id, plus courseSchedId from curGID. The flag extra is 1 for a
				// question and 3 for an exam.
				Intent intent = new Intent();
				intent.setClass(mContext, QuestionDetailsActivity.class);
				if(mFlag==0){
					// position indexes the backing list directly.
					Question question = mQuestions.get(position);
					String questionId = question.getId();
					String id = schoolApplication.getCurrentUserId();
					String machineType = "phone";
					String url = ProtocolDef.URL_TEACHER_GET_QUESTION_DETAIL+ "?id=" + id + "&machineType=" + machineType + "&questionId=" + questionId;
					String courseSchedId = schoolApplication.curGID;
					intent.putExtra("flag", 1);
					intent.putExtra("url", url);
					intent.putExtra("courseSchedId", courseSchedId);
					intent.putExtra("examQuestionId", question.getId());
					intent.putExtra("questionType", question.getQuestionType());
				}else if(1==mFlag){
					Exam exam = mExams.get(position);
					String examId = exam.getId();
					String id = schoolApplication.getCurrentUserId();
					String machineType = "phone";
					String url = ProtocolDef.URL_TEACHER_GET_EXAM_DETAIL+ "?id=" + id + "&machineType=" + machineType + "&examId=" + examId;
					String courseSchedId = schoolApplication.curGID;
					intent.putExtra("flag", 3);
					intent.putExtra("url", url);
					intent.putExtra("courseSchedId", courseSchedId);
					intent.putExtra("examQuestionId", exam.getId());
				}
				mContext.startActivity(intent);
			}
		});
	}
	
	
	
	/**
	 * Requests 10 questions from mStart for the current major code and this subject. When moreFlag
	 * is true the reply is appended; when false, mStart is reset first and the reply replaces the
	 * list.
	 */
	private void GetSchoolQuestion(final boolean moreFlag){
		if(!moreFlag){
			mStart = 0;
		}
		ClientSession.getInstance().asynGetResponse(new GetSchoolQuestionRequest(schoolApplication.sUser.getId(),mStart,10,currentPriCode,subject.getSubCode()),
				new IResponseListener() {
					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							public void run() {
								
								// Raised before the list changes, so the next pull-up asks for the
								// page after this one.
								mStart = mStart + 10;
								if (moreFlag) {
									mQuestions.addAll(Arrays.asList(((SchoolQuestion) ((BaseEntityResponse) response).object).getQuestionList()));
								} else {
									mQuestions.clear();
									mQuestions.addAll(Arrays.asList(((SchoolQuestion) ((BaseEntityResponse) response).object).getQuestionList()));
								}
								// Refresh completion is queued before the data update, and both
								// are handled by mHandler in that order.
								mHandler.sendEmptyMessage(0);
								mHandler.sendEmptyMessage(1);
							}
						});
					}
				}, new IErrorListener() {
					@Override
					public void onError(ErrorResponse error,
							BaseHttpRequest request,
							ControlRunnable controlRunnable) {
						// Error type 100005 gets a fixed no-more-resources message, and other
						// errors show their own description. mStart is left unchanged, so the next
						// pull-up asks for the same offset again.
						if (error != null) {
							mHandler.sendEmptyMessage(0);
							if (error.getErrorType() == 100005) {
								HandlerToastUI.getHandlerToastUI(mContext, "暂无更多资源信息");
							} else {
								HandlerToastUI.getHandlerToastUI(mContext, error.getErrorDesc());
							}
						}
					}
				});
	
	}
	
	/**
	 * Same flow as GetSchoolQuestion but for tests, filling mExams from the SchoolExam reply's
	 * exam list.
	 */
	private void GetSchoolExam(final boolean moreFlag){
		if(!moreFlag){
			mStart = 0;
		}
		ClientSession.getInstance().asynGetResponse(new GetSchoolExamRequest(schoolApplication.sUser.getId(),mStart,10,currentPriCode,subject.getSubCode()),
				new IResponseListener() {
					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							public void run() {
								
								mStart = mStart + 10;
								if (moreFlag) {
									mExams.addAll(Arrays.asList(((SchoolExam) ((BaseEntityResponse) response).object).getExamList()));
								} else {
									mExams.clear();
									mExams.addAll(Arrays.asList(((SchoolExam) ((BaseEntityResponse) response).object).getExamList()));
								}
								mHandler.sendEmptyMessage(0);
								mHandler.sendEmptyMessage(1);
							}
						});
					}
				}, new IErrorListener() {
					@Override
					public void onError(ErrorResponse error,
							BaseHttpRequest request,
							ControlRunnable controlRunnable) {
						// Handled the same way as question errors.
						if (error != null) {
							mHandler.sendEmptyMessage(0);
							if (error.getErrorType() == 100005) {
								HandlerToastUI.getHandlerToastUI(mContext, "暂无更多资源信息");
							} else {
								HandlerToastUI.getHandlerToastUI(mContext, error.getErrorDesc());
							}
						}
					}
				});
	
	}
}
