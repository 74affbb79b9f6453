package com.bravodex.fsp;

/**
 * 一帧视频：format 1 为 I420，4 为 NV21；orientation 为画面需要顺时针旋转的角度
 */
public class VideoFrame {
    public byte[] data;
    public int format;
    public int width;
    public int height;
    public int orientation;
}
