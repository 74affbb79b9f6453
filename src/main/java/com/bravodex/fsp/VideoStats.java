/*
 * Plain holder returned by getVideoStats for one user's video id.
 */
package com.bravodex.fsp;

/**
 * 视频统计：分辨率、帧率和原始帧率
 */
public class VideoStats {
    public int width;
    public int height;
    public int frameRate;
    public int rawFrameRate;
}
