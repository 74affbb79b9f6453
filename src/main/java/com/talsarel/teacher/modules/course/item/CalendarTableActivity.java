/*
 * Loads a course group's teaching calendar once and shows the weeks of the first returned entry in
 * a list whose pull-to-refresh is disabled. initView reads the intent extras, fills the course
 * name and place headers, then calls loadCalendarTable. The network listeners post to handler,
 * which either builds the adapter and the class and course code headers (message 0) or shows a
 * toast (message 1). Because the load starts inside initView, every view that handler uses is
 * found before that call.
 */
package com.talsarel.teacher.modules.course.item;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CalendarTableData;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.protocol.request.CalendarTableRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.adapter.CalendarTableAdapter;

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
 * 教学日历
 *
 */

public class CalendarTableActivity extends BaseActivity {

    /**
     * Rebuilt on each non-empty result; if the first result is empty no adapter is ever set.
     */
    private CalendarTableAdapter calendarAdapter;
    private PullToRefreshListView calendarListView; // 教学日历
    /**
     * Holds the latest response; only element 0 is shown, its week info as rows and its class and
     * course code in the headers.
     */
    private List<CalendarTableData> calendarTables = new ArrayList<>();
    private TextView tvClass;
    private TextView tvPlace;
    private TextView tvCourseCode;
    private TextView tvCourseName;

    private String courseId;
    private String groupId;
    private String courseName;
    private String courseAddress;


    // 实例化Handler对象
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Replaces the stored data; on an empty result it stops after clearing, leaving
                // any earlier adapter and header text as they were.
                case 0:

                    calendarTables.clear();
                    calendarTables.addAll((ArrayList<CalendarTableData>) msg.obj);
                    if (calendarTables.isEmpty()) {
                        break;
                    }

                    calendarAdapter = null;
                    calendarAdapter = new CalendarTableAdapter(context,
                            calendarTables.get(0).getWeekInfo());
                    calendarListView.setAdapter(calendarAdapter);
                    tvClass.setText("班级： " + calendarTables.get(0).getClasses());
                    tvCourseCode.setText("课程号： " + calendarTables.get(0).getCourseCode());

                    break;
                case 1:
                    ToastUtils.showCustomTextToast(context, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

    };

    private void initView() {
        calendarListView = findViewById(R.id.calendar_table_listview);
        // No pull gesture is allowed, so the only load is the one started at the end of this
        // method.
        calendarListView.setMode(PullToRefreshBase.Mode.DISABLED);

        tvClass = findViewById(R.id.tv_class);
        tvPlace = findViewById(R.id.tv_place);
        tvCourseCode = findViewById(R.id.tv_coursecode);

        tvCourseName = findViewById(R.id.tv_coursename);
        // Extras are read here, not in onCreate; courseId and groupId must be set before
        // loadCalendarTable below.
        courseId = getIntent().getStringExtra("course_id");
        groupId = getIntent().getStringExtra("fz_id");
        courseName = getIntent().getStringExtra("course_name");
        courseAddress = getIntent().getStringExtra("course_address");
        tvCourseName.setText(courseName);
        tvPlace.setText("地点： " + courseAddress);

        loadCalendarTable(schoolApplication.sUser.getUserUUID(), courseId, groupId);
    }

    /**
     * Function: 获取教学日历信息
     */
    private void loadCalendarTable(String userId, String courseId,
                                   String groupId) {
        CalendarTableRequest request = new CalendarTableRequest(userId, courseId, groupId);
        IResponseListener responseListener = new IResponseListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(BaseHttpResponse response,
                                   BaseHttpRequest request, ControlRunnable controlRunnable) {
                ListResponse tableResponse = (ListResponse) response;
                ArrayList<CalendarTableData> calendarTableList = new ArrayList<>();
                // A null list still posts message 0 with an empty list, which clears the stored
                // data without touching the views.
                if (tableResponse.list != null) {
                    for (CalendarTableData calendarTable : (List<CalendarTableData>) tableResponse.list) {
                        calendarTableList.add(calendarTable);
                    }
                }
                handler.sendMessage(handler.obtainMessage(0,
                        calendarTableList));
            }
        };

        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse,
                                BaseHttpRequest request, ControlRunnable controlRunnable) {
                // Every non-null error shows the same toast whatever its type; a null
                // errorResponse posts nothing.
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {
                        handler.sendMessage(handler.obtainMessage(1, "暂无数据"));
                    } else {
                        handler.sendMessage(handler.obtainMessage(1, "暂无数据"));
                    }
                }
            }
        };

        ClientSession.getInstance().asynGetResponse(request, responseListener,
                errorListener);
    }

    private void setTitleNavBar() {
        TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleBar.setMessage("教学日历");
        titleBar.setCancelButtonVisibility(View.VISIBLE);
        titleBar.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setOkButtonVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_table);
        // initView runs before setTitleNavBar, so the calendar request is already sent when the
        // title bar is set up; both need setContentView first.
        initView();
        setTitleNavBar();
    }

}
