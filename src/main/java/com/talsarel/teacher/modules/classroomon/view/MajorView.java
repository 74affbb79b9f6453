/*
 * Shows a paged, pull-to-refresh list of school resources filtered by a code and a subject. A
 * tapped item opens the same way as in the classroom list: media goes to the player and is
 * announced over the socket, and other files are downloaded and shown in the document viewer. Each
 * page holds 10 items, and mStart is the page index. Pulling down resets mStart and replaces
 * resList, while pulling up advances mStart and appends. Network callbacks update resList and
 * mStart, then post to mHandler, which ends the refresh and pushes resList into the adapter.
 * Nothing loads until getData is called.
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
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.artifex.mupdfdemo.MuPDFActivity2;
import com.lanveria.push.lib.service.Packet;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.entitys.gaojiao.SchoolResource;
import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.classroomon.ClassroomOnFragment;
import com.talsarel.teacher.modules.classroomon.adapter.SchoolResourceAdapter;
import com.talsarel.teacher.modules.classroomon.player.PlayerHelper;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.classroom.TeaOpenResRequest;
import com.talsarel.teacher.protocol.tag.GetSchoolResRequest;
import com.talsarel.teacher.utils.DownloadFiles;
import com.talsarel.teacher.utils.INoticeFinishDownload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class MajorView extends LinearLayout {
    /**
     * Starts as an empty list rather than null, so the pull-up size check works before the first
     * load. The same instance is handed to the adapter on every update.
     */
    private List<SchoolResource.ResList> resList = new ArrayList<>();
    private PullToRefreshListView mListView;

    private SchoolResourceAdapter mAdapter;
    private Context mContext;
    private View mView;
    protected SchoolApplication schoolApplication;

    private String currentPriCode;
    private SubjectDict.SubSubject subject;
    /**
     * Zero-based page index. Each request asks for 10 items starting at offset mStart * 10.
     */
    private int mStart = 0;

    private ClassroomOnFragment mFragment;

    /**
     * Delegates to the three-argument constructor, so init has already run by the time mFragment
     * is set. The shorter constructor leaves mFragment null.
     */
    public MajorView(Context context, ClassroomOnFragment mFragment, String currentPriCode, SubjectDict.SubSubject subject) {
        this(context,currentPriCode,subject);
        this.mFragment = mFragment;

    }


    /**
     * subject must not be null, because every list request reads its sub code.
     */
    public MajorView(Context context, String currentPriCode, SubjectDict.SubSubject subject) {
        super(context);
        this.mContext = context;
        schoolApplication = ((SchoolApplication) (mContext.getApplicationContext()));
        this.currentPriCode = currentPriCode;
        this.subject = subject;

        init(context);
    }

    public void getData() {
        getResourceData(false);
    }

    private void init(Context context) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_major, this, true);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.mlistview);
        // BOTH lets a pull-down reload from the first page and a pull-up load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new SchoolResourceAdapter(mContext);
        mListView.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting mStart makes the reload start at offset 0, and moreFlag false makes
                // the callback replace the list.
                mStart = 0;
                getResourceData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A partial last page means there is nothing more to load
                if (resList.size() % 10 != 0) {
                    // With 23 items, 23 % 10 is 3, so loading stops here. With 20 items the
                    // remainder is 0, so the else branch asks for offset 20. A list whose size is
                    // an exact multiple of 10, including an empty list, always goes on to another
                    // request.
                    HandlerToastUI.getHandlerToastUI(mContext, "暂无更多资源");
                    mListView.onRefreshComplete();
                } else {
                    // mStart moves forward before the answer arrives and goes back if no page
                    // arrives.
                    mStart++;
                    // moreFlag true makes the callback append the page instead of replacing the
                    // list.
                    getResourceData(true);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes resList, the list last handed to the adapter. Each tap reports
                // the opening first and then branches on the extension, ignoring case.
                final SchoolResource.ResList courseVideo = resList.get(position);
                teaOpenRes(schoolApplication.curGID, schoolApplication.sUser.id);
                if (courseVideo.getResExtName().equalsIgnoreCase("mp4") || courseVideo.getResExtName().equalsIgnoreCase("mp3")) {
                    PlayerHelper.startPlayer(mContext, courseVideo.getPlayUrl(), courseVideo.getName());
                    // Tell the classroom socket which media resource is being played
                    String json = JSON.toJSON(courseVideo).toString();
                    // Drops the first and last characters of the entry's JSON, which are its outer
                    // braces, so its fields sit next to label and pageNo inside SUBJECT.
                    String s = json.substring(1, json.length() - 1);
                    Packet packet2 = new Packet();
                    packet2.pack("{'STATUS':'0','FLAG':'2','GID':'" + schoolApplication.curGID + "','SUBJECT':{'label':'1','pageNo':'1', " + s + "},'INFO':'fafd'}abcdefghijklmnopqrstuvwxyz\n");
                    schoolApplication.socketUser.send(packet2);
                } else {
                    DownloadFiles.getInstance().executeDownload(mContext, courseVideo.getPlayUrl(), courseVideo.getId(), new INoticeFinishDownload() {
                        @Override
                        public void finishDownload(String filepath) {
                            // showFile and the viewer take a CourseVideo, so the entry's fields
                            // are copied into a new one. resId receives the same value as id.
                            CourseVideo resUrl = new CourseVideo();
                            resUrl.setId(courseVideo.getId());
                            resUrl.setName(courseVideo.getName());
                            resUrl.setResUrl(courseVideo.getResUrl());
                            resUrl.setResExtName(courseVideo.getResExtName());
                            resUrl.setResId(courseVideo.getId());
                            resUrl.setPlayUrl(courseVideo.getPlayUrl());
                            resUrl.setPlayUrlIos(courseVideo.getPlayUrlIos());
                            showFile(filepath, resUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * Launches the viewer with the local path as the intent data and the copied entity under
     * resObject.
     */
    public void showFile(String filepath, CourseVideo resUrl) {
        Uri uri = Uri.parse(filepath);
        Intent intent = new Intent(mContext, MuPDFActivity2.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("resObject", resUrl);
        mContext.startActivity(intent);
    }

    private void getResourceData(final boolean moreFlag) {
        // The offset is mStart * 10 and the count is 10. Page 0 covers items 0 to 9, and page 3
        // starts at item 30.
        GetSchoolResRequest resRequest = new GetSchoolResRequest(schoolApplication.sUser.getId(), mStart * 10, 10, currentPriCode, subject.getSubCode());
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                BaseEntityResponse<SchoolResource> r = (BaseEntityResponse<SchoolResource>) response;
                // Any response with an object counts as a page, even if its resource array is
                // empty. Only a null object is treated as having no data.
                if (r.object != null) {
                    SchoolResource info = r.object;
                    // A fresh load (moreFlag false) clears the list first, so the new page
                    // replaces the old rows. A load-more keeps the rows and appends.
                    if (moreFlag != true) {
                        resList.clear();
                    }
                    resList.addAll(Arrays.asList(info.getResList()));
                    // Message 0 ends the refresh and message 1 updates the adapter. Both go
                    // through mHandler, so the list widgets are touched on its looper.
                    mHandler.sendEmptyMessage(0);
                    mHandler.sendEmptyMessage(1);
                } else {
                    // Only a load-more rolls back its page advance, since a pull-down has already
                    // set mStart to 0.
                    if (moreFlag) {
                        mStart--;
                    }
                    mHandler.sendEmptyMessage(0);
                    HandlerToastUI.getHandlerToastUI(mContext, "暂无更多资源信息");
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
                // The rollback happens before the null check, so a failed load-more restores
                // mStart even when no error detail arrives.
                if (moreFlag) {
                    mStart--;
                }
                // A null error sends no message.
                if (errorResponse != null) {
                    mHandler.sendEmptyMessage(0);
                    // Error type 100005 shows the same message as a null object. Any other error
                    // shows the server's own description.
                    if (errorResponse.getErrorType() == 100005) {
                        HandlerToastUI.getHandlerToastUI(mContext, "暂无更多资源信息");
                    } else {
                        HandlerToastUI.getHandlerToastUI(mContext, errorResponse.getErrorDesc());
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(resRequest, responseListener, errorListener);
    }

    /**
     * Sends the group id and user id to record a resource opening. The listener body is empty, and
     * no error listener is given.
     */
    private void teaOpenRes(String gId, String userId) {
        TeaOpenResRequest teaOpenResRequest = new TeaOpenResRequest(gId, userId);
        IResponseListener Listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {

            }
        };
        ClientSession.getInstance().asynGetResponse(teaOpenResRequest, Listener);
    }

    /**
     * The handler is created during construction, so messages are handled on the looper of the
     * thread that built the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mListView.onRefreshComplete();
                    break;
                case 1:
                    mAdapter.setData(resList);
                    break;
            }
        }
    };

}
