package com.talsarel.teacher.modules.classroom.linofclass.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bravodex.fsp.FspEngine;

/**
 * A remote user's tile: videoId null means the user sends audio only. The video is drawn by the
 * engine on the tile's surface.
 */
public class InteractionNodePlayerView extends InteractionNodeView {

    private static final int RENDER_MODE = 1;

    private String researchUserId;
    private String videoId;

    public InteractionNodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoStateView.setVideoState(false, "无视频");
    }

    public InteractionNodePlayerView(Context context, int width, int height, String userId, String videoId) {
        super(context);
        setMinimumWidth(width);
        setMinimumHeight(height);
        videoStateView.setVideoState(false, "无视频");
        setPlayerVideoAudio(userId, videoId);
    }

    public void setResearchUserID(String userId) {
        researchUserId = userId;
    }

    public String getResearchUserId() {
        return researchUserId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    /** a stream of the user starts: the audio (videoId null) or the video videoId */
    public void setPlayerVideoAudio(String userId, String videoId) {
        researchUserId = userId;
        if (videoId == null) {
            audioOn = true;
        } else {
            this.videoId = videoId;
            startPlayerVideo();
        }
    }

    public void startPlayerVideo() {
        FspEngine engine = engine();
        if (videoId == null || engine == null) {
            return;
        }
        engine.setRemoteVideoRender(researchUserId, videoId, surface, RENDER_MODE);
        videoOn = true;
        videoStateView.setVideoState(true, "");
    }

    public void stopPlayerVideo() {
        FspEngine engine = engine();
        if (engine != null && videoId != null) {
            engine.setRemoteVideoRender(researchUserId, videoId, null, RENDER_MODE);
        }
        videoOn = false;
        videoStateView.setVideoState(false, "无视频");
    }

    public void stopPlayerAudio() {
        audioOn = false;
    }

    /** true puts the surface over the other surfaces of the window (the main view), false under */
    public void setPlay_surface(boolean onTop) {
        surface.setZOrderMediaOverlay(onTop);
    }
}
