/*
 * Shows the lessons of one course section in a list with pull-to-refresh turned off. onCreate
 * reads the course, section and "istag" extras and sets the title. It then sends one asynchronous
 * LessonCourseRequest. The response callback refills the shared lessonCourses list and posts to
 * handler. Message 1 builds or refreshes the CourseLessonAdapter, and message 2 shows a toast when
 * the result is empty or the request fails.
 */
package com.talsarel.teacher.modules.course.item;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.adapter.CourseLessonAdapter;
import com.talsarel.teacher.modules.course.request.LessonCourseRequest;
import com.talsarel.teacher.modules.course.request.CourseVideoPageRequest;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.protocol.course.CourseSectionRequest;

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
 * 单个课程的相关视频
 */
public class VideosActivity extends BaseActivity {
    /**
     * Taken from the "course_id" extra; it is sent in the request and also handed to the adapter.
     */
    private String courseId;
    private PullToRefreshListView videoListView;
    private CourseLessonAdapter adapter;
    /**
     * One list object for the whole activity: the response callback refills it, and the adapter
     * receives this same reference when it is first built.
     */
    private List<LessonCourse> lessonCourses = new ArrayList<>();
    private String sectionId;
    private View lineView;
    /**
     * From the "istag" extra; it selects the title text and is passed to the adapter.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the attendance-record layout, so line_view, attendances_lv and titleNavBarView
        // must exist in it.
        setContentView(R.layout.activity_attend_record);

        courseId = getIntent().getStringExtra("course_id");
        sectionId = getIntent().getStringExtra("sectionId");
        type = getIntent().getStringExtra("istag");

        // setTitleNavBar reads type, so the extras must be read first. initView must also run
        // before loadLessons, because handler message 1 sets an adapter on videoListView.
        setTitleNavBar();
        initView();
        loadLessons(CurrentUser.getCurrentUserId(), courseId);
    }

    /**
     * Sends one asynchronous LessonCourseRequest built from the user, course and section ids.
     * Results reach the UI only through handler: message 1 when rows arrive, message 2 with a
     * toast text otherwise.
     */
    private void loadLessons(String userId, String courseId) {
        LessonCourseRequest lessonCourseRequest = new LessonCourseRequest(userId, courseId, sectionId);
        IResponseListener l = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                // A null response sends no message and leaves the list unchanged.
                ListResponse listResponse = (ListResponse) response;

                if (listResponse != null) {
                    // Clearing first makes each load replace the earlier rows instead of adding to
                    // them.
                    lessonCourses.clear();
                    List datas = listResponse.list;
                    if (datas != null && datas.size() > 0) {
                        for (Object inf : listResponse.list) {
                            // Each element must be a LessonCourse, or the cast throws.
                            lessonCourses.add((LessonCourse) inf);
                        }
                        // Views are not touched here; the handler applies the change on the thread
                        // it was created on, which is the main thread, since the field is set
                        // while the activity is constructed.
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, "暂无数据"));
                    }
                }
            }
        };
        IErrorListener e = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
                // A null error sends nothing, so the user sees no message.
                if (error != null) {
                    handler.sendMessage(handler.obtainMessage(2, "暂无数据"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(lessonCourseRequest, l, e);
    }


    private void loadVideos(String userId, String courseId) {
        CourseSectionRequest lessonCourseRequest = new CourseSectionRequest(userId, courseId);
        IResponseListener l = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                ListResponse listResponse = (ListResponse) response;

                if (listResponse != null) {
                    lessonCourses.clear();
                    List datas = listResponse.list;
                    if (datas != null && datas.size() > 0) {
                        for (Object inf : listResponse.list) {
                            lessonCourses.add((LessonCourse) inf);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, "暂无数据"));
                    }
                }
            }
        };
        IErrorListener e = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
                if (error != null) {
                    handler.sendMessage(handler.obtainMessage(2, "暂无数据"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(lessonCourseRequest, l, e);
    }

    /**
     * Hides the divider line and turns off both pull directions, so the list only ever shows the
     * result of the single load.
     */
    private void initView() {
        lineView = findViewById(R.id.line_view);
        lineView.setVisibility(View.GONE);
        videoListView = (PullToRefreshListView) findViewById(R.id.attendances_lv);
        videoListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        // The "istag" extra must be present, because equals is called on it. Only the exact value
        // "video" gives the video title; any other value gives the courseware title.
        if (type.equals("video")) {
            titleNavBarView.setMessage("视频");
        } else {
            titleNavBarView.setMessage("轻课件");
        }

        // The cancel button only closes this screen.
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    private String refreshDirection = "down";
    private int offset = 0;

    private void loadVideoPage(String teacherId, String courseId, final int offset) {
        CourseVideoPageRequest request = new CourseVideoPageRequest(teacherId, courseId, offset, 10);
        IResponseListener l = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                ListResponse rep = (ListResponse) response;
                List<CourseVideo> joinHistoryTempDatas = new ArrayList<>();
                joinHistoryTempDatas.clear();
                VideosActivity.this.offset = VideosActivity.this.offset + 10;

                List datas = rep.list;

                if (datas != null) {
                    for (CourseVideo data : (List<CourseVideo>) datas) {
                        joinHistoryTempDatas.add(data);
                    }

                    if ("down".equals(refreshDirection)) {
                        handler.sendMessage(handler.obtainMessage(1, joinHistoryTempDatas));
                    } else {
                        handler.sendMessage(handler.obtainMessage(2, joinHistoryTempDatas));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(3, "暂无预习"));
                }
            }
        };

        IErrorListener e = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
                if (error != null) {
                    if (error.getErrorType() == 100005) {
                        handler.sendMessage(handler.obtainMessage(3, "没有更多数据"));
                    } else {
                        handler.sendMessage(handler.obtainMessage(3, error.getErrorDesc()));
                    }
                }
            }
        };

        ClientSession.getInstance().asynGetResponse(request, l, e);
    }

    private void setupRefresh() {
        videoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshDirection = "down";
                offset = 0;
                loadVideoPage(CurrentUser.getCurrentUserId(), courseId, offset);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshDirection = "up";
                loadVideoPage(CurrentUser.getCurrentUserId(), courseId, offset);
            }
        });
    }

    /**
     * Runs on the main thread. Message 1 builds the adapter once and only notifies it afterward.
     * Message 2 toasts the text in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (adapter == null) {
                        // Later loads refill this same lessonCourses object, which is why the else
                        // branch only needs notifyDataSetChanged.
                        adapter = new CourseLessonAdapter(context, lessonCourses, courseId, type);
                        videoListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // obj must be non-null, because toString is called on it.
                    ToastUtils.showCustomTextToast(context, msg.obj.toString());
                    break;
            }
        }
    };
}
