/*
 * Shows one open course's details. onCreate reads the course id from the intent and binds the
 * handouts download service, and only once that connection is up is the course record fetched.
 * Network replies arrive in listener callbacks, which store their data in a field and post a
 * numbered message to messageHandler, and all view work happens in the handler. Message 3 fills
 * the header and starts the video and score requests, 1 shows the video list, 2 shows a toast and
 * 4 shows the rating.
 */
package com.talsarel.teacher.modules.course;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.NetCourse;
import com.talsarel.teacher.entitys.NetCourseScore;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.modules.course.adapter.CourseVideoAdapter;
import com.talsarel.teacher.modules.course.request.CourseDetailRequest;
import com.talsarel.teacher.modules.course.request.CourseScoreRequest;
import com.talsarel.teacher.modules.course.request.CourseVideoListRequest;
import com.talsarel.teacher.modules.course.item.NetCourseStudentActivity;
import com.talsarel.teacher.service.DownloadHandoutsService;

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
 * 开放课程详情界面
 *
 */
public class NetCourseDetailsActivity extends BaseActivity {
    /**
     * Looked up in initView, so these fields stay null until message 3 arrives.
     */
    private TextView courseNameTv, courseTimeTv, courseNumTv, teacherNameTv, courseIntroTv, gradeButton;
    private RatingBar ratingBar;
    private RoundedImageView teacherPhotoIv;
    private ListView contentListView;

    private String netCourseId;
    private NetCourse netCourse;
    private NetCourseScore courseScore;
    private CourseVideoAdapter courseVideoAdapter;
    /**
     * The same list instance is kept throughout: message 1 clears and refills it before a new
     * adapter wraps it.
     */
    private List<CourseVideo> courseVideos = new ArrayList<CourseVideo>();
    /**
     * Null until onServiceConnected runs. It is passed into CourseVideoAdapter, and the loading
     * chain waits for it because loadCourse is called only from onServiceConnected.
     */
    private DownloadHandoutsService handoutsService;
    /**
     * Connecting triggers the course fetch, so a later reconnection fetches the course and
     * rebuilds the page again.
     */
    public ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            handoutsService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            handoutsService = ((DownloadHandoutsService.DownloadBinder) service).getService();
            loadCourse(schoolApplication.getCurrentUserId(), netCourseId);
        }
    };
    /**
     * Created during construction on the main thread, so it binds to the main looper and every
     * case runs there.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Builds the adapter with the course's teacher id, so netCourse must already be
                // set. It is, because loadVideos starts only from initView, after message 3.
                case 1:
                    courseVideoAdapter = null;
                    courseVideos.clear();
                    courseVideos.addAll((List<CourseVideo>) msg.obj);
                    courseVideoAdapter = new CourseVideoAdapter(NetCourseDetailsActivity.this, courseVideos,
                            netCourse.getTeacher_id(), handoutsService);
                    contentListView.setAdapter(courseVideoAdapter);
                    break;
                case 2:
                    ToastUtils.showCustomTextToast(mContext, (String) msg.obj);
                    break;
                // Sent once loadCourse has stored netCourse. initView also starts the video and
                // score requests.
                case 3:
                    initView();
                    setTitleNavBar();
                    break;

                case 4:
                    // The rating bar is shown only when the score text passes isStringLegal, and
                    // then Float.parseFloat reads it; a score of "4.5", for example, sets a rating
                    // of 4.5.
                    gradeButton.setVisibility(View.GONE);
                    if (ToastUtils.isStringLegal(courseScore.getScore())) {
                        ratingBar.setVisibility(View.VISIBLE);
                        ratingBar.setRating(Float.parseFloat(courseScore.getScore()));
                    } else {
                        ratingBar.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    };

    /**
     * 进行所有控件的初始化
     */
    private void initView() {

        // The views are looked up here rather than in onCreate because this runs only once the
        // course record has arrived.
        courseNameTv = (TextView) findViewById(R.id.course_name_tv);
        courseTimeTv = (TextView) findViewById(R.id.course_time_tv);
        courseNumTv = (TextView) findViewById(R.id.course_num_tv);
        courseNumTv.setVisibility(View.VISIBLE);
        teacherPhotoIv = (RoundedImageView) findViewById(R.id.teacher_photo_iv);
        teacherNameTv = (TextView) findViewById(R.id.teacher_name_tv);
        courseIntroTv = (TextView) findViewById(R.id.curse_introduce_tv);
        contentListView = (ListView) findViewById(R.id.content_lv);
        gradeButton = (TextView) this.findViewById(R.id.bt_grade);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar_Small);

        courseNameTv.setText(netCourse.getCourse_name());

        // formatDate keeps the part after the first 年, so a value shaped like Y年M月D日 shows as M月D日
        // on each side of the tilde.
        courseTimeTv.setText(formatDate(netCourse.getBegin_date()) + "~" + formatDate(netCourse.getEnd_date()));
        courseNumTv.setText("学生" + netCourse.getStuNum() + "人");
        // Tapping the student count opens the roster screen for this course's id.
        courseNumTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NetCourseDetailsActivity.this, NetCourseStudentActivity.class);
                intent.putExtra("netcourse_id", netCourse.getNetCourseId());
                startActivity(intent);
            }
        });
        // The teacher photo URL is the VE_URL base plus download.shtml, with the picture name as
        // its f parameter.
        String url = SchoolApplication.VE_URL + "download.shtml?p=photo&f=" + netCourse.getTeacher_pic();
        Glide.with(mContext).load(url).into(teacherPhotoIv);
        teacherNameTv.setText(netCourse.getTeacher_name());
        courseIntroTv.setText(netCourse.getContent());
        // Both requests are keyed by the intent's course id. Nothing here orders them, so messages
        // 1, 2 and 4 come in whatever order the replies do.
        loadVideos(schoolApplication.getCurrentUserId(), netCourseId);

        loadScore(schoolApplication.getCurrentUserId(), netCourseId);
    }

    /**
     * 加载课程详情
     */
    private void loadCourse(String userId, String courseId) {
        CourseDetailRequest request = new CourseDetailRequest(userId, courseId);
        IResponseListener listener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                // Only a non-null reply stores the course and sends message 3; no error listener
                // is passed, so nothing else reaches the handler from this request.
                SocketInfoResponse socketResponse = (SocketInfoResponse) response;
                if (socketResponse != null) {
                    netCourse = (NetCourse) socketResponse.info;
                    messageHandler.sendEmptyMessage(3);
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener);
    }

    /**
     * 设置公用导航栏
     */
    private void setTitleNavBar() {
        TitleNavBarView titlenavbarview = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        // Titles the bar with the course name; the left button closes the screen and the right
        // button is hidden.
        titlenavbarview.setMessage(netCourse.getCourse_name());
        titlenavbarview.setCancelButton("", -1, new OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        titlenavbarview.setOkButtonVisibility(View.GONE);
    }

    /**
     * 加载课程视频列表
     */
    private void loadVideos(String userId, String bjdm) {
        // bjdm is the course id that initView passes in.
        CourseVideoListRequest request = new CourseVideoListRequest(userId, bjdm);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest rq,
                                   ControlRunnable controlRunnable) {

                ListResponse socketResponse = (ListResponse) response;
                List<CourseVideo> loadedVideos = new ArrayList<CourseVideo>();
                List<Object> socketdatas = socketResponse.list;
                // A missing or empty list is reported as the 暂无课件 toast instead of an adapter, so
                // the list view stays as it was.
                if (null != socketdatas && socketdatas.size() > 0) {
                    for (Object obj : socketResponse.list) {
                        CourseVideo teachingMeans = (CourseVideo) obj;
                        loadedVideos.add(teachingMeans);
                    }
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, loadedVideos));
                } else {
                    messageHandler.sendMessage(messageHandler.obtainMessage(2, "暂无课件"));
                }
            }

        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                if (null != response) {
                    // 根据错误原因 作对应的UI处理，在这里做统一处理
                    if (response.getErrorType() == 100005) {
                        messageHandler.sendMessage(messageHandler.obtainMessage(2, "暂无课件"));
                    } else {
                        messageHandler.sendMessage(messageHandler.obtainMessage(2, response.getErrorDesc()));
                    }
                }
            }
        };

        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    private String formatDate(String date) {
        // Null or empty input yields an empty string; otherwise the text between the first and
        // second 年 is returned.
        if (date != null && !"".equals(date)) {
            return date.split("年")[1];
        }
        return "";
    }

    /**
     * 加载课程评分
     */
    private void loadScore(String userId, String bjdm) {
        CourseScoreRequest request = new CourseScoreRequest(userId, bjdm);
        IResponseListener listener = new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                SocketInfoResponse socketResponse = (SocketInfoResponse) response;
                if (socketResponse != null) {
                    courseScore = (NetCourseScore) socketResponse.info;
                    messageHandler.sendEmptyMessage(4);

                }
            }
        };
        // No error listener is given, so only a successful non-null reply changes the screen,
        // through message 4.
        ClientSession.getInstance().asynGetResponse(request, listener, null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netcourse_details);
        // Read before binding, because onServiceConnected uses it.
        netCourseId = getIntent().getStringExtra("netcourse_id");
        bindDownloadService();
    }

    private void bindDownloadService() {
        Intent intent = new Intent(mContext, DownloadHandoutsService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The connection callback then
        // kicks off loadCourse.
        bindService(intent, mServiceConn, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the connection bound in onCreate.
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

}
