/*
 * Lists the courseware of one course, with each item wired to a bound download service. onCreate
 * reads the teacher and course ids, sets up the title bar and binds DownloadHandoutsService. Only
 * once the binding connects is the courseware list requested, because the adapter is built with
 * the service reference. The response and error listeners post to the handler, which fills the
 * list or shows a toast. onDestroy unbinds the service.
 */
package com.talsarel.teacher.modules.course.item;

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
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.adapter.CourseWaresAdapter;
import com.talsarel.teacher.modules.course.request.CourseWaresRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;
import com.talsarel.teacher.http.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class CourseWaresActivity extends BaseActivity {
    private String teacherId;
    private String courseId;

    private List<CourseVideo> videos = new ArrayList<CourseVideo>();

    private CourseWaresAdapter adapter;
    private ListView listView;
    // 连接服务
    public ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Kept before loading starts, so the adapter created later in the handler receives a
            // non-null service.
            downloadService = ((DownloadHandoutsService.DownloadBinder) service).getService();
            // Loading starts here rather than in onCreate so the list never arrives before the
            // service is available.
            loadCourseWares(schoolApplication.getCurrentUserId(), courseId);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Any adapter already built keeps the service reference it was given, because only
            // this field is cleared.
            downloadService = null;
        }
    };

    private DownloadHandoutsService downloadService;
    /**连接服务**/
    private void bindDownloadService() {
        Intent intent = new Intent(mContext, DownloadHandoutsService.class);
        // BIND_AUTO_CREATE starts the service if it isn't running, and onServiceConnected then
        // triggers the load.
        bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    private void loadCourseWares(String userId, String courseId) {
        CourseWaresRequest request = new CourseWaresRequest(userId, courseId);
        IResponseListener response = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable controlRunnable) {
                ListResponse response = (ListResponse) t;
                List<CourseVideo> videoList = new ArrayList<>();
				videoList.clear();
                List videoResList = response.list;
                // Only a null list produces the no-courseware toast; a non-null empty list is
                // posted as data and the list view shows no rows.
                if (videoResList != null) {
                    for (CourseVideo videoRes: (List<CourseVideo>) videoResList) {
                        videoList.add(videoRes);
                    }

					handler.sendMessage(handler.obtainMessage(1, videoList));
				} else {
					handler.sendMessage(handler.obtainMessage(2, "暂无课件"));
				}
            }
        };

        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse t, BaseHttpRequest request, ControlRunnable controlRunnable) {
                if (null != t ) {
                    // Error type 100005 gets the same no-courseware toast as a null list; every
                    // other error shows the server's description.
                    if(t.getErrorType() == 100005){
                        handler.sendMessage(handler.obtainMessage(2, "暂无课件"));
                    }else {
                        handler.sendMessage(handler.obtainMessage(2, t.getErrorDesc()));
                    }
                }
            }
        };

        ClientSession.getInstance().asynGetResponse(request, response, errorListener);
    }

    /**
     * Runs on the thread that created the activity; what 1 carries the fetched list in obj, what 2
     * carries a toast text.
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
                // Copied into the long-lived videos list so the adapter created once below keeps
                // seeing current data.
                videos.clear();
                videos.addAll((ArrayList<CourseVideo>) msg.obj);
                if(adapter == null){
                    adapter = new CourseWaresAdapter(mContext, videos, downloadService, teacherId);
                }
				// Reattached on every load, so a reused adapter rebuilds its rows without a notify
				// call.
				listView.setAdapter(adapter);
				break;
			case 2:
				ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
				break;

			}
		}
	};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_courseware);
        this.teacherId = getIntent().getStringExtra("teacher_id");
        this.courseId = getIntent().getStringExtra("course_id");

        listView = (ListView) findViewById(R.id.courseware_lv);

        setTitleNavBar();

        /**连接服务**/
        bindDownloadService();
    }


    /**
     * 头部
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("课件");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleNavBarView.setOkButtonVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with bindService in onCreate; the connection object must be the same one passed
        // when binding.
        unbindService(mServiceConn);
    }
}
