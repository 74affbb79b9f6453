/*
 * Publish settings for setVideoProfile; CameraView also picks its preview size and rate from them.
 */
package com.bravodex.fsp;

/**
 * 视频发布参数：宽高 1..3840，帧率 1..30
 */
public class VideoProfile {
    public int width;
    public int height;
    public int frameRate;
    public boolean networkAdaptive;
    public boolean fast;
}
