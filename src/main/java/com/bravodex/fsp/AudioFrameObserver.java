/*
 * Two hooks: one receives audio frames as they are captured, the other as they are played.
 */
package com.bravodex.fsp;

/**
 * 采集与播放的音频帧回调，在引擎的音频线程上调用
 */
public interface AudioFrameObserver {
    void onCaptureAudioFrame(AudioFrame frame);

    void onPlayAudioFrame(AudioFrame frame);
}
