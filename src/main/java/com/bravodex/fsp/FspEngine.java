/*
 * Declares the engine's whole public surface as abstract methods, and callers get a concrete
 * engine from FspEngineImpl.create. The methods cover lifecycle and configuration, login and group
 * membership, and access to the signalling and whiteboard sub-interfaces. They also cover local
 * and remote audio, local preview, publishing of camera or external frames, remote rendering, the
 * local camera, and screen sharing. Most methods return a status code from the set listed above. A
 * few return data directly: the version string, the sub-interfaces, statistics and the camera
 * side.
 */
package com.bravodex.fsp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.SurfaceView;

/**
 * 音视频引擎接口，实例由 FspEngineImpl.create 创建。
 * int 返回值：0 成功，1 参数错误，2 未初始化或状态不对，302 设备或文件操作失败。
 * 除 getFspSignaling/getFspBoard 和本地摄像头的设置外，调用都要经过 native 引擎（fsp_sdk）。
 */
public abstract class FspEngine {

    public abstract int init();

    public abstract void destroy();

    public abstract String getVersion();

    public abstract int updateConfigure(String key, EngineConfig config);

    public abstract int login(String host, String sid, boolean key, String token);

    public abstract int loginOut();

    public abstract int joinGroup(String groupId);

    public abstract int leaveGroup();

    /**
     * Signalling object for invites, user status and messages; its events reach the handlers added
     * on it.
     */
    public abstract Dimensions getFspSignaling();

    /**
     * Whiteboard object; its results arrive on the BoardEventListener set through its
     * setEventHandler.
     */
    public abstract FspBoard getFspBoard();

    // ---- 音频
    public abstract int startPublishAudio();

    public abstract int stopPublishAudio();

    public abstract int openRemoteAudio(String userId, String audioId);

    public abstract int closeRemoteAudio(String userId, String audioId);

    public abstract int setAutoOpenRemoteAudio(boolean auto);

    public abstract int getMicrophoneEnergy();

    public abstract int getSpeakerEnergy();

    public abstract int getRemoteAudioEnergy(String userId, String audioId);

    public abstract int setAudioParam(int key, int value);

    public abstract int getAudioParam(int index);

    /**
     * The observer receives both captured and played frames on the engine's audio thread.
     */
    public abstract int registerAudioFrameObserver(AudioFrameObserver observer);

    // ---- 视频
    public abstract int setVideoProfile(VideoProfile profile);

    public abstract int setPreviewRenderMode(int mode);

    public abstract int startPreviewVideo(SurfaceView view);

    public abstract int stopPreviewVideo();

    public abstract int startPublishVideo();

    public abstract int stopPublishVideo();

    public abstract int setExternalVideoSource(boolean external);

    public abstract int pushExternalVideoFrame(VideoFrame frame);

    public abstract int setRemoteVideoRender(String userId, String vid, SurfaceView view, int renderMode);

    public abstract int setRemoteVideoExtendRender(String userId, String vid, int extendUid, SurfaceView view, int renderMode);

    public abstract VideoStats getVideoStats(String userId, String vid);

    public abstract int saveVideoImage(String userId, String vid, String filePath);

    // ---- 摄像头
    public abstract int switchCamera();

    public abstract boolean isFrontCamera();

    public abstract int setCameraRotation(int rotation);

    public abstract int setCameraOption(int key, int value);

    public abstract int getCameraOption(int option);

    // ---- 屏幕共享
    public abstract int prepareScreenShare(Activity activity, int requestCode);

    public abstract int startScreenShare(Activity activity, int resultCode, Intent data, Rect region);

    public abstract int stopScreenShare();
}
