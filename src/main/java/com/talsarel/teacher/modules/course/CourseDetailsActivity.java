/*
 * Shows one course's details screen for a teacher and opens the course's many feature screens. The
 * Course comes from the launching Intent in onCreate, and initView fills the header from it.
 * Network calls run through ClientSession and report back by sending numbered messages to one
 * Handler; that Handler rebuilds the grid or chapter list, shows toasts, or starts the attendance
 * and evaluation screens. A switch in the title bar flips viewMode between 1 and 2, which picks
 * whether the chapter list is shown and which course-name list is requested. Attendance and
 * evaluation first fetch the socket info, which writes the current schedule, course and classroom
 * into the app object before the next screen opens.
 */
package com.talsarel.teacher.modules.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ChapterData;
import com.talsarel.teacher.entitys.Course;
import com.talsarel.teacher.entitys.CourseDetailsNums;
import com.talsarel.teacher.entitys.CourseName;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.request.StudentListRequest;
import com.talsarel.teacher.http.socket.SocketInfoRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.listener.ItemClickListener;
import com.talsarel.teacher.modules.base.view.MyGridView;
import com.talsarel.teacher.modules.base.view.MyListView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.AttendanceActivity;
import com.talsarel.teacher.modules.classroom.MapActivity;
import com.talsarel.teacher.modules.course.adapter.CourseChapterAdapter;
import com.talsarel.teacher.modules.course.adapter.CourseGridAdapter;
import com.talsarel.teacher.modules.course.request.ChapterListRequest;
import com.talsarel.teacher.modules.course.request.CourseListRequest2;
import com.talsarel.teacher.modules.course.request.CourseDetailsRequest;
import com.talsarel.teacher.modules.course.barrage.BarrageActivity;
import com.talsarel.teacher.modules.course.bigdata.DataStatisticsActivity;
import com.talsarel.teacher.modules.course.chapter.preview.ChapterPreviewActivity;
import com.talsarel.teacher.modules.course.grouping.GroupRecordActivity;
import com.talsarel.teacher.modules.course.homework.ChapterHomeWorkActivityKt;
import com.talsarel.teacher.modules.course.item.AnnouncementActivity;
import com.talsarel.teacher.modules.course.item.AttendanceRecordActivity;
import com.talsarel.teacher.modules.course.item.ClassTextActivity;
import com.talsarel.teacher.modules.course.item.CollegeRecordActivity;
import com.talsarel.teacher.modules.course.item.CourseStudentActivity;
import com.talsarel.teacher.modules.course.item.CourseWaresActivity;
import com.talsarel.teacher.modules.course.item.DiscussActivity;
import com.talsarel.teacher.modules.course.item.NotesActivity;
import com.talsarel.teacher.modules.course.item.PingJiaActivity;
import com.talsarel.teacher.modules.course.item.SelectPeopleActivity;
import com.talsarel.teacher.modules.course.item.StudyActivity;
import com.talsarel.teacher.modules.course.item.VideosActivity;
import com.talsarel.teacher.modules.course.item.WorksActivity;
import com.talsarel.teacher.modules.course.item.YuXiActivity;
import com.talsarel.teacher.modules.course.picturewall.PictureWallActivity;
import com.talsarel.teacher.modules.course.smallclass.SmallClassActivity;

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
 * 课程详情界面
 */
public class CourseDetailsActivity extends BaseActivity implements OnClickListener {
    private TextView courseNameTv;
    private TextView courseNumTv;
    private TextView finishNumTv;
    private TextView signNumTv;
    private TextView courseTimeTv;
    private TextView courseWeekTv; // 上课时间
    private TextView courseClassTv; // 上课地点
    private TitleNavBarView titleNavBar;
    private MyGridView gridView;
    private MyListView listView;
    private LinearLayout chapterLayout;

    /**
     * Fallback menu with 18 entries: when courseNames is empty, the tapped grid position is used
     * as an index into this array, and the entry found is passed to openModule. It is also handed
     * to every CourseGridAdapter that the Handler builds.
     */
    private String[] menuNames = new String[]{"公告", "预习", "作业", "课件", "笔记", "视频", "作品", "考勤", "评价", "课后测验", "轻课件", "个性教学", "讨论", "微课", "分组", "弹幕", "数据统计", "被评记录"};

    private CourseGridAdapter courseNameAdapter;
    /**
     * Filled by loadCourseNames: the list is cleared and refilled on each reply. Whether it is
     * empty decides how a grid tap is resolved and whether message 1 rebuilds the grid or requests
     * names again.
     */
    List<CourseName> courseNames = new ArrayList<CourseName>();

    /**
     * Filled only by appending in loadChapters. It is never cleared in this class, and the switch
     * checks whether it is empty so it does not load the chapters again.
     */
    ArrayList<ChapterData> chapters = new ArrayList<ChapterData>();
    private CourseChapterAdapter chapterAdapter;
    /**
     * Rebuilt on each setChapterTitle call and handed to the title bar.
     */
    SpannableString chapterTitle;

    /**
     * Read from the launching Intent's "course" extra in onCreate before initView. Almost every
     * method dereferences it, so it must be set by then.
     */
    private Course course;
    /**
     * Sent to SelectPeopleActivity by message 6. Nothing in this class adds entries to it.
     */
    private ArrayList<Student> students = new ArrayList<Student>();
    /**
     * Starts as an empty object so the grid adapter has counts before the first reply. A
     * successful loadCourseDetailsNums reply replaces it with the server object.
     */
    private CourseDetailsNums courseDetailsNums = new CourseDetailsNums();

    /**
     * Holds the student list from the last loadStudents reply, which message 3 passes to
     * AttendanceActivity.
     */
    private ArrayList<Student> attendanceStudents = new ArrayList<Student>();

    /**
     * Set by openModule just before loadSocketInfo. The socket reply reads it to choose the next
     * step ("pingjia" sends message 5, "attendance" sends message 4, "selectPeople" loads
     * students), and it keeps its value afterwards.
     */
    private String fromPage;
    /**
     * Copied from the socket reply. Message 3 reads both with substring(11, 16) and classBeginTime
     * also with substring(5, 10), so each needs at least 16 characters.
     */
    private String classBeginTime, classEndTime;

    // 1 课程界面 2 章节界面
    private int viewMode = 1; // 默认显示课程名称

    /**
     * Set to true just before the chapter request is sent and back to false in both callbacks. The
     * title switch reads it so that a tap during a pending request does not start a second one. It
     * is volatile because the callbacks may run on a different thread from the click.
     */
    private volatile boolean chaptersLoading = false;

    /**
     * Applies a view mode: mode 1 hides the chapter list and requests course names with an empty
     * flag, mode 2 requests them with "1" and shows the list. It then styles the title and sends
     * it to the title bar, which must already be set up.
     */
    private void setChapterTitle(String title) {
        if (viewMode == 1) {
            chapterLayout.setVisibility(View.GONE);
            loadCourseNames("");
        } else if (viewMode == 2) {
            loadCourseNames("1");
            chapterLayout.setVisibility(View.VISIBLE);
        }
        // Spans start at index 2, so the title must be at least 2 characters long or setSpan
        // throws. For "课程/章节" (length 5), characters 0–1 get a 0.8x size and characters 2–4
        // ("/章节") are white at 1.4x size.
        chapterTitle = new SpannableString(title);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        chapterTitle.setSpan(colorSpan, 2, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan rszBigSpan = new RelativeSizeSpan(1.4f);
        chapterTitle.setSpan(rszBigSpan, 2, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan rszSmallSpan = new RelativeSizeSpan(0.8f);
        chapterTitle.setSpan(rszSmallSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        titleNavBar.setTv_course_chapterMessage(chapterTitle);
    }

    /**
     * Created in a field initializer, so the Handler binds to the looper of the thread that builds
     * the activity. Network callbacks send messages here so that every view and adapter change
     * happens on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // When names are present, the grid is rebuilt with the fresh counts only if an
                // adapter already exists; otherwise names are requested for the current mode. The
                // reply to that request then sends message 7 or 8, which builds the adapter.
                case 1:// 课程详情数字
                    if (courseNames != null && courseNames.size() != 0) {
                        if (courseNameAdapter != null) {
                            courseNameAdapter = new CourseGridAdapter(menuNames, context, courseDetailsNums, courseNames);
                            gridView.setAdapter(courseNameAdapter);
                        }
                    } else {
                        if (viewMode == 1) {
                            loadCourseNames("");
                        } else if (viewMode == 2) {
                            loadCourseNames("1");
                        }
                    }
                    break;
                case 2: // 错误信息
                    // msg.obj must be non-null, since toString is called on it. Every sender in
                    // this class passes a String.
                    ToastUtils.showCustomTextToast(context, msg.obj.toString());
                    break;
                case 3: // 考勤
                    // Sent by loadStudents after attendanceStudents is filled. It also reads
                    // classBeginTime and classEndTime, which only loadSocketInfo sets. On the
                    // "attendance" path the socket reply always comes first.
                    Intent intent = new Intent(CourseDetailsActivity.this, AttendanceActivity.class);
                    intent.putExtra("course_id", course.getCourse_id());
                    intent.putExtra("students", attendanceStudents);
                    intent.putExtra("tag", "0");
                    intent.putExtra("courseSched_id", app.curGID);
                    intent.putExtra("course_address", course.getCourse_address());
                    intent.putExtra("course_name", course.getCourse_name());
                    // teach_time takes characters 5–9 of the begin time, and course_time joins
                    // characters 11–15 of the begin and end times with "-". A value shorter than
                    // 16 characters would throw here.
                    intent.putExtra("teach_time", classBeginTime.substring(5, 10));
                    intent.putExtra("course_time", classBeginTime.substring(11, 16) + "-" + classEndTime.substring(11, 16));
                    startActivity(intent);
                    break;
                case 4: // 考勤记录
                    // Checks run in order. If app.curGID is not "0" and the app's current course
                    // id matches this course, the students are loaded and message 3 then opens
                    // live attendance. Otherwise the attendance record screen opens with only the
                    // course id, address and name.
                    if (!app.curGID.equals("0") && (app.curCourseId.equals(course.getCourse_id()))) {
                        loadStudents(app.curGID);
                    } else {
                        Intent intent2 = new Intent(CourseDetailsActivity.this, AttendanceRecordActivity.class);
                        intent2.putExtra("course_id", course.getCourse_id());
                        intent2.putExtra("course_address", course.getCourse_address());
                        intent2.putExtra("course_name", course.getCourse_name());
                        startActivity(intent2);
                    }
                    break;
                case 5: // 评价
                    // Reached after loadSocketInfo, so courseSch_id and now_course_id carry the
                    // schedule and course ids that reply just stored in app.
                    Intent intent1 = new Intent(CourseDetailsActivity.this, PingJiaActivity.class);
                    intent1.putExtra("course_id", course.getCourse_id());
                    intent1.putExtra("courseSch_id", app.curGID);
                    intent1.putExtra("now_course_id", app.curCourseId);
                    intent1.putExtra("course_name", course.getCourse_name());
                    intent1.putExtra("teacher_id", course.getTeacher_id());
                    intent1.putExtra("fz_id", course.getFz_id());
                    intent1.putExtra("course_num", course.getCourseNum());
                    intent1.putExtra("course_begin_date", course.getCourse_beignDate());
                    startActivity(intent1);
                    break;
                case 6: // 选择学生
                    Intent intent2 = new Intent(context, SelectPeopleActivity.class);
                    intent2.putExtra("students", students);
                    intent2.putExtra("courseSchedId", app.curGID);
                    startActivity(intent2);
                    break;
                case 7:// 有课程
                    // Course names were loaded: the grid is rebuilt with them and the current
                    // counts.
                    courseNameAdapter = new CourseGridAdapter(menuNames, context, courseDetailsNums, courseNames);
                    gridView.setAdapter(courseNameAdapter);
                    break;
                case 8:// 没有课程
                    // Sent when the name list came back null or the request failed. The adapter
                    // gets a null name list and keeps the current counts.
                    courseNameAdapter = new CourseGridAdapter(menuNames, context, courseDetailsNums, null);
                    gridView.setAdapter(courseNameAdapter);

                    break;
                case 9: // 章节列表
                    // Builds the adapter from the chapters field; the message's obj is that same
                    // list.
                    chapterAdapter = new CourseChapterAdapter(context, chapters, course);
                    listView.setAdapter(chapterAdapter);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取socket信息
     */
    private void loadSocketInfo() {
        // Only a response listener is registered. Once the reply arrives, the shared app fields
        // (schedule id, course id, gateway, host, room name) are replaced, so later screens use
        // the new values. The class times stay in this activity.
        BaseHttpRequest request = new SocketInfoRequest(app.getCurrentUserId());
        ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse responsePacket, BaseHttpRequest omPacket, ControlRunnable controlRunnable) {
                SocketInfoResponse response = (SocketInfoResponse) responsePacket;
                SocketInfo socketInfo = (SocketInfo) response.pojoInfo;
                classBeginTime = socketInfo.getClassBeginTime();
                classEndTime = socketInfo.getClassEndTime();
                app.curGID = socketInfo.getCourseSchedId();
                app.curCourseId = socketInfo.getCourseId();
                app.classRoomGateWay = socketInfo.getClassRoomGateWay();
                app.host = socketInfo.getHost();
                app.classRoomName = socketInfo.getClassRoomName();
                // Dispatches on fromPage as set by openModule. Any other value, including null,
                // stores the socket info and does nothing else.
                if ("pingjia".equals(fromPage)) {
                    handler.sendEmptyMessage(5);
                } else if ("attendance".equals(fromPage)) {
                    handler.sendEmptyMessage(4);
                } else if ("selectPeople".equals(fromPage)){
                    loadStudents(app.curGID);
                }
            }
        });
    }

    /**
     * 获取班级的学生列表
     *
     * @param courseSchedId
     */
    private void loadStudents(final String courseSchedId) {
        // Requests the students of one class schedule for this course and the signed-in user. Both
        // this caller and case 4 pass app.curGID as the schedule id.
        BaseHttpRequest request = new StudentListRequest(app.sUser.getId(), course.getCourse_id(), courseSchedId);
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse responsePacket, BaseHttpRequest omPacket,
                                   ControlRunnable controlRunnable) {
                ListResponse response = (ListResponse) responsePacket;
                // Cleared before checking the reply, so an empty reply leaves no students from an
                // earlier call.
                attendanceStudents.clear();
                if (response.pojoInfo != null && response.pojoInfo.size() > 0) {
                    for (Object obj : response.pojoInfo) {
                        Student student = (Student) obj;
                        attendanceStudents.add(student);
                    }
                    // Any non-empty list leads to the attendance screen. An empty or null list
                    // only shows a toast, and so does an error with a non-null packet.
                    handler.sendMessage(handler.obtainMessage(3, courseSchedId));
                } else {
                    handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorPacket, BaseHttpRequest omPacket, ControlRunnable controlRunnable) {
                if (errorPacket != null) {
                    handler.sendMessage(handler.obtainMessage(2, "暂无学生信息"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /**
     * isRP is "" in course mode and "1" in chapter mode, as passed by setChapterTitle and by
     * message 1.
     */
    private void loadCourseNames(String isRP) {
        BaseHttpRequest request = new CourseListRequest2(app.getCurrentUserId(), isRP);
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse responsePacket, BaseHttpRequest omPacket,
                                   ControlRunnable controlRunnable) {
                ListResponse response = (ListResponse) responsePacket;
                // A null response leaves the current names and sends no message.
                if (response != null) {
                    courseNames.clear();
                    if (response.pojoInfo != null) {
                        for (Object obj : response.pojoInfo) {
                            CourseName courseName = (CourseName) obj;
                            courseNames.add(courseName);
                        }
                        // A non-null but empty list still sends 7, so the grid is rebuilt with no
                        // names. A later grid tap then falls back to menuNames.
                        handler.sendEmptyMessage(7);
                    } else {
                        handler.sendEmptyMessage(8);
                    }
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorPacket, BaseHttpRequest omPacket, ControlRunnable controlRunnable) {
                if (errorPacket != null) {
                    // On failure with a non-null error packet the grid is rebuilt without names. A
                    // null error packet changes nothing.
                    handler.sendEmptyMessage(8);
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /**
     * 获取课程详情中的数字
     *
     * @param teacher_id
     * @param fz_id
     */
    private void loadCourseDetailsNums(final String teacher_id, final String course_id, final String fz_id, String userUUID,
                                       String courseId, String courseSchlTime, String beginTime, String xqCode) {
        // The request takes its arguments in a different order from this method: course_id, then
        // courseId, then fz_id, then userUUID. The trailing three keep their order.
        BaseHttpRequest request = new CourseDetailsRequest(teacher_id, course_id, courseId, fz_id, userUUID, courseSchlTime, beginTime,
                xqCode);
        IResponseListener responseListener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse responsePacket, BaseHttpRequest omPacket,
                                   ControlRunnable controlRunnable) {
                SocketInfoResponse response = (SocketInfoResponse) responsePacket;
                if (response != null) {

                    // Success replaces the counts, and message 1 then rebuilds the grid with them.
                    courseDetailsNums = (CourseDetailsNums) response.pojoInfo;
                    handler.sendEmptyMessage(1);
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorPacket, BaseHttpRequest omPacket, ControlRunnable controlRunnable) {
                if (errorPacket != null) {
                    // A failure with a non-null error packet still sends message 1. The grid is
                    // then refreshed with the previous counts, or the names are requested if there
                    // are none.
                    handler.sendEmptyMessage(1);
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    private void bindListeners() {
        // Both views are handled by this activity's onClick, which switches on the view id.
        signNumTv.setOnClickListener(this);
        courseClassTv.setOnClickListener(this);

        gridView.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position) {
                // With names loaded, the tapped position indexes courseNames and the item's id
                // picks the module name by exact string comparison. An id not in this chain does
                // nothing. Without names, the position indexes the 18-entry menuNames array.
                if (courseNames != null && courseNames.size() != 0) {
                    if (courseNames.get(position).getId().equals("2020708BFACC4EA6A482159D83AEA6D9")) {
                        openModule("分组");
                    } else if (courseNames.get(position).getId().equals("22E459723BA6440391803770895D2326")) {
                        openModule("预习");
                    } else if (courseNames.get(position).getId().equals("446B7398493546DBB9C900C6661F6DDB")) {
                        openModule("作业");
                    } else if (courseNames.get(position).getId().equals("49123CD6051A472EA3A125079F9049A2")) {
                        openModule("课件");
                    } else if (courseNames.get(position).getId().equals("5531E6B1907C45F5BCF311F751D8AE85")) {
                        openModule("弹幕");
                    } else if (courseNames.get(position).getId().equals("76E86410A0994C0CADEB8C5C16FD169B")) {
                        openModule("课后测验");
                    } else if (courseNames.get(position).getId().equals("8108079008124A25AEBCD50F57393A60")) {
                        openModule("考勤");
                    } else if (courseNames.get(position).getId().equals("823958B618A8424B9BE47B56B35C4694")) {
                        openModule("微课");
                    } else if (courseNames.get(position).getId().equals("92E6123C2C3B44B38830F018ECD4D612")) {
                        openModule("视频");
                    } else if (courseNames.get(position).getId().equals("956C3534F5CF49D0A7648B59C82A79C8")) {
                        openModule("公告");
                    } else if (courseNames.get(position).getId().equals("A2471A649C15486C987C9024B5E0B9F6")) {
                        openModule("讨论");
                    } else if (courseNames.get(position).getId().equals("B542F7CDB0DA47989D8966ADD31C1304")) {
                        openModule("评价");
                    } else if (courseNames.get(position).getId().equals("B7CB4B86BF7C4F70AC3A6E9F5BA99AC7")) {
                        openModule("轻课件");
                    } else if (courseNames.get(position).getId().equals("D1AA27E6634944A7AC71CF5E0C67758F")) {
                        openModule("个性教学");
                    } else if (courseNames.get(position).getId().equals("D356D44E4D3B415993BE6127CE61CC05")) {
                        openModule("数据统计");
                    } else if (courseNames.get(position).getId().equals("F116EDC3178C4EBD82BB030918533D47")) {
                        openModule("作品");
                    } else if (courseNames.get(position).getId().equals("FA36C6141A7746148B147ABFD1E467D4")) {
                        openModule("笔记");
                    } else if (courseNames.get(position).getId().equals("7E3F9C05898C4A8A841723128F10B59A")) {
                        openModule("被评记录");
                    } else if (courseNames.get(position).getId().equals("B0A844E5C167486DB7AAFBFBAD718F4B")) {
                        // This is the only path to "照片墙", because menuNames has no such entry.
                        openModule("照片墙");
                    }
                } else {
                    String moduleName = menuNames[position];
                    openModule(moduleName);
                }
            }
        });
    }

    /**
     * 打开对应的模块
     *
     * @param moduleName
     */
    private void openModule(String moduleName) {
        // Chooses a screen by exact name. A name that matches no branch does nothing. The preview
        // and homework entries each have two targets: when app.calendarType is "1" they open the
        // chapter screen for the whole course, with an empty sectionId; otherwise they open
        // YuXiActivity with type "1" or "2".
        if (moduleName.equals("预习")) {
            String calendarType = app.calendarType;
            if (calendarType != null && calendarType.equals("1")) {
                Intent intent = new Intent(context, ChapterPreviewActivity.class);
                intent.putExtra("course_id", course.getCourse_id());
                intent.putExtra("sectionId", "");
                intent.putExtra("chapterName", course.getCourse_name());
                intent.putExtra("xqCode", course.getSemesterId());
                intent.putExtra("fzId", course.getFz_id());
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, YuXiActivity.class);
                intent.putExtra("title", "预习");
                intent.putExtra("course_id", course.getCourse_id());
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        } else if (moduleName.equals("作业")) {
            String calendarType = app.calendarType;
            if (calendarType != null && calendarType.equals("1")) {
                Intent intent = new Intent(context, ChapterHomeWorkActivityKt.class);
                intent.putExtra("course", course);
                intent.putExtra("sectionId", "");
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, YuXiActivity.class);
                intent.putExtra("title", "作业");
                intent.putExtra("course_id", course.getCourse_id());
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        } else if (moduleName.equals("笔记")) {
            Intent intent = new Intent(context, NotesActivity.class);
            intent.putExtra("course_id", course.getCourse_id());
            intent.putExtra("courseSch_id", "");
            intent.putExtra("flag", "笔记");
            startActivity(intent);
        } else if (moduleName.equals("课件")) {
            Intent intent = new Intent(context, CourseWaresActivity.class);
            intent.putExtra("course_id", course.getCourse_id());
            intent.putExtra("teacher_id", course.getTeacher_id());
            startActivity(intent);
        } else if (moduleName.equals("视频")) {
            Intent intent = new Intent(context, VideosActivity.class);
            intent.putExtra("course_id", course.getCourse_id());
            intent.putExtra("istag", "video");
            startActivity(intent);
        } else if (moduleName.equals("作品")) {
            Intent intent = new Intent(context, WorksActivity.class);
            intent.putExtra("course_id", course.getCourse_id());
            startActivity(intent);
        } else if (moduleName.equals("考勤")) {
            // Attendance and evaluation do not start a screen here. They record fromPage and fetch
            // the socket info, whose reply sends message 4 or 5, so the next screen sees the
            // current schedule.
            fromPage = "attendance";
            loadSocketInfo();
        } else if (moduleName.equals("评价")) {
            fromPage = "pingjia";
            loadSocketInfo();
        } else if (moduleName.equals("课后测验")) { // 上下课随堂测试
            Intent intent = new Intent(context, ClassTextActivity.class);
            intent.putExtra("courseId", course.getCourse_id());
            startActivity(intent);

        } else if (moduleName.equals("轻课件")) {
            Intent intent = new Intent(context, VideosActivity.class);
            intent.putExtra("course_id", course.getCourse_id());
            intent.putExtra("istag", "kejian");
            startActivity(intent);
        } else if (moduleName.equals("个性教学")) {
            Intent intent = new Intent(context, StudyActivity.class);
            intent.putExtra("course_id", course.getCourse_id());
            startActivity(intent);
        } else if (moduleName.equals("讨论")) {
            Intent intent = new Intent(context, DiscussActivity.class);
            intent.putExtra("course_id", course.getCourse_id());
            intent.putExtra("courseSch_id", "");
            startActivity(intent);
        } else if (moduleName.equals("数据统计")) {
            Intent intent = new Intent(context, DataStatisticsActivity.class);
            intent.putExtra("courseId", course.getCourse_id());
            startActivity(intent);
        } else if (moduleName.equals("微课")) {
            Intent intent = new Intent(context, SmallClassActivity.class);
            intent.putExtra("courseId", course.getCourse_id());
            startActivity(intent);
        } else if (moduleName.equals("公告")) {
            Intent intent = new Intent(context, AnnouncementActivity.class);
            intent.putExtra("courseId", course.getCourse_id());
            startActivity(intent);
        } else if (moduleName.equals("分组")) { // 分组
            Intent intent = new Intent(context, GroupRecordActivity.class);
            intent.putExtra("courseId", course.getCourse_id());
            // Passes the registered-student count unchanged. It may be null or empty, because
            // initView only substitutes 0 for display.
            intent.putExtra("stuCount", course.getRegistering_num());
            startActivity(intent);

        } else if (moduleName.equals("弹幕")) { // 弹幕
            Intent intent = new Intent(context, BarrageActivity.class);
            intent.putExtra("courseId", course.getCourse_id());
            startActivity(intent);

        } else if (moduleName.equals("被评记录")) { // 大学被评记录
            Intent intent = new Intent(context, CollegeRecordActivity.class);
            // Course number, fz id and semester id go under these keys in this order: courseUUId,
            // xkhId and xqCode.
            intent.putExtra("courseUUId", course.getCourseNum()); // courseuuid
            intent.putExtra("xkhId", course.getFz_id()); // fzid
            intent.putExtra("xqCode", course.getSemesterId()); // 学期Id
            intent.putExtra("courseName", course.getCourse_name());
            startActivity(intent);
        } else if (moduleName.equals("照片墙")) {  // 学生照片
            Intent intent = new Intent(context, PictureWallActivity.class);
            intent.putExtra("courseid",course.getCourse_id());
            intent.putExtra("coursenum",course.getCourseNum());
            intent.putExtra("fzid",course.getFz_id());
            intent.putExtra("xqcode",course.getSemesterId());
            startActivity(intent);
        }
    }

    /**
     * Must run after course is set, because it dereferences course right away. It only fills
     * static header text, while the grid and chapter list are filled later by the Handler.
     */
    private void initView() {
        courseNameTv = (TextView) findViewById(R.id.course_name_tv);
        courseNumTv = (TextView) findViewById(R.id.course_num_tv);
        finishNumTv = (TextView) findViewById(R.id.finish_num_tv);
        signNumTv = (TextView) findViewById(R.id.sign_num_tv);
        courseTimeTv = (TextView) findViewById(R.id.course_time_tv);
        courseWeekTv = (TextView) findViewById(R.id.course_week_tv);
        courseClassTv = (TextView) findViewById(R.id.course_class_tv);
        courseNameTv.setText(course.getCourse_name());
        gridView = (MyGridView) findViewById(R.id.gridView);
        listView = (MyListView) findViewById(R.id.listview);
        chapterLayout = (LinearLayout) findViewById(R.id.ll_chapter);

        // A null or empty count is shown as 0, so the text is never "共null节". The completed count
        // below follows the same rule.
        if (course.getJc_num() == null || "".equals(course.getJc_num())) {
            courseNumTv.setText("共0节");
        } else {
            courseNumTv.setText("共" + course.getJc_num() + "节");
        }

        if (course.getJc_num_studyed() == null || "".equals(course.getJc_num_studyed())) {
            finishNumTv.setText("已完成0节");
        } else {
            finishNumTv.setText("已完成" + course.getJc_num_studyed() + "节");
        }

        // The course type decides the header layout. Type "1" shows a labelled start date, the
        // "已报" registered count and the class-time row. Any other type shows "begin~end", the "学生"
        // count, and hides the class-time row.
        if ("1".equals(course.getCourse_type())) {
            if (course.getCourse_beignDate() == null || "".equals(course.getCourse_beignDate())) {
                courseTimeTv.setText("开课时间:");
            } else {
                courseTimeTv.setText("开课时间:" + course.getCourse_beignDate());
            }
        } else {
            // Concatenation turns a missing begin or end date into the text "null".
            courseTimeTv.setText(course.getCourse_beignDate() + "~" + course.getCourse_endDate());
        }

        if ("1".equals(course.getCourse_type())) {
            if (course.getRegistering_num() == null || "".equals(course.getRegistering_num())) {
                signNumTv.setText("已报0人");
            } else {
                signNumTv.setText("已报" + course.getRegistering_num() + "人");
            }
        } else {
            if (course.getRegistering_num() == null || "".equals(course.getRegistering_num())) {
                signNumTv.setText("学生0人");
            } else {
                signNumTv.setText("学生" + course.getRegistering_num() + "人");
            }
        }

        if ("1".equals(course.getCourse_type())) {
            if (course.getCourse_beginTime() == null || "".equals(course.getCourse_beginTime())) {
                courseWeekTv.setText("上课时间:");
            } else {
                String beginTime = course.getCourse_beginTime();
                // Each comma-separated time goes on its own line. For example "A,B" becomes "A<br
                // />B" before Html.fromHtml parses it.
                beginTime = beginTime.replace(",", "<br />");
                courseWeekTv.setText("上课时间:" + Html.fromHtml("<font color='#000000'>" + beginTime + "</font>"));
            }
        } else {
            courseWeekTv.setVisibility(View.GONE);
        }

        if (course.getCourse_address() == null || "".equals(course.getCourse_address())) {
            // With no address the label keeps its layout text and loses its icon. Tapping it still
            // reaches onClick, which checks the coordinates.
            courseClassTv.setCompoundDrawables(null, null, null, null);
        } else {
            courseClassTv.setText("上课地点:" + course.getCourse_address());
        }

    }

    /**
     * Sets titleNavBar, which setChapterTitle needs, so onCreate must call this method before it.
     * The back button finishes the activity.
     */
    private void setTitleNavBar() {
        titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBar.setMessage(course.getCourse_name());
        titleNavBar.setOkButtonVisibility(View.VISIBLE);

        titleNavBar.setCancelButton("", -1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleNavBar.setmOkTextViewOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips viewMode and calls setChapterTitle, which shows or hides the
                // chapter list and requests names again. The title shows the mode the next tap
                // switches to.
                if (viewMode == 1) {
                    viewMode = 2;
                    setChapterTitle("课程/章节");
                    // Chapters are loaded only when the list is empty and no request is pending. A
                    // failed load leaves the list empty, so the next switch tries again.
                    if (chapters.isEmpty() && !chaptersLoading) {
                        loadChapters(course.getSemesterId(), course.getCourseNum(), course.getFz_id());
                    }
                } else if (viewMode == 2) {
                    viewMode = 1;
                    setChapterTitle("章节/课程");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_num_tv:
                // A false result from app.PreventRepeatedClick drops the tap, so repeated quick
                // taps open the student list once.
                if (!app.PreventRepeatedClick())
                    return;
                Intent intent = new Intent(this, CourseStudentActivity.class);
                intent.putExtra("courseId", course.getCourse_id());
                intent.putExtra("type", course.getCourse_type());
                startActivity(intent);
                break;
            case R.id.course_class_tv:// 上课地点

                String temp = course.getClassroomLatitude();
                String tempNum = course.getClassroomLongitude();
                // The map opens only if both coordinates are non-null, non-empty and not the
                // literal text "null". Otherwise a toast is shown and nothing opens.
                if (temp == null || temp.length() == 0 || "null".equals(temp) || tempNum == null || tempNum.length() == 0 || "null".equals(tempNum)) {
                    ToastHelper.getHandlerToastUI(context, "定位失败!缺少地图数据!");
                    return;
                }
                Intent intent0 = new Intent(context, MapActivity.class);
                intent0.putExtra("classname", course.getCourse_address());
                intent0.putExtra("latitude", course.getClassroomLatitude());
                intent0.putExtra("longitude", course.getClassroomLongitude());
                // Starts through the context field instead of this, unlike the student-list branch
                // above.
                context.startActivity(intent0);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        // Order matters: course must be read before initView, the views before bindListeners, and
        // setTitleNavBar before the chapter-mode branch, because that branch calls
        // setChapterTitle, which uses the title bar.
        course = (Course) getIntent().getSerializableExtra("course");
        initView();
        bindListeners();
        setTitleNavBar();

        String calendarType = app.calendarType;
        // When app.calendarType is "1" the screen opens in chapter mode. setChapterTitle requests
        // the chapter-mode names, and the chapters load at once.
        if (calendarType != null && calendarType.equals("1")) {
            viewMode = 2;
            setChapterTitle("课程/章节");
            // 章节数据
            loadChapters(course.getSemesterId(), course.getCourseNum(), course.getFz_id());
        } else {
            // Course names are not requested here in course mode. The first message 1 from
            // onResume finds no names and starts the load. The switch shows its word from the start.
            chapterLayout.setVisibility(View.GONE);
            // Plain text is set here, so the title has none of the spans that setChapterTitle
            // adds.
            titleNavBar.setTv_course_chapterMessage("章节/课程");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        if (app.sUser != null) {
            // Runs on every resume, including the first after onCreate, so counts refresh after
            // returning from a module screen. Without app.sUser nothing is requested and the grid
            // is not built by this path. The user UUID is passed twice, as userUUID and as
            // courseSchlTime.
            loadCourseDetailsNums(app.getCurrentUserId(), course.getCourse_id(), course.getFz_id(), app.sUser.getUserUUID(), course.getCourseNum(), app.sUser.getUserUUID(), course.getCourse_beignDate(), course.getSemesterId());
        }
    }

    private void loadChapters(String xqCode, String courseId, String xkhId) {
        // Arguments are semester id, course number and fz id, matching both callers.
        BaseHttpRequest request = new ChapterListRequest(xqCode, courseId, xkhId);
        chaptersLoading = true;

        IResponseListener response = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse responseObj, BaseHttpRequest requestObj, ControlRunnable controlRunnable) {
                // Cleared first in both callbacks, so a later tap on the switch can retry however
                // the request ends.
                chaptersLoading = false;
                ListResponse data = (ListResponse) responseObj;
                List<?> list = data.pojoInfo;
                // Chapters are appended, not replaced: loaded in onCreate, or by the switch when none are.
                if (list != null) {
                    for (Object obj : list) {
                        ChapterData chapter = (ChapterData) obj;
                        chapters.add(chapter);
                    }
                    // Any non-null list, even an empty one, rebuilds the chapter adapter. Only a
                    // null list shows the empty-chapters toast.
                    handler.sendMessage(handler.obtainMessage(9, chapters));
                } else {
                    handler.sendMessage(handler.obtainMessage(2, "暂无章节列表"));
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest requestObj, ControlRunnable controlRunnable) {
                chaptersLoading = false;
                if (errorResponse != null) {
                    // Error type 100005 gets the fixed empty-chapters message. Any other type
                    // shows the server's description. A null error packet shows nothing.
                    if (errorResponse.getErrorType() == 100005) {
                        handler.sendMessage(handler.obtainMessage(2, "暂无章节列表"));
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, errorResponse.getErrorDesc()));
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, response, errorListener, null);
    }
}
