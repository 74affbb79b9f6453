/*
 * Shows the students of one course session who have not signed in. onCreate reads the course and
 * session ids from the intent, sets up the title bar and list, and sends StudentListRequest
 * through ClientSession. The response listener copies the returned students into studentList and
 * sends message 0 to handler. The handler keeps the students whose sign status is 0 and sets the
 * adapter. The handler is created on the main thread, so the list view is updated only there.
 */
package com.talsarel.teacher.modules.classroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.request.StudentListRequest;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.adapter.NoAttendanceAdapter;

import java.util.ArrayList;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 未签到人数列表
 */
public class NoAttendanceActivity extends BaseActivity {
    private ListView listView;
    private NoAttendanceAdapter adapter;
    /**
     * Written by the response listener and read by handler on message 0. The listener fills it
     * before sending the message.
     */
    private ArrayList<Student> studentList = new ArrayList<>();
    private String courseId;
    private String courseSchedId;
    //筛选未签到学生并显示
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is acted on. Message 1, sent for an empty list, passes to the base
            // Handler, and the list is left as it was.
            if (msg.what == 0) {
                ArrayList<Student> noAttendantStudent = new ArrayList<>();
                noAttendantStudent.clear();
                for (int i = 0; i < studentList.size(); i++) {
                    // A sign status of 0 means not signed in; any other value is left out. For
                    // example, statuses 0, 1, 0 show two students.
                    if (studentList.get(i).getSignStatus() == 0) {
                        noAttendantStudent.add(studentList.get(i));
                    }
                }
                adapter = new NoAttendanceAdapter(context, noAttendantStudent);
                listView.setAdapter(adapter);
            }
        }
    };

    private void initViews(){
        setTitleNavBar();
        listView = findViewById(R.id.gv_no_attendance);
    }

    /**
     * 获取考勤信息
     */
    private void getStudentList() {

        StudentListRequest request = new StudentListRequest(AppSession.sUser.getId(),courseId,courseSchedId);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse bhr, BaseHttpRequest request, ControlRunnable runnable) {
                ListResponse response = (ListResponse) bhr;
                // Cleared first so that a repeated response replaces the earlier students instead
                // of adding to them.
                studentList.clear();
                if (response.list!=null && response.list.size()>0){
                    for (Object student:response.list){
                        // Each element of response.list is cast to Student.
                        studentList.add((Student) student);
                    }
                    handler.sendEmptyMessage(0);
                }else{
                    // A missing or empty list sends message 1 with a text and does not touch the
                    // adapter.
                    handler.sendMessage(handler.obtainMessage(1,"暂无学生信息"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request,listener);
    }

    /**
     * 设置标题头
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) this.findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("缺勤人数");

        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button reports RESULT_OK with no data.
                setResult(RESULT_OK);
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noattendance);
        // The "course_id" and "courseSched_id" extras are passed to the request as given.
        courseId = getIntent().getStringExtra("course_id");
        courseSchedId = getIntent().getStringExtra("courseSched_id");
        initViews();
        // Called after initViews, so listView exists by the time the handler sets its adapter.
        getStudentList();
    }
}
