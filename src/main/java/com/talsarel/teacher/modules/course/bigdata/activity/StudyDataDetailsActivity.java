/*
 * Shows one student's everyday grades for a course in four sections: attendance, questions, exams
 * and homework. onCreate reads the course, the student and the four section weights from the
 * launching Intent, then binds the views. It then calls loadStudyData, whose listeners only store
 * the result in studyData and post message 1 or 2 to handler. handler fills the score header and,
 * for each section, either hides it, hides its detail block, or fills its counts and attaches a
 * grid adapter. onClick then uses those adapters to expand or collapse each grid between pageSize
 * and the full list, and opens ErrorTopicActivity for question or exam mistakes.
 */
package com.talsarel.teacher.modules.course.bigdata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.StudyDataDetails;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.MyGridView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.course.request.StudyDataRequest;
import com.talsarel.teacher.modules.course.bigdata.adapter.AttendanceAdapter;
import com.talsarel.teacher.modules.course.bigdata.adapter.ExamAdapter;
import com.talsarel.teacher.modules.course.bigdata.adapter.HomeworkAdapter;
import com.talsarel.teacher.modules.course.bigdata.adapter.QuestionAdapter;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * Implements View.OnClickListener so that a single onClick serves the four toggles and two error
 * links registered in setListeren.
 */
public class StudyDataDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as an empty object, so reads made before any response find an object rather than
     * null. The response listener replaces it, and handler and onClick read whichever instance is
     * current.
     */
    private StudyDataDetails studyData = new StudyDataDetails();

    /**
     * Row count a grid goes back to when collapsed, shared by all four sections. For example,
     * collapsing a 30-item attendance grid sets its adapter's count from 30 back to 12.
     */
    private int pageSize = 12;//默认的条目数目

    // 每个条目的相关属性

    private String examPercent;//考试所占百分比
    private String questionPercent;//提问所占百分比
    private String signPercent;//签到所占百分比
    private String workPercent;//作业所占百分比

    private TextView nameText, attendanceScoreText, questionScoreText, testScoreText, homeworkScoreText,
            shouldAttendanceText, actualAttendanceText, absenteeismText;
    private MyGridView attendanceGrid;
    private RadioButton attendanceToggle;
    private RelativeLayout attendanceLayout;

    /**
     * Each section has a header (ll_*) and an include block, and a weight of "0" hides both. The
     * RelativeLayout fields wrap only the detail part, which is hidden when data is empty or
     * missing.
     */
    private LinearLayout attendanceSection, questionSection,
            testSection, homeworkSection, attendanceInclude, questionInclude, testInclude, homeworkInclude;

    //提问条目
    private TextView shouldQuestionText, actualQuestionText, questionRateText;

    private MyGridView questionGrid;

    private RadioButton questionToggle;

    private RelativeLayout questionLayout;

    private TextView questionErrorText;

    //考试条目
    private TextView shouldTestText, actualTestText, testRateText;

    private MyGridView testGrid;

    private RadioButton testToggle;

    private RelativeLayout testLayout;

    private TextView testErrorText;

    //作业条目
    private TextView shouldHomeworkText, actualHomeworkText, homeworkRateText;

    private MyGridView homeworkGrid;

    private RadioButton homeworkToggle;

    private RelativeLayout homeworkLayout;

    //头像设置
    private RoundedImageView avatarView;

    //数据内容
    private AttendanceAdapter attendanceAdapter;

    private QuestionAdapter questionAdapter;

    private ExamAdapter examAdapter;

    private HomeworkAdapter homeworkAdapter;

    /**
     * Sent with the study-data request and passed on to ErrorTopicActivity under the extra key
     * "courseId".
     */
    private String courseId;

    /**
     * Read from the "stuId" extra, sent with the request and passed on under the same key.
     */
    private String studentId;

    /**
     * Builds a StudyDataRequest for courseId and studentId and hands it to the shared
     * ClientSession with a success and an error listener. Neither listener touches views; each
     * only posts a message number to handler.
     */
    private void loadStudyData() {
        StudyDataRequest request = new StudyDataRequest(courseId, studentId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse httpResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                SocketInfoResponse response = (SocketInfoResponse) httpResponse;
                Object obj = response.result;
                // A null result is handled like a failure: message 2 hides every detail block.
                if (obj != null) {
                    studyData = (StudyDataDetails) obj;
                    // sendEmptyMessage only enqueues, so rendering happens later in handleMessage
                    // on the handler's looper, not inside this callback.
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest httpRequest, ControlRunnable controlRunnable) {
                // Every non-null error posts message 2, whatever its type. A null error posts
                // nothing, so the page stays as it was laid out.
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /**
     * Must run after setContentView and before handler or setListeren use these fields, since both
     * dereference them directly.
     */
    private void initView() {
        //头像
        avatarView = (RoundedImageView) findViewById(R.id.headImageView);
        //学生姓名
        nameText = (TextView) findViewById(R.id.tv_name);
        //四项分数
        attendanceScoreText = (TextView) findViewById(R.id.tv_attendance_score);
        questionScoreText = (TextView) findViewById(R.id.tv_question_score);
        testScoreText = (TextView) findViewById(R.id.tv_test_score);
        homeworkScoreText = (TextView) findViewById(R.id.tv_homework_score);
        //签到部分
        shouldAttendanceText = (TextView) findViewById(R.id.tv_Shouldbe_attendance);
        actualAttendanceText = (TextView) findViewById(R.id.tv_actual_attendance);
        absenteeismText = (TextView) findViewById(R.id.tv_absenteeism);
        attendanceGrid = (MyGridView) findViewById(R.id.gridView_attendance);
        attendanceToggle = (RadioButton) findViewById(R.id.rb_attendance_scaling);
        attendanceLayout = (RelativeLayout) findViewById(R.id.relativeLayout_attendance);
        attendanceSection = (LinearLayout) findViewById(R.id.ll_attendance);
        questionSection = (LinearLayout) findViewById(R.id.ll_question);
        testSection = (LinearLayout) findViewById(R.id.ll_test);
        homeworkSection = (LinearLayout) findViewById(R.id.ll_homework);
        attendanceInclude = (LinearLayout) findViewById(R.id.include_attendance);
        questionInclude = (LinearLayout) findViewById(R.id.include_question);
        testInclude = (LinearLayout) findViewById(R.id.include_test);
        homeworkInclude = (LinearLayout) findViewById(R.id.include_homework);
        //提问部分
        shouldQuestionText = (TextView) findViewById(R.id.tv_Shouldbe_answer_question);
        actualQuestionText = (TextView) findViewById(R.id.tv_actual_answer_question);
        questionRateText = (TextView) findViewById(R.id.tv_answer_question_correct);
        questionGrid = (MyGridView) findViewById(R.id.gridView_question);
        questionToggle = (RadioButton) findViewById(R.id.rb_question_scaling);
        questionLayout = (RelativeLayout) findViewById(R.id.relativeLayout_question);
        questionErrorText = (TextView) findViewById(R.id.tv_question_error);
        //考试部分
        shouldTestText = (TextView) findViewById(R.id.tv_Shouldbe_answer_test);
        actualTestText = (TextView) findViewById(R.id.tv_actual_answer_test);
        testRateText = (TextView) findViewById(R.id.tv_answer_test_correct);
        testGrid = (MyGridView) findViewById(R.id.gridView_test);
        testToggle = (RadioButton) findViewById(R.id.rb_test_scaling);
        testLayout = (RelativeLayout) findViewById(R.id.relativeLayout_test);
        testErrorText = (TextView) findViewById(R.id.tv_test_error);
        //作业部分
        shouldHomeworkText = (TextView) findViewById(R.id.tv_Shouldbe_submit_homework);
        actualHomeworkText = (TextView) findViewById(R.id.tv_actual_submit_homework);
        homeworkRateText = (TextView) findViewById(R.id.tv_homework_correct);
        homeworkGrid = (MyGridView) findViewById(R.id.gridView_homework);
        homeworkToggle = (RadioButton) findViewById(R.id.rb_homewrok_scaling);
        homeworkLayout = (RelativeLayout) findViewById(R.id.relativeLayout_homework);
    }

    /**
     * The ids wired here match the six cases handled in onClick.
     */
    private void setListeren() {
        attendanceToggle.setOnClickListener(this);
        questionToggle.setOnClickListener(this);
        testToggle.setOnClickListener(this);
        homeworkToggle.setOnClickListener(this);
        questionErrorText.setOnClickListener(this);
        testErrorText.setOnClickListener(this);
    }

    /**
     * Each toggle does nothing until its adapter was created when the data loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_attendance_scaling://签到收起或展开
                if (attendanceAdapter == null) break;
                // The expanded or collapsed state lives only in the button label. The "展开" label
                // means the grid is collapsed, so a click shows the full list and relabels the
                // button; any other label collapses the grid to pageSize. Changing either label
                // string would break this check.
                if (attendanceToggle.getText().toString().equals("展开")) {
                    attendanceAdapter.setItemCount(studyData.getAttendanceData().size());
                    attendanceToggle.setText("收起");
                } else {
                    attendanceAdapter.setItemCount(pageSize);
                    attendanceToggle.setText("展开");
                }
                break;
            case R.id.rb_question_scaling://提问收起或展开
                if (questionAdapter == null) break;
                if (questionToggle.getText().toString().equals("展开")) {
                    // For example, 25 question records expand the grid to 25 items; collapsing
                    // sets it back to 12.
                    questionAdapter.setItemCount(studyData.getQuestionData().size());
                    questionToggle.setText("收起");
                } else {
                    questionAdapter.setItemCount(pageSize);
                    questionToggle.setText("展开");
                }
                break;
            case R.id.rb_test_scaling://考试收起或展开
                if (examAdapter == null) break;
                if (testToggle.getText().toString().equals("展开")) {
                    examAdapter.setItemCount(studyData.getExamData().size());
                    testToggle.setText("收起");
                } else {
                    examAdapter.setItemCount(pageSize);
                    testToggle.setText("展开");
                }
                break;
            case R.id.rb_homewrok_scaling://作业收起或展开
                if (homeworkAdapter == null) break;
                if (homeworkToggle.getText().toString().equals("展开")) {
                    homeworkAdapter.setItemCount(studyData.getHomeworkData().size());
                    homeworkToggle.setText("收起");
                } else {
                    homeworkAdapter.setItemCount(pageSize);
                    homeworkToggle.setText("展开");
                }
                break;
            case R.id.tv_question_error://错题查看
                Intent questionIntent = new Intent(mContext, ErrorTopicActivity.class);
                // The type extra tells the two error links apart: "1" comes from the question
                // section and "2" from the exam section. Both links also pass the same courseId
                // and stuId.
                questionIntent.putExtra("type", "1");
                questionIntent.putExtra("courseId", courseId);
                questionIntent.putExtra("stuId", studentId);
                startActivity(questionIntent);
                break;
            case R.id.tv_test_error://错题查看
                Intent testIntent = new Intent(mContext, ErrorTopicActivity.class);
                testIntent.putExtra("type", "2");
                testIntent.putExtra("courseId", courseId);
                testIntent.putExtra("stuId", studentId);
                startActivity(testIntent);
                break;
        }
    }

    /**
     * Sets the title text and makes the cancel button close this screen with finish().
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("平时成绩");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 8 is the value of View.GONE, so the right-hand button is removed from layout.
        titleNavBarView.setOkButtonVisibility(8);
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it runs
     * on the main thread's looper. Message 1 renders the loaded studyData; message 2 hides the
     * four detail blocks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    nameText.setText(studyData.getStuName());
                    // Each score is shown with a "分" suffix appended to whatever the getter
                    // returns.
                    attendanceScoreText.setText(studyData.getSignScore() + "分");
                    questionScoreText.setText(studyData.getQuestionScore() + "分");
                    testScoreText.setText(studyData.getExamScore() + "分");
                    homeworkScoreText.setText(studyData.getWorkScore() + "分");
                    // A Glide load starts only when the URL is non-null, and a failed load shows
                    // the iv_head drawable. With no URL, the avatar keeps whatever the layout
                    // gives it.
                    if (studyData.getPicUrl() != null) {
                        RequestOptions options = new RequestOptions();
                        options.error(R.drawable.iv_head);
                        Glide.with(mContext).load(studyData.getPicUrl()).apply(options).into(avatarView);
                    }
                    // Each of the four blocks below follows the same order. A weight of "0" hides
                    // the whole section and its include. Otherwise, a null or empty list hides
                    // only the detail layout. Otherwise, the counts are filled and the adapter is
                    // created, and only then does that section's toggle respond.
                    if (signPercent.equals("0")) {
                        attendanceSection.setVisibility(View.GONE);
                        attendanceInclude.setVisibility(View.GONE);
                    } else if (studyData.getAttendanceData() == null || studyData.getAttendanceData().size() == 0) {
                        attendanceLayout.setVisibility(View.GONE);
                    } else {
                        // The expected count is the list size. For example, 20 attendance records
                        // with 17 signed shows 20次 expected and 17次 actual, with the absence count
                        // coming from its own getter.
                        shouldAttendanceText.setText(studyData.getAttendanceData().size() + "次");
                        actualAttendanceText.setText(studyData.getRealSignCount() + "次");
                        absenteeismText.setText(studyData.getRealNoSignCount() + "次");
                        attendanceAdapter = new AttendanceAdapter(studyData, mContext);
                        attendanceGrid.setAdapter(attendanceAdapter);
                    }
                    if (questionPercent.equals("0")) {
                        questionSection.setVisibility(View.GONE);
                        questionInclude.setVisibility(View.GONE);
                    } else if (studyData.getQuestionData() == null || studyData.getQuestionData().size() == 0) {
                        questionLayout.setVisibility(View.GONE);
                    } else {
                        shouldQuestionText.setText(studyData.getQuestionData().size() + "次");
                        actualQuestionText.setText(studyData.getQuestionCount() + "次");
                        // The rate is shown as returned, with a "%" suffix; no calculation is done
                        // here.
                        questionRateText.setText(studyData.getQuestionRate() + "%");
                        questionAdapter = new QuestionAdapter(mContext, studyData);
                        questionGrid.setAdapter(questionAdapter);
                    }
                    if (examPercent.equals("0")) {
                        testSection.setVisibility(View.GONE);
                        testInclude.setVisibility(View.GONE);
                    } else if (studyData.getExamData() == null || studyData.getExamData().size() == 0) {
                        testLayout.setVisibility(View.GONE);
                    } else {
                        shouldTestText.setText(studyData.getExamData().size() + "次");
                        actualTestText.setText(studyData.getExamTrue() + "次");
                        testRateText.setText(studyData.getExamRate() + "%");
                        examAdapter = new ExamAdapter(studyData, mContext);
                        testGrid.setAdapter(examAdapter);
                    }
                    if (workPercent.equals("0")) {
                        homeworkSection.setVisibility(View.GONE);
                        homeworkInclude.setVisibility(View.GONE);
                    } else if (studyData.getHomeworkData() == null || studyData.getHomeworkData().size() == 0) {
                        homeworkLayout.setVisibility(View.GONE);
                    } else {
                        // Unlike the other three sections, the expected homework count comes from
                        // getHomeworkCount rather than from the list size.
                        shouldHomeworkText.setText(studyData.getHomeworkCount() + "次");
                        actualHomeworkText.setText(studyData.getHomeworkTrue() + "次");
                        homeworkRateText.setText(studyData.getHomeworkRate() + "%");
                        homeworkAdapter = new HomeworkAdapter(studyData, mContext);
                        homeworkGrid.setAdapter(homeworkAdapter);
                    }
                }
                break;
                case 2: {
                    // Only the detail layouts are hidden. Section headers, scores and the name
                    // keep their layout defaults, and no adapters are created, so the toggles stay
                    // inert.
                    questionLayout.setVisibility(View.GONE);
                    testLayout.setVisibility(View.GONE);
                    attendanceLayout.setVisibility(View.GONE);
                    homeworkLayout.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids must be present in the Intent; they are used for the request and for the
        // error-topic screens.
        courseId = getIntent().getStringExtra("courseId");
        studentId = getIntent().getStringExtra("stuId");
        // The four weights come from the launching screen. handler compares each one with "0" to
        // drop a section entirely, which relies on them being set here before any message is
        // handled.
        examPercent = getIntent().getStringExtra("examPercent");//考试所占百分比
        questionPercent = getIntent().getStringExtra("questionPercent");//提问所占百分比
        signPercent = getIntent().getStringExtra("signPercent");//签到所占百分比
        workPercent = getIntent().getStringExtra("workPercent");//作业所占百分比
        // The layout must be inflated before initView, since its findViewById calls look up views
        // in it.
        setContentView(R.layout.activity_study_data_details);
        setTitleNavBar();
        initView();
        // Any result reaches handleMessage only through the message queue, which runs after
        // onCreate returns. Registering listeners after starting the request therefore still
        // happens before any data is shown.
        loadStudyData();
        setListeren();
    }
}
