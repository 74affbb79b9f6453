/*
 * Runs a live online class screen with a chat list, a local publisher tile, a strip of remote
 * player tiles (ll_partners) and a main content area that can go full screen with a floating video
 * overlay. onCreate reads the class details from the launching intent, then fetches the student
 * roster and the first chat page through ClientSession. The roster reply posts MSG_USER_LOGIN to
 * the handler, which joins or initialises ClassroomMemberManager, and addVideo and reduceVideo
 * then add and remove tiles as streams come and go. Typed text, recorded audio and picked images
 * are packed into SocketMessage frames and sent over appSession.socketUser. The messages list is
 * shared with MessageAdapter, and every loader mutates it and then calls notifyDataSetChanged. A
 * self-reposting MSG_TIMER message refreshes the elapsed-time label once a second until onDestroy
 * stops it.
 */
package com.talsarel.teacher.modules.classroom.linofclass;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ResearchUser;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.request.StudentListRequest;
import com.talsarel.teacher.http.request.ChatMessageListByTimeRequest;
import com.talsarel.teacher.http.request.SendChatMessageRequest;
import com.talsarel.teacher.http.request.ChatMessageListRequest;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.modules.live.request.SignInRequest;
import com.talsarel.teacher.utils.PermissionUtils;
import com.talsarel.teacher.utils.DateUtil;
import com.talsarel.teacher.utils.DensityUtil;
import com.talsarel.teacher.utils.KeyboardUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.dialog.TwoButtonDialog;
import com.talsarel.teacher.modules.base.dialog.LoadingDialog;
import com.talsarel.teacher.modules.base.dialog.ConfirmDialog;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.recorder.RecordCallback;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.classroom.linofclass.bean.ResearchScreenShare;
import com.talsarel.teacher.modules.classroom.linofclass.view.InteractionMainView;
import com.talsarel.teacher.modules.classroom.linofclass.view.InteractionNodePlayerView;
import com.talsarel.teacher.modules.classroom.linofclass.view.InteractionNodePublisherView;
import com.talsarel.teacher.modules.classroom.linofclass.view.InteractionVideoTitleView;
import com.talsarel.teacher.modules.classroom.linofclass.view.VideoFloatingWindow;
import com.talsarel.teacher.modules.classroom.linofclass.dialog.MoreMenuDialog;
import com.talsarel.teacher.modules.classroom.live.callback.LiveCallback;
import com.talsarel.teacher.modules.classroom.live.callback.LiveListener;
import com.talsarel.teacher.modules.classroom.live.download.PdfDownloader;
import com.talsarel.teacher.modules.classroom.live.download.PdfFileHelper;
import com.talsarel.teacher.modules.classroom.live.log.LiveLog;
import com.talsarel.teacher.modules.im.ChatInputController;
import com.talsarel.teacher.service.ForegroundService;
import com.talsarel.teacher.photo.PhotoPicker;
import socket.client.core.protocol.message.SocketMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

import tiny.tiny.PicUtils;
import tiny.tiny.Tiny;
import tiny.tiny.callback.FileCallback;

/**
 * Serves as its own LiveCallback, LiveListener and RecordCallback, so PDF download results,
 * user-list changes and finished recordings all come back into this instance. The base recorder
 * activity supplies mRecorder, which initView passes to the chat adapter.
 */
public class LineOfClassActivity extends BaseRecordActivity implements LiveCallback, LiveListener, RecordCallback {

    public String                                  tag              = LineOfClassActivity.class.getSimpleName();
    private InteractionDetails                     interactionDetails;
    private PhotoPicker                            photoPicker      = null;

    private LinearLayout                           rootLayout;
    private EditText                               messageInput;
    private LinearLayout                           emojiPanel;
    public MessageAdapter                          mAdapter;
    /**
     * Handed to MessageAdapter in initView. The loaders only ever clear, append to or insert into
     * this same instance and then notify the adapter, and the field is never reassigned.
     */
    private List<com.talsarel.teacher.entitys.Message> messages      = new ArrayList<com.talsarel.teacher.entitys.Message>();

    private ImageView                              photoButton, moreButton;

    public PullToRefreshListView                   mListView;
    private TextView                               videoToggle;
    private InteractionNodePublisherView           publisherView;
    private CheckBox                               audioCheckBox, fullScreenCheckBox;
    public LinearLayout                            ll_partners;
    public InteractionVideoTitleView               titleView;
    public WindowManager                           mWindowManager;
    private AudioManager                           audioManager;

    /**
     * Set by saveVideoThumbnail to the JPEG path it writes and left unchanged when no frame could
     * be read.
     */
    private String                                 photoPath        = "";
    /**
     * Counts pull-down pages: the first load uses row 0 and each pull adds one, so the request
     * start row is pageIndex * pageSize, giving 20 and then 40 with the default size.
     */
    private int                                    pageIndex        = 0;
    private int                                    pageSize         = 20;
    /**
     * Empty until the first pull-down, then "down" for the rest of the activity's life;
     * addPagedMessages and loadChatMessages use it to choose between prepending and replacing.
     */
    private String                                 refreshMode      = "";

    /**
     * Updated in place by getUserMember and then passed to MemberActivity; this class reads it but
     * never adds entries to it.
     */
    public ArrayList<ResearchUser>                 users            = new ArrayList<ResearchUser>();
    /**
     * Replaced on each roster response and read by getUserName and getUserMember to turn user ids
     * into student names.
     */
    private ArrayList<Student>                     students         = new ArrayList<Student>();
    private FrameLayout                            headLayout;
    /**
     * True in the normal portrait layout and false while enterFullScreen's landscape mode is
     * active; it drives the back key, onFullScreen and whether onDestroy removes the floating
     * window.
     */
    public boolean                                 isVertical       = true;
    private LinearLayout                           videoLayout;
    public VideoFloatingWindow                     videoFloatingWindow;
    public String                                  courseId, teacherId, teacherName, courseSched_id, signStatus;
    private String                                 zjTeacherName;
    public String                                  ScreenSharingUserId;

    /**
     * Public and only read in this class; while it is true toggleAudioPublish refuses to start the
     * microphone.
     */
    public boolean                                 isFullMute       = false;
    private TwoButtonDialog                        confirmDialog;
    public InteractionMainView                     rl_container;
    private LoadingDialog                          progressDialog;

    /**
     * Captured when the activity instance is constructed, so the label counts time since this
     * screen was created, not since the scheduled class start.
     */
    private final long                             startTime        = System.currentTimeMillis();
    private static final int                       MSG_TIMER        = 0x30;
    private static final int                       MSG_USER_LOGIN   = 0x2;
    private static final int                       MSG_LOGOUT       = 0x3;
    /**
     * Length in milliseconds of the blocking sleep reduceVideo takes before removing a tile from
     * the strip.
     */
    private static final int                       removeDelayMillis= 200;
    /**
     * Request code matched in onActivityResult to treat the returned "path" extra as a video file
     * to take a thumbnail from.
     */
    public static final int                        VIDEO_SD_WITH_DATA  = 3025;

    private static final float                     aspectRatio      = (float) 3 / 4;
    private static final int                       columnCount      = 4;
    private static final float                     videoHeightRatio = 0.75f;
    private static final float                     landscapeRatio   = 0.56f;
    private static final String                    DETAILS_PACKAGE  = "com.talsarel.school.details";
    /**
     * Tile size in pixels; computeVideoSize must set these before initView and createPlayerView
     * build layout params from them.
     */
    private int                                    videoWidth, videoHeight;
    private ChatInputController                    imController;


    /**
     * Dispatches the handler's three message kinds: the repeating clock tick, the group join that
     * follows the roster reply, and the forced exit after a duplicate login.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Each tick reposts itself one second later, so there is exactly one pending tick as
            // long as startTimer is the only other sender.
            if (msg.what == MSG_TIMER) {
                updateElapsedTime();
                handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
            } else if (MSG_USER_LOGIN == msg.what) {
                try {
                    // appSession.isInitializeHSP chooses between joining the group with an already
                    // initialised manager and running the full init with the session; any
                    // exception is only logged, so a failed join leaves the screen open.
                    if (appSession.isInitializeHSP) {
                        ClassroomMemberManager.getInstance().joinGroup(interactionDetails, LineOfClassActivity.this);
                    } else {
                        System.out.println(tag + "开始初始化-----");
                        ClassroomMemberManager.getInstance().init(interactionDetails, LineOfClassActivity.this,appSession);
                    }
                } catch (Exception e) {
                    Log.d("123", "" + e);
                }
            } else if (MSG_LOGOUT == msg.what) {
                ToastUtils.showCustomTextToast(context, "用户重复登录");
                finish();
            }
            return true;
        }
    };

    /**
     * Built with no Looper argument, so it uses the looper of the thread constructing the
     * activity, which for an Activity is the main thread, and all three message kinds are handled
     * there.
     */
    private Handler handler = new Handler(messageCallback);

    /**
     * Elapsed seconds come from whole-millisecond truncation, e.g. 65,400 ms since startTime gives
     * 65 seconds, which DateUtil.parseToHHmmss turns into the text appended after the in-progress
     * label.
     */
    private void updateElapsedTime() {
        long time = System.currentTimeMillis();
        int seconds = (int) ((time - startTime) / 1000);
        String currentTime = DateUtil.parseToHHmmss(seconds);
        titleView.setTimeElapse("课程进行中 " + currentTime);
    }

    /**
     * Returns a teacher-prefixed label when userId equals teacherId, otherwise the name of the
     * first student whose id matches, or null when none does; userId must not be null because
     * equals is called on it.
     */
    public String getUserName(String userId) {
        String userName;
        if (!userId.equals(teacherId)) {
            for (int i = 0; i < students.size(); i++) {
                if (userId.equals(students.get(i).getStuId())) {
                    userName = students.get(i).getStuName();
                    return userName;
                }
            }
            return null;
        } else {
            userName = "老师:" + teacherName;
            return userName;
        }
    }

    /**
     * Public counterpart to the audio toggle: unchecks the audio box and stops publishing audio,
     * hides the publisher tile only if its video is also off, and hides the whole video row only
     * when no partner tiles are left as well.
     */
    public void CloseAudio() {
        audioCheckBox.setChecked(false);
        publisherView.stopPublishAudio();
        if (!publisherView.videoOn) {
            publisherView.setVisibility(View.GONE);
            if (ll_partners.getChildCount() == 0) {
                videoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the audio system into MODE_IN_COMMUNICATION and binds the volume keys to
     * STREAM_VOICE_CALL, then swaps the title icon; does nothing when no AudioManager was
     * obtained.
     */
    private void switchToEarpiece() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            titleView.setEarPhoneImage(R.drawable.ic_earphone);
        }
    }

    /**
     * Only returns the mode to MODE_NORMAL and swaps the icon; the volume-key stream set by
     * switchToEarpiece is left as it was.
     */
    private void switchToSpeaker() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            titleView.setEarPhoneImage(R.drawable.ic_speakerphone);
        }
    }

    /**
     * Reads the current mode each time instead of keeping a flag: MODE_NORMAL (the mode set in
     * onCreate) leads to switchToEarpiece, and any other mode leads to switchToSpeaker, so taps
     * alternate between the two.
     */
    private void toggleAudioOutput() {
        if (audioManager != null) {
            boolean inEarpiece = audioManager.getMode() == AudioManager.MODE_NORMAL;
            if (inEarpiece) {
                switchToEarpiece();
            } else {
                switchToSpeaker();
            }
        }
    }

    /**
     * Requests the roster for this teacher, course and meeting, replaces students with the reply
     * and only then posts MSG_USER_LOGIN, so the group join starts after names for getUserName are
     * available.
     */
    private void getStudentList() {
        StudentListRequest scoresListRequest = new StudentListRequest(teacherId, courseId, interactionDetails.getMeetingID());
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(final BaseHttpResponse httpResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
                ListResponse response = (ListResponse) httpResponse;
                Student student;
                students.clear();
                // A null or empty list leaves students empty, but the join message is still
                // posted, so the class continues without names.
                if (response.dataList != null && response.dataList.size() > 0) {
                    for (Object o : response.dataList) {
                        student = (Student) o;
                        students.add(student);
                    }
                }
                handler.sendEmptyMessage(MSG_USER_LOGIN);
            }
        };
        ClientSession.getInstance().asynGetResponse(scoresListRequest, listener);
    }

    /**
     * Sends the sign-in for the current user and schedule id, with an empty third argument, and
     * sets the title's sign-in label from the outcome.
     */
    private void signIn() {

        SignInRequest loginRequest = new SignInRequest(appSession.sUser.getId(), courseSched_id, "");

        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(final BaseHttpResponse httpResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {

                final StatusResponse response = (StatusResponse) httpResponse;

                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        // A status of "0" is treated as success; any other status shows the
                        // server's message and marks the user as not signed in.
                        if (response.status.equals("0")) {
                            titleView.setSign_State("已签到");
                            ToastUtils.showCustomTextToast(context, "签到成功");
                        } else {
                            ToastUtils.showCustomTextToast(context, response.message);
                            titleView.setSign_State("未签到");
                        }
                    }
                });
            }
        };

        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(final ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {

                        // A null error response leaves the label and toasts untouched.
                        if (errorResponse != null) {
                            titleView.setSign_State("未签到");
                            ToastUtils.showCustomTextToast(context, errorResponse.getErrorDesc());
                        }

                    }
                });
            }
        };
        ClientSession.getInstance().asynGetResponse(loginRequest, responseListener, errorListener);
    }

    /**
     * Scans every tile of userId and returns the one to reuse, or null when the caller must create
     * a new tile; the loop does not stop at the first match, so with several tiles for one user
     * the last one examined decides the result.
     */
    private InteractionNodePlayerView findPlayerView(String userId, String videoId) {
        InteractionNodePlayerView view = null;

        for (int i = 0; i < ll_partners.getChildCount(); i++) {

            View childAt = ll_partners.getChildAt(i);
            if (childAt instanceof InteractionNodePlayerView) {

                InteractionNodePlayerView current = (InteractionNodePlayerView) childAt;
                String currentVideoId = current.getVideoId();
                if (current.getResearchUserId().equals(userId)) {

                    // A view of the same user carrying the same kind of stream is removed;
                    // one carrying the other kind is reused
                    if (videoId == null) {
                        if (currentVideoId == null) {
                            ll_partners.removeView(current);
                            view = null;
                        } else {
                            view = current;
                        }
                    } else {
                        if (currentVideoId == null) {
                            view = current;
                        } else {
                            ll_partners.removeView(current);
                            view = null;
                        }
                    }
                }
            }
        }

        return view;
    }

    /**
     * Appends a catch-up batch at the end of the chat in reverse of the server order, first
     * copying the server fields (type, picture, text, creation date) into the display fields the
     * adapter reads.
     */
    private void addHistoryMessages(List<com.talsarel.teacher.entitys.Message> response) {
        List<com.talsarel.teacher.entitys.Message> messages1 = new ArrayList<com.talsarel.teacher.entitys.Message>();
        for (int i = response.size() - 1; i >= 0; i--) {
            response.get(i).setCmd(response.get(i).getMessageType());
            response.get(i).setUserPicUrl(response.get(i).getUserPic());
            response.get(i).setContent(response.get(i).getMessage());
            response.get(i).setDateStr(response.get(i).getCreateDate());
            messages1.add(response.get(i));
        }

        messages.addAll(messages1);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a remote tile of the precomputed tile size with a 1 dp margin on each side; the shown
     * name comes from getUserName and can be null for an id found in neither the teacher nor the
     * roster.
     */
    private InteractionNodePlayerView createPlayerView(String userId, String videoId) {
        float density = getResources().getDisplayMetrics().density;
        int dipSpace = DensityUtil.dip2px(1.0f, density);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams.setMargins(dipSpace, 0, dipSpace, 0);
        InteractionNodePlayerView playerView = new InteractionNodePlayerView(this, videoWidth, videoHeight, userId, videoId);
        playerView.setResearchUserID(userId);
        playerView.setVideoId(videoId);
        playerView.setLayoutParams(layoutParams);
        playerView.showUserName(this.getUserName(userId));
        return playerView;
    }

    /**
     * Needs interactionDetails and videoWidth/videoHeight to be set already, since the adapter,
     * the content container and the publisher tile are built from them; onCreate calls it after
     * computeVideoSize.
     */
    @SuppressLint("WrongViewCast")
    private void initView() {
        photoPicker = new PhotoPicker(this);
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout);
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pulling down is enabled, which is the gesture setListeren uses to load older chat
        // pages.
        mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        emojiPanel = (LinearLayout) findViewById(R.id.ll_rootEmojiPanel);

        mAdapter = new MessageAdapter(this, messages, mRecorder, interactionDetails.getClassBeginTime(), interactionDetails.getClassEndTime());
        mListView.setAdapter(mAdapter);

        titleView = findViewById(R.id.titleView);

        audioCheckBox = findViewById(R.id.tv_audio);
        videoToggle = findViewById(R.id.tv_video);

        photoButton = findViewById(R.id.iv_photo);
        moreButton = findViewById(R.id.iv_more);
        headLayout = findViewById(R.id.fl_head);
        fullScreenCheckBox = findViewById(R.id.cbx_full);
        ll_partners = findViewById(R.id.ll_partners);
        rl_container = findViewById(R.id.rl_container);
        // The container is initialised with the class begin and end times joined by a line break.
        rl_container.init(interactionDetails.getClassBeginTime() + "\n" + interactionDetails.getClassEndTime());

        publisherView = findViewById(R.id.mv_me);
        publisherView.showUserName(interactionDetails.getUserName());
        // The local tile starts out in the no-video state; toggleVideoPublish flips it when the
        // camera starts.
        publisherView.videoStateView.setVideoState(false, "无视频");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(videoWidth, videoHeight);
        publisherView.setLayoutParams(layoutParams);

        videoLayout = findViewById(R.id.ll_video);

        titleView.setOnCameraSwitchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publisherView.switchCamera();
            }
        });

        titleView.setOnLeaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveDialog();
            }
        });

        titleView.setOnEarPhoneListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAudioOutput();
            }
        });

        titleView.setTimeElapse("00:00");
        titleView.setTitle(interactionDetails.getMeetingName());
        audioCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAudioPublish();
            }
        });

        videoToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video publishing is toggled only when both the camera and the audio permission
                // checks pass; otherwise this click does nothing further here.
                if (PermissionUtils.getPhotoPermission(context) && PermissionUtils.getAUDIOPermission(context)) {
                    toggleVideoPublish();
                }
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPicker.doPickPhotoFromGallery(context);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    /**
     * Converts a page of messages and places it by refreshMode: for "down" the reversed batch is
     * inserted at the front, otherwise each message is appended in reverse order. E.g. a server
     * page [m3, m2, m1] becomes m1, m2, m3 either way.
     */
    private void addPagedMessages(List<com.talsarel.teacher.entitys.Message> messages2) {
        List<com.talsarel.teacher.entitys.Message> messages1 = new ArrayList<com.talsarel.teacher.entitys.Message>();
        for (int i = messages2.size() - 1; i >= 0; i--) {
            messages2.get(i).setCmd(messages2.get(i).getMessageType());
            messages2.get(i).setUserPicUrl(messages2.get(i).getUserPic());
            messages2.get(i).setContent(messages2.get(i).getMessage());
            messages2.get(i).setDateStr(messages2.get(i).getCreateDate());
            messages1.add(messages2.get(i));
            if (!refreshMode.equals("down")) {
                messages.add(messages2.get(i));
            }

        }
        if (refreshMode.equals("down")) {
            messages.addAll(0, messages1);
        }

        mAdapter.notifyDataSetChanged();
        // Selecting the batch size keeps the reader near the same place after a prepend: with 20
        // older messages inserted, index 20 is the first message that was already on screen.
        mListView.getRefreshableView().setSelection(messages1.size());
    }

    /**
     * Fetches pageSize messages starting at startRow; the reply is handled inside a posted
     * runnable and errors are ignored, so a failed page leaves the list unchanged.
     */
    private void loadChatMessages(final int startRow) {
        ChatMessageListRequest request = new ChatMessageListRequest(appSession.sUser.getId(), courseId, interactionDetails.getMeetingID(), startRow, pageSize);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(final BaseHttpResponse httpResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        ListResponse response = (ListResponse) httpResponse;
                        com.talsarel.teacher.entitys.Message cr;
                        List<com.talsarel.teacher.entitys.Message> crs = new ArrayList<>();

                        // An empty page changes nothing, even outside "down" mode, because the
                        // list is only cleared once a non-empty reply is in hand.
                        if (response.dataList != null && response.dataList.size() > 0) {
                            for (Object o : response.dataList) {
                                cr = (com.talsarel.teacher.entitys.Message) o;
                                crs.add(cr);
                            }

                            if (refreshMode.equals("down")) {
                                addPagedMessages(crs);
                            } else {
                                // Outside pull-down mode the reply replaces the whole chat, which
                                // is what the first load in onCreate relies on.
                                messages.clear();
                                addPagedMessages(crs);
                            }
                        }
                    }
                });
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
    }

    /**
     * Routes the duplicate-login exit through the handler, so the toast and finish() run on the
     * handler's thread whichever thread calls this.
     */
    public void Finish() {
        handler.sendEmptyMessage(MSG_LOGOUT);
    }

    /**
     * Dismisses the loading dialog only when one exists and is showing, so it can be called in any
     * state.
     */
    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Splits the screen width into four tiles with a 3:4 height, e.g. 1080 px wide gives 270 x 202
     * after the cast truncates 202.5.
     */
    private void computeVideoSize() {
        videoWidth = getResources().getDisplayMetrics().widthPixels / columnCount;
        videoHeight = (int) (videoWidth * videoHeightRatio);
    }

    private void refreshPublisherName() {
        publisherView.showUserName(interactionDetails.getUserName());
    }

    /**
     * When the soft keyboard appears the chat jumps to its last item, so the newest messages stay
     * visible above the input.
     */
    private void registerKeyboardListener() {
        KeyboardUtil.setListener(this, new KeyboardUtil.KeyboardListener() {
            @Override
            public void keyBoardShow(int height) {
                mListView.getRefreshableView().setSelection(mListView.getRefreshableView().getCount() - 1);
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }

    /**
     * URL of the PDF being downloaded; it blocks a second download of the same URL until one of
     * the download callbacks clears it.
     */
    private String pendingPdfUrl;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onDownLoadSuccess(Uri result) {
        pendingPdfUrl = null;
        rl_container.openPdf(result, 0);
    }

    @Override
    public void onDownLoadFailure(Throwable reason) {
        pendingPdfUrl = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void openOrDownloadPdf(@NonNull String url, int page) {
        if (url.equals(pendingPdfUrl)) {
            LiveLog.e("openOrDownLoad  downloadUrl == url");
            return;
        }

        Uri pdfUri = PdfFileHelper.fromDownLoad(context, url);
        if (pdfUri != null) {
            rl_container.openPdf(pdfUri, page - 1);
        } else {
            pendingPdfUrl = url;
            File pdfFile = PdfFileHelper.makePdfFile(context, url);
            new PdfDownloader(context, pdfFile, this).download(url);
        }
    }

    /**
     * While everyone is muted the checkbox is forced back off and a toast explains why; otherwise
     * the microphone is toggled, and stopping hides the tile only if video is off too.
     */
    private void toggleAudioPublish() {
        if (isFullMute) {
            audioCheckBox.setChecked(false);
            ToastUtils.showCustomTextToast(context, "当前为全员禁言状态");
        } else {
            if (publisherView.isAudioPublishing()) {
                publisherView.stopPublishAudio();
                if (!publisherView.videoOn) {
                    publisherView.setVisibility(View.GONE);
                }
            } else {
                publisherView.setVisibility(View.VISIBLE);
                publisherView.startPublishAudio();
            }
        }
    }

    /**
     * Reuses one dialog instance and sets its text and buttons again on each call.
     */
    private void showLeaveDialog() {
        if (confirmDialog == null) {
            confirmDialog = new TwoButtonDialog(context, R.style.ShadowCustomDialog);
        }
        confirmDialog.setMessage("是否退出线上课?");
        confirmDialog.setOkButton("确定", -1, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Video is closed on the UI thread first, the group leave runs on a separate
                // thread so the dialog can close without waiting for it, and then the screen
                // finishes.
                if (publisherView.videoOn) publisherView.closePublicVideo();
                new Thread() {
                    @Override
                    public void run() {
                        ClassroomMemberManager.getInstance().leaveGroup();
                    }
                }.start();
                confirmDialog.dismiss();
                finish();
            }
        }).setCancelButton("取消", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        }).show();

    }

    /**
     * Starting makes the tile visible, starts video, refreshes the name and clears the no-video
     * label; stopping restores the no-video label and hides the tile only if audio is off as well.
     */
    private void toggleVideoPublish() {
        if (!publisherView.isVideoPublishing()) {
            publisherView.setVisibility(View.VISIBLE);
            publisherView.startPublishVideo(true);
            refreshPublisherName();
            publisherView.videoStateView.setVideoState(true, "");
        } else {
            publisherView.closePublicVideo();
            publisherView.videoStateView.setVideoState(false, "无视频");
            if (!publisherView.audioOn) {
                publisherView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the video's first retrievable frame as a quality-100 JPEG named by local time in
     * external storage, e.g. a frame saved at 14:03:09 on a given day ends in 140309.jpg. Returns
     * false when no frame can be read or the file cannot be written.
     */
    private boolean saveVideoThumbnail(String path) {
        Bitmap bitmap = getVideoThumbnail(path);
        if (bitmap == null) {
            return false;
        }
        long dataTake = System.currentTimeMillis();
        Date date = new Date(dataTake);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(date);
        photoPath = Environment.getExternalStorageDirectory().getPath() + "/" + time + ".jpg";
        File file = new File(photoPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wires the chat input, the pull-down pager and the scroll behaviour; initView must have run
     * first because every view used here is looked up there.
     */
    private void setListeren() {

        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A send comes from the IME send or done actions, or from a hardware Enter key on
                // its key-down event, so one Enter press sends only once.
                if ((actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN))) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean isActive = imm.isActive();
                    if (isActive) {
                        // Empty input sends nothing; any non-empty text is sent even when it is
                        // only spaces.
                        if (!messageInput.getText().toString().equals("")) {
                            SocketMessage msg = new SocketMessage();
                            // Text messages use CMD '1' with VOICETIME '0'; line breaks are
                            // removed and the nickname and text pass through escapeQuotedValue
                            // because every value sits inside single quotes in this frame. The
                            // frame ends with the same fixed trailer and newline that
                            // sendMediaMessage uses.
                            msg.pack("{'FLAG':'12','GID':'" + interactionDetails.getMeetingID() + "','SUBJECT':{'CMD':'1','VOICETIME':'0','USERPICURL':'"
                                            + appSession.sUser.getPicUrl() + "', 'USERNICKNAME':'" + escapeQuotedValue(appSession.sUser.getNickName()) + "', 'COURSEID':'" + courseId
                                            + "', 'USERID':'" + appSession.sUser.getId() + "', 'USERLEVEL':'" + appSession.sUser.getUserLevel() + "', 'MESSAGE':'"
                                            + escapeQuotedValue(messageInput.getText().toString().replace("\n", "")) + "'}}abcdefghijklmnopqrstuvwxyz\n");
                            appSession.socketUser.send(msg);
                            messageInput.setText("");
                        }
                    }
                }
                // Returning false lets the input view carry on with its default handling after a
                // send.
                return false;

            }
        });

        // Each pull-down moves one page further back and asks for older rows; pull-up is accepted
        // but does nothing.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshMode = "down";
                pageIndex += 1;
                loadChatMessages(pageIndex * pageSize);
                // The refresh indicator is closed right after the request is issued, not when the
                // reply arrives.
                mListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 1 is SCROLL_STATE_TOUCH_SCROLL, so the keyboard closes as soon as the user
                // starts dragging the chat.
                if (1 == scrollState) {
                    messageInput.clearFocus();
                    ToastUtils.hideSoftKeyboard(context, messageInput);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private InteractionNodePlayerView findPlayerViewByUser(ResearchUser user) {
        for (int i = 0; i < ll_partners.getChildCount(); i++) {
            View childAt = ll_partners.getChildAt(i);
            if (childAt instanceof InteractionNodePlayerView) {
                InteractionNodePlayerView view = (InteractionNodePlayerView) childAt;
                if (Objects.equals(user, view.getResearchUserId())) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Removing a pending tick before sending a new one keeps a single one-second chain, so calling
     * this twice does not double the update rate.
     */
    private void startTimer() {
        if (handler.hasMessages(MSG_TIMER)) {
            stopTimer();
        }
        handler.sendEmptyMessage(MSG_TIMER);
    }

    private void stopTimer() {
        handler.removeMessages(MSG_TIMER);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case VIDEO_SD_WITH_DATA:
                    // The path extra must be present, since the returned intent's extra is read
                    // directly.
                    String path = data.getStringExtra("path");
                    saveVideoThumbnail(path);
                    break;
                case 3023:
                    // For request code 3023 the image at the picker's camera path is compressed to
                    // RGB_565 and, once compression succeeds, sent as a CMD 3 media message.
                    final String camerphotopath = photoPicker.getCameraPath();
                    Tiny.FileCompressOptions camerafile = new Tiny.FileCompressOptions();
                    camerafile.config = Bitmap.Config.RGB_565;
                    Tiny.getInstance().source(camerphotopath).asFile().withOptions(camerafile).compress(new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile) {
                            if (isSuccess) {
                                sendMediaMessage(3, outfile, 0);
                            }
                        }
                    });
                    break;
                case 3021:
                    // For request code 3021 the returned content URI is resolved to a file path
                    // and compressed to RGB_565 at width 480 before being sent the same way; a
                    // failed compression sends nothing.
                    Uri originalUri = data.getData();
                    PicUtils picUtils = PicUtils.getInstance();
                    String path1 = picUtils.getImageAbsolutePath(LineOfClassActivity.this, originalUri);
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    options.config = Bitmap.Config.RGB_565;
                    options.width = 480;
                    Tiny.getInstance().source(path1).asFile().withOptions(options).compress(new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile) {
                            if (isSuccess) {
                                sendMediaMessage(3, outfile, 0);
                            }
                        }
                    });
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // The overlay-permission screen returns as cancelled, so the actual grant is checked
            // with Settings.canDrawOverlays before the floating window is shown.
            if (requestCode == PERMISSION_CODE) {
                if (Settings.canDrawOverlays(context)) {
                    showVideoWindow();
                } else {
                    ToastUtils.showCustomTextToast(context, "您拒绝了权限");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen the back key first returns to portrait; only in portrait does it ask
        // whether to leave the class.
        if (!isVertical) {
            exitFullScreen();
        } else {
            showLeaveDialog();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the intent extras must be read before the roster request uses them,
        // computeVideoSize must run before initView sizes the tiles, and initView must run before
        // setListeren and the first chat load that touch its views and adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_of_class);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        courseId = getIntent().getStringExtra("courseId");
        teacherId = getIntent().getStringExtra("teacherId");
        teacherName = getIntent().getStringExtra("teacherName");
        zjTeacherName = getIntent().getStringExtra("zj_teachername");
        courseSched_id = getIntent().getStringExtra("courseSched_id");
        signStatus = getIntent().getStringExtra("signStatus");
        interactionDetails = (InteractionDetails) getIntent().getSerializableExtra("interactionDetails");
        getStudentList();
        computeVideoSize();
        initView();
        setListeren();
        loadChatMessages(pageIndex);

        // Sign-in is skipped when the current user's real name equals the zj_teachername extra;
        // otherwise "0" triggers signIn, "1" only shows the signed-in label, and any other status
        // leaves the label alone.
        if (zjTeacherName == null || !appSession.sUser.getRealName().equals(zjTeacherName)) {
            if (signStatus.equals("0")) {
                signIn();
            } else if (signStatus.equals("1")) {
                titleView.setSign_State("已签到");
            }
        }
        registerKeyboardListener();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio starts in normal mode with the speaker icon, which is the state toggleAudioOutput
        // treats as the speaker side.
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            titleView.setEarPhoneImage(R.drawable.ic_speakerphone);
        }

        startTimer();

        // The chat input controller ties the text box, emoji panel and root layout together; the
        // two null arguments are passed as they stand.
        imController = new ChatInputController(this, messageInput, emojiPanel, null, null, rootLayout);

        Intent intent = new Intent(context, ForegroundService.class);
        // The foreground service is started only on API 26 and above, while onDestroy calls
        // stopService for every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The floating window is removed only while in full screen, because exitFullScreen already
        // removes it when returning to portrait.
        LiveLog.d("LiveClassActivity onDestroy");
        if (!isVertical) {
            if (videoFloatingWindow != null) {
                mWindowManager.removeView(videoFloatingWindow);
            }

        }
        rl_container.closeAll();
        // Blocks the main thread for 30 ms between closing the content area and stopping the
        // service.
        SystemClock.sleep(30);
        Intent intent = new Intent(context, ForegroundService.class);
        stopService(intent);
        stopTimer();
        super.onDestroy();
    }

    /**
     * Takes a View so it can serve as a click handler; it switches between portrait and full
     * screen according to isVertical.
     */
    public void onFullScreen(View view) {
        if (isVertical) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBackPressed and reported as handled, so the default key
        // behaviour never finishes the screen directly.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Stops the teacher's video tile while the screen is in the background, then requests the
        // server time on appSession.
        super.onPause();
        for (int i = 0; i < ll_partners.getChildCount(); i++) {
            View childAt = ll_partners.getChildAt(i);
            if (childAt instanceof InteractionNodePlayerView) {
                InteractionNodePlayerView view = (InteractionNodePlayerView) childAt;
                if (view.getResearchUserId().equals(teacherId)) {
                    if (view.videoOn) {
                        view.stopPlayerVideo();
                    }
                }
            }
        }
        // onResume reads appSession.time, and a nonzero value there triggers a fetch of the
        // messages posted since that moment.
        appSession.getServerTime();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 300 toggles video when the first permission in the result was granted; a
        // refusal shows a long toast pointing to the system settings.
        if (requestCode == 300) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toggleVideoPublish();
            } else {
                Toast.makeText(context, "未开启照相机权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        // Restarts the teacher's tile video whenever the screen returns to the front.
        super.onResume();
        for (int i = 0; i < ll_partners.getChildCount(); i++) {
            View childAt = ll_partners.getChildAt(i);
            if (childAt instanceof InteractionNodePlayerView) {
                InteractionNodePlayerView view = (InteractionNodePlayerView) childAt;
                if (view.getResearchUserId().equals(teacherId)) {
                    view.startPlayerVideo();
                }
            }
        }
        if (appSession.time != 0) {
            // The stored time is formatted in the device time zone as yyyy-MM-dd HH:mm:ss before
            // being sent as the catch-up start point.
            getChatMessageListByTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(appSession.time)));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onTestClick(View view) {
        ResearchScreenShare r = new ResearchScreenShare();
        r.cmd = "1";
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onUserChanged(int i, ArrayList<ResearchUser> users) {
        System.out.println(users);
    }

    /**
     * videoId null removes the user's audio, otherwise the video; a tile is removed only once both
     * are off, after a 200 ms sleep on the calling thread. Clearing the tile's videoId lets
     * findPlayerView later treat it as an audio-only tile.
     */
    public void reduceVideo(String userId, String videoId) {
        for (int i = 0; i < ll_partners.getChildCount(); i++) {
            View childAt = ll_partners.getChildAt(i);
            if (childAt instanceof InteractionNodePlayerView) {
                InteractionNodePlayerView view = (InteractionNodePlayerView) childAt;
                if (userId.equals(view.getResearchUserId())) {
                    if (videoId == null) {
                        view.stopPlayerAudio();
                        if (!view.videoOn) {
                            SystemClock.sleep(removeDelayMillis);
                            ll_partners.removeViewAt(i);
                        }
                    } else {
                        view.setVideoId(null);
                        view.stopPlayerVideo();
                        if (!view.audioOn) {
                            SystemClock.sleep(removeDelayMillis);
                            ll_partners.removeViewAt(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a tile when findPlayerView returns none, inserting the teacher's at position 0 so it
     * leads the strip and appending everyone else; an existing tile has the new stream attached
     * with the same call in both branches.
     */
    public void addVideo(String userId, String videoId) {
        InteractionNodePlayerView playerView = findPlayerView(userId, videoId);
        if (playerView == null) {
            playerView = createPlayerView(userId, videoId);
            if (userId.equals(teacherId)) {
                ll_partners.addView(playerView, 0);
            } else {
                ll_partners.addView(playerView);
            }
        } else {
            if (videoId == null) {
                playerView.setPlayerVideoAudio(userId, videoId);
            } else {
                playerView.setPlayerVideoAudio(userId, videoId);
            }
        }
    }

    @Override
    protected void onRecordFinished(AudioRecorder recorder) {
        // A finished recording is uploaded as a CMD 2 message, with the recorder's sample length
        // sent as its voice time.
        super.onRecordFinished(recorder);
        sendMediaMessage(2, recorder.getRecorderFile(), recorder.sampleLength());
    }

    /**
     * Uploads the file first and then broadcasts a socket frame whose MESSAGE is the URL returned
     * in the reply. cmd and vounte go into the frame unchanged, and upload errors are ignored, so
     * nothing is broadcast when the upload fails.
     */
    private void sendMediaMessage(final int cmd, String filepath, final int vounte) {
        SendChatMessageRequest request = new SendChatMessageRequest(appSession.sUser.getId(), cmd, filepath);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(final BaseHttpResponse httpResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
                SocketInfoResponse response = (SocketInfoResponse) httpResponse;
                final com.talsarel.teacher.entitys.Message message = (com.talsarel.teacher.entitys.Message) response.data;
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        SocketMessage msg = new SocketMessage();
                        // The nickname is escaped because it sits inside single quotes; the frame
                        // keeps the same field layout and trailer as the typed-text frame,
                        // differing only in CMD, VOICETIME and MESSAGE.
                        msg.pack(
                                "{'FLAG':'12','GID':'" + interactionDetails.getMeetingID() + "','SUBJECT':{'CMD':'" + cmd + "','VOICETIME':'" + vounte + "','USERPICURL':'"
                                        + appSession.sUser.getPicUrl() + "', 'USERNICKNAME':'" + escapeQuotedValue(appSession.sUser.getNickName()) + "', 'COURSEID':'" + courseId + "', 'USERID':'"
                                        + appSession.sUser.getId() + "', 'USERLEVEL':'" + appSession.sUser.getUserLevel() + "', 'MESSAGE':'" + message.getUrl()
                                        + "'}}abcdefghijklmnopqrstuvwxyz\n");
                        appSession.socketUser.send(msg);
                    }
                });
            }
        };
        IErrorListener errorListener = new IErrorListener() {

            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {

            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, errorListener, null);
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again, e.g. a\b's becomes a\\b\'s. A null input returns null, which string
     * concatenation writes into the frame as the text null.
     */
    private static String escapeQuotedValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Grabs a frame with getFrameAtTime's default time and returns null when the file cannot be
     * read; the retriever is released in every case, and errors from the release are only logged.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Fetches messages from the given time on and appends them; appSession.time is reset to 0 in
     * the reply so the next onResume does not fetch the same range again, and on error only when
     * an error object is present.
     */
    public void getChatMessageListByTime(String time) {
        ChatMessageListByTimeRequest request = new ChatMessageListByTimeRequest(appSession.sUser.getId(), courseId, interactionDetails.getMeetingID(), time);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(final BaseHttpResponse httpResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        appSession.time = 0;
                        ListResponse response = (ListResponse) httpResponse;
                        com.talsarel.teacher.entitys.Message cr;
                        List<com.talsarel.teacher.entitys.Message> crs = new ArrayList<com.talsarel.teacher.entitys.Message>();
                        if (response.dataList != null && response.dataList.size() > 0) {
                            for (Object o : response.dataList) {
                                cr = (com.talsarel.teacher.entitys.Message) o;
                                crs.add(cr);
                            }
                            addHistoryMessages(crs);
                        }
                    }
                });
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
                if (errorResponse != null) {
                    appSession.time = 0;
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
    }

    /**
     * Builds a new bottom menu on each tap: one entry opens the member list, the other opens
     * DocumentActivity for this meeting.
     */
    private void showMoreMenu() {
        MoreMenuDialog moreMenuDialog = new MoreMenuDialog(context, R.style.ButtomDialogStyle);
        moreMenuDialog.setOpenPeopleNumOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserMember();
            }
        });
        moreMenuDialog.setOpenWordOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent doc = new Intent(context, DocumentActivity.class);
                doc.putExtra("meetingid", interactionDetails.getMeetingID());
                startActivity(doc);
            }
        });

        moreMenuDialog.show();
    }

    /**
     * Takes a snapshot of each partner tile (id, shown name, camera and mic as "1" or "0"), copies
     * it onto matching entries in users, then gives roster matches their student name and, for the
     * local user, the publisher tile's own camera and mic state before launching MemberActivity.
     */
    public void getUserMember() {
        List<ResearchUser> members = new ArrayList<ResearchUser>();

        for (int i = 0; i < ll_partners.getChildCount(); i++) {
            View childAt = ll_partners.getChildAt(i);
            if (childAt instanceof InteractionNodePlayerView) {
                InteractionNodePlayerView view = (InteractionNodePlayerView) childAt;
                ResearchUser researchUser = new ResearchUser();
                researchUser.setUserID(view.getResearchUserId());
                researchUser.setUserName(view.userNameView.getUserName());
                if (view.videoOn) {
                    researchUser.camIsOn = "1";
                } else {
                    researchUser.camIsOn = "0";
                }
                if (view.audioOn) {
                    researchUser.micIsOn = "1";
                } else {
                    researchUser.micIsOn = "0";
                }

                members.add(researchUser);
            }
        }

        // Matching is by user id; entries in users without a tile keep whatever name and flags
        // they already had.
        for (int i = 0; i < members.size(); i++) {
            for (int j = 0; j < users.size(); j++) {
                if (members.get(i).getUserID().equals(users.get(j).getUserID())) {
                    users.get(j).setUserName(members.get(i).getUserName());
                    users.get(j).camIsOn = members.get(i).camIsOn;
                    users.get(j).micIsOn = members.get(i).micIsOn;
                }
            }
        }

        for (int i = 0; i < users.size(); i++) {
            for (int j = 0; j < students.size(); j++) {
                if (users.get(i).getUserID().equals(students.get(j).getStuId())) {
                    // The local user's state comes from publisherView, not from the strip, and
                    // this runs only when the local id is also in the student roster.
                    if (users.get(i).getUserID().equals(interactionDetails.getUserID())) {
                        if (publisherView.videoOn) {
                            users.get(i).camIsOn = "1";
                        } else {
                            users.get(i).camIsOn = "0";
                        }
                        if (publisherView.audioOn) {
                            users.get(i).micIsOn = "1";
                        } else {
                            users.get(i).micIsOn = "0";
                        }
                    }

                    users.get(i).setUserName(students.get(j).getStuName());
                }
            }
        }
        Intent intent = new Intent(context, MemberActivity.class);
        intent.putExtra("id", interactionDetails.getUserID());
        intent.putExtra("userlist", users);
        intent.putExtra("students", students);
        startActivity(intent);
    }

    /**
     * Request code used to recognise the return from the overlay-permission screen in
     * onActivityResult.
     */
    private static final int PERMISSION_CODE = 4444;

    /**
     * Shows a small overlay copy of the stream on the main area, or of the teacher's tile when the
     * main area reports no user; the window is non-focusable and not touch-modal, so touches
     * outside it still reach the activity.
     */
    public void showVideoWindow() {
        if (PermissionUtils.getPermissionFloatingWindow((Activity) context)) {
            WindowManager.LayoutParams props = appSession.getWindowsParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // TYPE_APPLICATION_OVERLAY is required from API 26, and older versions use
                // TYPE_PHONE.
                props.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                props.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            props.format = PixelFormat.RGBA_8888;
            props.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            props.gravity = Gravity.LEFT | Gravity.TOP;
            // The window is placed 100 px in from the right edge and 100 px down from the top,
            // e.g. x = 980 on a 1080 px wide screen.
            int cx = appSession.widthPixels;
            props.x = cx - 100;
            props.y = 100;
            props.width = WindowManager.LayoutParams.WRAP_CONTENT;
            props.height = WindowManager.LayoutParams.WRAP_CONTENT;
            InteractionNodePlayerView p;
            String researchUserId = null, videoId = null, userName = null;
            boolean audioOn = false, videoOn = false;
            String userId = rl_container.getUserId();
            // With no main-area user the teacher's tile supplies both the stream and its shown
            // name; otherwise the name comes from getUserName. If no tile matches, the ids stay
            // null and both flags false.
            if (userId == null) {
                for (int i = 0; i < ll_partners.getChildCount(); i++) {
                    View child = ll_partners.getChildAt(i);
                    if (child instanceof InteractionNodePlayerView) {
                        p = (InteractionNodePlayerView) child;
                        if (teacherId.equals(p.getResearchUserId())) {
                            researchUserId = p.getResearchUserId();
                            videoId = p.getVideoId();
                            userName = p.userNameView.getUserName();
                            audioOn = p.audioOn;
                            videoOn = p.videoOn;
                            break;
                        }
                    }
                }
            } else {
                userName = getUserName(userId);
                for (int i = 0; i < ll_partners.getChildCount(); i++) {
                    View child = ll_partners.getChildAt(i);
                    if (child instanceof InteractionNodePlayerView) {
                        p = (InteractionNodePlayerView) child;
                        if (userId.equals(p.getResearchUserId())) {
                            researchUserId = p.getResearchUserId();
                            videoId = p.getVideoId();
                            audioOn = p.audioOn;
                            videoOn = p.videoOn;
                            break;
                        }
                    }
                }
            }
            videoFloatingWindow = new VideoFloatingWindow(this, researchUserId, videoId, videoOn, audioOn, false);
            videoFloatingWindow.playerView.showUserName(userName);
            mWindowManager.addView(videoFloatingWindow, props);
        }
    }

    /**
     * Same as showVideoWindow except the overlay fills the screen and the last constructor
     * argument is true; nothing in this class calls it.
     */
    public void showVideoWindow1() {
        if (PermissionUtils.getPermissionFloatingWindow((Activity) context)) {
            WindowManager.LayoutParams props = appSession.getWindowsParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                props.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                props.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            props.format = PixelFormat.RGBA_8888;
            props.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            props.gravity = Gravity.LEFT | Gravity.TOP;
            int cx = appSession.widthPixels;
            props.x = cx - 100;
            props.y = 100;
            props.width = WindowManager.LayoutParams.MATCH_PARENT;
            props.height = WindowManager.LayoutParams.MATCH_PARENT;
            InteractionNodePlayerView p;
            String researchUserId = null, videoId = null, userName = null;
            boolean audioOn = false, videoOn = false;
            String userId = rl_container.getUserId();
            if (userId == null) {
                for (int i = 0; i < ll_partners.getChildCount(); i++) {
                    View child = ll_partners.getChildAt(i);
                    if (child instanceof InteractionNodePlayerView) {
                        p = (InteractionNodePlayerView) child;
                        if (teacherId.equals(p.getResearchUserId())) {
                            researchUserId = p.getResearchUserId();
                            videoId = p.getVideoId();
                            userName = p.userNameView.getUserName();
                            audioOn = p.audioOn;
                            videoOn = p.videoOn;
                            break;
                        }
                    }
                }
            } else {
                userName = getUserName(userId);
                for (int i = 0; i < ll_partners.getChildCount(); i++) {
                    View child = ll_partners.getChildAt(i);
                    if (child instanceof InteractionNodePlayerView) {
                        p = (InteractionNodePlayerView) child;
                        if (userId.equals(p.getResearchUserId())) {
                            researchUserId = p.getResearchUserId();
                            videoId = p.getVideoId();
                            audioOn = p.audioOn;
                            videoOn = p.videoOn;
                            break;
                        }
                    }
                }
            }
            videoFloatingWindow = new VideoFloatingWindow(this, researchUserId, videoId, videoOn, audioOn, true);
            videoFloatingWindow.playerView.showUserName(userName);
            mWindowManager.addView(videoFloatingWindow, props);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void enterFullScreen() {
        // Hides the title and partner strip, forces landscape and the fullscreen window flag, lets
        // the head area fill the screen and then opens the floating window; isVertical turns false
        // only after all of that.
        rl_container.playerView.setPlay_surface(true);
        titleView.setVisibility(View.GONE);
        ll_partners.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullScreenCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_to_reset_screen, 0);
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        headLayout.setLayoutParams(layoutParams);
        rl_container.playerView.setPlay_surface(false);
        showVideoWindow();
        isVertical = false;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void exitFullScreen() {
        // Reverses enterFullScreen: portrait, title and strip shown again, the video row wrapped
        // to its content and the head area given the remaining weight, then any floating window is
        // removed and forgotten.
        rl_container.playerView.setPlay_surface(true);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        fullScreenCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_to_fullscreen, 0);

        titleView.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ll_partners.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        videoLayout.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        headLayout.setLayoutParams(layoutParams);
        rl_container.playerView.setPlay_surface(false);
        if (videoFloatingWindow != null) {
            mWindowManager.removeView(videoFloatingWindow);
        }

        videoFloatingWindow = null;
        // Both callers reach this method only while isVertical is false, so the negation sets it
        // back to true.
        isVertical = !isVertical;
    }

    /**
     * The dialog and its message are created only on the first call; later calls reuse it
     * unchanged and show it again only when it is hidden.
     */
    public void setDialog(String message) {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(context, R.style.ShadowCustomDialog);
            tipDialog.setTitle(-1, "温馨提示").setMessage(message);
            tipDialog.setOkButton("确定", -1, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * Lazily created by setDialog and kept for the life of the activity.
     */
    ConfirmDialog tipDialog;

}
