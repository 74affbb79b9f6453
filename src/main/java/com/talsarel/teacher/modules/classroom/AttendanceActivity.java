/*
 * Shows the students passed under "students" in a grid through AttendanceAdapter for roll call. A
 * separate sign-assistant action asks the server for the course schedule of the first student's
 * courseSchedId and reads signAssistantId from the JSON reply. Through mHandler it then opens
 * GrantSignActivity with a second list of the same students and that id. getHuiZongnumbers fetches
 * attendance totals for a course schedule and posts them to the same handler as message 3. Network
 * replies arrive in callbacks, and screen work is routed through mHandler.
 */
package com.talsarel.teacher.modules.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ClassStudentNumbers;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.adapter.AttendanceAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.classroom.GetCourseSchedRequest;
import com.talsarel.teacher.protocol.number.GetClassAttendanceRequest;
import com.talsarel.teacher.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 点名
 */
public class AttendanceActivity extends BaseActivity {


    private GridView gridView;
    private ArrayList<Student> students;
    /**
     * Filled in onCreate with the same Student objects the adapter receives, but as a separate
     * list; this list is the one passed to GrantSignActivity.
     */
    private ArrayList<Student> students_temp = new ArrayList<Student>();
    private List<ClassStudentNumbers> numbers = new ArrayList<ClassStudentNumbers>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        students = (ArrayList<Student>) getDataFromIntent("students");
        students_temp.addAll(students);
        init();
    }

    private void init() {
        setTitleNavBar();
        gridView = (GridView) findViewById(R.id.gridView);
        AttendanceAdapter adapter = new AttendanceAdapter(mContext, students);
        gridView.setAdapter(adapter);
    }

    /**
     * Only a non-empty reply list replaces numbers and is posted; an empty or missing list leaves
     * numbers as it was.
     */
    private void getHuiZongnumbers(String user_id, String course_id, String courseSched_id) {
        GetClassAttendanceRequest request = new GetClassAttendanceRequest(user_id, course_id,
                courseSched_id);
        IResponseListener mIResponseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest,
                                   ControlRunnable controlRunnable) {
                BaseListResponse response = (BaseListResponse) baseResponse;

                if (response.list != null && response.list.size() > 0) {
                    numbers = response.list;
                    mHandler.sendMessage(mHandler.obtainMessage(3, numbers));

                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, mIResponseListener);
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("点名");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceActivity.this.finish();
            }
        });
        titleNavBarView.setOkButton("完成", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Public and takes a View, the form Android requires for a click handler named in a layout's
     * onClick attribute.
     */
    public void btnOnclickGoGrantSignListener(View v) {
        loadSignAssistant();

    }

    private void loadSignAssistant() {
        // With no students nothing is requested, so students.get(0) is never reached on an empty
        // list.
        if (students.size() > 0) {
            GetCourseSchedRequest request = new GetCourseSchedRequest(
                    schoolApplication.sUser.getId(), students.get(0).getCourseSchedId());

            IResponseListener responseListener = new IResponseListener() {

                @Override
                public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest,
                                       ControlRunnable controlRunnable) {
                    // Defaults to an empty string, which is what gets passed on when the status is
                    // not "0" or the JSON cannot be read. GrantSignActivity is opened in either
                    // case.
                    String signAssistantId = "";
                    JsonUtil jsonUtil = new JsonUtil(baseResponse.getResponseContent().toString());
                    try {
                        String status = jsonUtil.getStatus();
                        if ("0".equals(status)) {

                            // The id is nested: the reply's "result" field is parsed as JSON again
                            // before signAssistantId is read.
                            jsonUtil = new JsonUtil(jsonUtil.getString("result"));
                            signAssistantId = jsonUtil.getString("signAssistantId");

                        }
                    } catch (JSONException e) {

                    }
                    mHandler.sendMessage(mHandler.obtainMessage(0, signAssistantId));
                }
            };
            ClientSession.getInstance().asynGetResponse(request, responseListener);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 carries the sign-assistant id string. Message 3 carries the list from
            // getHuiZongnumbers, which is only posted when non-empty, so get(0) has an element.
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(AttendanceActivity.this, GrantSignActivity.class);
                    intent.putExtra("students", students_temp);
                    intent.putExtra("signAssistantId", msg.obj.toString());
                    startActivity(intent);
                    break;
                case 3:
                    numbers = (List<ClassStudentNumbers>) msg.obj;
                    ClassStudentNumbers number = numbers.get(0);

            }
        }
    };
}
