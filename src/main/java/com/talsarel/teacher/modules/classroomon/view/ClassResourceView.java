/*
 * Lists the classroom resources of the current course and group, and opens the one the user taps.
 * getData sends an asynchronous list request. Its callback stores the result in courseVideos and
 * posts to mHandler, which either hands the list to the adapter or shows a message. A tap first
 * reports the opening to the server. An mp4 or mp3 item then plays in the media player and is
 * announced over the classroom socket. Any other file is downloaded and opened in the document
 * viewer through showFile.
 */
package com.talsarel.teacher.modules.classroomon.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.artifex.mupdfdemo.MuPDFActivity2;
import com.lanveria.push.lib.service.Packet;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroomon.ClassroomOnFragment;
import com.talsarel.teacher.modules.classroomon.adapter.ClassResourceAdapter;
import com.talsarel.teacher.modules.classroomon.player.PlayerHelper;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.classroom.GetCourseVideoListRequest;
import com.talsarel.teacher.protocol.classroom.TeaOpenResRequest;
import com.talsarel.teacher.utils.DownloadFiles;
import com.talsarel.teacher.utils.INoticeFinishDownload;

import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class ClassResourceView extends LinearLayout {
    /**
     * Holds the last non-empty list from the server. It stays null until the first successful
     * load, and taps read it by position.
     */
    private List<CourseVideo> courseVideos = null;
    private PullToRefreshListView mListView;
    private ClassResourceAdapter mAdapter;

    private Context mContext;
    private View mView;
    protected SchoolApplication schoolApplication;

    private ClassroomOnFragment mFragment;

    /**
     * The constructor only builds the list UI, and nothing is fetched until getData is called. The
     * application object supplies the user, course, group and socket used by the requests.
     */
    public ClassResourceView(Context context, ClassroomOnFragment mFragment) {
        super(context);
        this.mFragment = mFragment;
        this.mContext = context;
        schoolApplication = ((SchoolApplication) (mContext.getApplicationContext()));

        init(context);
    }

    public void getData() {
        getClassResource();
    }

    private void init(Context context) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_resource_class, this, true);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.mlistview);
        // Pull gestures are turned off, so the list changes only when getData is called again.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter = new ClassResourceAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes courseVideos, which is the same list last handed to the
                // adapter, so rows and entries match.
                final CourseVideo courseVideo = courseVideos.get(position);
                // Every tap reports the opening before the type check, whichever way the resource
                // is then shown.
                teaOpenRes(schoolApplication.curGID, schoolApplication.sUser.id);
                // The extension match ignores case, so MP4 or Mp3 also goes to the player. Every
                // other extension takes the download branch.
                if (courseVideo.getResExtName().equalsIgnoreCase("mp4") || courseVideo.getResExtName().equalsIgnoreCase("mp3")) {
                    PlayerHelper.startPlayer(mContext, courseVideo.getPlayUrl(), courseVideo.getName());
                    // Tell the classroom socket which media resource is being played
                    String json = JSON.toJSON(courseVideo).toString();
                    // Taking out the outer braces turns the resource's JSON into bare fields, so
                    // they can sit inside SUBJECT next to label and pageNo. For example,
                    // {"id":"5","name":"a"} becomes "id":"5","name":"a". Braces inside values stay.
                    String s = json.substring(1, json.length() - 1);
                    Packet packet2 = new Packet();
                    // SUBJECT starts with label and pageNo, both set to '1', then adds the
                    // resource's own fields. The packet goes out over the user's socket from the
                    // application object just after the player is launched.
                    packet2.pack("{'STATUS':'0','FLAG':'2','GID':'" + schoolApplication.curGID + "','SUBJECT':{'label':'1','pageNo':'1', " + s + "},'INFO':'fafd'}abcdefghijklmnopqrstuvwxyz\n");
                    schoolApplication.socketUser.send(packet2);
                } else {
                    // The download is keyed by the resource id. Its callback receives the local
                    // file path, which showFile turns into the viewer's data URI.
                    DownloadFiles.getInstance().executeDownload(mContext, courseVideo.getPlayUrl(), courseVideo.getId(), new INoticeFinishDownload() {
                        @Override
                        public void finishDownload(String filepath) {
                            showFile(filepath, courseVideo);
                        }
                    });
                }

            }
        });
    }

    /**
     * Opens a local file in the document viewer with ACTION_VIEW. It parses the path as the intent
     * data and passes the resource entity under the resObject extra.
     */
    public void showFile(String filepath, CourseVideo courseVideo) {

        Uri uri = Uri.parse(filepath);
        Intent intent = new Intent(mContext, MuPDFActivity2.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("resObject",courseVideo);
        mContext.startActivity(intent);
    }

    private void getClassResource () {
        // Asks for the list of resources for the current user, course and group, with a fixed 2 as
        // the last argument.
        GetCourseVideoListRequest videoListRequest = new GetCourseVideoListRequest(schoolApplication.sUser.getId(), schoolApplication.curCourseId, schoolApplication.curGID, 2);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                BaseListResponse r = (BaseListResponse) response;
                // A missing or empty list leaves courseVideos and the adapter unchanged and only
                // posts a message. A non-empty list replaces courseVideos as a whole.
                if (r.list != null && r.list.size() > 0) {
                    courseVideos = r.list;
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(0, "暂无课堂资源"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(videoListRequest, responseListener);
    }

    /**
     * Sends the group id and user id to record a resource opening. The response is ignored, and no
     * error listener is given.
     */
    private void teaOpenRes (String gId, String userId) {
        TeaOpenResRequest teaOpenResRequest = new TeaOpenResRequest(gId, userId);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {

            }
        };
        ClientSession.getInstance().asynGetResponse(teaOpenResRequest, listener);
    }

    /**
     * The handler is created during construction, so handleMessage runs on the looper of the
     * thread that built the view. What 0 carries a string that is shown through HandlerToastUI,
     * and what 1 pushes courseVideos into the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String ret = (String) msg.obj;
                    HandlerToastUI.getHandlerToastUI(mContext, ret);
                    break;
                case 1:
                    mAdapter.setData(courseVideos);
                    break;
            }
        }
    };


}
