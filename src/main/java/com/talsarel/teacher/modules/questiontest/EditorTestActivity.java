/*
 * Activity screen for editing an existing test. It loads the test from the server and sorts its
 * questions into three groups by type code "1", "2" and "3". The teacher can then adjust the
 * question counts and per-question scores while a running total updates, and submit the changes.
 * onCreate reads the extras, wires the views and starts loadTest; the reply arrives as handler
 * message 1, which fills the fields and calls groupQuestionsByType. The confirm button runs
 * checkInput and then submitTest, whose success leads through message 3 (and on newer platforms
 * PostHtmlTestRequest) to message 4, which finishes the screen. The groups list is shared by the
 * adapter, the submit code, onActivityResult and showDialog, and all of them index it as exactly
 * three groups.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.http.questiontest.CreateTestRequest;
import com.talsarel.teacher.http.questiontest.GetTestRequest;
import com.talsarel.teacher.http.questiontest.HtmlTestRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.ConfirmDialog;
import com.talsarel.teacher.modules.base.view.MyExpandableListView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.questiontest.adapter.TestGroupAdapter2;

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
 * All network replies are funnelled into handler messages, so every view and groups change happens
 * inside handleMessage or in UI callbacks.
 */
public class EditorTestActivity extends BaseActivity {

    /**
     * examId comes from the "examID" extra and is used both to load the test and to submit it.
     * courseId comes from the "courseId" extra and is only handed to the adapter.
     */
    private String examId, courseId;

    /**
     * Question counts per type. Writing to any of them fires the shared watcher and recomputes the
     * total, and their parsed values are what get submitted and validated.
     */
    public EditText et_test_more_num;
    public EditText et_test_single_num;
    public EditText et_test_subjective_num;

    /**
     * The three score fields hold the score per question of each type. The total is count times
     * score summed over the types.
     */
    private EditText testNameEdit, testTimeEdit, moreScoreEdit,
            singleScoreEdit, subjectiveScoreEdit;

    private TextView sureView, totalScoreView;

    private MyExpandableListView expandableListView;

    /**
     * Starts as an empty instance and is replaced by the loaded test in handler case 1.
     * groupQuestionsByType reads its question list.
     */
    private MyTest myTest = new MyTest();

    /* 考试测试数据 */
    private List<MyTest> groups = new ArrayList<MyTest>();

    /**
     * Replaced by the list returned from the question picker in onActivityResult.
     */
    private List<MyTest.QuestionList> selectedQuestions = new ArrayList<>();

    /**
     * Created in onCreate over the same groups list object, so changes to groups only show after
     * notifyDataSetChanged.
     */
    private TestGroupAdapter2 adapter;


    /**
     * Sends a create request with the current user id and every form value, plus a trailing "0". A
     * reply with status "0" posts message 3 carrying examId. Any other status, or an error of any
     * type, posts message 2 with the "edit failed" text. A null reply or a null error posts
     * nothing, so the screen stays open silently.
     */
    private void submitTest(String singleNum, String singleScore, String checkBoxNum, String CheckBoxScore,
                            String subjectiveNum, String subjectiveScore, String subjectiveIds,
                            String allScore, String examTime, String exam_name,
                            String singleIds, String checkBoxIds, final String examId) {


        CreateTestRequest createTestRequest = new CreateTestRequest(appSession.getCurrentUserId(),
                singleNum, singleScore, checkBoxNum, CheckBoxScore, subjectiveNum, subjectiveScore, subjectiveIds,
                allScore, examTime, exam_name, singleIds, checkBoxIds, examId, "0");


        IResponseListener listener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                StatusResponse getTaskResponse = (StatusResponse) httpResponse;
                if (getTaskResponse != null) {
                    // Status "0" is the only value this code treats as success.
                    if (getTaskResponse.status.equals("0")) {
                        handler.sendMessage(handler.obtainMessage(3, examId));
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, "编辑失败"));
                    }
                }
            }
        };

        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                if (errorResponse != null) {
                    // Error type 100005 and every other error type post the same failure message.
                    if (errorResponse.getErrorType() == 100005) {

                        handler.sendMessage(handler.obtainMessage(2, "编辑失败"));

                    } else {
                        handler.sendMessage(handler.obtainMessage(2, "编辑失败"));
                    }
                }
            }
        };

        // The call returns at once; the result reaches the UI only through the handler messages
        // posted by the listeners.
        ClientSession.getInstance().asynGetResponse(createTestRequest, listener, errorListener);
    }

    /**
     * Must run after setContentView, since it looks up views in the inflated layout. All other
     * methods rely on these fields being set.
     */
    private void initView() {

        testNameEdit = findViewById(R.id.et_test_name);

        testTimeEdit = findViewById(R.id.et_test_time);

        et_test_more_num = findViewById(R.id.et_test_more_num);

        moreScoreEdit = findViewById(R.id.et_test_more_score);

        et_test_single_num = findViewById(R.id.et_test_single_num);

        singleScoreEdit = findViewById(R.id.et_test_single_score);

        sureView = findViewById(R.id.tv_sure);

        totalScoreView = findViewById(R.id.tv_all_score);

        et_test_subjective_num = findViewById(R.id.et_test_subjective_num);
        subjectiveScoreEdit = findViewById(R.id.et_test_subjective_score);

        expandableListView = (MyExpandableListView) findViewById(R.id.mExpandableListView);


        // One watcher instance is attached to all six count and score fields, so editing any of
        // them recomputes the whole total.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each type contributes count times score, with empty fields counting as 0. For
                // example, 10 single × 2 plus 5 multiple × 4 plus 2 subjective × 10 gives 20 + 20
                // + 20 = 60, shown as "60分".
                int single = parseCount(et_test_single_num) * parseCount(singleScoreEdit);
                int check = parseCount(et_test_more_num) * parseCount(moreScoreEdit);
                int subject = parseCount(et_test_subjective_num) * parseCount(subjectiveScoreEdit);

                // The "分" suffix added here is stripped again when the total is submitted.
                totalScoreView.setText((single + check + subject) + "分");

            }
        };

        singleScoreEdit.addTextChangedListener(watcher);
        et_test_single_num.addTextChangedListener(watcher);
        moreScoreEdit.addTextChangedListener(watcher);
        et_test_more_num.addTextChangedListener(watcher);
        et_test_subjective_num.addTextChangedListener(watcher);
        subjectiveScoreEdit.addTextChangedListener(watcher);

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkInput()) {
                    // The submitted total is read back from the displayed text, so it reflects the
                    // last watcher run rather than a fresh calculation.
                    String allScore = totalScoreView.getText().toString().replace("分", "");
                    String exam_name = testNameEdit.getText().toString();
                    String examTime = testTimeEdit.getText().toString();

                    // Each type's ids are joined with commas and the trailing comma is cut off.
                    // For example, ids 7 and 9 become "7,9," and then "7,9". An empty group leaves
                    // its string as "".
                    String singleIds = "", checkBoxIds = "", subjectiveIds = "";
                    // Indexes 0 to 2 are safe here only because checkInput has already rejected
                    // the case where groups is empty.
                    if (groups.get(0).getQuestionList().size() != 0) {
                        for (int i = 0; i < groups.get(0).getQuestionList().size(); i++) {
                            singleIds = singleIds + groups.get(0).getQuestionList().get(i).getId() + ",";
                        }
                        singleIds = singleIds.substring(0, singleIds.length() - 1);
                    }
                    if (groups.get(1).getQuestionList().size() != 0) {
                        for (int i = 0; i < groups.get(1).getQuestionList().size(); i++) {
                            checkBoxIds = checkBoxIds + groups.get(1).getQuestionList().get(i).getId() + ",";
                        }
                        checkBoxIds = checkBoxIds.substring(0, checkBoxIds.length() - 1);
                    }
                    if (groups.get(2).getQuestionList().size() != 0) {
                        for (int i = 0; i < groups.get(2).getQuestionList().size(); i++) {
                            subjectiveIds = subjectiveIds + groups.get(2).getQuestionList().get(i).getId() + ",";
                        }
                        subjectiveIds = subjectiveIds.substring(0, subjectiveIds.length() - 1);
                    }

                    // The argument order must match submitTest's signature, where subjectiveIds
                    // comes before allScore and the single and multiple id strings come after the
                    // name.
                    submitTest(parseCount(et_test_single_num) + "",
                            parseCount(singleScoreEdit) + "",
                            parseCount(et_test_more_num) + "",
                            parseCount(moreScoreEdit) + "",
                            parseCount(et_test_subjective_num) + "",
                            parseCount(subjectiveScoreEdit) + "",
                            subjectiveIds,
                            allScore, examTime, exam_name, singleIds, checkBoxIds, examId);

                }
            }
        });

    }

    /**
     * The cancel button just finishes the activity, discarding edits, and the OK button is hidden.
     */
    private void setTitleNavBar() {

        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("编辑测验");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        // Checks run in order and stop at the first failure, showing a toast and returning false.
        // The name comes first, then the duration, then each question type. For a type with a
        // nonzero count, at least that many questions must be grouped and the score must be
        // nonzero. For a type with a zero count, no questions of that type may be grouped. For
        // example, a count of 5 with 3 grouped reports that 2 are missing.
        if (testNameEdit.getText().toString().equals("")) {
            ToastUtils.showCustomTextToast(context, "请输入测验名称");
            return false;
        } else if (testTimeEdit.getText().toString().equals("")) {
            ToastUtils.showCustomTextToast(context, "请输入测验时长");
            return false;
        } else if (groups.size() != 0) {
            int singleSize = groups.get(0).getQuestionList().size();
            int checkBoxSize = groups.get(1).getQuestionList().size();
            int subjectiveSize = groups.get(2).getQuestionList().size();

            if (parseCount(et_test_single_num) != 0) {
                if (singleSize < parseCount(et_test_single_num)) {
                    ToastUtils.showCustomTextToast(context, "单选题个数少" + (parseCount(et_test_single_num) - singleSize) + "道");
                    return false;
                } else if (parseCount(singleScoreEdit) == 0) {
                    ToastUtils.showCustomTextToast(context, "请输入单选题分数");
                    return false;
                }
            } else if (singleSize > 0) {
                ToastUtils.showCustomTextToast(context, "请输入单选题个数");
                return false;
            }

            if (parseCount(et_test_more_num) != 0) {
                if (checkBoxSize < parseCount(et_test_more_num)) {
                    ToastUtils.showCustomTextToast(context, "多选题个数少" + (parseCount(et_test_more_num) - checkBoxSize) + "道");
                    return false;
                } else if (parseCount(moreScoreEdit) == 0) {
                    ToastUtils.showCustomTextToast(context, "请输入多选题分数");
                    return false;
                }
            } else if (checkBoxSize > 0) {
                ToastUtils.showCustomTextToast(context, "请输入多选题个数");
                return false;
            }

            if (parseCount(et_test_subjective_num) != 0) {
                if (subjectiveSize < parseCount(et_test_subjective_num)) {
                    ToastUtils.showCustomTextToast(context, "主观题个数少" + (parseCount(et_test_subjective_num) - subjectiveSize) + "道");
                    return false;
                } else if (parseCount(subjectiveScoreEdit) == 0) {
                    ToastUtils.showCustomTextToast(context, "请输入主观题分数");
                    return false;
                }
            } else if (subjectiveSize > 0) {
                ToastUtils.showCustomTextToast(context, "请输入主观题个数");
                return false;
            }

        } else {
            ToastUtils.showCustomTextToast(context, "您还没有选择试题");
            return false;
        }

        return true;
    }


    /**
     * 获取测验
     */
    private void loadTest(String examId) {
        // Only a response listener is registered for this request. The reply's data is cast to
        // MyTest and posted as message 1 for the UI thread.
        GetTestRequest getTestRequest = new GetTestRequest(appSession.sUser.getId(), examId);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest,
                                   ControlRunnable controlRunnable) {
                SocketInfoResponse socketInfoResponse = (SocketInfoResponse) httpResponse;
                MyTest myTest = (MyTest) socketInfoResponse.data;
                handler.sendMessage(handler.obtainMessage(1, myTest));
            }
        };
        ClientSession.getInstance().asynGetResponse(getTestRequest, listener);
    }

    /**
     * Empty text counts as 0. Any other text goes to Integer.parseInt, which throws
     * NumberFormatException for non-integer text such as "1.5" or for values outside the int
     * range.
     */
    private int parseCount(EditText editText) {
        if (editText.getText().toString().equals("")) {
            return 0;
        } else {
            return Integer.parseInt(editText.getText().toString());
        }
    }

    /**
     * 分组显示试题
     */
    private void groupQuestionsByType() {

        // Builds three groups in fixed order: index 0 holds type "1", index 1 type "2" and index 2
        // type "3". Questions with any other type code are left out. Each kept question is copied
        // field by field (create time, id, name, type) into a new object. New groups are appended
        // to the list without clearing it first.
        for (int i = 0; i < 3; i++) {
            MyTest mytest = new MyTest();
            if (i == 0) {
                mytest.setName("单选题");
                List<MyTest.QuestionList> list = new ArrayList<>();
                for (int j = 0; j < myTest.getQuestionList().size(); j++) {
                    if (myTest.getQuestionList().get(j).getQuestionType().equals("1")) {
                        MyTest.QuestionList temp = new MyTest.QuestionList();
                        temp.setCreateTime(myTest.getQuestionList().get(j).getCreateTime());
                        temp.setId(myTest.getQuestionList().get(j).getId());
                        temp.setName(myTest.getQuestionList().get(j).getName());
                        temp.setQuestionType(myTest.getQuestionList().get(j).getQuestionType());
                        list.add(temp);
                    }
                }
                mytest.setQuestionList(list);
            } else if (i == 1) {
                mytest.setName("多选题");
                List<MyTest.QuestionList> list = new ArrayList<>();
                for (int j = 0; j < myTest.getQuestionList().size(); j++) {
                    if (myTest.getQuestionList().get(j).getQuestionType().equals("2")) {
                        MyTest.QuestionList temp = new MyTest.QuestionList();
                        temp.setCreateTime(myTest.getQuestionList().get(j).getCreateTime());
                        temp.setId(myTest.getQuestionList().get(j).getId());
                        temp.setName(myTest.getQuestionList().get(j).getName());
                        temp.setQuestionType(myTest.getQuestionList().get(j).getQuestionType());
                        list.add(temp);
                    }
                }
                mytest.setQuestionList(list);
            } else if (i == 2) {
                mytest.setName("主观题");
                List<MyTest.QuestionList> list = new ArrayList<>();
                for (int j = 0; j < myTest.getQuestionList().size(); j++) {
                    if (myTest.getQuestionList().get(j).getQuestionType().equals("3")) {
                        MyTest.QuestionList temp = new MyTest.QuestionList();
                        temp.setCreateTime(myTest.getQuestionList().get(j).getCreateTime());
                        temp.setId(myTest.getQuestionList().get(j).getId());
                        temp.setName(myTest.getQuestionList().get(j).getName());
                        temp.setQuestionType(myTest.getQuestionList().get(j).getQuestionType());
                        list.add(temp);
                    }
                }
                mytest.setQuestionList(list);
            }
            groups.add(mytest);
        }
        // The adapter shares the groups list, so it only needs a refresh to show the new groups.
        adapter.notifyDataSetChanged();

        // Every group is expanded so all grouped questions are visible without tapping.
        if (groups != null && groups.size() != 0) {
            for (int i = 0; i < groups.size(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * Message codes: 1 is a loaded test to show, 2 is a toast text, 3 means the create request
     * succeeded and carries examId, and 4 means the edit is complete. The no-argument Handler is
     * bound to the looper of the thread that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    myTest = (MyTest) msg.obj;
                    // Only values that pass isStringLegal are written; any other value leaves its
                    // field as it was.
                    if (ToastUtils.isStringLegal(myTest.getName())) {
                        testNameEdit.setText(myTest.getName());
                    }
                    if (ToastUtils.isStringLegal(myTest.getExamTime())) {
                        testTimeEdit.setText(myTest.getExamTime());
                    }
                    if (ToastUtils.isStringLegal(myTest.getSingleNum())) {
                        // Each count or score setText fires the watcher, so the total is up to
                        // date once all fields are filled.
                        et_test_single_num.setText(myTest.getSingleNum());
                    }
                    if (ToastUtils.isStringLegal(myTest.getSingleScore())) {
                        singleScoreEdit.setText(myTest.getSingleScore());
                    }
                    if (ToastUtils.isStringLegal(myTest.getCheckboxNum())) {
                        et_test_more_num.setText(myTest.getCheckboxNum());
                    }
                    if (ToastUtils.isStringLegal(myTest.getCheckboxScore())) {
                        moreScoreEdit.setText(myTest.getCheckboxScore());
                    }
                    if (ToastUtils.isStringLegal(myTest.getSubjectiveNum())) {
                        et_test_subjective_num.setText(myTest.getSubjectiveNum());
                    }
                    if (ToastUtils.isStringLegal(myTest.getSubjectiveScore())) {
                        subjectiveScoreEdit.setText(myTest.getSubjectiveScore());
                    }
                    // Grouping runs after the fields are filled and reads the myTest just assigned
                    // above.
                    groupQuestionsByType();
                    break;
                case 2:
                    ToastUtils.showCustomTextToast(context, (String) msg.obj);
                    break;
                case 3:

                    // When platformVersion is 4101 or higher, a second request is sent with examId
                    // as its argument; on lower versions the edit is treated as done at once.
                    if (appSession.platformVersion >= 4101) {
                        PostHtmlTestRequest(msg.obj.toString());
                    } else {
                        handler.sendEmptyMessage(4);
                    }

                    break;
                case 4:
                    ToastUtils.showCustomTextToast(context, "编辑成功");
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_editor_test);

        examId = getIntent().getStringExtra("examID");
        courseId = getIntent().getStringExtra("courseId");

        initView();

        setTitleNavBar();

        // The adapter is created only after this call, but the reply is handled through a handler
        // message. That message cannot be processed before onCreate returns, so adapter is set by
        // the time groupQuestionsByType uses it.
        loadTest(examId);

        adapter = new TestGroupAdapter2(context, groups, courseId);
        expandableListView.setAdapter(adapter);

    }

    /**
     * Sends examId, received here as html, in a second request after a successful create. Status
     * "0" posts message 4 to finish; any other status or any error posts the "edit failed" toast.
     * A null reply posts nothing.
     */
    public void PostHtmlTestRequest(String html) {

        HtmlTestRequest request = new HtmlTestRequest(html);

        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                StatusResponse getTaskResponse = (StatusResponse) httpResponse;
                if (getTaskResponse != null) {
                    if (getTaskResponse.status.equals("0")) {
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, "编辑失败"));
                    }
                }
            }
        };

        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {

                        handler.sendMessage(handler.obtainMessage(2, "编辑失败"));

                    } else {
                        handler.sendMessage(handler.obtainMessage(2, "编辑失败"));
                    }
                }
            }
        };

        ClientSession.getInstance().asynGetResponse(request, listener, errorListener);

    }

    /**
     * Handles only request code 0 with RESULT_OK. The picked list replaces the contents of all
     * three groups, sorted by the same type codes as groupQuestionsByType, and questions of any
     * other type are dropped. This assumes groups already holds its three entries.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:

                    // clear empties the old list object before the field is pointed at the
                    // picker's list.
                    selectedQuestions.clear();
                    selectedQuestions = (List<MyTest.QuestionList>) data.getSerializableExtra("SelectMyQuestionList");

                    // The group lists are cleared in place, so the adapter keeps seeing the same
                    // list objects.
                    groups.get(0).getQuestionList().clear();
                    groups.get(1).getQuestionList().clear();
                    groups.get(2).getQuestionList().clear();

                    for (int i = 0; i < selectedQuestions.size(); i++) {
                        if (selectedQuestions.get(i).getQuestionType().equals("1")) {
                            //单选题
                            groups.get(0).getQuestionList().add(selectedQuestions.get(i));
                        } else if (selectedQuestions.get(i).getQuestionType().equals("2")) {
                            groups.get(1).getQuestionList().add(selectedQuestions.get(i));
                        } else if (selectedQuestions.get(i).getQuestionType().equals("3")) {
                            groups.get(2).getQuestionList().add(selectedQuestions.get(i));
                        }
                    }

                    // Counts are set to the group sizes, which satisfies the count check in
                    // checkInput and makes the watcher recompute the total.
                    et_test_single_num.setText(groups.get(0).getQuestionList().size() + "");
                    et_test_more_num.setText(groups.get(1).getQuestionList().size() + "");
                    et_test_subjective_num.setText(groups.get(2).getQuestionList().size() + "");

                    adapter.notifyDataSetChanged();

                    // Re-expands every group after the refresh so the new questions are visible.
                    if (groups != null && groups.size() != 0) {
                        for (int i = 0; i < groups.size(); i++) {
                            expandableListView.expandGroup(i);
                        }
                    }

                    // Shows a summary dialog with the number of single, multiple and subjective
                    // questions now grouped.
                    ToastUtils.showDialog(context, "添加试题成功",
                            "共" + groups.get(0).getQuestionList().size() + "道单选,"
                                    + groups.get(1).getQuestionList().size() + "道多选,"
                                    + groups.get(2).getQuestionList().size() + "道主观", 1);

                    break;
            }
        }
    }

    /**
     * Asks for confirmation, then removes the question at childPos from group groupPos and
     * refreshes the list; cancel does nothing. The count fields are not updated, so a count left
     * above the remaining questions makes checkInput report the missing number.
     */
    public void showDialog(String message, final int groupPos, final int childPos) {
        new ConfirmDialog(context, R.style.ShadowCustomDialog).setTitle(-1, "温馨提示").setMessage(message).setOkButton("确定", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                groups.get(groupPos).getQuestionList().remove(childPos);
                adapter.notifyDataSetChanged();
            }
        }).setCancelButton("取消", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();

    }

}
