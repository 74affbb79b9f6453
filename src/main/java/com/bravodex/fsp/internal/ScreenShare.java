/*
 * Calls run in order: prepare, then start with the activity's result, then stop. start creates a
 * HandlerThread whose looper carries both the virtual display and the ImageReader callbacks, so
 * every frame copy runs on that thread. createCapture and releaseCapture build and tear down the
 * reader, the virtual display and the output buffer together. The reader's listener and the
 * rebuild in isOrientationChanged take the same object monitor, so a rebuild never overlaps a
 * copy. Consumers poll isOrientationChanged and then read the size and the buffer.
 */
package com.bravodex.fsp.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Display;

import java.nio.ByteBuffer;

/**
 * Captures the screen through MediaProjection into a direct RGBA buffer that the native engine
 * reads (nativeStartScreenShare). prepare asks the user for permission; start begins capturing
 * with the granted result. With a region set, only that part of the screen is copied.
 */
class ScreenShare {
    /**
     * Kept from prepare so that start can reuse it; start fetches it again if prepare did not run
     * on this object.
     */
    private MediaProjectionManager projectionManager;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    private HandlerThread captureThread;
    private Display display;
    private int densityDpi;
    /**
     * Display rotation recorded by the last createCapture; isOrientationChanged compares the live
     * rotation against it.
     */
    private int rotation;

    /**
     * The requested region, unclipped; createCapture clips it to the screen each time the capture
     * is built.
     */
    private Rect region;
    /**
     * The clipped, even-sized rectangle that is actually copied; getWidth and getHeight report its
     * size.
     */
    private Rect captureRect;
    /**
     * Direct buffer of width × height × 4 bytes, replaced on every rebuild. A reference taken
     * before an orientation change therefore stops receiving frames.
     */
    private ByteBuffer buffer;
    private boolean sharing = false;
    /**
     * Stays true after a rebuild until clearOrientationChanged is called.
     */
    private boolean orientationChanged = false;

    /**
     * Shows the system's capture permission screen; its result comes back to the activity's
     * onActivityResult with requestCode.
     */
    boolean prepare(Activity activity, int requestCode) {
        // Returns false without showing anything if the service is unavailable.
        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projectionManager == null) {
            return false;
        }
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), requestCode);
        return true;
    }

    /** left, top, right, bottom in screen pixels; taken at the next start. */
    void setRegion(int left, int top, int right, int bottom) {
        region = new Rect(left, top, right, bottom);
    }

    /**
     * Returns false if the manager, the result intent or the projection is missing, and in that
     * case no thread is started.
     */
    boolean start(Activity activity, int resultCode, Intent data) {
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        if (projectionManager == null || data == null) {
            return false;
        }
        projection = projectionManager.getMediaProjection(resultCode, data);
        if (projection == null) {
            return false;
        }
        display = activity.getWindowManager().getDefaultDisplay();
        // The thread must be running before createCapture, which takes its looper for the reader
        // and virtual display callbacks.
        captureThread = new HandlerThread("fsp-screen");
        captureThread.start();
        createCapture();
        // Set only once the capture exists, so isOrientationChanged never rebuilds a capture that
        // is only half made.
        sharing = true;
        return true;
    }

    void stop() {
        // Cleared first, so isOrientationChanged stops rebuilding while teardown runs.
        sharing = false;
        // The reader and virtual display are released before the projection stops and before the
        // thread that runs their callbacks quits.
        releaseCapture();
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        if (captureThread != null) {
            captureThread.quit();
            captureThread = null;
        }
    }

    boolean isSharing() {
        return sharing;
    }

    /**
     * True once the screen has turned since the capture was set up. The capture is then rebuilt
     * for the new size, so getWidth, getHeight and getBuffer give the new values.
     */
    boolean isOrientationChanged() {
        // Checked on every call. When the rotation differs, the capture is rebuilt under the
        // listener's lock, and createCapture records the new rotation, so one turn leads to one
        // rebuild.
        if (sharing && display != null && display.getRotation() != rotation) {
            synchronized (this) {
                releaseCapture();
                createCapture();
            }
            orientationChanged = true;
        }
        return orientationChanged;
    }

    /**
     * Callers reset the flag once they have taken the new size and buffer.
     */
    void clearOrientationChanged() {
        orientationChanged = false;
    }

    int getWidth() {
        // 0 until the first capture is built.
        return captureRect == null ? 0 : captureRect.width();
    }

    int getHeight() {
        return captureRect == null ? 0 : captureRect.height();
    }

    ByteBuffer getBuffer() {
        return buffer;
    }

    private void createCapture() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics gives the full screen size, system bars included.
        display.getRealMetrics(dm);
        rotation = display.getRotation();
        densityDpi = dm.densityDpi;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        captureRect = new Rect(0, 0, screenWidth, screenHeight);
        // intersect clips captureRect in place to the region, and a region wholly off the screen
        // falls back to the full screen. Example on a 1080×2340 screen: region (100,200,701,1000)
        // stays as it is, 601 wide and 800 high.
        if (region != null && !captureRect.intersect(region)) {
            captureRect.set(0, 0, screenWidth, screenHeight);
        }
        // even sizes, as video encoders need them
        captureRect.right -= captureRect.width() % 2;
        // Continuing the example, the width loses one pixel to become 600 and the height stays
        // 800, so the buffer is 600 × 800 × 4 = 1,920,000 bytes.
        captureRect.bottom -= captureRect.height() % 2;
        buffer = ByteBuffer.allocateDirect(captureRect.width() * captureRect.height() * 4);

        Handler handler = new Handler(captureThread.getLooper());
        // The reader covers the whole screen and copyRegion cuts the rectangle out of it; at most
        // two images can be held at once.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                synchronized (ScreenShare.this) {
                    // Drops frames from a reader that a rebuild has already replaced.
                    if (reader != imageReader) {
                        return;
                    }
                    // acquireLatestImage skips older queued images, and each acquired image is
                    // closed after the copy so the reader can deliver the next one.
                    Image image = reader.acquireLatestImage();
                    if (image != null) {
                        copyRegion(image);
                        image.close();
                    }
                }
            }
        }, handler);
        // Mirrors the default display into the reader's surface at the same size and density, with
        // callbacks on the capture thread.
        virtualDisplay = projection.createVirtualDisplay("fsp-screen", screenWidth, screenHeight, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, handler);
    }

    /** Copies the capture rectangle row by row into the buffer, 4 bytes per pixel. */
    private void copyRegion(Image image) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer src = plane.getBuffer();
        // RGBA_8888 has one plane, and a row may be padded beyond width × 4, so each row is
        // positioned on its own.
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int rowBytes = captureRect.width() * 4;
        byte[] row = new byte[rowBytes];
        // The whole frame is written under the buffer's monitor; clear, the row loop and rewind
        // leave the position at 0 and the limit at capacity.
        synchronized (buffer) {
            buffer.clear();
            for (int y = captureRect.top; y < captureRect.bottom; y++) {
                // Offset of the rectangle's left edge in row y. Example: rowStride 4352,
                // pixelStride 4, left 100 and y 200 give 870,400 + 400 = 870,800.
                src.position(y * rowStride + captureRect.left * pixelStride);
                // The read is clamped to what is left in the plane, but the full row array is
                // still put, so the buffer always advances by rowBytes.
                src.get(row, 0, Math.min(rowBytes, src.remaining()));
                buffer.put(row);
            }
            buffer.rewind();
        }
    }

    /**
     * The null checks let this run when nothing was built; both fields end up null.
     */
    private void releaseCapture() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }
}
