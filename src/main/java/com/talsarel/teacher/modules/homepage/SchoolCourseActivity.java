/*
 * Lets the user pick a school year, see that year's courses, and open either a live attendance
 * screen or a course's attendance records. onCreate requests the year list. Every network reply
 * here becomes a Handler message: 1 carries courses, 2 carries error text, and 3 carries years.
 * Handling message 3 picks a default year and requests that year's courses. The chosen year's code
 * is kept in yearCode and reused by the year popup and by pull-to-refresh. getSocketInfo stores
 * the current class session in app fields and in classBeginTime/classEndTime, then either loads
 * students through startAttendance or opens the records screen.
 */
package com.talsarel.teacher.modules.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Course;
import com.talsarel.teacher.entitys.SchoolYearData;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.request.GetSchoolYearRequest;
import com.talsarel.teacher.http.request.StudentListRequest;
import com.talsarel.teacher.http.socket.SocketInfoRequest;
import com.talsarel.teacher.utils.DensityUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroom.AttendanceActivity;
import com.talsarel.teacher.modules.course.adapter.CourseDateAdapter;
import com.talsarel.teacher.modules.course.adapter.CourseListAdapter;
import com.talsarel.teacher.modules.course.request.CourseListRequest;
import com.talsarel.teacher.modules.course.item.AttendanceRecordActivity;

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
 * <p>
 * Description: 选择上课课程
 * </p>
 */
public class SchoolCourseActivity extends BaseActivity {

    /**
     * Anchor view under which showYearPopup drops the year list.
     */
    private LinearLayout schoolYearLayout;
    private PopupWindow popupWindow;
    /**
     * Screen density read in initView and used to convert the popup's 200dp width to pixels.
     */
    private float density;
    private TextView schoolYearText;

    /**
     * Backing list given to each new CourseListAdapter; it is cleared and refilled on every course
     * reply.
     */
    private List<Course> courses = new ArrayList<>();
    private PullToRefreshListView coursesListView;
    private CourseListAdapter courseAdapter;

    /**
     * schoolYears and yearNames are filled in the same order in message 3, so a popup position
     * indexes both lists.
     */
    private List<SchoolYearData> schoolYears = new ArrayList<>();
    private List<String> yearNames = new ArrayList<>();

    /**
     * Refilled from each student-list reply and passed whole to AttendanceActivity as the
     * "students" extra.
     */
    private ArrayList<Student> students = new ArrayList<>();
    /**
     * Set only in getSocketInfo's reply and read by startAttendance, which is only called after
     * that assignment.
     */
    private String classBeginTime, classEndTime;
    /**
     * Code of the selected year, sent with every course load; it stays null until the year list
     * arrives.
     */
    private String yearCode;

    /**
     * Handler:跟新UI
     */
    Handler handler = new Handler() {
        // Network listeners only send messages; list, adapter and text changes happen here, on the
        // Looper the Handler bound to when the activity was constructed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The ArrayList of Course built in loadCourses replaces the shown list; a new
                // adapter is built instead of notifying the old one, and the refresh indicator is
                // closed every time.
                case 1:
                    // 显示列表课程
                    courses.clear();
                    courses.addAll((ArrayList<Course>) msg.obj);
                    courseAdapter = null;
                    courseAdapter = new CourseListAdapter(mContext, courses, SchoolCourseActivity.this);
                    coursesListView.setAdapter(courseAdapter);
                    coursesListView.onRefreshComplete();
                    break;
                // Sent by every error path; a null obj just stops the refresh indicator without a
                // toast.
                case 2:
                    if (coursesListView.isRefreshing()) {
                        coursesListView.onRefreshComplete();
                    }
                    if (msg.obj != null) {
                        ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
                    }
                    break;
                case 3:
                    schoolYears.clear();
                    schoolYears.addAll((ArrayList<SchoolYearData>) msg.obj);
                    if (schoolYears.size() == 0 || schoolYears == null) {
                        return;
                    }
                    int index = 0;
                    for (int i = 0; i < schoolYears.size(); i++) {
                        if (schoolYears.get(i).getYearStatus().equals("1")) {
                            yearCode = schoolYears.get(i).getCode();
                            index = i;
                            break;
                        }
                        yearCode = schoolYears.get(i).getCode();
                    }
                    yearCode = schoolYears.get(index).getCode();
                    schoolYearText.setText(schoolYears.get(index).getName());

                    // Names are appended in schoolYears order so that a popup position maps back
                    // to the matching SchoolYearData.
                    for (int i = 0; i < schoolYears.size(); i++) {
                        yearNames.add(schoolYears.get(i).getName());
                    }
                    // 加载课程列表
                    loadCourses(app.getCurrentUserId(), "2", yearCode);
                    break;
            }
        }
    };

    /**
     * 获取课程列表
     */
    private void loadCourses(String teacherId, String read, String classyear) {
        // Sends the teacher id, the passed read value and the year code through ClientSession
        // asynchronously; the reply comes back through exactly one of the two listeners below.
        CourseListRequest request = new CourseListRequest(teacherId, read, classyear);
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable runnable) {
                // A null list becomes an empty list, so message 1 still clears the shown courses
                // and ends the refresh.
                ListResponse resp = (ListResponse) response;
                ArrayList<Object> arrayList = new ArrayList<>();
                List<Course> list = resp.list;
                if (list != null) {
                    for (Course course : list) {
                        arrayList.add(course);
                    }
                }
                handler.sendMessage(handler.obtainMessage(1, arrayList));
            }
        };

        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable runnable) {
                // Error type 100005 gets the fixed "暂无课程" text; any other type shows the server's
                // own description.
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {
                        handler.sendMessage(handler.obtainMessage(2, "暂无课程"));
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, errorResponse.getErrorDesc()));
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /**
     * 获取学期列表
     */
    private void loadSchoolYears(String teacherId) {
        // Works like loadCourses but requests years with the fixed second argument "2"; its reply
        // becomes message 3, whose handling starts the first course load.
        GetSchoolYearRequest request = new GetSchoolYearRequest(teacherId, "2");
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable runnable) {
                // A null or empty list leads message 3 to return early, so no courses load and
                // yearNames stays empty, which keeps the popup disabled.
                ListResponse resp = (ListResponse) response;
                ArrayList<Object> arrayList = new ArrayList<>();
                List<SchoolYearData> list = resp.list;
                if (list != null) {
                    for (SchoolYearData schoolYear : list) {
                        arrayList.add(schoolYear);
                    }
                }
                handler.sendMessage(handler.obtainMessage(3, arrayList));
            }
        };

        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable runnable) {
                // Same split as in loadCourses: 100005 gets a year-specific fixed text, other
                // errors the server description.
                if (errorResponse != null) {
                    if (errorResponse.getErrorType() == 100005) {
                        handler.sendMessage(handler.obtainMessage(2, "暂无学期数据"));
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, errorResponse.getErrorDesc()));
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /**
     * Fetches the students of a course session. A non-empty list opens AttendanceActivity. An
     * empty list or an error shows "暂无学生信息" through message 2.
     */
    private void startAttendance(String courseSchedId, final Course course) {
        StudentListRequest request = new StudentListRequest(app.sUser.getId(), course.getCourse_id(),
                courseSchedId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(final BaseHttpResponse response, BaseHttpRequest request,
                                   ControlRunnable runnable) {
                // The reply is handled inside a runnable passed to HandlerUtil.getHandlerPostUI,
                // so the students list and startActivity are touched there, not in the listener
                // itself.
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        students.clear();
                        ListResponse resp = (ListResponse) response;
                        List<Student> list = resp.list;
                        if (list != null && list.size() > 0) {
                            for (Object student : resp.list) {
                                students.add((Student) student);
                            }

                            Intent intent = new Intent(SchoolCourseActivity.this, AttendanceActivity.class);
                            intent.putExtra("course_id", course.getCourse_id());
                            intent.putExtra("students", students);
                            intent.putExtra("tag", "0");
                            // Taken from app.curGID, which getSocketInfo also passes in as
                            // courseSchedId, so both values are the same on that path.
                            intent.putExtra("courseSched_id", app.curGID);

                            intent.putExtra("course_address", course.getCourse_address());
                            intent.putExtra("course_name", course.getCourse_name());
                            // teach_time is characters 5 to 9 of the begin time. course_time is
                            // characters 11 to 15 of the begin and end times joined by "-". Both
                            // strings need at least 16 characters, or substring throws
                            // StringIndexOutOfBoundsException.
                            intent.putExtra("teach_time", classBeginTime.substring(5, 10));
                            intent.putExtra("course_time", classBeginTime.substring(11, 16) + "-"
                                    + classEndTime.substring(11, 16));
                            startActivity(intent);
                        } else {
                            handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
                        }
                    }
                });
            }
        };

        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
                                ControlRunnable runnable) {
                if (errorResponse != null) {
                    handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /**
     * 弹出学期列表
     *
     * @param yearNames 学期名称
     */
    private void showYearPopup(final List<String> yearNames) {

        // Builds a fresh popup on each call. Picking a different name updates the label, takes
        // yearCode from the same position in schoolYears and reloads courses. Picking the name
        // already shown only dismisses the popup.
        View popView = View.inflate(mContext, R.layout.item_opencourse_date, null);

        ListView pop_lv = (ListView) popView.findViewById(R.id.pop_lv);

        CourseDateAdapter adapter = new CourseDateAdapter(mContext, yearNames);

        pop_lv.setAdapter(adapter);
        pop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(schoolYearText.getText().toString().equals(yearNames.get(position)))) {
                    schoolYearText.setText(yearNames.get(position));
                    yearCode = schoolYears.get(position).getCode();
                    loadCourses(app.getCurrentUserId(), "2", yearCode);
                }
                popupWindow.dismiss();
            }
        });
        // Width is 200dp converted with the density from initView; the last argument makes the
        // window focusable.
        popupWindow = new PopupWindow(popView, DensityUtil.dip2px(200f, density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置popupwindow出现和PopupWindow消失事的动画 样式
        popupWindow.setAnimationStyle(R.style.popup_quote_condition_anim);
        popupWindow.showAsDropDown(schoolYearLayout);
    }

    /**
     * Must run before setListeren and showYearPopup, which use these view fields; the list only
     * refreshes by pulling down.
     */
    private void initView() {
        density = mContext.getResources().getDisplayMetrics().density;
        schoolYearLayout = (LinearLayout) findViewById(R.id.ll_schoolyear);
        schoolYearText = (TextView) findViewById(R.id.tv_schoolyear);

        coursesListView = (PullToRefreshListView) findViewById(R.id.courses_lv);
        coursesListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }

    private void setListeren() {
        coursesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads with the current yearCode, so a change made in the year popup carries
                // over to refreshes.
                loadCourses(app.getCurrentUserId(), "2", yearCode);
            }
        });
        schoolYearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until message 3 has filled the year names.
                if (yearNames.size() == 0 || yearNames == null) {
                    return;
                }
                showYearPopup(yearNames);
            }
        });
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBar.setMessage("考勤统计");
        titleNavBar.setCancelButtonVisibility(View.VISIBLE);
        titleNavBar.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        titleNavBar.setOkButtonVisibility(View.GONE);
    }

    /**
     * Views are bound before listeners attach; the year request goes last, and its reply triggers
     * the first course load through message 3.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolcourse);
        initView();
        setListeren();
        setTitleNavBar();
        loadSchoolYears(app.sUser.getId());
    }

    /**
     * Asks for the current class session, stores its ids, times, gateway, host and room name on
     * app, and then decides which screen to open for the given course.
     */
    public void getSocketInfo(final Course course) {
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {

                SocketInfo socketInfo = (SocketInfo) ((SocketInfoResponse) response).data;
                app.curGID = socketInfo.getCourseSchedId();
                app.curCourseId = socketInfo.getCourseId();
                classBeginTime = socketInfo.getClassBeginTime();
                classEndTime = socketInfo.getClassEndTime();
                app.classRoomGateWay = socketInfo.getClassRoomGateWay();
                app.host = socketInfo.getHost();
                app.classRoomName = socketInfo.getClassRoomName();

                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        // Live attendance opens only when a session exists (curGID is not "0") and
                        // it belongs to this course. Example: curGID "0" leads to the records
                        // screen; curGID non-"0" with curCourseId equal to the course id leads to
                        // startAttendance.
                        if (!(app.curGID.equals("0")) && app.curCourseId.equals(course.getCourse_id())) {
                            startAttendance(app.curGID, course);
                        } else {
                            Intent intent = new Intent(SchoolCourseActivity.this, AttendanceRecordActivity.class);

                            intent.putExtra("course_id", course.getCourse_id());

                            intent.putExtra("course_address", course.getCourse_address());
                            intent.putExtra("course_name", course.getCourse_name());
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        SocketInfoRequest request = new SocketInfoRequest(app.getCurrentUserId());
        // Only a response listener is passed here, unlike the other requests in this class.
        ClientSession.getInstance().asynGetResponse(request, responseListener);
    }
}
