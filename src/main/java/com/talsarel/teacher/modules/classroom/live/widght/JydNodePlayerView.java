/*
 * Wraps a NodeMedia NodePlayerView in a RelativeLayout with a text overlay that reports the
 * stream's state. The constructor only creates the player view; a posted runnable later sizes the
 * layout, adds the player view and lays the tip view over it. initNodePlayer creates the
 * NodePlayer, and its delegate forwards each event code through a Handler that updates the overlay
 * text. The public start, stop, pause, release and isPlaying calls pass through to that player and
 * do nothing until initNodePlayer has run.
 */
package com.talsarel.teacher.modules.classroom.live.widght;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ResearchDetails;
import com.talsarel.teacher.utils.ToastUtils;

public class JydNodePlayerView extends RelativeLayout{
    private NodePlayerView playerView;
    private TextView tipView;
    private NodePlayer player;

    public JydNodePlayerView(Context context) {
        super(context);
        initPlayerView();
    }

    public JydNodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayerView();
    }

    public JydNodePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlayerView();
    }

    private void initPlayerView() {
        playerView = new NodePlayerView(getContext());
        playerView.setSoundEffectsEnabled(false);
        // Posting defers this work until after layout, when getWidth is known; the player and tip
        // views exist in the hierarchy only once this runnable has run.
        post(new Runnable() {
            @Override
            public void run() {
                int width = getWidth();
                // Height is three quarters of the width, a 4:3 frame; a width of 1080 gives a
                // height of 810.
                int height = (int) (width * 0.75f);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                setLayoutParams(layoutParams);
                addView(playerView);
                initTipView();
            }
        });
    }

    private void initTipView() {
        tipView = new TextView(getContext()) ;
        tipView.setId(View.generateViewId());
        // The tip fills the whole layout and is added after the player view, so it sits on top of
        // the video; its first text says there is no live stream.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tipView.setLayoutParams(layoutParams);
        tipView.setGravity(Gravity.CENTER);
        tipView.setBackgroundResource(R.color.aplha_back_50);
        tipView.setTextColor(Color.WHITE);
        tipView.setText("暂无直播");
        addView(tipView);
    }

    // Player event codes forwarded from the delegate
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes not listed leave the overlay unchanged; returning false lets the Handler's own
            // handleMessage see the message as well.
            switch (msg.what) {
                case 1000:
                    showConnecting();
                    break;
                case 1001:
                    hideTip();
                    break;
                case 1002:
                    showPlayFailed();
                    break;
                case 1003:
                    showInterrupted();
                    break;
                case 1004:
                    showEnded();
                    break;
                case 1005:
                    showPoorQuality();
                    break;
            }

            return false;
        }
    };
    /**
     * new Handler(callback) binds to the Looper of the thread that constructs the view, so the tip
     * methods run there whichever thread calls the delegate.
     */
    private Handler handler = new Handler(callback);
    private NodePlayerDelegate eventCallback = new NodePlayerDelegate() {
        @Override
        public void onEventCallback(NodePlayer nodePlayer, int event, String msg) {
            // Only the event code is kept, as msg.what; the delegate's text message is dropped.
            handler.sendEmptyMessage(event);
        }
    };

    /**
     * Creates a new NodePlayer on each call, points it at streamServer and at this view's
     * playerView, and then starts playback.
     */
    public void initNodePlayer(ResearchDetails researchDetails, String streamServer){
        playerView.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleAspectFit);
        player = new NodePlayer(getContext());
        player.setNodePlayerDelegate(eventCallback);
        player.setPlayerView(playerView);
        player.setInputUrl(streamServer);
        player.setBufferTime(300);
        player.setMaxBufferTime(1000);
        player.setAudioEnable(true);
        player.setHWEnable(true);
        // The connection arguments embed the user level, user ID and user name, and the meeting ID
        // and meeting name, from researchDetails. The current time in milliseconds is added as the
        // enter time; every other field is fixed.
        String connArgs = "O:1 NN:userLevel:" + researchDetails.userLevel + " NN:realUserLevel:1 NS:userType:mainProUser NS:userID:" + researchDetails.userID + " NS:meetingID:" + researchDetails.meetingID + " NS:userName:" + researchDetails.userName +" NS:meetingName:" + researchDetails.meetingName +" NS:enterMode:mobile NB:hasCam:1 NB:hasMic:1 NB:volIsOn:1 NB:micIsOn:1 NN:camHeight:640 NN:camWidth:480 NB:camIsOn:1 NB:hasPub:1 NS:enterTime:" + System.currentTimeMillis() + " NB:hasDenyed:0 NN:userUnit:0 NN:is_control:0 NB:isRecording:0 NB:autoSpeak:1 NN:fontSize:12 NB:hasAsked:0 O:0";
        player.setConnArgs(connArgs);
        player.start();
        player.setVideoEnable(true);

    }
    private void showEnded() {
        tipView.setVisibility(VISIBLE);
        tipView.setText("直播结束");
    }

    private void showPlayFailed() {
        tipView.setVisibility(VISIBLE);
        tipView.setText("播放失败");
    }

    private void showPoorQuality() {
        tipView.setVisibility(VISIBLE);
        tipView.setText("网络质量不佳");
    }

    private void showInterrupted() {
        tipView.setVisibility(VISIBLE);
        // Chooses between a "network connection unavailable" message and an "interrupted,
        // reconnecting" message by whether ToastUtils.netWorkStatus returns -1.
        if(ToastUtils.netWorkStatus(getContext()) == -1){
            tipView.setText("网络连接不可用");
        }else {
            tipView.setText("直播中断，正在连接");
        }
    }
    private void showConnecting(){
        tipView.setVisibility(VISIBLE);
        tipView.setText("连接中...");
    }
    private void hideTip(){
        tipView.setVisibility(GONE);
    }
    public boolean isPlaying(){
        // Returns false while player is still null before initNodePlayer, and the control methods
        // below do nothing in that state.
        if(player != null){
            return player.isPlaying();
        }
        return false;
    }
    public void pause(){
        if(player != null){
            player.pause();
        }

    }
    public void release(){
        if(player != null){
            player.release();
        }

    }
    public void start(){
        if(player != null){
            player.start();
        }
    }
    public void stop(){
        if(player != null){
            player.stop();
        }
    }
}
