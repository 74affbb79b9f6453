/*
 * Shows a course's attendance records in a pull-to-refresh list, ten at a time, and opens
 * AttendanceActivity for a tapped record once that session's students are loaded. Network
 * callbacks never touch views: they post numbered messages to handler, which replaces the list
 * (1), appends to it (2), shows a toast and ends the refresh (3), or launches the attendance
 * screen (4). loadMode and offset are shared by the refresh listeners and the response callback,
 * which reads loadMode when the response arrives, not when the request is sent. onCreate runs
 * setTitleNavBar, initView and bindListeners before the first load, because handler and the
 * listeners use attendancesList.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Attendance;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.request.StudentListRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.listener.ItemClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.AttendanceActivity;
import com.talsarel.teacher.modules.course.adapter.AttendanceAdapter;
import com.talsarel.teacher.modules.course.request.AttendanceRecordRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class AttendanceRecordActivity extends BaseActivity {

    private PullToRefreshListView attendancesList;
    private AttendanceAdapter attendanceAdapter;
    /**
     * Backing list shared with every AttendanceAdapter built here; handler changes it in place, so
     * notifyDataSetChanged picks up appended records.
     */
    private List<Attendance> attendances = new ArrayList<Attendance>();
    /**
     * Filled by loadStudents for the tapped record and passed whole as the "students" extra; it is
     * cleared on each response, so it holds only the latest record's students.
     */
    private ArrayList<Student> students = new ArrayList<Student>(); // 用来存储所有的学生

    /**
     * "down" makes the response replace the list through message 1; any other value appends
     * through message 2.
     */
    private String loadMode = "down"; // down,up 默认下拉刷新
    /**
     * Start index of the next page; each response adds 10, even one with a null list. Example:
     * pull-down resets it to 0, the response raises it to 10, a pull-up then asks for offset 10
     * and moves it to 20.
     */
    private int offset = 0;
    private String courseId = "";
    private String courseName;
    private String courseAddress;

    /**
     * Built on the thread that constructs the activity, so its messages run on the main thread,
     * where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Full reload: the list contents are replaced and a new adapter is set over the
                // same backing list.
                case 1:// down
                    attendances.clear();
                    attendances.addAll((ArrayList<Attendance>) msg.obj);
                    attendanceAdapter = null;
                    attendanceAdapter = new AttendanceAdapter(context,
                            attendances);
                    attendancesList.setAdapter(attendanceAdapter);
                    attendancesList.onRefreshComplete();
                    break;
                case 2:// up
                    attendances
                            .addAll((ArrayList<Attendance>) msg.obj);
                    // initView sets an adapter up front, so an append works before any what 1.
                    attendanceAdapter.notifyDataSetChanged();
                    attendancesList.onRefreshComplete();
                    break;
                case 3:
                    ToastUtils.showCustomTextToast(context, msg.obj.toString());
                    attendancesList.onRefreshComplete();
                    break;
                case 4:
                    // msg.obj is the Integer position that loadStudents was given, unboxed here to
                    // pick the record.
                    int position = (int) msg.obj;
                    Intent intent = new Intent(context, AttendanceActivity.class);
                    intent.putExtra("students", students);
                    intent.putExtra("course_id", courseId);
                    intent.putExtra("courseSched_id", attendances.get(position).getCourseSchedId());
                    intent.putExtra("course_address", courseAddress);
                    // teach_time is added only when ToastUtils.isStringLegal accepts the date, and
                    // it keeps the date's first ten characters.
                    if (ToastUtils.isStringLegal(attendances.get(position).getDate())) {
                        intent.putExtra("teach_time", attendances.get(position).getDate().substring(0, 10));
                    }
                    intent.putExtra("course_name", courseName);
                    // course_time joins the begin and end times with a hyphen.
                    intent.putExtra("course_time", attendances.get(position).getClassBeginTime() + "-" + attendances.get(position).getClassEndTime());
                    intent.putExtra("tag", "1");
                    // Request code 3 is the code onActivityResult checks before reloading the list
                    // from the start.
                    startActivityForResult(intent, 3);
                    break;
            }
        }
    };

    private void initView() {
        attendancesList = findViewById(R.id.attendances_lv);
        attendancesList.setMode(PullToRefreshBase.Mode.BOTH);
        attendanceAdapter = new AttendanceAdapter(context, attendances);
        attendancesList.setAdapter(attendanceAdapter);
    }

    private void setTitleNavBar() {
        TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleBar.setMessage("考勤记录");
        titleBar.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setOkButtonVisibility(View.GONE);
    }

    /**
     * Requests one page of ten records from offset for the user and course; the result arrives
     * asynchronously in the listeners below and reaches the UI only through handler.
     */
    private void loadAttendanceRecords(String userId, String courseId, final int offset) {
        AttendanceRecordRequest attendanceRecordRequest = new AttendanceRecordRequest(userId, courseId, offset, 10);
        IResponseListener responseListener = new IResponseListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(BaseHttpResponse response,
                                   BaseHttpRequest request, ControlRunnable controlRunnable) {
                ListResponse attendanceRecordResponse = (ListResponse) response;
                ArrayList<Attendance> attendances = new ArrayList<>();
                attendances.clear();
                // Advances the shared field, not the parameter, so the next pull-up asks for the
                // following page.
                AttendanceRecordActivity.this.offset = AttendanceRecordActivity.this.offset + 10;
                // A null list ends the refresh with a toast and leaves the list unchanged; an
                // empty non-null list still goes through message 1 or 2.
                if (attendanceRecordResponse.list != null) {
                    for (Attendance attendance : (List<Attendance>) attendanceRecordResponse.list) {
                        attendances.add(attendance);
                    }
                    if ("down".equals(loadMode)) {// 下拉刷新
                        handler.sendMessage(handler.obtainMessage(1, attendances));
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, attendances));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(3, "暂无预习"));
                }
            }
        };

        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse,
                                BaseHttpRequest request, ControlRunnable controlRunnable) {

                // A null errorResponse posts nothing. Error type 100005 gets a fixed text; every
                // other type shows the server's description.
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {
                        handler.sendMessage(handler.obtainMessage(3, "没有更多数据"));
                    } else {
                        handler.sendMessage(handler.obtainMessage(3, errorResponse.getErrorDesc()));
                    }
                }
            }
        };

        ClientSession.getInstance().asynGetResponse(attendanceRecordRequest, responseListener, errorListener);
    }

    /**
     * Loads the students of the record at position, found by its course schedule id; only a
     * non-empty result posts message 4 with the same position, and an empty or null one shows a
     * toast.
     */
    private void loadStudents(String courseId, final int position) {
        StudentListRequest studentListRequest = new StudentListRequest(schoolApplication.sUser.getId(), courseId, attendances.get(position).getCourseSchedId());
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                ListResponse studentsResponse = (ListResponse) response;
                students.clear();
                if (studentsResponse.list != null && studentsResponse.list.size() > 0) {
                    for (Object object : studentsResponse.list) {
                        students.add((Student) object);
                    }
                    handler.sendMessage(handler.obtainMessage(4, position));
                } else {
                    handler.sendMessage(handler.obtainMessage(3, "暂无学生信息"));
                }
            }
        };

        ClientSession.getInstance().asynGetResponse(studentListRequest, responseListener);
    }

    private void bindListeners() {

        attendancesList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over in down mode at offset 0, so message 1 replaces the list.
                loadMode = "down";
                offset = 0;
                loadAttendanceRecords(schoolApplication.getCurrentUserId(), courseId,
                        offset);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps offset, which the previous response already advanced, and appends.
                loadMode = "up";
                loadAttendanceRecords(schoolApplication.getCurrentUserId(), courseId,
                        offset);
            }
        });

        // A tap only starts the student load; the attendance screen opens later, from message 4.
        attendancesList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position) {
                loadStudents(courseId, position);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            // Only a successful return from the attendance screen (request code 3) reloads the
            // first page in replace mode.
            if (requestCode == 3) {
                loadMode = "down";
                offset = 0;
                loadAttendanceRecords(schoolApplication.getCurrentUserId(), courseId, offset);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_record);
        courseId = getIntent().getStringExtra("course_id");
        courseAddress = getIntent().getStringExtra("course_address");
        courseName = getIntent().getStringExtra("course_name");
        setTitleNavBar();
        initView();
        bindListeners();
        // The first load uses the initial offset 0 and mode "down", so it replaces the list.
        loadAttendanceRecords(schoolApplication.getCurrentUserId(), courseId, offset);
    }

}
