/*
 * Shows the courseware list for one section and hands a download service to the list adapter.
 * onCreate reads the "teacher_id" and "sectionId" extras, finds the list view and binds
 * DownloadHandoutsService. Only once that service connects does it request the section's
 * courseware, so the adapter is built with the service already in hand. Network callbacks never
 * touch views directly: they post to messageHandler, where what 1 carries the list to show and
 * what 2 carries a toast text. onDestroy unbinds the service bound in onCreate.
 */
package com.talsarel.teacher.modules.course.chapter.courseware;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.adapter.CourseWaresAdapter;
import com.talsarel.teacher.modules.course.request.SectionCoursewareRequest;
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
 * 章节下的课件
 */
public class ChapterCourseWareActivity extends BaseActivity {

    private ListView coursewareListView;
    private String sectionId;
    private String teacherId;
    /**
     * Backing list shared with the adapter; the handler clears and refills it in place, so the
     * adapter keeps the same reference across loads.
     */
    private List<CourseVideo> coursewares = new ArrayList<>();
    private CourseWaresAdapter coursewareAdapter;
    /**
     * Null until onServiceConnected runs and set back to null on disconnect.
     */
    private DownloadHandoutsService downloadService; // 下载课件后台服务


    /**
     * 获取章节下的课件
     *
     * @param teacherId
     * @param sectionId
     */
    private void loadCourseware(String teacherId, String sectionId) {
        SectionCoursewareRequest req = new SectionCoursewareRequest(teacherId, sectionId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse r, BaseHttpRequest request, ControlRunnable controlRunnable) {
                ListResponse res = (ListResponse) r;
                List<CourseVideo> coursewareList = new ArrayList();
                coursewareList.clear();
                List<CourseVideo> coursewareInfos;
                // A null dataList shows the "暂无课件" toast, while a non-null but empty list still
                // goes through what 1 and leaves the list view empty.
                if ((coursewareInfos = (List<CourseVideo>) res.dataList) != null) {
                    for (CourseVideo courseOrRai : coursewareInfos) {
                        coursewareList.add(courseOrRai);
                    }
                    // Results go through messageHandler so list and view changes run on the main
                    // thread, where the handler was created as an activity field.
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, coursewareList));
                } else {
                    messageHandler.sendMessage(messageHandler.obtainMessage(2, "暂无课件"));
                }
            }
        };

        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
                // A null error sends no message, so the user sees nothing in that case.
                if (error != null) {
                    // Error type 100005 shows the same "暂无课件" text as a null list; any other error
                    // shows the server's description.
                    if (error.getErrorType() == 100005) {
                        messageHandler.sendMessage(messageHandler.obtainMessage(2, "暂无课件"));
                    } else {
                        messageHandler.sendMessage(messageHandler.obtainMessage(2, error.getErrorDesc()));
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(req, responseListener, errorListener);
    }

    // 绑定下载课件的服务
    public ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadHandoutsService.DownloadBinder binder = (DownloadHandoutsService.DownloadBinder) service;
            downloadService = binder.getService();
            // The request passes the current user's id as the teacher id; the teacherId field from
            // the intent goes only to the adapter.
            loadCourseware(application.getCurrentUserId(), sectionId);
        }
    };

    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    coursewares.clear();
                    List<CourseVideo> coursewareList = (ArrayList<CourseVideo>) msg.obj;
                    coursewares.addAll(coursewareList);
                    // The adapter is built once, with whatever downloadService was at the first
                    // result; later loads reuse it and only refresh the shared list.
                    if (coursewareAdapter == null) {
                        coursewareAdapter = new CourseWaresAdapter(mContext, coursewares, downloadService, teacherId);
                    }
                    coursewareListView.setAdapter(coursewareAdapter);

                    break;
                case 2:
                    ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 绑定下载服务
     */
    private void bindDownloadService() {
        Intent serviceIntent = new Intent(mContext, DownloadHandoutsService.class);
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected is called later, not
        // inside this call.
        this.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseware);
        teacherId = getIntent().getStringExtra("teacher_id");
        sectionId = getIntent().getStringExtra("sectionId");

        coursewareListView = (ListView) findViewById(R.id.courseware_lv);

        setTitleNavBar();

        // Binding comes last because the connection callback leads to the handler using
        // coursewareListView, which must already be found.
        bindDownloadService();
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("课件");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    /**
     * 当Activity被销毁的时候，把服务也释放掉
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate; mServiceConn must be the same object that was bound.
        this.unbindService(mServiceConn);
    }
}
