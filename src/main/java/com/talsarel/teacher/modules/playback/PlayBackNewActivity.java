/*
 * Plays back a recorded lesson as two videos side by side: a teacher stream on one SurfaceView and
 * a courseware stream on another, with a seek bar, play and pause buttons and a strip of time
 * points. onCreate reads the endpoints and course ID from the intent and requests the playback
 * addresses. A successful reply then requests the time-point list, which fills the strip. Each
 * stream starts once both the reply and that stream's surface (plus a one-second delay) exist,
 * whichever comes second. The main-thread Handler handles UI work: message 0 carries progress, 1
 * and 2 hide the overlay bars, 3 and 5 show toasts, and 4 builds the strip. The background
 * progress thread reads flag1 and the teacher player under the activity's monitor, the same lock
 * taken when the players are released.
 */
package com.talsarel.teacher.modules.playback;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.DotInfo;
import com.talsarel.teacher.entitys.DotInfoIndex;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.CustomWaitDialog;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.playback.adapter.DotInfoAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.dot.GetDotInfoRequest;
import com.talsarel.teacher.protocol.live.PlayBackUrlRequest;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;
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

/**
 * Implements the click listener for the play and pause buttons, both registered in init, and the
 * buffering listener, which is attached only to the teacher player.
 */
public class PlayBackNewActivity extends BaseActivity implements OnClickListener,
        OnBufferingUpdateListener {
    // 日志的TAG
    private static final String TAG = "VodeoPlayActivity";

    /**
     * Startup busy dialog shown in init. A key-cancel or one of play(2)'s delayed runnables
     * dismisses it and sets this to null, and each of them checks for null first, so only the
     * first to run dismisses it.
     */
    private CustomWaitDialog mCustomWaitDialog;

    /**
     * 播放视频1
     **/
    private MediaPlayer mediaPlayer;
    /**
     * 播放显示视频1
     **/
    private SurfaceView surfaceView;

    /**
     * 播放视频2
     **/
    private MediaPlayer mediaPlayer1;
    /**
     * 播放显示视频2
     **/
    private SurfaceView surfaceView1;
    private int flag = 1;
    /**
     * 控制隐藏视图标志
     **/
    private final int YC = 1;
    /**
     * 课堂系统及课件标志
     **/
    private final int COURSE_FLAG = 2;

    /**
     * Its max is the teacher duration in milliseconds and its progress is a position in
     * milliseconds, so values can go straight to seekTo.
     */
    private SeekBar seekbar;
    private TextView totalTime;
    private TextView beginTime;

    private ImageView tv_play;
    private ImageView tv_pause;

    /**
     * Fills the parent. It is used for whichever surface is shown full screen.
     */
    private LinearLayout.LayoutParams lp_match;
    /**
     * A 1 by 1 size is used instead of hiding the view, so the view stays laid out and its surface
     * is kept. surfaceDestroyed, which stops that player, is therefore not triggered.
     */
    private LinearLayout.LayoutParams lp_hide;
    /**
     * Zero height with weight 1, so when both surfaces use it they split the height equally.
     */
    private LinearLayout.LayoutParams lp_src;

    private LinearLayout ll_top_flag;
    private LinearLayout ll_bottom_flag;

    private ImageView qpflag;
    private TextView course_qp_flag;

    private LinearLayout qp_linearLayout;
    private FrameLayout two_linearLayout_1;
    private FrameLayout frameLayout;
    private LinearLayout bottom_linearLayout;

    /**
     * The progress loop runs only while this is true. onDestroy and stopMediaPlay clear it under
     * the activity lock, and nothing sets it back.
     */
    private boolean flag1 = true;
    /**
     * Each onPrepared replaces this. An older thread sees it no longer matches itself and exits at
     * its next loop check, so repeated preparation does not leave several loops polling.
     */
    private volatile Thread progressThread;
    /** set a second after each SurfaceView's surface exists, cleared when it goes */
    private boolean teacherSurfaceReady, coursewareSurfaceReady;
    /** set once the courseware player is prepared; until then it takes no seek or start */
    private boolean coursewarePrepared;

    /** 课件时间节点 **/
    private List<DotInfo> dList = new ArrayList<DotInfo>();
    /** 课堂时间节点Index **/
    private ArrayList<DotInfoIndex> dInfoIndexs = new ArrayList<DotInfoIndex>();
    /** 水平滚动控件 **/
    private CustomHorizontalScrollViewInLesson mCustomHorizontalScrollView;
    private DotInfoAdapter dotInfoAdapter;
    private int dotCurrentPosition = 0;

    /** 是否是竖屏 **/
    private boolean isVerticle = true;

    /**
     * Resume point in milliseconds for play3. pause and a dot click set it, and completion resets
     * it to 0.
     */
    private int currentPosition;
    /**
     * Reloaded from liveUrl on every play call. play(1) may replace it with the courseware URL.
     */
    private String teacher_url = "";
    private String courseware_url = "";

    /** 点播信息 **/
    private String doturl;
    private String palybackurl;
    private String courseID;

    /**
     * Null until the playback-address reply arrives. The surface callbacks test it to decide
     * whether they can start playback themselves.
     */
    private LiveUrl liveUrl;

    /**
     * Busy dialog for a jump to a time point. Each jump creates a new one.
     */
    private CustomWaitDialog mCustomWaitDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view and creates both
        // players before any reply can call play.
        setContentView(R.layout.activity_playback_new);
        doturl = getIntent().getStringExtra("doturl");
        palybackurl = getIntent().getStringExtra("palybackurl");
        courseID = getIntent().getStringExtra("courseID");
        setTitleNavBar();
        // 初始化
        init();
        // Runs after init because the listeners are attached to views that init looks up.
        setListener();
        // 请求回放地址
        getPlayBakcURL(palybackurl, courseID);
    }

    /**
     * Fetches the teacher and courseware addresses asynchronously. A reply with at least one URL
     * stores liveUrl, requests the time points and starts any surface that is already ready. A
     * null object, two empty URLs or an error all end in a message-3 toast.
     */
    private void getPlayBakcURL(String palybackurl, String courseID) {
    	PlayBackUrlRequest liveUrlRequest = new PlayBackUrlRequest(palybackurl, courseID);

        IResponseListener responseListener = new IResponseListener() {
            
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                @SuppressWarnings("unchecked")
                BaseEntityResponse<LiveUrl> liveUrlResponse = (BaseEntityResponse<LiveUrl>) response;
                if (liveUrlResponse.object != null) {
                    liveUrl = liveUrlResponse.object;
                    // 都为空，提示错误信息
                    if (TextUtils.isEmpty(liveUrl.getTeacher_url())
                            && TextUtils.isEmpty(liveUrl.getCourseware_url())) {
                        mHandler.sendMessage(mHandler.obtainMessage(3, "回放视频地址不存在"));
                    } else {
                    	getDotInfoList();
                    	// play is posted to mHandler, whose queue also runs the surfaces' delayed
                    	// start runnables. A surface that became ready earlier is started here.
                    	// One that becomes ready later starts itself, because liveUrl is set by
                    	// then.
                    	mHandler.post(new Runnable() {
                    	    @Override
                    	    public void run() {
                    	        if (teacherSurfaceReady) {
                    	            play(1);
                    	        }
                    	        if (coursewareSurfaceReady) {
                    	            play(2);
                    	        }
                    	    }
                    	});
                    }
                } else {
                	mHandler.sendMessage(mHandler.obtainMessage(3, "回放视频地址不存在"));
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable runnable) {
                // A null error response shows nothing.
                if (errorResponse != null) {
                    // That one error type is shown with the same missing-address text. Any other
                    // type shows the server's own description.
                    if(errorResponse.getErrorType() == 100005){
                    	mHandler.sendMessage(mHandler.obtainMessage(3, "回放视频地址不存在"));
                    }else{
                    	mHandler.sendMessage(mHandler.obtainMessage(3,  errorResponse.getErrorDesc()));
                    }
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(liveUrlRequest, responseListener, errorListener);
    }

    /** 获取时间节点信息 **/
    private void getDotInfoList() {
    	// Needs liveUrl's id, so it is called only after the playback reply has set liveUrl.
    	GetDotInfoRequest request = new GetDotInfoRequest(doturl, liveUrl.getId());

        IResponseListener responseListener = new IResponseListener() {
            
            @Override
            public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable runnable) {
                @SuppressWarnings("unchecked")
                List<DotInfo> dotInfoInfos = ((BaseListResponse<DotInfo>) response).list;
                // A null list leaves the strip unbuilt and shows no message.
                if (dotInfoInfos != null) {
                    dList.addAll(dotInfoInfos);
                    buildDotInfoData(dotInfoInfos);
                    // Message 4 builds or refreshes the strip on the main thread after both lists
                    // hold the new items.
                    mHandler.sendEmptyMessage(4);
                }
            }
        };
        IErrorListener errorListener = new IErrorListener() {
            
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable runnable) {
                if (errorResponse != null) {
                    errorResponse.getErrorType();
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
    }

    /**
     * 组合时间节点数据
     * 
     * @param dotInfos
     */
    private void buildDotInfoData(List<DotInfo> dotInfos) {
        // Appends one unselected index per dot, carrying that dot's picture, in list order. For
        // example, three dots become indexes 0 to 2, matching dList positions 0 to 2.
        for (int i = 0; i < dotInfos.size(); i++) {
            DotInfoIndex dotInfoIndex = new DotInfoIndex();
            dotInfoIndex.selected = false;
            dotInfoIndex.dotInfoWhich = dotInfos.get(i).getPic();
            dInfoIndexs.add(dotInfoIndex);
        }
    }

    /**
     * Looks up the views, creates both players, attaches the surface callbacks that start
     * playback, shows the startup dialog and schedules the bars to hide.
     */
    private void init() {
        course_qp_flag = (TextView) this.findViewById(R.id.course_qp_flag);
        mCustomHorizontalScrollView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.customHorizontalScrollView);
        bottom_linearLayout = (LinearLayout) this.findViewById(R.id.bottom_linearLayout);
        frameLayout = (FrameLayout) this.findViewById(R.id.one_frameLayout);
        two_linearLayout_1 = (FrameLayout) this.findViewById(R.id.two_linearLayout_1);

        qp_linearLayout = (LinearLayout) this.findViewById(R.id.qp_linearLayout);

        seekbar = (SeekBar) this.findViewById(R.id.bf_seekBar);
        totalTime = (TextView) this.findViewById(R.id.totalTime);
        beginTime = (TextView) this.findViewById(R.id.beginTime);

        tv_play = (ImageView) this.findViewById(R.id.tv_play);
        tv_play.setOnClickListener(this);

        tv_pause = (ImageView) this.findViewById(R.id.tv_pause);
        tv_pause.setOnClickListener(this);

        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
        surfaceView.getHolder().setFixedSize(100, 100);
        // 使用推送缓冲区类型的Surface
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface callback, not this method, starts playback, one second after the surface
        // exists.
        surfaceView.getHolder().addCallback(new SurceCallBack());

        // Created here so that play only needs reset and reconfiguration, never construction.
        mediaPlayer = new MediaPlayer();

        surfaceView1 = (SurfaceView) this.findViewById(R.id.surfaceview1);
        surfaceView1.getHolder().setFixedSize(100, 100);
        surfaceView1.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView1.getHolder().addCallback(new SurceCallBack1());

        mediaPlayer1 = new MediaPlayer();

        ll_top_flag = (LinearLayout) this.findViewById(R.id.ll_top_flag);
        ll_bottom_flag = (LinearLayout) this.findViewById(R.id.ll_bottom_flag);
        qpflag = (ImageView) this.findViewById(R.id.qpflag);

        lp_match = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_hide = new LinearLayout.LayoutParams(1, 1);
        lp_src = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp_src.weight = 1;
        // 显示视频前的圈圈
        mCustomWaitDialog = new CustomWaitDialog(mContext, R.style.ShadowCustomDialog);
        // A key-cancel clears the field. Later dismiss timers rely on that null.
        mCustomWaitDialog.setOnKeyCancelListener(new CustomWaitDialog.OnKeyCancel() {
            
            @Override
            public void onKeyCancelListener() {
                if (mCustomWaitDialog != null) {
                    mCustomWaitDialog.dismiss();
                    mCustomWaitDialog = null;
                }
            }
        });
        // It stays up until a key-cancel or until play(2) schedules a dismissal, 8 or 10 seconds
        // later.
        mCustomWaitDialog.show();
        // 显示5秒后自动隐藏视图的标志
        if (ll_top_flag.getVisibility() == View.VISIBLE) {
            Message msg1 = new Message();
            msg1.what = YC;
            mHandler.sendMessageDelayed(msg1, 5 * 1000);
        }

        if (ll_bottom_flag.getVisibility() == View.VISIBLE) {
            Message msg1 = new Message();
            msg1.what = COURSE_FLAG;
            mHandler.sendMessageDelayed(msg1, 5 * 1000);
        }
    }

    /** 设置水平滚动视图 **/
    private void setMediaWhichView() {
        // The first call creates the adapter over dInfoIndexs. Later calls refresh it and hand it
        // to the strip again with the current item count.
        if (dotInfoAdapter == null) {
            dotInfoAdapter = new DotInfoAdapter(mContext, dInfoIndexs);
            mCustomHorizontalScrollView.setAdapter(dotInfoAdapter, dInfoIndexs.size(), 0, 0, 0);
        } else {
            dotInfoAdapter.notifyDataSetChanged();
            mCustomHorizontalScrollView.setAdapter(dotInfoAdapter, dInfoIndexs.size(), 0, 0, 0);
        }
    }

    /** 标示选中DotInfoIndex **/
    public void updateSelectState(int position) {
        // Marks only the given position as selected. For example, position 2 out of 4 leaves only
        // index 2 true, and an out-of-range position leaves none selected. dotInfoAdapter must
        // already exist, which holds once the strip has been built.
        for (int i = 0; i < dInfoIndexs.size(); i++) {
            if (i == position) {
                dInfoIndexs.get(i).selected = true;
            } else {
                dInfoIndexs.get(i).selected = false;
            }
        }
        dotInfoAdapter.notifyDataSetChanged();
        mCustomHorizontalScrollView.fullLayout();
    }

    /** 获取屏幕方向，未指定横竖屏时按屏幕宽高判断 **/
    public int ScreenOrient(Activity activity) {
        // An explicit landscape or portrait request is returned as is. Otherwise the display
        // decides: width below height gives portrait, and anything else, square included, gives
        // landscape. For example, 1080 by 1920 gives portrait.
        int orient = activity.getRequestedOrientation();
        if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            if (screenWidth < screenHeight) {
                orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        return orient;
    }

    private void setListener() {
        mCustomHorizontalScrollView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        updateSelectState(position);
                        // Relies on dList and the strip having the same order and length.
                        DotInfo dotInfo = dList.get(position);
                        // play3 resumes from here after a pause: the dot's time, in milliseconds.
                        currentPosition = dotInfo.getTime() * 1000;
                        dotCurrentPosition = position;
                        // Passes seconds, and delayGetData converts them to milliseconds for both
                        // players.
                        delayGetData(dotInfo.getTime());
                    }
                });
        /* 拖动条状态监听 */
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    int position = seekbar.getProgress();
                    mediaPlayer.seekTo(position);
                    // A MediaPlayer that is not yet prepared cannot take seekTo, so the courseware
                    // player is skipped until its onPrepared has run.
                    if (coursewarePrepared) {
                        mediaPlayer1.seekTo(position);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        /* 视图显示及隐藏的监听事件 */
        qpflag.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Entering landscape shows the teacher surface full screen and shrinks the
                // courseware one. The bottom bar is hidden and its pending hide is dropped.
                if (isVerticle) {// 由竖屏转为横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    removeCourseHandler();
                    ll_bottom_flag.setVisibility(View.GONE);
                    ll_top_flag.setVisibility(View.VISIBLE);
                    surfaceView.setLayoutParams(lp_match);
                    surfaceView1.setLayoutParams(lp_hide);
                } else {// 由横屏转为竖屏
                    // Going back to portrait restores the split layout, shows both bars and
                    // restarts both 5-second hide timers.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ll_top_flag.setVisibility(View.VISIBLE);
                    ll_bottom_flag.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    surfaceView.setLayoutParams(lp_src);
                    surfaceView1.setLayoutParams(lp_src);
                    // Pending hides are removed before new ones are queued, so an older hide
                    // cannot fire before the new 5 seconds are up.
                    removeCourseHandler();
                    removeTeacherHandler();
                    mHandler.sendEmptyMessageDelayed(YC, 5 * 1000);
                    mHandler.sendEmptyMessageDelayed(COURSE_FLAG, 5 * 1000);
                }
                // Flips the flag, so the next tap on this control goes the other way.
                isVerticle = !isVerticle ? true : false;
            }
        });
        course_qp_flag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This control only enters landscape, with the courseware stream full screen.
                // Returning to portrait goes through qpflag, the only listener with a landscape
                // branch.
                if (isVerticle) {// 由竖屏转为横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    removeCourseHandler();
                    ll_bottom_flag.setVisibility(View.GONE);
                    ll_top_flag.setVisibility(View.VISIBLE);
                    surfaceView.setLayoutParams(lp_hide);
                    surfaceView1.setLayoutParams(lp_match);
                    isVerticle = !isVerticle ? true : false;
                }
            }
        });
        /* 视频显示监听 */
        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both branches do the same thing: a touch shows the top bar if it is hidden and
                // restarts its 5-second hide.
                if (isVerticle) {
                    if (ll_top_flag.getVisibility() == View.VISIBLE) {
                        mHandler.removeMessages(YC);
                        Message msg1 = Message.obtain();
                        msg1.what = YC;
                        mHandler.sendMessageDelayed(msg1, 5 * 1000);
                    } else {
                        ll_top_flag.setVisibility(View.VISIBLE);
                        Message msg1 = Message.obtain();
                        msg1.what = YC;
                        mHandler.sendMessageDelayed(msg1, 5 * 1000);
                    }
                } else {
                    if (ll_top_flag.getVisibility() == View.VISIBLE) {
                        mHandler.removeMessages(YC);
                        Message msg1 = Message.obtain();
                        msg1.what = YC;
                        mHandler.sendMessageDelayed(msg1, 5 * 1000);
                    } else {
                        ll_top_flag.setVisibility(View.VISIBLE);
                        Message msg1 = Message.obtain();
                        msg1.what = YC;
                        mHandler.sendMessageDelayed(msg1, 5 * 1000);
                    }
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
        surfaceView1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In portrait a touch on the courseware surface controls the bottom bar. In
                // landscape it controls the top bar, the only bar shown then.
                if (isVerticle) {
                    if (ll_bottom_flag.getVisibility() == View.VISIBLE) {
                        mHandler.removeMessages(2);
                        Message msg1 = Message.obtain();
                        msg1.what = COURSE_FLAG;
                        mHandler.sendMessageDelayed(msg1, 5 * 1000);
                    } else {
                        ll_bottom_flag.setVisibility(View.VISIBLE);
                        Message msg1 = Message.obtain();
                        msg1.what = COURSE_FLAG;
                        mHandler.sendMessageDelayed(msg1, 5 * 1000);
                    }
                } else {
                    if (ll_top_flag.getVisibility() == View.VISIBLE) {
                        mHandler.removeMessages(YC);
                        Message msg1 = Message.obtain();
                        msg1.what = YC;
                        mHandler.sendMessageDelayed(msg1, 5 * 1000);
                    } else {
                        ll_top_flag.setVisibility(View.VISIBLE);
                        Message msg1 = Message.obtain();
                        msg1.what = YC;
                        mHandler.sendMessageDelayed(msg1, 5 * 1000);
                    }
                }
                return false;
            }
        });
    }

    /* 删除课堂监控循环 */
    private void removeCourseHandler() {
        // 2 is COURSE_FLAG, the bottom-bar hide.
        mHandler.removeMessages(2);
    }

    /* 删除老师监控循环 */
    private void removeTeacherHandler() {
        // 1 is YC, the top-bar hide.
        mHandler.removeMessages(1);
    }

    /*
     * 按键监听 @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Releases both players and finishes before default back handling runs.
                stopMediaPlay();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages and runnables first keeps delayed hides, dismissals and
        // play calls from running after teardown.
        mHandler.removeCallbacksAndMessages(null);
        // The progress thread takes this lock before reading mediaPlayer, so it cannot call
        // getCurrentPosition on a player being released here. It sees flag1 false or a null player
        // and stops.
        synchronized (this) {
            flag1 = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer1 != null) {
                mediaPlayer1.release();
                mediaPlayer1 = null;
            }
        }
        super.onDestroy();
    }

    // 在主线程处理发送过来的消息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 更新进度和时间
                case 0:
                    // Key "1" carries the duration and key "2" the position, both in milliseconds,
                    // as put by the progress thread.
                    int max1 = msg.getData().getInt("1");
                    int position1 = msg.getData().getInt("2");
                    set(position1, max1);
                    break;
                case YC: {
                    ll_top_flag.setVisibility(View.INVISIBLE);
                    break;
                }
                case COURSE_FLAG: {
                    ll_bottom_flag.setVisibility(View.INVISIBLE);
                    break;
                }
                // Builds or refreshes the strip from the lists the dot reply just filled.
                case 4:
                    setMediaWhichView();
                    dotInfoAdapter.notifyDataSetChanged();
                    break;
                // Both codes show msg.obj as a toast.
                case 3:
                case 5:
                    ToolUtil.showCustomTextToast(mContext, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    private void setTitleNavBar() {
    }

    /**
     * 播放
     */
    private void play(int flag) {

        try {
            teacher_url = liveUrl.getTeacher_url();
            courseware_url = liveUrl.getCourseware_url();

            if (flag == 1) {
                // 老师视频若为空，取课件视频
                if (TextUtils.isEmpty(teacher_url) && !TextUtils.isEmpty(courseware_url)) {
                    teacher_url = courseware_url;
                }
                Uri uri = Uri.parse(teacher_url);

                // reset returns the player to idle, so setDataSource is allowed even when play
                // runs again on a player that was used before.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.setDataSource(PlayBackNewActivity.this, uri);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // On preparation, starts playback, sets the seek bar range to the
                        // duration, and starts a thread that reports the position every 500 ms.
                        mediaPlayer.start();// 开始播放
                        // 获取视频文件的时长
                        final int max = mediaPlayer.getDuration();
                        seekbar.setMax(max);
                        progressThread = new Thread() {
                            @Override
                            public void run() {
                                // Stops once teardown clears flag1 or a newer preparation replaces
                                // this thread.
                                while (flag1 && progressThread == this) {
                                    int position;
                                    synchronized (PlayBackNewActivity.this) {
                                        if (!flag1 || mediaPlayer == null) {
                                            break;
                                        }
                                        position = mediaPlayer.getCurrentPosition();
                                    }
                                    seekbar.setProgress(position);

                                    // 发送一个消息到消息队列
                                    Message message = new Message();
                                    // 给消息对象附加一些数据
                                    Bundle data = new Bundle();
                                    message.setData(data);
                                    // For example, duration 3600000 and position 65000 reach the
                                    // handler and show as 00:01:05 of 01:00:00.
                                    data.putInt("1", max);
                                    data.putInt("2", position);
                                    message.what = 0;
                                    mHandler.sendMessage(message);
                                    try {
                                        // An interrupt is only logged, and the loop goes on to its
                                        // next check.
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        progressThread.start();
                    }
                });
                // 设置播放结束时监听
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    // At the end, the resume point goes back to 0 and the play button replaces the
                    // pause button.
                    public void onCompletion(MediaPlayer mp) {
                        seekbar.setProgress(0);
                        currentPosition = 0;
                        tv_play.setVisibility(View.VISIBLE);
                        tv_pause.setVisibility(View.GONE);
                    }
                });
            } else if (flag == 2) {
                // 老师视频为空，提示错误信息并延时关闭等待框
                if (TextUtils.isEmpty(teacher_url) && !TextUtils.isEmpty(courseware_url)) {
                    ToolUtil.showCustomTextToast(mContext, "老师视频地址不存在");
                    if (mediaPlayer != null) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mCustomWaitDialog != null) {
                                    mCustomWaitDialog.dismiss();
                                    mCustomWaitDialog = null;
                                }
                            }
                        }, 8 * 1000);
                    }

                    // 课件视频为空，提示错误信息并延时关闭等待框
                } else if (!TextUtils.isEmpty(teacher_url) && TextUtils.isEmpty(courseware_url)) {
                    ToolUtil.showCustomTextToast(mContext, "课件视频地址不存在");
                    if (mediaPlayer != null) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mCustomWaitDialog != null) {
                                    mCustomWaitDialog.dismiss();
                                    mCustomWaitDialog = null;
                                }
                            }
                        }, 8 * 1000);
                    }
                    // 老师和课件视频都存在，播放视频
                } else {
                    Uri uri = Uri.parse(courseware_url);
                    // Cleared before re-preparing, so seeks and play3 skip this player until its
                    // new preparation finishes.
                    coursewarePrepared = false;
                    mediaPlayer1.reset();
                    mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer1.setDisplay(surfaceView1.getHolder());
                    mediaPlayer1.setDataSource(PlayBackNewActivity.this, uri);
                    mediaPlayer1.prepareAsync();
                    mediaPlayer1.setOnPreparedListener(new OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            // Set before start, so the seek paths only use the player once it is
                            // prepared.
                            coursewarePrepared = true;
                            mediaPlayer1.start();// 开始播放
                        }
                    });
                    // 10秒后取消等待框
                    if (mediaPlayer != null && mediaPlayer1 != null) {
                        // Dismisses the dialog after 10 seconds whether or not either stream has
                        // started.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mCustomWaitDialog != null) {
                                    mCustomWaitDialog.dismiss();
                                    mCustomWaitDialog = null;
                                }
                            }
                        }, 10 * 1000);
                    }
                }
            }
        } catch (Exception e) {
            // 出错时释放资源并关闭页面
            stopMediaPlay();
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /** 停止播放，释放资源 **/
    private void stopMediaPlay() {
        // Clearing flag1 ends the progress loop. Each player is stopped if it is playing, and
        // then released. The activity always finishes.
        synchronized (this) {
            flag1 = false;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer1 != null) {
                if (mediaPlayer1.isPlaying()) {
                    mediaPlayer1.stop();
                }
                mediaPlayer1.release();
                mediaPlayer1 = null;
            }
        }
        this.finish();
    }

    // 设置时间进度显示
    private void set(int position, int max) {
        // Takes position then max, the reverse of the handler's key order.
        beginTime.setText(toTime(position));
        totalTime.setText(toTime(max));
    }

    // 时间显示函数
    private String toTime(int time) {

        // Converts milliseconds to hh:mm:ss. For example, 3725000 ms is 3725 s, which gives sec 5,
        // min 2 and hour 1, so "01:02:05". Hours do not wrap, so 100 hours or more prints more
        // than two digits.
        int sec = time / 1000;
        int min = sec / 60;
        int hour = min / 60;
        sec = sec % 60;
        min = min % 60;
        return String.format("%02d:%02d:%02d", hour, min, sec);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches the two buttons registered in init.
        switch (id) {
            case R.id.tv_play: {
                play3();
                break;
            }
            case R.id.tv_pause: {
                pause();
                break;
            }
        }
    }

    /**
     * Shows a busy dialog, seeks both players to moveTime seconds on a one-shot Timer thread, and
     * dismisses the dialog 2 seconds later. For example, moveTime 90 seeks to 90000 ms. The seek
     * is skipped if either player has been released.
     */
    private void delayGetData(final int moveTime) {
        mCustomWaitDialog1 = new CustomWaitDialog(mContext, R.style.ShadowCustomDialog);
        mCustomWaitDialog1.setOnKeyCancelListener(new CustomWaitDialog.OnKeyCancel() {

            @Override
            public void onKeyCancelListener() {
                if (mCustomWaitDialog1 != null) {
                    mCustomWaitDialog1.dismiss();
                    mCustomWaitDialog1 = null;
                }
            }
        });
        mCustomWaitDialog1.show();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer1 != null) {
                    seekbar.setProgress(moveTime * 1000);
                    mediaPlayer.seekTo(moveTime * 1000);
                    // The same prepared check as the seek bar applies to the courseware player.
                    if (coursewarePrepared) {
                        mediaPlayer1.seekTo(moveTime * 1000);
                    }
                }
                // Cancelling after the single run ends the Timer's own background thread.
                timer.cancel();
            }
        }, 0);

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mCustomWaitDialog1 != null) {
                    mCustomWaitDialog1.dismiss();
                    mCustomWaitDialog1 = null;
                }
            }
        }, 2 * 1000);
    }

    // 暂停函数
    private void pause() {

        // Acts only when the teacher stream is playing. It saves the teacher position for play3
        // and swaps the buttons. If the courseware player is not playing, the failure toast is
        // shown as well.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            tv_play.setVisibility(View.VISIBLE);
            tv_pause.setVisibility(View.GONE);

            if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                mediaPlayer1.pause();
            } else {
                ToolUtil.showCustomTextToast(mContext, "视频加载失败！");
            }

        } else {
            ToolUtil.showCustomTextToast(mContext, "视频加载失败！");
        }
    }

    // 暂停之后再开始播放 Back to the target start
    private void play3() {
        // Seeks to the saved position and starts. The courseware stream follows only once
        // prepared, so it is also brought to the teacher's position.
        mediaPlayer.seekTo(currentPosition);
        mediaPlayer.start();
        if (coursewarePrepared) {
            mediaPlayer1.seekTo(currentPosition);
            mediaPlayer1.start();
        }
        tv_play.setVisibility(View.GONE);
        tv_pause.setVisibility(View.VISIBLE);
    }

    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
        // bufferingProgress is a percentage. It is scaled to the seek bar range in long arithmetic
        // so the product cannot overflow int. For example, a max of 3600000 at 50 gives 1800000.
        seekbar.setSecondaryProgress((int) ((long) seekbar.getMax() * bufferingProgress / 100));
        int duration = mediaPlayer.getDuration();
        // The played percentage only feeds the log line. A duration of 0 or less gives 0 instead
        // of dividing by zero.
        int currentProgress = duration > 0
                ? (int) (100L * mediaPlayer.getCurrentPosition() / duration) : 0;
        Log.e(currentProgress + "% play", bufferingProgress + "% buffer");
    }

    /**
     * Surface callbacks for the teacher view: readiness starts play(1), and destruction stops the
     * teacher player.
     */
    private final class SurceCallBack implements SurfaceHolder.Callback {
        // 创建时执行
        public void surfaceCreated(SurfaceHolder holder) {
            Log.e("通知", " SurceCallBack surfaceCreated......");
            // Playback starts 1 s after the surface exists, so the player is never bound to a
            // surface that is not ready. The surface counts as ready from then on, so a reply that
            // came earlier does not start the player a second time.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    teacherSurfaceReady = true;
                    if (liveUrl != null) {
                        play(1);
                    }
                }
            }, 1000);

        }

        // 尺寸变化时执行
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.e("通知", " SurceCallBack surfaceChanged......");
        }

        // 销毁时执行
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e("通知", " SurceCallBack surfaceDestroyed......");
            // A stopped player must be reset and prepared again, which play(1) does once the
            // surface is recreated.
            teacherSurfaceReady = false;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }

    /**
     * Surface callbacks for the courseware view, mirroring the teacher ones with play(2) and the
     * courseware player.
     */
    private final class SurceCallBack1 implements SurfaceHolder.Callback {
        // 创建时执行
        public void surfaceCreated(SurfaceHolder holder) {
            Log.e("通知", " SurceCallBack1 surfaceCreated......");
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    coursewareSurfaceReady = true;
                    // The courseware stream starts once the playback URL is known. If the URL
                    // arrives later, the response handler starts it.
                    if (liveUrl != null) {
                        play(2);
                    }
                }
            }, 1000);
        }

        // 尺寸变化时执行
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.e("通知", " SurceCallBack1 surfaceChanged......");
        }

        // 销毁时执行
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e("通知", " SurceCallBack1 surfaceDestroyed......");
            // Stops the courseware player for the same reason. play(2) resets and prepares it
            // again when the surface comes back.
            coursewareSurfaceReady = false;
            if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                mediaPlayer1.stop();
            }
        }
    }
}
