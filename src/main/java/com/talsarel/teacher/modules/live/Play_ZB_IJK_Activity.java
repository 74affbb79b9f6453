/*
 * Runs a live-class viewer that plays two live streams at once in IjkVideoView players: a top pane
 * for the teacher or student camera and a lower pane for the courseware. onCreate reads the stream
 * URLs and class times from the intent, builds the views, and asks the server for an audio type;
 * that reply (re)starts both players. onResume rebinds the touch and popup listeners and requests
 * socket info, which chains through the Handler into a play-URL request. The popups rewrite the
 * stream URLs to switch HD/SD or teacher/student, and a blackboard overlay and a floating chat
 * button run alongside the video. A one-second Timer seeded with server time reports watch time,
 * refreshes the blackboard snapshot, and closes the activity after the class end time. Shared
 * state lives in fields that the Timer thread, network callbacks and Handler messages all read and
 * write.
 */
package com.talsarel.teacher.modules.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talsarel.teacher.R;
import com.talsarel.teacher.photo.PhotoPicker;
import com.talsarel.teacher.entitys.BlackData;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.http.response.LiveSessionResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.http.request.ChatMessageListByTimeRequest;
import com.talsarel.teacher.http.request.SendChatMessageRequest;
import com.talsarel.teacher.h.h.CheckPermissionRequest;
import com.talsarel.teacher.h.h.OnlineLessonsRequest;
import com.talsarel.teacher.utils.PermissionUtils;
import com.talsarel.teacher.utils.DensityUtil;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.dialog.ConfirmDialog;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.view.ChatFlotView;
import com.talsarel.teacher.modules.base.view.StatusBarHeightView;
import com.talsarel.teacher.modules.course.b.ReportLiveTimeRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.ijk.media.IjkVideoView;

import socket.client.core.protocol.message.SocketMessage;

import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.socket.SocketInfoRequest;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.listener.ItemClickListener;
import com.talsarel.teacher.modules.base.view.FlotImageView.OnTouchClickListener;
import com.talsarel.teacher.modules.im.j.CustomLiveChatDialog;
import com.talsarel.teacher.modules.live.b.BlackListAdapter;
import com.talsarel.teacher.modules.live.c.BlackDeviceRequest;
import com.talsarel.teacher.modules.live.c.CoverImageRequest;
import com.talsarel.teacher.modules.live.c.PlayUrlRequest;
import com.talsarel.teacher.modules.live.c.AudioTypeRequest;
import com.talsarel.teacher.h.n.SyncTimeRequest;

/**
 * Acts as its own Handler callback, chat listener and checkbox listener. The SurfaceHolder
 * callbacks near the end are empty, so the IjkVideoView widgets handle their own surface
 * lifecycle.
 */
public class Play_ZB_IJK_Activity extends BaseRecordActivity implements LiveChatListener, Handler.Callback, SurfaceHolder.Callback, CompoundButton.OnCheckedChangeListener {
    private TextView courseModeTv;
    private TextView hdModeTv;
    private TextView sdModeTv;
    private TextView teacherStudentTv;
    private LinearLayout teacherLayout;
    private LinearLayout courseLayout;
    RelativeLayout teacherRelativeLayout;
    private PopupWindow modePopup;
    RelativeLayout courseRelativeLayout;
    private PopupWindow rolePopup;
    private PopupWindow blackListPopup;
    private View teacherModeView;
    private View roleModeView;
    private View blackListView;
    /**
     * Holds the three stream URLs from the intent. readIntentExtras copies them into teacherUrl,
     * studentUrl and coursewareUrl, and only those copies are rewritten later.
     */
    private LiveUrl liveUrl;
    private View visibilityView;
    private CheckBox teacherFullCheckBox;
    private CheckBox courseFullCheckBox;
    /**
     * Set to either teacher_mode_tv or course_mode_tv when the quality popup opens, so the shared
     * popup knows which pane the HD/SD choice applies to.
     */
    private int selectedModeViewId;
    /**
     * Class end time in epoch milliseconds plus appSession.liveDelay_minute. If the end time fails
     * to parse, this stays 0.
     */
    private long endTimeMillis;
    /**
     * Clock for this screen, seeded from server time by startPlayTimer and advanced 1000 ms per
     * Timer tick rather than read from the device.
     */
    private long playTimeMillis;
    private SocketInfo socketInfo;
    public CustomLiveChatDialog customLiveChatDialog;
    private ConfirmDialog endClassDialog;
    private String signStatus;
    private String courseSchedId;
    public ChatFlotView flotview;
    private String courseId;
    private String teacherId;
    private String teacherName;
    private String liveUuid;
    private TextView cancelTextView;
    private TextView titleMessageTextView;
    private StatusBarHeightView statusBarHeightView;
    public WindowManager mWindowManager;
    private ImageView redDotImageView;
    private String classBeginTime;
    private String classEndTime;
    private String timeTableId;
    private String liveId;
    private TextView courseBlackTv;
    private IjkVideoView teacherPlayer;
    private IjkVideoView coursePlayer;
    private TextView teacherModeTv;

    private ImageView blackImageView;
    /**
     * Full-size params. toggleCourseFullscreen replaces this with a fresh instance before applying
     * it to the courseware player.
     */
    private RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
    /**
     * A 1×1 px size used to collapse the pane that is not fullscreen.
     */
    private LinearLayout.LayoutParams hiddenLayoutParams = new LinearLayout.LayoutParams(1, 1);
    /**
     * Zero height with weight 1 (set in initView), which restores a pane to its share of the
     * column when leaving fullscreen.
     */
    private LinearLayout.LayoutParams weightedLayoutParams = new LinearLayout.LayoutParams(-1, 0);
    /**
     * 1 means the top player shows teacherUrl; 2 means it shows studentUrl. Start,
     * switchTeacherMode and handleMessage all branch on it.
     */
    private int roleMode = 1;
    /**
     * Tracks whether the screen is in portrait mode. The toggle methods flip it after each change,
     * and onCheckedChanged and onKeyDown read it.
     */
    private boolean isPortrait = true;
    private String teacherUrl = "";
    private String coursewareUrl = "";
    private String studentUrl = "";
    /**
     * Built during construction on the main thread, so handleMessage runs there. Network and Timer
     * callbacks post codes 0–5 here to reach the UI.
     */
    private Handler handler = new Handler(this);

    /**
     * Replaced on every startPlayTimer call and cancelled in onDestroy.
     */
    Timer playTimer = null;
    /**
     * Server-supplied audio selector, trimmed in handleMessage. "1" gives sound to the teacher
     * player; any other value gives it to the courseware player.
     */
    private String audioType = "1";
    public static final int MSG_SOUNDTYPE = 51;
    private ArrayList<LessonCourse> lessonCourses = new ArrayList<>();
    public static final int MSG_CAMERAINFO = 50;
    private PhotoPicker cameraHelper = null;
    /**
     * Milliseconds of play time since the last watch-time report. It is reset to 0 after each
     * 300000 ms report and reported again in onDestroy if it exceeds 60000.
     */
    private int kk = 0;
    /**
     * Counts Timer ticks while the blackboard overlay is active. A snapshot is fetched whenever it
     * is a multiple of 5.
     */
    private int jj = 0;
    /**
     * True while a blackboard device (not the courseware entry) is selected. While true, the Timer
     * refreshes the cover image.
     */
    private boolean isBlack = false;
    /**
     * SEQU of the selected blackboard device, passed to CoverImageRequest on each refresh.
     */
    private String Sequ = "";
    /**
     * The same list instance is given to BlackListAdapter, so entries loaded by loadBlackDevices
     * appear in the popup without copying.
     */
    private List<BlackData> blackDataList = new ArrayList();
    /**
     * Cleared first thing in onDestroy, so a cover-image reply that arrives late does not start a
     * Glide load into a finished activity.
     */
    private boolean isbool = true;

    public static final int MSG_IS_COMMENT = 53;

    /**
     * HD means a URL without "_sub"; SD means the ".stream" suffix has become "_sub.stream".
     */
    enum Mode {
        SD, HD
    }

    /**
     * Stores socketInfo before sending message 0, so handleMessage can read getCourseSchedUUId
     * from it when building the play-URL request. This runs on every onResume.
     */
    private void requestSocketInfo() {
        ClientSession.getInstance().asynGetResponse(new SocketInfoRequest(this.appSession.getCurrentUserId()), new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                socketInfo = (SocketInfo) ((SocketInfoResponse) response).data;
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * The hide is posted on the view itself. A later show does not cancel an earlier pending hide.
     */
    private void hideViewDelayed(final View view, int delay) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        }, delay);
    }

    /**
     * Builds the role popup on first use, then shows it above the tapped label.
     */
    View.OnClickListener roleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (rolePopup == null) {
                initRolePopup(view);
            }
            // This height comes from the measure(0,0) call in initRolePopup. Subtracting it from
            // the label's screen y places the popup's bottom edge at the label's top.
            int roleHeight = roleModeView.getMeasuredHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rolePopup.showAtLocation(view, 0, location[0], location[1] - roleHeight);
        }
    };
    View.OnClickListener blackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (blackListPopup == null) {
                initBlackListPopup(view);
            }
            // Estimates the popup height as 40 dp per entry, because the list view is measured
            // before the adapter fills it. For example, three devices plus the courseware entry
            // give 160 dp, converted with appSession.scale.
            int BlackheighttRole = DensityUtil.dip2px(40.0f, appSession.scale) * blackDataList.size();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            blackListPopup.showAtLocation(view, 0, location[0], location[1] - BlackheighttRole);
        }
    };
    /**
     * The role popup reuses popup_view1: mode_hd_tv is relabelled as teacher and mode_sd_tv as
     * student. So these ids mean teacher and student here, not quality levels.
     */
    View.OnClickListener roleSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id2 = view.getId();
            // Ids outside the two popup items return early without dismissing the popup.
            if (id2 != R.id.mode_hd_tv) {
                if (id2 != R.id.mode_sd_tv) {
                    return;
                }
                // Switches only when the other role is active. Picking the current role just
                // dismisses the popup.
                if (roleMode == 1) {
                    roleMode = 2;
                    teacherStudentTv.setText("学生");
                    teacherPlayer.setRender(2);
                    playTeacherStream(audioType, studentUrl);
                    // The quality label follows the URL being played. A URL containing "_sub" is
                    // shown as SD, anything else as HD.
                    if (studentUrl.contains("_sub")) {
                        teacherModeTv.setText(R.string.modes_sd);
                    } else {
                        teacherModeTv.setText(R.string.modes_hd);
                    }
                }
            } else if (roleMode == 2) {

                teacherStudentTv.setText("老师");
                roleMode = 1;

                teacherPlayer.setRender(2);
                playTeacherStream(audioType, teacherUrl);

                if (teacherUrl.contains("_sub")) {
                    teacherModeTv.setText(R.string.modes_sd);
                } else {
                    teacherModeTv.setText(R.string.modes_hd);
                }
            }
            rolePopup.dismiss();
        }
    };
    /**
     * Both quality labels share this listener and a single popup. The tapped id decides which pane
     * modeSelectListener will change.
     */
    View.OnClickListener modeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id2 = view.getId();
            if (id2 != R.id.teacher_mode_tv) {
                if (id2 != R.id.course_mode_tv) {
                    return;
                }
                selectedModeViewId = id2;
            } else {
                selectedModeViewId = id2;
            }
            if (modePopup == null) {
                initModePopup(view);
            }
            // Positions the popup above the tapped label, using the height measured in
            // initModePopup.
            int modeHeight = teacherModeView.getMeasuredHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            modePopup.showAtLocation(view, 0, location[0], location[1] - modeHeight);
        }
    };
    /**
     * Maps the tapped popup item to a Mode, then applies it to the pane recorded in
     * selectedModeViewId.
     */
    private View.OnClickListener modeSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Mode m;
            int id2 = view.getId();
            if (id2 == R.id.mode_hd_tv) {
                m = Mode.HD;
            } else if (id2 != R.id.mode_sd_tv) {
                return;
            } else {
                m = Mode.SD;
            }
            modePopup.dismiss();
            if (selectedModeViewId == R.id.teacher_mode_tv) {
                switchTeacherMode(m);
            } else if (selectedModeViewId == R.id.course_mode_tv) {
                switchCoursewareMode(m);
            }
        }
    };
    /**
     * Remains -1 until a fullscreen checkbox is used. exitFullscreen compares it with the checkbox
     * ids to decide which pane to restore.
     */
    private int fullscreenViewId = -1;
    private List<Message> addMessageData = new ArrayList();

    /**
     * Restarts both players from the current URL fields. roleMode chooses whether the top player
     * gets the teacher or the student URL.
     */
    public void Start() {
        if (this.roleMode == 1) {
            this.teacherPlayer.setRender(2);
            playTeacherStream(this.audioType, this.teacherUrl);
        } else {
            this.teacherPlayer.setRender(2);
            playTeacherStream(this.audioType, this.studentUrl);
        }
        this.coursePlayer.setRender(2);
        playCoursewareStream(this.audioType);
    }

    /**
     * Null checks allow this to run after onDestroy has cleared the player fields.
     */
    public void Stop() {
        if (this.coursePlayer != null) {
            this.coursePlayer.stopPlayback();
            this.coursePlayer.release(true);
        }
        if (this.teacherPlayer != null) {
            this.teacherPlayer.stopPlayback();
            this.teacherPlayer.release(true);
        }
    }

    /**
     * Builds the blackboard device list popup. Choosing the entry named "课件" returns to plain
     * courseware; any other entry turns on the snapshot overlay for that device.
     */
    private void initBlackListPopup(View view) {
        this.blackListView = View.inflate(this.context, R.layout.popup_courseware_black_view, null);
        ListView listView = (ListView) this.blackListView.findViewById(R.id.listview);
        // The adapter holds blackDataList itself, so the popup shows whatever loadBlackDevices has
        // added so far.
        listView.setAdapter(new BlackListAdapter(this.context, this.blackDataList));
        listView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position) {
                // The courseware entry is recognised by its display name, which loadBlackDevices
                // sets on the last item.
                if (blackDataList.get(position).getDEVICE_VENDER_NAME().equals("课件")) {
                    courseBlackTv.setText(blackDataList.get(position).getDEVICE_VENDER_NAME());
                    blackListPopup.dismiss();

                    blackImageView.setVisibility(View.GONE);
                    // Clearing isBlack stops the Timer's 5-second snapshot refresh. jj is not
                    // reset, so its count continues if a device is chosen again.
                    isBlack = false;
                } else {
                    isBlack = true;
                    Sequ = blackDataList.get(position).getSEQU();
                    blackImageView.setVisibility(View.VISIBLE);
                    blackListPopup.dismiss();
                    // Fetches a snapshot right away instead of waiting for the next fifth tick.
                    // The begin time is in seconds: playTimeMillis 123456789 becomes "123456".
                    loadCoverImage(blackDataList.get(position).getSEQU(), String.valueOf(playTimeMillis / 1000));
                    courseBlackTv.setText(blackDataList.get(position).getDEVICE_VENDER_NAME() + blackDataList.get(position).getSEQU());
                }
            }
        });
        this.blackListPopup = new PopupWindow(this.blackListView, -2, -2, true);
        this.blackListPopup.setBackgroundDrawable(new ColorDrawable(-16777216));
        this.blackListPopup.setOutsideTouchable(true);
        // measure(0,0) gives the content a measured size before the first show, which the click
        // listener needs to place the popup.
        this.blackListView.measure(0, 0);
    }

    /**
     * Creates the single HD/SD popup shared by both panes. Its items send their taps to
     * modeSelectListener.
     */
    private void initModePopup(View view) {
        this.teacherModeView = View.inflate(this.context, R.layout.popup_view1, null);
        this.hdModeTv = (TextView) this.teacherModeView.findViewById(R.id.mode_hd_tv);
        this.sdModeTv = (TextView) this.teacherModeView.findViewById(R.id.mode_sd_tv);
        this.hdModeTv.setOnClickListener(this.modeSelectListener);
        this.sdModeTv.setOnClickListener(this.modeSelectListener);
        this.modePopup = new PopupWindow(this.teacherModeView, -2, -2, true);
        this.modePopup.setBackgroundDrawable(new ColorDrawable(-16777216));
        this.modePopup.setOutsideTouchable(true);
        this.teacherModeView.measure(0, 0);
    }

    /**
     * Inflates a second copy of popup_view1 and relabels its items as teacher and student.
     * hdModeTv and sdModeTv are reassigned here, so they refer to whichever popup was built last.
     */
    private void initRolePopup(View view) {
        this.roleModeView = View.inflate(this.context, R.layout.popup_view1, null);
        this.hdModeTv = (TextView) this.roleModeView.findViewById(R.id.mode_hd_tv);
        this.sdModeTv = (TextView) this.roleModeView.findViewById(R.id.mode_sd_tv);
        this.hdModeTv.setText("老师");
        this.sdModeTv.setText("学生");
        this.hdModeTv.setOnClickListener(this.roleSelectListener);
        this.sdModeTv.setOnClickListener(this.roleSelectListener);
        this.rolePopup = new PopupWindow(this.roleModeView, -2, -2, true);
        this.rolePopup.setBackgroundDrawable(new ColorDrawable(-16777216));
        this.rolePopup.setOutsideTouchable(true);
        this.roleModeView.measure(0, 0);
    }

    /**
     * Tapping the title starts the permission check chain: checkLivePermission, then message 5,
     * then loadOnlineLessons. Cancel closes the activity.
     */
    private void initTopBar() {
        this.titleMessageTextView.setText("直播");
        this.titleMessageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLivePermission(liveUuid, "online");
            }
        });
        this.cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherPlayer.destroyDrawingCache();
                coursePlayer.destroyDrawingCache();
                finish();
            }
        });
    }

    /**
     * Points the top player at the given URL and starts it. The info listener is attached after
     * start() and captures audioType so it can set volume once info arrives.
     */
    private void playTeacherStream(final String audioType, String str) {
        this.teacherPlayer.setVideoPath(str);
        this.teacherPlayer.requestFocus();
        this.teacherPlayer.setSoundEffectsEnabled(false);
        this.teacherPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                return false;
            }
        });
        this.teacherPlayer.start();
        this.teacherPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Only info code 10001 changes the volume. Every code is reported as handled by
                // returning true.
                if (what != 10001) {
                    return true;
                }
                // Audio type "1" gives the teacher player true. The courseware player gets the
                // opposite flag, so exactly one of the two players receives true.
                if (audioType.equals("1")) {
                    if (teacherPlayer != null) {
                        teacherPlayer.setVolume(true);
                    }
                } else if (teacherPlayer != null) {
                    teacherPlayer.setVolume(false);
                }
                return true;
            }
        });
    }

    /**
     * Always plays the coursewareUrl field. Callers change quality by rewriting that field before
     * calling this.
     */
    private void playCoursewareStream(final String audioType) {
        this.coursePlayer.setVideoPath(this.coursewareUrl);
        this.coursePlayer.requestFocus();
        this.coursePlayer.setSoundEffectsEnabled(false);
        this.coursePlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                return false;
            }
        });
        this.coursePlayer.start();
        this.coursePlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (what != 10001) {
                    return true;
                }
                // The mirror of the teacher player's rule: a type other than "1" gives the
                // courseware player true.
                if (!audioType.equals("1")) {
                    if (coursePlayer != null) {
                        coursePlayer.setVolume(true);
                    }
                } else if (coursePlayer != null) {
                    coursePlayer.setVolume(false);
                }

                return true;
            }
        });
    }

    /**
     * Runs from initView before any stream starts. It makes the teacher and student URLs default
     * to SD, for example "room.stream" becomes "room_sub.stream". It leaves the courseware URL
     * unchanged and only labels it by its suffix.
     */
    private void updateModeLabels() {
        if (this.teacherUrl != null && this.teacherUrl.contains(".stream")) {
            this.teacherUrl = this.teacherUrl.replace(".stream", "_sub.stream");
            this.teacherModeTv.setText(R.string.modes_sd);
        }
        if (this.studentUrl != null && this.studentUrl.contains(".stream")) {
            this.studentUrl = this.studentUrl.replace(".stream", "_sub.stream");
            this.teacherModeTv.setText(R.string.modes_sd);
        }
        if (this.coursewareUrl != null) {
            // "_sub.stream" is checked first because it also contains ".stream".
            if (this.coursewareUrl.contains("_sub.stream")) {
                this.courseModeTv.setText(R.string.modes_sd);
            } else if (this.coursewareUrl.contains(".stream")) {
                this.courseModeTv.setText(R.string.modes_hd);
            }
        }
    }

    /**
     * Rewrites coursewareUrl and restarts the lower player only when the requested mode differs.
     * An empty URL or an already matching mode does nothing.
     */
    private void switchCoursewareMode(Mode m) {
        if (!TextUtils.isEmpty(this.coursewareUrl)) {
            if (m == Mode.HD) {
                if (this.coursewareUrl.contains("_sub")) {
                    // Removes every "_sub" in the URL, so "lesson_sub.stream" becomes
                    // "lesson.stream".
                    this.coursewareUrl = this.coursewareUrl.replace("_sub", "");
                    this.courseModeTv.setText(R.string.modes_hd);
                    this.coursePlayer.setRender(2);
                    playCoursewareStream(this.audioType);
                }
            } else if (m == Mode.SD && !this.coursewareUrl.contains("_sub")) {
                // Appends the SD marker before the suffix, so "lesson.stream" becomes
                // "lesson_sub.stream".
                this.coursewareUrl = this.coursewareUrl.replace(".stream", "_sub.stream");
                this.courseModeTv.setText(R.string.modes_sd);
                this.coursePlayer.setRender(2);
                playCoursewareStream(this.audioType);
            }
        }
    }

    /**
     * Applies the HD/SD choice to the URL of the active role only. Both roles update the same
     * teacherModeTv label because they share the top player.
     */
    private void switchTeacherMode(Mode m) {
        if (this.roleMode == 1) {
            if (!TextUtils.isEmpty(this.teacherUrl)) {
                if (m == Mode.HD) {
                    if (this.teacherUrl.contains("_sub")) {
                        this.teacherUrl = this.teacherUrl.replace("_sub", "");
                        this.teacherModeTv.setText(R.string.modes_hd);
                        this.teacherPlayer.setRender(2);
                        playTeacherStream(this.audioType, this.teacherUrl);
                    }
                } else if (m == Mode.SD && !this.teacherUrl.contains("_sub")) {
                    this.teacherUrl = this.teacherUrl.replace(".stream", "_sub.stream");
                    this.teacherModeTv.setText(R.string.modes_sd);
                    this.teacherPlayer.setRender(2);
                    playTeacherStream(this.audioType, this.teacherUrl);
                }
            }
        } else if (this.roleMode == 2 && !TextUtils.isEmpty(this.studentUrl)) {
            if (m == Mode.HD) {
                if (this.studentUrl.contains("_sub")) {
                    this.studentUrl = this.studentUrl.replace("_sub", "");
                    this.teacherModeTv.setText(R.string.modes_hd);
                    this.teacherPlayer.setRender(2);
                    playTeacherStream(this.audioType, this.studentUrl);
                }
            } else if (m == Mode.SD && !this.studentUrl.contains("_sub")) {
                this.studentUrl = this.studentUrl.replace(".stream", "_sub.stream");
                this.teacherModeTv.setText(R.string.modes_sd);
                this.teacherPlayer.setRender(2);
                playTeacherStream(this.audioType, this.studentUrl);
            }
        }
    }

    /**
     * Runs on every onResume and replaces the existing listeners rather than stacking new ones.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViewListeners() {
        this.teacherModeTv.setOnClickListener(this.modeClickListener);
        this.courseModeTv.setOnClickListener(this.modeClickListener);
        this.teacherStudentTv.setOnClickListener(this.roleClickListener);
        this.courseBlackTv.setOnClickListener(this.blackClickListener);
        this.teacherPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In either orientation, a tap hides a visible control bar or shows a hidden one
                // with a 10-second auto-hide. Returning false lets the video view receive the
                // event as well.
                if (isPortrait) {
                    if (teacherLayout.getVisibility() == 0) {
                        teacherLayout.setVisibility(View.INVISIBLE);
                    } else {
                        teacherLayout.setVisibility(View.VISIBLE);
                        hideViewDelayed(teacherLayout, 1000 * 10);
                    }
                } else if (teacherLayout.getVisibility() == 0) {
                    teacherLayout.setVisibility(View.INVISIBLE);
                } else {
                    teacherLayout.setVisibility(View.VISIBLE);
                    hideViewDelayed(teacherLayout, 1000 * 10);
                }
                return false;
            }
        });
        // Does the same show/hide for the courseware control bar.
        this.coursePlayer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isPortrait) {
                    if (courseLayout.getVisibility() == 0) {
                        courseLayout.setVisibility(View.INVISIBLE);
                    } else {
                        courseLayout.setVisibility(View.VISIBLE);
                        hideViewDelayed(courseLayout, 1000 * 10);
                    }
                } else if (courseLayout.getVisibility() == 0) {
                    courseLayout.setVisibility(View.INVISIBLE);
                } else {
                    courseLayout.setVisibility(View.VISIBLE);
                    hideViewDelayed(courseLayout, 1000 * 10);
                }
                return false;
            }
        });
    }

    /**
     * Must run after readIntentExtras, because the chat dialog is built with courseId,
     * courseSchedId and the class times. It also tries to add the floating chat button.
     */
    private void initWindowAndChat() {
        this.mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.cameraHelper = new PhotoPicker((Activity) this.context);
        this.customLiveChatDialog = new CustomLiveChatDialog(this.context, R.style.ButtomDialogStyle, this, this.appSession, this.cameraHelper, this.courseId, this.courseSchedId, this.classBeginTime, this.classEndTime);
        showShareTPBtn();
    }

    /**
     * Shows the chat dialog if hidden and dismisses it if shown. Nothing happens before
     * initWindowAndChat has created it.
     */
    private void toggleChatDialog() {
        if (this.customLiveChatDialog != null) {
            this.customLiveChatDialog.setCanceledOnTouchOutside(true);
            if (!this.customLiveChatDialog.isShowing()) {
                this.customLiveChatDialog.show();
            } else {
                this.customLiveChatDialog.dismiss();
            }
        }
    }

    /**
     * Called from onCheckedChanged. In portrait it records the checkbox id, switches to landscape
     * fullscreen, and collapses the courseware pane to 1×1. Otherwise it restores portrait and
     * gives the courseware pane its weight back.
     */
    private void toggleTeacherFullscreen(View view) {
        if (this.isPortrait) {
            this.fullscreenViewId = view.getId();
            this.visibilityView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.statusBarHeightView.setVisibility(View.GONE);
            this.courseRelativeLayout.setLayoutParams(this.hiddenLayoutParams);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.statusBarHeightView.setVisibility(View.VISIBLE);
            this.visibilityView.setVisibility(View.VISIBLE);
            this.courseRelativeLayout.setLayoutParams(this.weightedLayoutParams);
        }
        // The flip happens after the layout change, so isPortrait describes the mode that was just
        // entered.
        this.isPortrait = !this.isPortrait;
    }

    // Uploads the file, then announces it to the chat group over the socket
    private void sendMediaMessage(final int type, String path, final int duration) {
        // Type 2 is used for voice (from onRecordFinished) and type 3 for images (from
        // onActivityResult).
        SendChatMessageRequest request = new SendChatMessageRequest(this.appSession.sUser.getId(), type, path);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                // The uploaded file's URL from this response becomes the MESSAGE field of the
                // socket packet.
                Message message = (Message) ((SocketInfoResponse) t).data;
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        SocketMessage socketMessage = new SocketMessage();
                        // The packet is a hand-built single-quoted string: FLAG 12 with the group
                        // id courseSchedId, and a SUBJECT carrying the command type, the voice
                        // duration (0 for images), the sender's picture, nickname, id and level,
                        // the course id and the file URL.
                        socketMessage.pack("{'FLAG':'12','GID':'" + courseSchedId + "','SUBJECT':{'CMD':'" + type + "','VOICETIME':'" + duration + "','USERPICURL':'" + appSession.sUser.getPicUrl() + "', 'USERNICKNAME':'" + appSession.sUser.getNickName() + "', 'COURSEID':'" + courseId + "', 'USERID':'" + appSession.sUser.getId() + "', 'USERLEVEL':'" + appSession.sUser.getUserLevel() + "', 'MESSAGE':'" + message.getUrl() + "'}}abcdefghijklmnopqrstuvwxyz\n");
                        appSession.socketUser.send(socketMessage);
                    }
                });
            }
        };
        // On upload failure no packet is sent and a toast is shown.
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
                handler.sendMessage(handler.obtainMessage(4, "发送失败，请重试"));
            }
        };
        // This call passes a fourth argument; most other requests here pass three.
        ClientSession.getInstance().asynGetResponse(request, listener, errorListener, null);
    }

    /**
     * Back-key path out of fullscreen. setChecked(false) fires onCheckedChanged while isPortrait
     * is still false, so the matching toggle method also runs its restore branch and sets
     * isPortrait to true. The final assignment keeps it true.
     */
    private void exitFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.statusBarHeightView.setVisibility(View.VISIBLE);
        if (this.teacherFullCheckBox.getId() == this.fullscreenViewId) {
            this.courseRelativeLayout.setLayoutParams(this.weightedLayoutParams);
            this.teacherFullCheckBox.setChecked(false);
        } else if (this.courseFullCheckBox.getId() == this.fullscreenViewId) {
            this.teacherRelativeLayout.setLayoutParams(this.weightedLayoutParams);
            this.courseFullCheckBox.setChecked(false);
        }
        this.isPortrait = true;
    }

    /**
     * The type1 argument is not read. Status "0" with changStatus null or "1" continues to
     * loadOnlineLessons via message 5. With changStatus "0", a toast explains what is blocked,
     * chosen by changType. Any status other than "0" also continues.
     */
    private void checkLivePermission(String uuid, final String type1) {
        CheckPermissionRequest request = new CheckPermissionRequest(uuid);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                StatusResponse statusResponse = (StatusResponse) t;
                if (statusResponse != null) {
                    String resultFlag = statusResponse.status;
                    String changStatus = statusResponse.changStatus;
                    String changType = statusResponse.changType;
                    // Equals is called on resultFlag without a null check, so a response without a
                    // status throws here.
                    if (resultFlag.equals("0")) {
                        if (changStatus == null || changStatus.equals("1")) {
                            handler.sendEmptyMessage(5);
                        } else if (changStatus.equals("0")) {
                            if (changType == null) {
                                handler.sendMessage(handler.obtainMessage(4, "学校尚未开放线上上课权限，请联系学校开放权限"));
                            } else if (changType.equals("0")) {
                                handler.sendMessage(handler.obtainMessage(4, "学校尚未开放线上上课权限，请联系学校开放权限"));
                            } else if (changType.equals("2")) {
                                handler.sendMessage(handler.obtainMessage(4, "该课尚未开放线上上课权限，请联系该课教师开放权限"));
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
                handler.sendMessage(handler.obtainMessage(4, "网络异常，请稍后重试"));
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
    }

    /**
     * Requests online lessons for liveId and the current user. A reply triggers no visible change;
     * an error toasts that no online-lesson data exists.
     */
    private void loadOnlineLessons() {
        OnlineLessonsRequest request = new OnlineLessonsRequest(this.liveId, this.appSession.sUser.getId());
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                // A null error object produces no toast.
                if (t != null) {
                    handler.sendMessage(handler.obtainMessage(4, "暂无线上课数据"));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
    }

    /**
     * Course-pane version of toggleTeacherFullscreen. On entry it also gives the courseware player
     * a fresh full-size params object and collapses the teacher pane. On exit only the teacher
     * pane is restored; the courseware player keeps its full-size params.
     */
    private void toggleCourseFullscreen(View view) {
        if (this.isPortrait) {
            this.fullscreenViewId = view.getId();
            this.visibilityView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.statusBarHeightView.setVisibility(View.GONE);
            this.fullLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            this.teacherRelativeLayout.setLayoutParams(this.hiddenLayoutParams);
            this.coursePlayer.setLayoutParams(this.fullLayoutParams);
            // The top player's drawing cache is discarded while it is collapsed.
            this.teacherPlayer.destroyDrawingCache();
        } else {
            this.visibilityView.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.statusBarHeightView.setVisibility(View.VISIBLE);
            this.teacherRelativeLayout.setLayoutParams(this.weightedLayoutParams);
        }
        this.isPortrait = !this.isPortrait;
    }

    /**
     * Fetches the blackboard devices for timeTableId and appends them to the shared list. Each
     * call appends again, and readIntentExtras calls it once.
     */
    private void loadBlackDevices() {
        BlackDeviceRequest request = new BlackDeviceRequest(this.timeTableId);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {

                        List<BlackData> list = ((ListResponse) t).list;
                        // A null list leaves the list empty and the blackboard label hidden. An
                        // empty non-null list still adds the courseware entry and shows the label.
                        if (list != null) {
                            for (BlackData d : list) {
                                blackDataList.add(d);
                            }

                            // Last entry switches back to the courseware stream
                            BlackData d1 = new BlackData();
                            d1.setDEVICE_VENDER_NAME("课件");
                            d1.setSEQU("");
                            blackDataList.add(d1);
                            courseBlackTv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
                // A failed fetch only prints an empty line; the label stays hidden.
                System.out.println("");
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
    }

    /**
     * Asks for the blackboard snapshot of device sequ at beginTime (seconds). It is called from
     * the popup and from the Timer thread.
     */
    private void loadCoverImage(String sequ, String beginTime) {
        CoverImageRequest request = new CoverImageRequest(this.liveId, sequ, beginTime);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        StatusResponse response = (StatusResponse) t;
                        // Only status "0" updates the image. Other statuses and errors leave the
                        // previous snapshot in place.
                        if (response.status.equals("0")) {
                            RequestOptions options = new RequestOptions();
                            // The current drawable is the placeholder and animation is off, so the
                            // old snapshot stays visible until the new one replaces it.
                            options.placeholder(blackImageView.getDrawable());
                            options.dontAnimate();
                            if (isbool) {
                                Glide.with(context).load(response.url).apply(options).into(blackImageView);
                            }
                        }
                    }
                });
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable runnable) {
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, errorListener, null);
    }

    /**
     * Second step of the onResume chain. The reply is posted to the Handler as message 2 with
     * statusResponse.data.
     */
    private void requestPlayUrl(String scheduleUuid, String userUuid) {
        PlayUrlRequest playUrlRequest = new PlayUrlRequest(scheduleUuid, userUuid);
        IResponseListener playUrlResponseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                StatusResponse statusResponse = (StatusResponse) t;
                if (statusResponse != null) {
                    // A null response sends nothing. No error listener is given.
                    handler.sendMessage(handler.obtainMessage(2, statusResponse.data));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(playUrlRequest, playUrlResponseListener, null);
    }

    /**
     * Copies every intent extra into fields before the views exist. initView's updateModeLabels
     * and initWindowAndChat both depend on these values.
     */
    private void readIntentExtras() {
        this.liveUrl = (LiveUrl) getIntent().getSerializableExtra("liveUrl");
        // The pattern has no time zone, so the end time is parsed in the device's default zone.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.classEndTime = getIntent().getStringExtra("classEndTime");
        this.classBeginTime = getIntent().getStringExtra("classBeginTime");
        this.timeTableId = getIntent().getStringExtra("timeTable_Id");
        this.liveId = getIntent().getStringExtra("id");
        this.courseId = getIntent().getStringExtra("courseId");
        this.signStatus = getIntent().getStringExtra("signStatus");
        this.courseSchedId = getIntent().getStringExtra("courseSched_id");
        this.liveUuid = getIntent().getStringExtra("uuid");
        this.teacherId = getIntent().getStringExtra("teacherid");
        this.teacherName = getIntent().getStringExtra("teachername");
        try {
            // Adds liveDelay_minute directly to the millisecond value. When parsing fails this
            // stays 0, so the first Timer tick already counts as past the end.
            this.endTimeMillis = sdFormatter.parse(this.classEndTime).getTime() + this.appSession.liveDelay_minute;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.teacherUrl = this.liveUrl.getTeacher_url();
        this.studentUrl = this.liveUrl.getStudent_url();
        this.coursewareUrl = this.liveUrl.getCourseware_url();
        // The blackboard load and server time sync both start here, before initView has run. Their
        // results are applied later in UI callbacks.
        loadBlackDevices();

        syncServerTime();
    }

    /**
     * Seeds the play clock. A non-empty server time string is parsed as epoch milliseconds; a null
     * response, null or empty time, or a non-null error falls back to the device clock.
     */
    private void syncServerTime() {
        SyncTimeRequest request = new SyncTimeRequest(this.appSession.getCurrentUserId());
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        StatusResponse response = (StatusResponse) t;
                        if (response == null) {
                            startPlayTimer(System.currentTimeMillis());
                        } else if (response.time == null || response.time.equals("")) {
                            startPlayTimer(System.currentTimeMillis());
                        } else {
                            startPlayTimer(Long.parseLong(response.time));
                        }
                    }
                });
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                // A null error object starts no timer at all.
                if (t != null) {
                    startPlayTimer(System.currentTimeMillis());
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
    }

    /**
     * Sends a finished voice recording as a type 2 chat message, with its sample length as
     * VOICETIME.
     */
    @Override
    protected void onRecordFinished(AudioRecorder recorder) {
        super.onRecordFinished(recorder);
        sendMediaMessage(2, recorder.getRecorderFile(), recorder.sampleLength());
    }

    /**
     * First playback trigger. The reply goes to message 1, which stores the audio type and
     * restarts both players.
     */
    public void getAudioType() {
        AudioTypeRequest request = new AudioTypeRequest();
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                LiveSessionResponse response = (LiveSessionResponse) t;
                if (response != null) {
                    // A null response sends nothing, so without a reply the players are not
                    // started here.
                    handler.sendMessage(handler.obtainMessage(1, response.data));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, null, null);
    }

    // Ticks every second: reports watch time every 5 minutes, refreshes the blackboard
    // snapshot every 5 ticks and closes the live view once the class end time has passed
    private void startPlayTimer(final long time) {

        // Overwrites the clock even if a timer was already running, so the last sync wins.
        playTimeMillis = time;
        // A cancelled java.util.Timer cannot schedule again, so a new Timer is always created.
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
            playTimer = new Timer();
        } else {
            playTimer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick adds 1000 ms. On tick 300 kk reaches 300000, 300 seconds are reported,
                // and kk returns to 0.
                kk = kk + 1000;
                if (kk == 300000) {
                    reportLiveTime(timeTableId, "1", kk / 1000, "", courseId);
                    kk = 0;
                }
                if (isBlack) {
                    // jj starts at 0, so the first active tick fetches, then every fifth tick: 0,
                    // 5, 10, and so on.
                    if (jj % 5 == 0) {
                        loadCoverImage(Sequ, String.valueOf(playTimeMillis / 1000));
                    }
                    jj++;
                }
                // Once past the end, every tick sends message 3 (showDialog only opens one
                // dialog). For example, with the end at 10:00:00 and the clock at 09:59:58, the
                // dialog starts at the 10:00:01 tick and finish runs once the clock passes
                // 10:00:20.
                if (playTimeMillis > endTimeMillis) {
                    handler.sendEmptyMessage(3);
                    if (playTimeMillis > endTimeMillis + 20000) {
                        finish();
                    }
                    playTimeMillis += 1000;
                } else {
                    playTimeMillis += 1000;
                }
            }
        };
        // The first run is immediate (delay 0), then one run per second on the Timer's own thread.
        playTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * Fetches chat messages since formatterTime and passes them to the chat dialog. onResume uses
     * this to catch up after the activity was in the background.
     */
    public void getChatMessageListByTime(String formatterTime) {
        ChatMessageListByTimeRequest chatMessageListByTimeRequest = new ChatMessageListByTimeRequest(this.appSession.sUser.getId(), this.courseId, this.courseSchedId, formatterTime);
        IResponseListener successListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        // Resets appSession.time on success and on a non-null error, so the next
                        // onResume does not fetch again until something sets it.
                        appSession.time = 0;
                        ListResponse response = (ListResponse) t;

                        List<Message> messages = new ArrayList<>();
                        List<Message> data = response.list;
                        // An empty or null list leaves the dialog unchanged.
                        if (data != null && data.size() > 0) {
                            for (Message message : data) {
                                messages.add(message);
                            }
                            customLiveChatDialog.UpdateGetByTimeMessageData(messages);
                        }
                    }
                });
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            @Override
            public void onError(ErrorResponse t, BaseHttpRequest request, ControlRunnable runnable) {
                if (t != null) {
                    appSession.time = 0;
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(chatMessageListByTimeRequest, successListener, errorListener);
    }

    /**
     * Runs on the main thread. 0 follows socket info, 1 carries the audio type, 3 is the
     * class-ended signal from the Timer, 4 carries toast text, and 5 is permission granted.
     */
    @Override
    public boolean handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 0:
                // Reads socketInfo, which requestSocketInfo assigned before sending this code.
                requestPlayUrl(this.socketInfo.getCourseSchedUUId(), this.appSession.sUser.getUserUUID());
                break;
            case 1:
                if (msg.obj != null) {
                    this.audioType = ((String) msg.obj).trim();
                    // A new audio type restarts both players, and the top player uses the URL of
                    // the active role.
                    playTeacherStream(this.audioType, this.roleMode == 1 ? this.teacherUrl : this.studentUrl);
                    playCoursewareStream(this.audioType);
                    break;
                }
                break;
            case 3:
                showDialog();
                break;
            case 4:
                ToastUtils.showCustomTextToast(this.context, msg.obj.toString());
                break;
            case 5:
                loadOnlineLessons();
                break;
        }
        // Returns false whatever the code, reporting the message as not handled.
        return false;
    }

    /**
     * Looks up all views, applies the default SD URLs, and sets up both players. Listener binding
     * waits for onResume.
     */
    protected void initView() {
        // The weight is set here because the field initializer leaves it at 0.
        this.weightedLayoutParams.weight = 1.0f;
        this.visibilityView = findViewById(R.id.view_visibily);
        this.teacherRelativeLayout = (RelativeLayout) findViewById(R.id.teacher_rl);
        this.courseRelativeLayout = (RelativeLayout) findViewById(R.id.course_rl);
        this.teacherModeTv = (TextView) findViewById(R.id.teacher_mode_tv);
        this.courseModeTv = (TextView) findViewById(R.id.course_mode_tv);
        this.teacherLayout = (LinearLayout) findViewById(R.id.teacher_ll);
        this.courseLayout = (LinearLayout) findViewById(R.id.course_ll);
        this.teacherStudentTv = (TextView) findViewById(R.id.teacher_student_tv);
        this.cancelTextView = (TextView) findViewById(R.id.cancelTextView);
        this.titleMessageTextView = (TextView) findViewById(R.id.titleMessageTextView);
        this.statusBarHeightView = (StatusBarHeightView) findViewById(R.id.statusbar);
        this.courseBlackTv = (TextView) findViewById(R.id.course_black_tv);
        this.blackImageView = (ImageView) findViewById(R.id.iv_black);
        // Runs before the players are looked up. It only rewrites URLs and labels; nothing is
        // played yet.
        updateModeLabels();
        initTopBar();
        this.teacherPlayer = ((IjkVideoView) findViewById(R.id.surfaceview_1));
        this.teacherPlayer.setDrawingCacheEnabled(false);
        this.teacherPlayer.toggleAspectRatio(4);
        this.coursePlayer = ((IjkVideoView) findViewById(R.id.surfaceview1_2));
        this.coursePlayer.setDrawingCacheEnabled(false);
        this.coursePlayer.toggleAspectRatio(4);
        // Both control bars start visible and hide after 10 seconds.
        hideViewDelayed(this.teacherLayout, 10000);
        hideViewDelayed(this.courseLayout, 10000);
        this.teacherFullCheckBox = (CheckBox) findViewById(R.id.cbx_tfull);
        this.courseFullCheckBox = (CheckBox) findViewById(R.id.cbx_cfull);
        // One listener serves both checkboxes. onCheckedChanged tells them apart by id.
        this.teacherFullCheckBox.setOnCheckedChangeListener(this);
        this.courseFullCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Handles two cases. A picked or captured photo is compressed and sent as a type 3 chat
     * message. A return from the overlay settings screen retries the floating chat button.
     */
    @Override
    @RequiresApi(api = 23)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 3021 is the gallery pick and 3023 the camera capture. Other codes with RESULT_OK are
            // ignored.
            if (requestCode != 3021) {
                if (requestCode == 3023) {
                    // The camera writes to a path held by cameraHelper, so no intent data is read.
                    final String photoFilePath = this.cameraHelper.getCameraPath();
                    Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
                    compressOptions.config = Bitmap.Config.RGB_565;
                    Tiny.getInstance().source(photoFilePath).asFile().withOptions(compressOptions).compress(new FileCallback() {
                        @Override
                        public void callback(boolean isSuccess, String outfile) {
                            if (isSuccess) {
                                sendMediaMessage(3, outfile, 0);
                            }
                        }
                    });
                }
            } else {
                Uri selectedImageUri = data.getData();
                String photoFilePath2 = PicUtils.getInstance().getImageAbsolutePath(this, selectedImageUri);
                Tiny.FileCompressOptions compressOptions2 = new Tiny.FileCompressOptions();
                compressOptions2.config = Bitmap.Config.RGB_565;
                // Gallery images are also limited to width 480; camera images only use RGB_565.
                compressOptions2.width = 480;
                Tiny.getInstance().source(photoFilePath2).asFile().withOptions(compressOptions2).compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outfile) {
                        if (isSuccess) {
                            sendMediaMessage(3, outfile, 0);
                        }
                    }
                });
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 4444 && Build.VERSION.SDK_INT >= 23) {
            // The overlay result is checked with canDrawOverlays rather than resultCode, because
            // the settings screen returns RESULT_CANCELED either way.
            if (Settings.canDrawOverlays(this.context)) {
                showShareTPBtn();
            } else {
                ToastUtils.showCustomTextToast(this.context, "您拒绝了权限");
            }
        }
    }

    /**
     * Only two transitions act: checked while in portrait (enter fullscreen) and unchecked while
     * in landscape (leave fullscreen). Any other combination leaves checkedViewId at -1 and
     * nothing happens.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int checkedViewId = -1;
        if (isChecked && this.isPortrait) {
            checkedViewId = buttonView.getId();
        } else if (!isChecked && !this.isPortrait) {
            checkedViewId = buttonView.getId();
        }
        if (checkedViewId == R.id.cbx_cfull) {
            toggleCourseFullscreen(buttonView);
        } else if (checkedViewId == R.id.cbx_tfull) {
            toggleTeacherFullscreen(buttonView);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * The order matters. Extras must be read before initView, initView must create the players
     * before the audio-type reply restarts them, and the chat dialog needs the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zb_ijk);
        // The ijk native libraries load once before any IjkVideoView plays. native_profileEnd in
        // onDestroy closes the profiling started on the next line.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        readIntentExtras();
        initView();
        getAudioType();
        initWindowAndChat();
    }

    /**
     * Stops message delivery and the Timer, reports any unreported watch time, releases both
     * players and removes the overlay.
     */
    @Override
    protected void onDestroy() {
        // Set first so snapshot replies still in flight skip their Glide load.
        this.isbool = false;

        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        // Time left since the last 5-minute report is sent only if it exceeds 60 s. For example,
        // kk 90000 reports 90 seconds, while kk 45000 is dropped.
        if (this.kk > 60000) {
            reportLiveTime(this.timeTableId, "1", this.kk / 1000, "", this.courseId);
        }
        if (this.playTimer != null) {
            this.playTimer.cancel();
            this.playTimer = null;
        }
        if (this.coursePlayer != null) {
            this.coursePlayer.stopPlayback();
            this.coursePlayer.release(true);
        }
        if (this.teacherPlayer != null) {
            this.teacherPlayer.stopPlayback();
            this.teacherPlayer.release(true);
        }
        // Clearing both fields makes later Stop calls do nothing.
        this.coursePlayer = null;
        this.teacherPlayer = null;
        IjkMediaPlayer.native_profileEnd();
        if (this.flotview != null) {
            // The overlay was added through mWindowManager in showShareTPBtn, so it is removed
            // through the same manager.
            this.mWindowManager.removeView(this.flotview);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK; in fullscreen it only leaves fullscreen. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.isPortrait) {
                exitFullscreen();
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the overlay chat button while another screen is in front and asks appSession for
     * server time.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.flotview != null) {
            this.flotview.setVisibility(View.GONE);
        }
        this.appSession.getServerTime();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 300) {
            // An empty result or a first result other than PERMISSION_GRANTED (0) shows the denial
            // toast. Otherwise the camera opens.
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                ToastUtils.showCustomTextToast(this.context, "您拒绝了拍照权限，请在应用设置-权限管理中打开");
            } else {
                this.cameraHelper.doTakePhoto(this.context);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on every resume. It rebinds the listeners and starts the socket-info → play-URL chain,
     * so these requests repeat each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindViewListeners();
        requestSocketInfo();
        if (this.flotview != null) {
            this.flotview.setVisibility(View.VISIBLE);
        }
        // A non-zero appSession.time is treated as the millisecond time of the last seen message,
        // and history is fetched from that point.
        if (this.appSession.time != 0) {
            getChatMessageListByTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(this.appSession.time)));
        }
    }

    /**
     * Checks flotview, not redDotImageView. Both are set together in showShareTPBtn, so one being
     * non-null implies the other is.
     */
    public void setIvRedVISIBLE() {
        if (this.flotview != null) {
            this.redDotImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once a second after the end time. The isShowing check keeps it to a single dialog,
     * and its OK button closes the activity.
     */
    public void showDialog() {
        if (this.endClassDialog == null) {
            this.endClassDialog = new ConfirmDialog(this.context, R.style.ShadowCustomDialog);
        }
        if (this.endClassDialog != null && !this.endClassDialog.isShowing()) {
            this.endClassDialog.setTitle(-1, "温馨提示");
            this.endClassDialog.setMessage("直播课程已结束，您将退出此次直播！");
            this.endClassDialog.setOkButton(this.context.getResources().getString(R.string.often_ok), -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Only the OK button is offered.
            this.endClassDialog.setCancleVisibility();
            this.endClassDialog.show();
        }
    }

    /**
     * Posts watch time in seconds to the server with the user UUID. The reply is only printed, and
     * failures are not handled.
     */
    private void reportLiveTime(String timetableId, String type, int duration, String liveName, String courseId1) {
        ReportLiveTimeRequest request = new ReportLiveTimeRequest(this.appSession.sUser.getUserUUID(), timetableId, type, duration, liveName, courseId1);
        IResponseListener listener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                HandlerUtil.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        StatusResponse statusResponse = (StatusResponse) response;
                        if (statusResponse != null) {
                            System.out.println(statusResponse.status + "---");
                        }
                    }
                });
            }
        };
        ClientSession.getInstance().asynGetResponse(request, listener, null, null);
    }

    // Adds the floating chat button as an overlay window when the overlay permission is granted
    public void showShareTPBtn() {
        // Without overlay permission, flotview stays null. onActivityResult calls this again after
        // the settings screen if permission was granted.
        if (PermissionUtils.getPermissionFloatingWindow((Activity) this.context)) {
            this.flotview = new ChatFlotView(this.context);
            View v = View.inflate(this.context, R.layout.chat_flot_view, null);
            this.redDotImageView = (ImageView) v.findViewById(R.id.iv_red);
            this.flotview.addView(v);
            WindowManager.LayoutParams params = this.appSession.getWindowsParams();
            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
            // use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= 26) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            params.format = PixelFormat.RGBA_8888;
            // The button window never takes focus and lets touches outside it reach the activity
            // below.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // Places the button 100 px from the right edge of the screen width and 100 px from the
            // top, anchored top-left.
            params.x = this.appSession.widthPixels - 100;
            params.y = 100;
            params.width = -2;
            params.height = -2;
            this.flotview.setOnTouchClickListener(new OnTouchClickListener() {
                @Override
                public void OnTouchClick() {
                    // Tapping opens or closes the chat dialog and clears the unread red dot that
                    // setIvRedVISIBLE shows.
                    toggleChatDialog();
                    redDotImageView.setVisibility(View.GONE);
                }
            });
            this.mWindowManager.addView(this.flotview, params);
        }
    }
}
