/*
 * Immutable width and height in pixels; CameraView builds it from camera preview sizes and matches
 * it against aspect ratios.
 */
package com.bravodex.fsp.internal.cameraview;

/**
 * 摄像头画面尺寸（像素）
 */
public class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
