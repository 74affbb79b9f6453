/*
 * Loads the attendance list for the course id passed in the intent and shows the students in a
 * grid along with three counts. onCreate reads the id and calls initView, which sets up the title
 * bar, binds the views and then sends an asynchronous StudentListRequest. The response listener
 * stores the two counts in fields and posts message 2 with the student list. The main-thread
 * handler then builds the adapter and fills the text views, and message 3 shows any failure text
 * as a toast.
 */
package com.talsarel.teacher.modules.course.item;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.DetailsResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.adapter.StudentAttendanceAdapter;
import com.talsarel.teacher.http.request.StudentListRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class OpenCourseAttendanceActivity extends BaseActivity {
    private TextView listSizeView;//应到
    private TextView attendanceCountView; //实到
    /**
     * Displays extraCount with the suffix "次".
     */
    private TextView extraCountView;
    private GridView gridView;
    private StudentAttendanceAdapter adapter;
    private String courseId;
    
    private List<Student> students = new ArrayList<Student>();
    /**
     * Both counts are copied from the response as strings before message 2 is posted, so the
     * handler reads values set by the same response.
     */
    private String attendanceCount="";
    private String extraCount="";

    /**
     * Created as a field of the activity, so messages run on the main thread, where the views can
     * be updated.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    // 签到
                	students.clear();
                	students.addAll((List<Student>)msg.obj);
                	
                    // A new adapter is built and set on every successful response instead of
                    // notifying an existing one.
                    adapter = new StudentAttendanceAdapter(
                    		OpenCourseAttendanceActivity.this, students);
                    gridView.setAdapter(adapter);
                    // The first count is simply the number of students returned; for example, 30
                    // students show "30次".
                    listSizeView.setText(students.size()+"次");
                    // extraCount and attendanceCount are stored by the response listener before
                    // it posts this message. Both start as "".
                    extraCountView.setText(extraCount+"次");
                    attendanceCountView.setText(attendanceCount+"次");
                    break;
                case 3:
                    ToastUtils.showCustomTextToast(context, msg.obj.toString());
                    break;
                default:
                    break;
            }
        };
    };
    
    /**
     * 加载考勤
     */
    private void loadAttendance(String userId, String courseschId) {
        // courseId is passed in the courseschId slot of the request.
        StudentListRequest request = new StudentListRequest(userId,
                courseschId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse baseResponse,
                    BaseHttpRequest request, ControlRunnable controlRunnable) {
                DetailsResponse ts = (DetailsResponse) baseResponse;
                ArrayList<Student> lst = new ArrayList<Student>();
                // When the list is null only the "no sign-in" toast is posted, and the counts and
                // grid keep their previous values.
                if (ts.list != null) {
                    for (Student student : (List<Student>)ts.list) {
                        lst.add(student);
                    }
                    attendanceCount=ts.attendanceCount;
                    extraCount=ts.extraCount;
                    messageHandler.sendMessage(messageHandler.obtainMessage(
                            2, lst));
                } else {
                    messageHandler.sendMessage(messageHandler.obtainMessage(3,
                            "暂无签到"));
                }
            }
        };

        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse response,
                    BaseHttpRequest request, ControlRunnable controlRunnable) {
                if (response != null) {
                    // Error type 100005 is reported as "no sign-in data"; any other error shows
                    // the server's description, and a null response shows nothing.
                    if (response.getErrorType() == 100005) {
                        messageHandler.sendMessage(messageHandler
                                .obtainMessage(3, "没有签到数据"));
                    } else {
                        messageHandler.sendMessage(messageHandler
                                .obtainMessage(3, response.getErrorDesc()));
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(
                request, responseListener, errorListener);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 显示标题栏
        setTitleNavBar();
        listSizeView =(TextView)findViewById(R.id.tv_yd);
        attendanceCountView=(TextView)findViewById(R.id.tv_sd);
        extraCountView=(TextView)findViewById(R.id.tv_qq);
        gridView = (GridView) findViewById(R.id.gridView);
        // The load starts only after every view is bound, so the handler can fill them when
        // message 2 arrives.
        loadAttendance(appSession.getCurrentUserId(), courseId);

    }
    
    /**
     * 设置标题栏
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) this.findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("考勤");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opencourse_attendancec);
        // courseId has to be read before initView, because initView starts the load with it.
        courseId = getIntent().getStringExtra("course_id");
        initView();
    }

}
