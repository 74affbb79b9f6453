/*
 * Plays the live streams of a course (teacher, student or courseware) in an IjkVideoView above a
 * chat list, and lets the user send text or recorded voice messages. onCreate reads the stream
 * URLs and ids from the Intent, then initView binds the views and loads the chat, setListeners
 * wires the clicks, and the teacher stream starts. The tab clicks set currentVideoSource and
 * restart playback, and the quality popup rewrites the URL of that source before replaying it.
 * Chat traffic arrives on network or timer threads and is handed to uiHandler, which refills the
 * messages list that chatAdapter displays. The control overlay hides itself through delayed
 * handler messages, and the fullscreen button switches between portrait and landscape.
 */
package com.talsarel.teacher.modules.course.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.recorder.AudioRecorder;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.im.ChatMsgAdapter;
import com.talsarel.teacher.modules.course.request.SendMessageRequest;
import com.talsarel.teacher.modules.course.request.MessageListRequest;
import com.talsarel.teacher.modules.im.FaceRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.ijk.media.IjkVideoView;

public class OpenCourse_PlayZBActivity extends BaseRecordActivity
        implements OnClickListener, MediaPlayer.OnBufferingUpdateListener,
        SurfaceHolder.Callback {

    /**
     * Target quality for the switch*Quality methods. HD removes "_sub" from the stream URL, and SD
     * inserts it before ".stream".
     */
    enum Mode {
        SD, HD
    }

    /**
     * 1 means teacher, 2 student and 3 courseware. Each activity starts on the teacher's video;
     * the tab clicks in onClick set it.
     */
    private int currentVideoSource = 1;

    /**
     * These views are static so that the static switchWordAndRecordView can reach them. initView
     * assigns them, so each new instance of the activity overwrites the previous one's views.
     */
    private static ImageButton voiceButton;

    private static EditText messageInput;

    private static TextView recordTextView;

    private static FaceRelativeLayout faceLayout;


    /**
     * Holds the input mode that the next btn_voice click passes to switchWordAndRecordView, which
     * flips it: 1 is text and 0 is voice. It is static, so every instance shares it, and it keeps
     * its value after the activity closes.
     */
    private static int inputMode = 1;

    private String courseName;

    private RelativeLayout menuLayout; // 视频上的各种按钮
    private final int hideMenuWhat = 1;
    private final int autoHideMenuWhat = 2;
    private IjkVideoView videoView;
    /**
     * Polls the chat every 5 s. onResume recreates it and onDestroy cancels it.
     */
    private Timer refreshTimer;
    private RelativeLayout panelLayout;
    private ImageView fullscreenButton; // 全屏
    private TextView coursewareVideoTab; // 课件视频
    private TextView studentVideoTab; // 学生视频
    private TextView teacherVideoTab; // 老师视频
    private ImageView voiceIcon;
    private RelativeLayout videoLayout;
    private Button sendButton;
    private TitleNavBarView titleNavBar;
    private String courseScheduleId;
    private ChatMsgAdapter chatAdapter;
    private String teacherVideoUrl = ""; // 老师视频流地址
    private String studentVideoUrl; // 学员视频流地址
    private String coursewareVideoUrl = ""; // 课件视频流地址
    private ListView chatListView;
    /**
     * Tracks which layout the fullscreen button produced last. It flips after each qpflag click,
     * and onTouch reads it.
     */
    private boolean isPortrait = true;
    /**
     * The adapter is given this same list, so it is changed only in place (clear plus addAll in
     * message 4) and never reassigned.
     */
    private List<Message> messages = new ArrayList<Message>();
    private boolean isVolumeMuted = false;
    private LinearLayout.LayoutParams layoutParams;
    private TextView modeTextView;  // 顶部选择视频质量的按钮
    private TextView sdModeTextView; // 弹出菜单中的标清
    private TextView hdModeTextView; // 弹出菜单中的高清
    private PopupWindow modePopup; // 按钮弹出的popupwindow
    private View popupView; // 弹出菜单管理的view
    Intent intent;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Every view change requested from a network or timer callback comes through
     * here.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // What 1 and what 2 have the same effect. They are kept apart so that
                // cancelMenuHide and cancelDelayedMenuHide can each cancel one kind of pending
                // hide without touching the other.
                case hideMenuWhat: // 隐藏菜单
                    menuLayout.setVisibility(View.INVISIBLE);
                    break;
                case autoHideMenuWhat:
                    menuLayout.setVisibility(View.INVISIBLE);
                    break;
                // Posted by sendChatMessage once the server answers. The input box is cleared for
                // voice messages too.
                case 3:
                    // 发送信息后的UI更新
                    chatAdapter.notifyDataSetChanged();
                    chatListView.setSelection(chatAdapter.getCount());
                    messageInput.setText("");
                    break;
                case 4:
                    // 自动刷新时，直接更新UI，没有清空信息输入框等
                    messages.clear();
                    // obj must be a List<Message>, and the cast is unchecked. This case has no
                    // break and falls into default, which only breaks.
                    messages.addAll((List<Message>) msg.obj);
                    chatAdapter.notifyDataSetChanged();
                    chatListView.setSelection(chatAdapter.getCount());
                default:
                    break;
            }
        }
    };
    private String courseId;

    /**
     * 点击隐藏/显示的view中的按钮时需要防止自动隐藏 控制条（避免隐藏/点击时隐藏事件冲突）
     */
    private void cancelDelayedMenuHide() {
        uiHandler.removeMessages(autoHideMenuWhat);
    }

    /**
     * Removes only a pending hideMenuWhat. A delayed autoHideMenuWhat still fires.
     */
    private void cancelMenuHide() {
        uiHandler.removeMessages(hideMenuWhat);
    }

    /**
     * Runs on the refresh Timer's background thread every 5 s. The request is the same one
     * loadMessages sends, but it goes through the four-argument asynGetResponse overload with two
     * nulls.
     */
    private void refreshMessages(String courseScheduleId) {
        MessageListRequest messageListRequest = new MessageListRequest(CurrentUser.getCurrentUserId(), courseScheduleId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable runnable) {
                ListResponse<?> listResponse = (ListResponse<?>) baseResponse;
                // messages is the same list object chatAdapter was given, so what 4 refills it in
                // place on the UI thread. If the server returns a null list, the chat is emptied.
                List<Message> received = new ArrayList<Message>();
                if (listResponse.messages != null) {
                    for (Message message : listResponse.messages) {
                        received.add(message);
                    }
                }
                uiHandler.sendMessage(uiHandler.obtainMessage(4, received));
            }
        };
        ClientSession.getInstance().asynGetResponse(messageListRequest, responseListener, null, null);
    }

    /**
     * An i of 0 hides the keyboard for messageInput, and any other value shows it with
     * SHOW_FORCED. It relies on the static messageInput already being bound by initView.
     */
    private static void toggleSoftInput(Context context, int i) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (i == 0) {
            inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        } else {
            inputMethodManager.showSoftInput(messageInput, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 创建一个popupwindow
     */
    private void createModePopup(View parent) {
        // 视频清晰度弹出菜单
        popupView = View.inflate(context, R.layout.popup_view1, null);
        hdModeTextView = (TextView) popupView.findViewById(R.id.mode_hd_tv);
        sdModeTextView = (TextView) popupView.findViewById(R.id.mode_sd_tv);
        hdModeTextView.setOnClickListener(modeItemClickListener);
        sdModeTextView.setOnClickListener(modeItemClickListener);

        // Two -2 values are WRAP_CONTENT in both directions. The final true makes the popup
        // focusable, so together with the outside-touchable setting a tap outside dismisses it.
        modePopup = new PopupWindow(popupView, -2, -2, true);
        modePopup.setBackgroundDrawable(new ColorDrawable(-16777216)); // 设置黑色背景
        modePopup.setOutsideTouchable(true); // 设置可以捕获屏幕上的触摸
        // The popup is measured before its first showing so that showModeMenuListener can read its
        // measured height and place it above the button.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * 设置声音是否开启
     */
    private void setVoiceEnabled(boolean b) {
        // A b of true turns sound on. The voice icon passes isVolumeMuted, so each click toggles:
        // when muted it unmutes, otherwise it mutes.
        if (b) {
            isVolumeMuted = false;
            videoView.setVolume(true);
            voiceIcon.setImageResource(R.drawable.voice_open);
        } else {
            isVolumeMuted = true;
            videoView.setVolume(false);
            voiceIcon.setImageResource(R.drawable.voice_close);
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        if ((videoView != null) && (videoView.isPlaying())) {
            videoView.pause();
        }
    }

    /**
     * 弹出菜单item的点击事件
     */
    private OnClickListener modeItemClickListener = new OnClickListener() {
        // Any view other than the two mode items returns before the popup is dismissed. The
        // replayed stream is chosen by currentVideoSource, so the quality change applies only to
        // the stream now on screen.
        public void onClick(View v) {
            Mode mode = null;
            if (v.getId() == R.id.mode_hd_tv) {
                mode = Mode.HD;
            } else if (v.getId() == R.id.mode_sd_tv) {
                mode = Mode.SD;
            } else {
                return;
            }
            modePopup.dismiss();

            // 视频地址切换逻辑
            if (currentVideoSource == 1) {
                switchTeacherQuality(mode);
            } else if (currentVideoSource == 2) {
                switchStudentQuality(mode);
            } else if (currentVideoSource == 3) {
                switchCoursewareQuality(mode);
            }
        }
    };

    /**
     * 切换课件视频质量：替换流地址并更新显示字样
     *
     * @param mode 目标清晰度
     */
    private void switchCoursewareQuality(Mode mode) {
        // A null or empty URL leaves the quality, label and playback unchanged.
        if (TextUtils.isEmpty(coursewareVideoUrl)) {
            return;
        }
        if (mode == Mode.HD) { // 高清
            // Example: "room1_sub.stream" with HD becomes "room1.stream". Choosing SD on it again
            // gives "room1_sub.stream". Choosing the quality already playing does nothing, and a
            // URL without ".stream" is left unchanged by the SD replace but is still reloaded.
            if (coursewareVideoUrl.contains("_sub")) { // 当前视频是标清
                coursewareVideoUrl = coursewareVideoUrl.replace("_sub", "");
                modeTextView.setText(R.string.modes_hd);

                videoView.setRender(2);
                playCoursewareVideo();
            }
        } else if (mode == Mode.SD) { // 标清
            if (!coursewareVideoUrl.contains("_sub")) { // 当前视频是高清
                coursewareVideoUrl = coursewareVideoUrl.replace(".stream", "_sub.stream");
                modeTextView.setText(R.string.modes_sd);

                videoView.setRender(2);
                playCoursewareVideo();
            }
        }
    }

    /**
     * setVideoPath and start run whatever the URL is. The toast only tells the user afterwards
     * that the courseware URL is empty.
     */
    private void playCoursewareVideo() {
        videoView.setVideoPath(coursewareVideoUrl);
        videoView.requestFocus();
        videoView.setSoundEffectsEnabled(false);
        videoView.start();
        // 判断视频是否存在
        if (TextUtils.isEmpty(coursewareVideoUrl)) {
            ToastUtils.showCustomTextToast(context, "课件视频地址不存在");
        }
    }

    /**
     * 播放学生视频
     */
    private void playStudentVideo() {
        videoView.setVideoPath(studentVideoUrl);
        videoView.requestFocus();
        videoView.setSoundEffectsEnabled(false);
        videoView.start();

        // 判断视频是否存在
        if (TextUtils.isEmpty(studentVideoUrl)) {
            ToastUtils.showCustomTextToast(context, "学生视频地址不存在");
        }
    }

    /**
     * 切换学生视频质量：替换流地址并更新显示字样
     *
     * @param mode 目标清晰度
     */
    private void switchStudentQuality(Mode mode) {
        // Same rewrite rules as switchCoursewareQuality, applied to studentVideoUrl, whose new
        // value persists for later tab switches.
        if (TextUtils.isEmpty(studentVideoUrl)) {
            return;
        }
        if (mode == Mode.HD) { // 高清
            if (studentVideoUrl.contains("_sub")) { // 当前视频是标清
                studentVideoUrl = studentVideoUrl.replace("_sub", "");
                modeTextView.setText(R.string.modes_hd);

                videoView.setRender(2);
                playStudentVideo();
            }
        } else if (mode == Mode.SD) { // 标清
            if (!studentVideoUrl.contains("_sub")) { // 当前视频是高清
                studentVideoUrl = studentVideoUrl.replace(".stream", "_sub.stream");
                modeTextView.setText(R.string.modes_sd);

                videoView.setRender(2);
                playStudentVideo();
            }
        }
    }

    /**
     * 播放老师视频
     */
    private void playTeacherVideo() {
        videoView.setVideoPath(teacherVideoUrl);
        videoView.requestFocus();
        videoView.setSoundEffectsEnabled(false);
        videoView.start();
        // 判断视频是否存在
        if (TextUtils.isEmpty(teacherVideoUrl)) {
            ToastUtils.showCustomTextToast(context, "老师视频地址不存在");
        }
    }

    /**
     * 切换老师视频质量：替换流地址并更新显示字样
     *
     * @param mode 目标清晰度
     */
    private void switchTeacherQuality(Mode mode) {
        // Same rewrite rules as switchCoursewareQuality, applied to teacherVideoUrl.
        if (TextUtils.isEmpty(teacherVideoUrl)) {
            return;
        }
        if (mode == Mode.HD) { // 高清
            if (teacherVideoUrl.contains("_sub")) { // 当前视频是标清
                teacherVideoUrl = teacherVideoUrl.replace("_sub", "");
                modeTextView.setText(R.string.modes_hd);

                videoView.setRender(2);
                playTeacherVideo();
            }
        } else if (mode == Mode.SD) { // 标清
            if (!teacherVideoUrl.contains("_sub")) { // 当前视频是高清
                teacherVideoUrl = teacherVideoUrl.replace(".stream", "_sub.stream");
                modeTextView.setText(R.string.modes_sd);

                videoView.setRender(2);
                playTeacherVideo();
            }
        }
    }


    View.OnClickListener showModeMenuListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is built once and reused on later clicks.
            if (modePopup == null) {
                createModePopup(v);
            }

            int popupWidth = popupView.getMeasuredWidth(); // 获取区域的宽度和高度
            int popupHeight = popupView.getMeasuredHeight();

            int location[] = new int[2];
            v.getLocationOnScreen(location); // 获得视图在整个屏幕上的绝对位置
            // 在一个指定位置上显示PopupWindow
            modePopup.showAtLocation(v, 0, 0, location[1] - popupHeight);
        }
    };


    @SuppressLint("ResourceAsColor")
    private void initView() {
        // Every later method uses these fields, so onCreate must call initView before
        // setTitleNavBar, setListeners and playTeacherVideo.
        coursewareVideoTab = (TextView) findViewById(R.id.tv_coursewarevideo);
        studentVideoTab = (TextView) findViewById(R.id.tv_studentvideo);
        teacherVideoTab = (TextView) findViewById(R.id.tv_teachervideo);
        chatListView = (ListView) findViewById(R.id.chat_listview);
        menuLayout = (RelativeLayout) findViewById(R.id.menu_relativeLayout);
        fullscreenButton = (ImageView) findViewById(R.id.qpflag);
        videoView = (IjkVideoView) findViewById(R.id.video1);
        modeTextView = (TextView) findViewById(R.id.teacher_mode_tv); // 视频清晰度按钮
        modeTextView.setOnClickListener(showModeMenuListener); // 监听按钮弹出菜单
        panelLayout = (RelativeLayout) findViewById(R.id.rl_qp);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        voiceIcon = (ImageView) findViewById(R.id.voice_off);
        //表情布局
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        faceLayout = (FaceRelativeLayout) findViewById(R.id.opencousrse_chat_include);
        faceLayout.setEditText(messageInput);
        faceLayout.hideFaceView();
        sendButton = (Button) findViewById(R.id.btn_send);

        voiceButton = (ImageButton) findViewById(R.id.btn_voice);

        recordTextView = (TextView) findViewById(R.id.audio_tv);

        teacherVideoTab.setBackgroundResource(R.color.text_color_green);
        studentVideoTab.setBackgroundResource(R.color.white);
        coursewareVideoTab.setBackgroundResource(R.color.white);
        teacherVideoTab.setTextColor(-1);
        studentVideoTab.setTextColor(getResources().getColor(R.color.text_color_green));
        coursewareVideoTab.setTextColor(getResources().getColor(R.color.text_color_green));

        // The request runs before chatAdapter exists. This works because the response only posts
        // message 4, which the main looper handles after initView has returned and the adapter is
        // set.
        loadMessages(courseScheduleId);

        // Shares this.messages with the handler, which is how message 4 updates the list on
        // screen.
        chatAdapter = new ChatMsgAdapter(this, this.messages);
        chatListView.setAdapter(chatAdapter);
        // 将聊天列表滚动至底部
        chatListView.setSelection(chatAdapter.getCount());

        customDialogView(recordTextView);

        // If the overlay starts visible, it hides after 3 s. Later touches use 5 s.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            android.os.Message msg2 = new android.os.Message();
            msg2.what = autoHideMenuWhat;
            uiHandler.sendMessageDelayed(msg2, 3000);
        }

        // 声音按钮的显示和隐藏
        voiceIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setVoiceEnabled(isVolumeMuted);
            }
        });
    }

    /**
     * 视频播放界面发送信息
     *
     * @param messageType  1 为文字，4 为语音
     * @param mUri         语音文件地址
     * @param voiceSeconds 语音时长
     */
    private void sendChatMessage(int messageType, String mUri, String voiceSeconds) {
        String uri;
        // Type 1 sends the input text and drops mUri. Type 4 sends the recorded file path in mUri
        // with an empty text. Any other type sends both empty.
        if (messageType == 1) {
            uri = messageInput.getText().toString();
            mUri = "";
        } else if (messageType == 4) {
            uri = "";
        } else {
            uri = "";
            mUri = "";
        }
        SendMessageRequest request = new SendMessageRequest(CurrentUser.sUser.getId(), courseScheduleId, messageType,
                uri, mUri, voiceSeconds, null);

        ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {

            @Override
            public void onResponse(BaseHttpResponse baseHttpResponse,
                                   BaseHttpRequest baseHttpRequest, ControlRunnable controlRunnable) {
                // The answer is cast to SocketInfoResponse, and its message is handed to the
                // adapter. Message 3 then refreshes the list, scrolls it and clears the input.
                SocketInfoResponse response = (SocketInfoResponse) baseHttpResponse;
                Message message = response.message;
                chatAdapter.setData(message);
                uiHandler.sendEmptyMessage(3);
            }
        });
    }

    private void setListeners() {
        // 直播上的各种按钮注册一个监听器
        coursewareVideoTab.setOnClickListener(this);
        studentVideoTab.setOnClickListener(this);
        teacherVideoTab.setOnClickListener(this);
        // The teacher tab starts unclickable because the teacher stream plays first. The tab
        // handlers keep exactly one tab, the active one, unclickable.
        teacherVideoTab.setClickable(false);
        fullscreenButton.setOnClickListener(this);
        // 注册聊天的发送按钮
        sendButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        // Both orientations behave the same. A touch on a visible overlay restarts its 5 s hide
        // countdown, and a touch on a hidden overlay shows it and starts the countdown.
        videoView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isPortrait) {// 竖屏
                    if (menuLayout.getVisibility() == 0) {
                        //取消隐藏控制条的活动
                        uiHandler.removeMessages(autoHideMenuWhat);
                        //设置5秒后隐藏控制条
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = autoHideMenuWhat;
                        uiHandler.sendMessageDelayed(msg, 5000);
                    } else {
                        //显示控制条
                        menuLayout.setVisibility(View.VISIBLE);
                        //设置5秒后隐藏控制条
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = autoHideMenuWhat;
                        uiHandler.sendMessageDelayed(msg, 5000);
                    }
                } else {// 横屏
                    if (menuLayout.getVisibility() == 0) {//控制条显示中
                        //取消隐藏控制条的活动
                        uiHandler.removeMessages(autoHideMenuWhat);
                        //设置5秒后隐藏控制条
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = autoHideMenuWhat;
                        uiHandler.sendMessageDelayed(msg, 5000);
                    } else {// 控制条隐藏

                        //显示控制条
                        menuLayout.setVisibility(View.VISIBLE);
                        //设置5秒后隐藏控制条
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = autoHideMenuWhat;
                        uiHandler.sendMessageDelayed(msg, 5000);
                    }
                }
                // Returning false leaves the touch unconsumed, so the video view's own touch
                // handling still runs.
                return false;
            }
        });

    }

    private void setTitleNavBar() {
        titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        // The cancel button closes the activity, and the OK button is hidden.
        titleNavBar.setMessage(courseName);
        titleNavBar.setCancelButton("", -1,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        titleNavBar.setOkButtonVisibility(View.GONE);

    }

    /**
     * 切换输入模式
     *
     * @param inputMode 当前输入模式，0 为语音，1 为文字
     */
    public static void switchWordAndRecordView(int inputMode, Context context) {
        // The argument is the current mode, and the method switches to the other one. From voice
        // (0) it shows messageInput and the keyboard. From text (1) it shows the record view,
        // hides the keyboard and closes the emoji panel if it is open.
        switch (inputMode) {
            case 0: // 语音输入
                OpenCourse_PlayZBActivity.inputMode = 1;
                // The null check guards only the view changes. toggleSoftInput and faceLayout are
                // used whether or not initView has bound the views.
                if (voiceButton != null) {
                    voiceButton.setImageResource(R.drawable.add_note_record);
                    messageInput.setVisibility(View.VISIBLE);
                    messageInput.requestFocus();
                    recordTextView.setVisibility(View.GONE);
                }
                toggleSoftInput(context, 1);
                break;
            case 1: // 文字输入
                OpenCourse_PlayZBActivity.inputMode = 0;
                if (voiceButton != null) {
                    voiceButton.setImageResource(R.drawable.add_note_key);
                    messageInput.setVisibility(View.GONE);
                    recordTextView.setVisibility(View.VISIBLE);
                }
                toggleSoftInput(context, 0);
                if (faceLayout.isFaceViewShow()) {
                    faceLayout.hideFaceView();
                }
                break;
            default:
                break;
        }
    }


    /**
     * The initial chat load that initView triggers. It uses the two-argument asynGetResponse, and
     * its result replaces the list through message 4, the same as the periodic refresh.
     */
    private void loadMessages(String courseScheduleId) {
        MessageListRequest messageListRequest = new MessageListRequest(CurrentUser.getCurrentUserId(), courseScheduleId);
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable runnable) {
                ListResponse<?> listResponse = (ListResponse<?>) baseResponse;
                List<Message> received = new ArrayList<Message>();
                if (listResponse.messages != null) {
                    for (Message message : listResponse.messages) {
                        received.add(message);
                    }
                }
                uiHandler.sendMessage(uiHandler.obtainMessage(4, received));
            }
        };
        ClientSession.getInstance().asynGetResponse(messageListRequest, responseListener);
    }


    @Override
    protected void onRecordFinished(AudioRecorder audio) {
        // Called when recording ends. The sample length is turned into a string by concatenation
        // and sent with the file path as a type 4 (voice) message.
        String mUri = audio.getRecorderFile();
        String voiceSeconds = audio.sampleLength() + "";
        sendChatMessage(4, mUri.toString(), voiceSeconds);
    }


    @SuppressLint({"ResourceAsColor", "ResourceType"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qpflag: // 横竖屏的切换按钮
                // Going to landscape hides the title, the bottom panel and the chat, shows the
                // overlay and sets the fullscreen flag. It cancels only a pending hideMenuWhat, so
                // an autoHideMenuWhat already queued can still hide the overlay.
                if (isPortrait) {
                    titleNavBar.setVisibility(View.GONE);
                    panelLayout.setVisibility(View.GONE);
                    chatListView.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设置横屏
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
                    cancelMenuHide();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏
                    menuLayout.setVisibility(View.VISIBLE);
                    titleNavBar.setVisibility(View.VISIBLE);
                    chatListView.setVisibility(View.VISIBLE);
                    panelLayout.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 取消全屏
                    // Going back to portrait clears both kinds of pending hide and queues both
                    // again for 5 s, so the overlay hides once even if one message is removed
                    // later.
                    cancelDelayedMenuHide();
                    cancelMenuHide();
                    uiHandler.sendEmptyMessageDelayed(hideMenuWhat, 5000);
                    uiHandler.sendEmptyMessageDelayed(autoHideMenuWhat, 5000);
                }
                // Flipped last, so both branches above test the orientation that was in effect
                // before the click.
                isPortrait = !isPortrait;// 取反
                break;
            case R.id.tv_coursewarevideo: // 课件视频tab
                // Every tab click sets the source used by the quality popup, resets the mute flag
                // and icon to unmuted so the next icon click mutes, restyles the three tabs and
                // restarts playback. The URL keeps any quality the user chose earlier for that
                // source.
                currentVideoSource = 3;
                videoView.setRender(2); // 每次点击tab重新设置渲染方式
                isVolumeMuted = false;
                voiceIcon.setImageResource(R.drawable.voice_open);
                teacherVideoTab.setBackgroundResource(R.color.white);
                studentVideoTab.setBackgroundResource(R.color.white);
                coursewareVideoTab.setBackgroundResource(R.color.text_color_green);
                teacherVideoTab.setTextColor(getResources().getColor(R.color.text_color_green));
                studentVideoTab.setTextColor(getResources().getColor(R.color.text_color_green));
                coursewareVideoTab.setTextColor(-1);
                // Making the selected tab unclickable stops a second tap on it from restarting the
                // same stream.
                teacherVideoTab.setClickable(true);
                studentVideoTab.setClickable(true);
                coursewareVideoTab.setClickable(false);
                playCoursewareVideo();
                break;
            case R.id.tv_studentvideo: // 学生视频tab
                currentVideoSource = 2;
                videoView.setRender(2); // 每次点击tab重新设置渲染方式
                isVolumeMuted = false;
                voiceIcon.setImageResource(R.drawable.voice_open);
                teacherVideoTab.setBackgroundResource(R.color.white);
                studentVideoTab.setBackgroundResource(R.color.text_color_green);
                coursewareVideoTab.setBackgroundResource(R.color.white);
                teacherVideoTab.setTextColor(getResources().getColor(R.color.text_color_green));
                studentVideoTab.setTextColor(-1);
                coursewareVideoTab.setTextColor(getResources().getColor(R.color.text_color_green));
                teacherVideoTab.setClickable(true);
                studentVideoTab.setClickable(false);
                coursewareVideoTab.setClickable(true);
                playStudentVideo();
                break;
            case R.id.tv_teachervideo: // 老师视频tab
                currentVideoSource = 1;
                videoView.setRender(2); // 每次点击tab重新设置渲染方式
                playTeacherVideo();
                isVolumeMuted = false;
                voiceIcon.setImageResource(R.drawable.voice_open);
                teacherVideoTab.setBackgroundResource(R.color.text_color_green);
                studentVideoTab.setBackgroundResource(R.color.white);
                coursewareVideoTab.setBackgroundResource(R.color.white);
                teacherVideoTab.setTextColor(-1);
                studentVideoTab.setTextColor(getResources().getColor(R.color.text_color_green));
                coursewareVideoTab.setTextColor(getResources().getColor(R.color.text_color_green));
                teacherVideoTab.setClickable(false);
                studentVideoTab.setClickable(true);
                coursewareVideoTab.setClickable(true);
                break;
            case R.id.btn_send: // 点击发送按钮
                // The trim test alone covers both conditions: an empty or whitespace-only text
                // shows a toast and is not sent.
                if (messageInput.getText().toString().equals("") || messageInput.getText().toString().trim().equals("")) {
                    ToastUtils.showCustomTextToast(context, "请输入内容");
                } else {
                    sendChatMessage(1, "", "");
                }
                break;
            case R.id.btn_voice:
                // Passes the current mode, and switchWordAndRecordView stores the opposite value
                // for the next click.
                switchWordAndRecordView(inputMode, context);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opencourse_playzb);

        // A missing extra leaves the field null. The switch*Quality methods then return early, and
        // play*Video shows its toast.
        courseName = this.getIntent().getStringExtra("courseName");
        studentVideoUrl = this.getIntent().getStringExtra("student_url");
        teacherVideoUrl = this.getIntent().getStringExtra("Teacher_url");
        coursewareVideoUrl = this.getIntent().getStringExtra("Courseware_url");
        courseScheduleId = this.getIntent().getStringExtra("courseSchedId");
        courseId = this.getIntent().getStringExtra("courseId");
        // The ijk native libraries are loaded before any playback starts. native_profileBegin is
        // paired with native_profileEnd in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        initView();
        setTitleNavBar();

        setListeners();

        // Plays the teacher stream to match the starting currentVideoSource of 1 and the teacher
        // tab styled as selected.
        playTeacherVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops any further refreshMessages calls after the activity is gone.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Playback is stopped before the player is released. Setting the field to null afterwards
        // makes pausePlayback's null check skip it.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
            Log.e("JYD_mVideoView", "视频关闭mVideoView释放资源");
        }
        videoView = null;
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cancelled Timer cannot take new tasks, so a fresh one is always created. Cancelling
        // the old one first keeps repeated resumes from stacking several polling timers.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
            refreshTimer = new Timer();
        } else {
            refreshTimer = new Timer();
        }

        TimerTask task = new TimerTask() {
            public void run() {
                refreshMessages(courseScheduleId);
            }
        };
        // The first delay is 0, so the chat refreshes at once on resume and then every 5000 ms.
        refreshTimer.schedule(task, 0, 5000);
    }

    /**
     * These SurfaceHolder and buffering callbacks have empty bodies, so nothing in this class
     * reacts to surface or buffering events.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }
}
