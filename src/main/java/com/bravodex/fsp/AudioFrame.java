package com.bravodex.fsp;

/**
 * 一帧音频数据，交给 AudioFrameObserver。format 1 为 16 位 PCM。
 */
public class AudioFrame {
    public int format;
    public int sampleRate;
    public int channels;
    public byte[] data;
}
