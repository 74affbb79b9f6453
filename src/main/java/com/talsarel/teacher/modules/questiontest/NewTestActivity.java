/*
 * Lets a teacher assemble a new test for a course. The teacher enters a name and a duration, and
 * for single-choice, multiple-choice and subjective questions a count and a per-question score,
 * then picks questions in a separate selection screen. The picked questions come back through
 * onActivityResult, are sorted by type into three groups held in testGroups, and are shown in an
 * expandable list through TestGroupAdapter. A TextWatcher keeps the total score label in step with
 * the six count and score fields. The title bar's create button runs validateInput and, if it
 * passes, sends an asynchronous CreateTestRequest whose outcome reaches the UI as messages to
 * resultHandler.
 */
package com.talsarel.teacher.modules.questiontest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.http.questiontest.CreateTestRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.ConfirmDialog;
import com.talsarel.teacher.modules.base.view.MyExpandableListView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.questiontest.adapter.TestGroupAdapter;

import java.io.Serializable;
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
 * 
 * @描述:创建测试
 */
public class NewTestActivity extends BaseActivity {
	/**
	 * Count and score fields for each question type; parseCount treats empty text in any of them
	 * as zero.
	 */
	private EditText testNameInput,testTimeInput, singleNumInput,singleScoreInput,moreNumInput, moreScoreInput, subjectiveNumInput,
			subjectiveScoreInput;
	private TextView addTestButton, totalScoreView;
	private MyExpandableListView testListView;
	/**
	 * Empty until the first selection result arrives; after that it holds three groups in the
	 * order single-choice, multiple-choice, subjective, which the code addresses by index 0, 1 and
	 * 2. The adapter is given this same list instance, so it is refilled in place and never
	 * replaced.
	 */
	private List<MyTest> testGroups = new ArrayList<MyTest>();
	/**
	 * Last list returned by the selection screen; reassigned on each result.
	 */
	private  List<MyTest.QuestionList>  selectedQuestions= new ArrayList<MyTest.QuestionList>();
	private TestGroupAdapter adapter;
	/**
	 * Course identifier read from the launching intent and forwarded both to the selection screen
	 * and to the create request.
	 */
	private String courseId;
	/**
	 * 
	 * @描述:创建测验
	 */
	private void createTest(String radioQuestionNum, String radioScore,String multiQuestionNum, String multiScore, String argumentQuestionNum, String argumentScore,
			String question,String totalScore, String testTime, String name,String s_content,String m_content, String conent, String courseId){
		// The current user's ID comes first and the remaining strings are passed through in the
		// order received, so callers must match CreateTestRequest's parameter order.
		CreateTestRequest request = new CreateTestRequest(appSession.getCurrentUserId(), radioQuestionNum, radioScore,multiQuestionNum, multiScore, argumentQuestionNum, argumentScore,
				question, totalScore, testTime, name,s_content,m_content,conent , courseId);
		
		// Status "0" is treated as success and anything else as failure; a null response sends no
		// message, so the user sees nothing.
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
				StatusResponse entity = (StatusResponse) response;
				if (entity != null) {
					if (entity.status.equals("0")) {
						resultHandler.sendMessage(resultHandler.obtainMessage(3, "创建成功"));
						
					} else {
						// 失败
						resultHandler.sendMessage(resultHandler.obtainMessage(2, "创建失败"));
					}
				}
			}
		};
		// Every non-null error, whatever its type, produces the same failure message; a null error
		// is ignored.
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable runnable) {

				if (response != null) {
					if (response.getErrorType() == 100005) {
						resultHandler.sendMessage(resultHandler.obtainMessage(2, "创建失败"));
					} else {
						resultHandler.sendMessage(resultHandler.obtainMessage(2, "创建失败"));
					}
				}
			}
		};

		// Returns at once; the outcome arrives later through the two listeners above.
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity; the
	 * listeners post here so that toasts, setResult and finish run on that thread. Message 2
	 * carries a failure text and message 3 a success text.
	 */
	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 创建失败
			case 2:
				// On failure only the text is shown; the screen stays open so the teacher can try
				// again.
				ToastUtils.showCustomTextToast(context, (String)msg.obj);
				break;
				// 创建成功
			case 3:
				ToastUtils.showCustomTextToast(context, (String)msg.obj);
				Intent intent = new Intent();
				// RESULT_OK with an empty intent tells the caller that a test was created, just
				// before this screen closes.
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
		}
	};
    /**
     * Must run before setTitleNavBar and setListeren, which attach listeners to these views.
     */
    private void initView(){
    	testNameInput = (EditText) findViewById(R.id.et_test_name);
    	testTimeInput = (EditText) findViewById(R.id.et_test_time);
    	moreNumInput = (EditText) findViewById(R.id.et_test_more_num);
    	moreScoreInput = (EditText) findViewById(R.id.et_test_more_score);
    	singleNumInput = (EditText) findViewById(R.id.et_test_single_num);
    	singleScoreInput = (EditText) findViewById(R.id.et_test_single_score);
    	subjectiveNumInput = (EditText) findViewById(R.id.et_test_subjective_num);
		subjectiveScoreInput = (EditText) findViewById(R.id.et_test_subjective_score);
    	addTestButton = (TextView) findViewById(R.id.tv_add_test);
    	totalScoreView = (TextView) findViewById(R.id.tv_all_score);
		testListView = (MyExpandableListView) findViewById(R.id.mExpandableListView);
    }
    
    private void setListeren(){
    	addTestButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0 here is the one onActivityResult checks for.
				Intent intent = new Intent(context, SelectTestBankAcitivty.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("singleNum", parseCount(singleNumInput));
				intent.putExtra("moreNum",parseCount(moreNumInput));
				intent.putExtra("subjectiveNum", parseCount(subjectiveNumInput));
				// Current selections are sent only once groups exist; before the first selection
				// testGroups is empty and these extras are left out.
				if(testGroups.size()!=0){
					intent.putExtra("singleTest", (Serializable) testGroups.get(0).getQuestionList());
					intent.putExtra("moreTest", (Serializable) testGroups.get(1).getQuestionList());
					intent.putExtra("subjectiveTest", (Serializable) testGroups.get(2).getQuestionList());
				}

				startActivityForResult(intent, 0);

			}
		});
		// Shared by all six count and score fields, so any edit recomputes the total.
		TextWatcher textWather = new  TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each type contributes count times score; for example 5 single-choice at 2, 3
				// multiple-choice at 4 and 1 subjective at 10 give 10 + 12 + 10, shown as 32 with
				// the 分 suffix.
				int scoreSingle = parseCount(singleNumInput) * parseCount(singleScoreInput);
				int scoreMulti = parseCount(moreNumInput) * parseCount(moreScoreInput);
				int scoreSubjective = parseCount(subjectiveNumInput) * parseCount(subjectiveScoreInput);
				int totalSrocre = scoreSingle + scoreMulti + scoreSubjective;
				totalScoreView.setText(totalSrocre+"分");
			}
		};
		singleScoreInput.addTextChangedListener(textWather);
		singleNumInput.addTextChangedListener(textWather);
		moreScoreInput.addTextChangedListener(textWather);
		moreNumInput.addTextChangedListener(textWather);
		subjectiveNumInput.addTextChangedListener(textWather);
		subjectiveScoreInput.addTextChangedListener(textWather);
    }
    /**
	 * 设置标题导航
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("新建测验");
		titleNavBarView.setCancelButton("", -1, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 0 is View.VISIBLE, so the create button is shown.
		titleNavBarView.setOkButtonVisibility(0);
		titleNavBarView.setOkButton("创建", 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(validateInput()){
					// The total is read back from the label with its unit removed, so it matches
					// what the watcher last displayed.
					String totalScore = totalScoreView.getText().toString().replace("分","");
					//题目
					String name = testNameInput.getText().toString();
					//时长
					String testTime = testTimeInput.getText().toString();
		            //题目ID数组
					String question = "";
					// validateInput has already returned false when testGroups is empty, so all
					// three indexes exist here.
					if (testGroups.get(0).getQuestionList().size() != 0) {
						question="";
                        // Builds a comma-separated list of IDs ending in one trailing comma, which
                        // the substring then drops; IDs 7 and 9 give "7,9," and then "7,9". An
                        // empty group leaves the string empty.
                        for (int i = 0; i < testGroups.get(0).getQuestionList().size(); i++) {
							question+=testGroups.get(0).getQuestionList().get(i).getId()+",";
						}
						question = question.substring(0,question.length()-1);
					 } 
					String s_content = "";
					if (testGroups.get(1).getQuestionList().size() != 0) {
						s_content="";
						for (int i = 0; i < testGroups.get(1).getQuestionList().size(); i++) {
							s_content+=testGroups.get(1).getQuestionList().get(i).getId()+",";
						}
						s_content = s_content.substring(0,s_content.length()-1);
					}
					String m_content = "";
					if (testGroups.get(2).getQuestionList().size() != 0) {
						m_content="";
						for (int i = 0; i < testGroups.get(2).getQuestionList().size(); i++) {
							m_content+=testGroups.get(2).getQuestionList().get(i).getId()+",";
						}
						m_content = m_content.substring(0,m_content.length()-1);
					}
				  // Counts and scores are re-read through parseCount, so blank fields are sent as
				  // "0"; the joined ID strings and the empty string fill the remaining content
				  // slots in the positions written here.
				  createTest(parseCount(singleNumInput)+"", parseCount(singleScoreInput)+"",parseCount(moreNumInput)+"", parseCount(moreScoreInput)+"", parseCount(subjectiveNumInput)+"", 
					parseCount(subjectiveScoreInput)+"",m_content,totalScore,testTime,name,question,s_content,"",courseId); 
				}
			}
		});
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which is shown as a toast: name,
	 * duration, whether any questions have been selected, then each type in turn.
	 */
	private boolean validateInput(){
		if (testNameInput.getText().toString().equals("")) {
			ToastUtils.showCustomTextToast(context, "请输入测验名称");
			return false;
		}
		if (testTimeInput.getText().toString().equals("")) {
			ToastUtils.showCustomTextToast(context, "请输入测验时长");
			return false;
		}
		if(testGroups.size()!=0){
			int singleNum = testGroups.get(0).getQuestionList().size();
			int moreNum = testGroups.get(1).getQuestionList().size();
			int subjectiveNum = testGroups.get(2).getQuestionList().size();
			
			// A nonzero entered count needs at least that many selected questions and a nonzero
			// score; entering 5 with 3 selected reports 2 missing. More selected than entered
			// still passes.
			if(parseCount(singleNumInput)!=0){   
				if(singleNum<parseCount(singleNumInput)){
					ToastUtils.showCustomTextToast(context, "单选题个数少"+(parseCount(singleNumInput)-singleNum)+"道");
					return false;
				}else{
					if(parseCount(singleScoreInput)==0){
						ToastUtils.showCustomTextToast(context, "请输入单选题分数");
						return false;
					}
				}
			}else{
				// With a count of zero, any selected question of this type is rejected until a
				// count is entered.
				if(singleNum>0){
					ToastUtils.showCustomTextToast(context, "请输入单选题个数");
					return false;
				}
			}
			if(parseCount(moreNumInput) !=0){      
				if(moreNum<parseCount(moreNumInput)){
					ToastUtils.showCustomTextToast(context, "多选题个数少"+(parseCount(moreNumInput)-moreNum)+"道");
					return false;
				}else{
					if(parseCount(moreScoreInput)==0){
						ToastUtils.showCustomTextToast(context, "请输入多选题分数");
						return false;
					}
				}
			}else{
				if(moreNum>0){
					ToastUtils.showCustomTextToast(context, "请输入多选题个数");
					return false;
				}
			}
			if(parseCount(subjectiveNumInput) !=0){      
				if(subjectiveNum<parseCount(subjectiveNumInput)){
					ToastUtils.showCustomTextToast(context, "主观题个数少"+(parseCount(subjectiveNumInput)-subjectiveNum)+"道");
					return false;
				}else{
					if(parseCount(subjectiveScoreInput)==0){
						ToastUtils.showCustomTextToast(context, "请输入主观题分数");
						return false;
					}
				}
			}else{
				if(subjectiveNum>0){
					ToastUtils.showCustomTextToast(context, "请输入主观题个数");
					return false;
				}
			}
			
		}else{
			ToastUtils.showCustomTextToast(context, "您还没有选择试题");
			return false;
		}
		return true;
	}
    /**
     * Blank text gives 0; any other text goes to Integer.parseInt, so non-numeric text throws
     * NumberFormatException.
     */
    private int parseCount(EditText input){
		return input.getText().toString().equals("") ? 0 : Integer.parseInt(input.getText().toString());
	}
	/**
	 * Clears and rebuilds the three groups, each with a fresh empty list, in the index order the
	 * rest of the class relies on.
	 */
	private void initTestGroups(){
		testGroups.clear();
		for(int i=0;i<3;i++){
			MyTest test = new MyTest();
			ArrayList<MyTest.QuestionList> quetionList = new ArrayList<MyTest.QuestionList>();
			if(i==0){
				test.setName("单选题");
				test.setQuestionList(quetionList);
			}else if(i==1){
				test.setName("多选题");
				test.setQuestionList(quetionList);
			}else if(i==2){
				test.setName("主观题");
				test.setQuestionList(quetionList);
			}
			testGroups.add(test);
		}
	}
	//接收结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the result of the selection screen started with request code 0 is handled; a
		// cancelled selection leaves the current groups untouched.
		if(resultCode == RESULT_OK && requestCode == 0){
			selectedQuestions.clear();
			selectedQuestions = (List<MyTest.QuestionList>) intent.getSerializableExtra("SelectMyQuestionList");
			// The groups are rebuilt from scratch, so the returned list replaces any earlier
			// selection rather than adding to it.
			initTestGroups();
			// Question types "1", "2" and "3" go to groups 0, 1 and 2; a question of any other
			// type is left out of every group.
			for(int i=0;i<selectedQuestions.size();i++){
				if(selectedQuestions.get(i).getQuestionType().equals("1")){
					//单选题
					testGroups.get(0).getQuestionList().add(selectedQuestions.get(i));
				}else if(selectedQuestions.get(i).getQuestionType().equals("2")){
					//多选题
					testGroups.get(1).getQuestionList().add(selectedQuestions.get(i));
				}else if(selectedQuestions.get(i).getQuestionType().equals("3")){
					//主观题
					testGroups.get(2).getQuestionList().add(selectedQuestions.get(i));
				}
			}
			// Setting the counts fires the TextWatcher, so the total is recomputed from the new
			// counts and the existing scores.
			singleNumInput.setText(testGroups.get(0).getQuestionList().size()+"");
			moreNumInput.setText(testGroups.get(1).getQuestionList().size()+"");
			subjectiveNumInput.setText(testGroups.get(2).getQuestionList().size()+"");
			// Must follow the regrouping so the list shows the new contents; every group is then
			// expanded.
			adapter.notifyDataSetChanged();
			if(testGroups!=null&&testGroups.size()!=0){
				for (int i = 0; i <testGroups.size(); i++) {
					testListView.expandGroup(i);
				}
			}
			ToastUtils.showDialog(context, "添加试题成功", "共"+testGroups.get(0).getQuestionList().size()+"道单选,"+
					testGroups.get(1).getQuestionList().size()+"道多选,"+testGroups.get(2).getQuestionList().size()+"道主观",1);
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newtest);
		courseId = getIntent().getStringExtra("courseId");
		initView();
		setTitleNavBar();
		setListeren();
		// The adapter shares testGroups, which is why later changes only need
		// notifyDataSetChanged.
		adapter = new TestGroupAdapter(context, testGroups);
		testListView.setAdapter(adapter);
		
	}
	/**
	 * Asks for confirmation and, on OK, removes question position2 from group position; cancel
	 * does nothing. The count fields keep their values, so validateInput then compares them
	 * against the shorter list.
	 */
	public void showDialog(String title, final int position, final int position2){
		new ConfirmDialog(context, R.style.ShadowCustomDialog).setTitle(-1, "温馨提示")
				.setMessage(title).setOkButton("确定", -1, new OnClickListener() {
					@Override
					public void onClick(View v) {
						testGroups.get(position).getQuestionList().remove(position2);
						adapter.notifyDataSetChanged();
								
					}
				}).setCancelButton("取消", -1, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				}).show();
	}
}
