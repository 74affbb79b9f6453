package com.bravodex.fsp.internal.cameraview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.bravodex.fsp.VideoProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the camera for the engine: NV21 preview frames go to the callbacks. With a display view
 * the camera draws its preview there; without one it previews into an offscreen texture (the
 * native engine then renders the local video itself).
 */
public class CameraView {

    public interface CameraCallback {
        void onCameraOpened(CameraView view);

        void onCameraClosed(CameraView view);

        /** One NV21 frame; a new array each time. */
        void onVideoFrame(CameraView view, byte[] data);

        /** The preview size and frame rate the camera runs at. */
        void onParamaterChanged(int width, int height, int fps);
    }

    private static final int FACING_BACK = 0;
    private static final int FACING_FRONT = 1;

    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    private final Context context;
    private final SurfaceView displayView;
    private final SurfaceView previewView;
    private final List<CameraCallback> callbacks = new ArrayList<>();

    private Camera camera;
    private SurfaceTexture offscreen;
    private int cameraOrientation;
    private int facing = FACING_BACK;
    private boolean autoFocus;
    private int flash;
    private int extraRotation;
    private VideoProfile profile;

    /**
     * @param displayView the view the camera draws its preview on, or null
     * @param previewView the view showing the local video, whose display gives the screen rotation
     */
    public CameraView(Context context, SurfaceView displayView, SurfaceView previewView) {
        this.context = context;
        this.displayView = displayView;
        this.previewView = previewView;
    }

    public void addCallback(CameraCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(CameraCallback callback) {
        callbacks.remove(callback);
    }

    /** FACING_BACK or FACING_FRONT; a running camera is reopened on the other side. */
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (camera != null) {
            stop();
            start();
        }
    }

    public int getFacing() {
        return facing;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        applyParameters();
    }

    /** 0 off, 1 on, 2 torch, 3 auto. */
    public void setFlash(int flash) {
        this.flash = flash;
        applyParameters();
    }

    /** Extra rotation in degrees added to the frames' orientation. */
    public void setCameraOrientation(int rotation) {
        this.extraRotation = rotation % 360;
    }

    /** Degrees the frames must be turned clockwise to stand upright on the screen. */
    public int getOrientation() {
        int degrees = displayRotationDegrees();
        int base;
        if (facing == FACING_FRONT) {
            base = (cameraOrientation + degrees) % 360;
        } else {
            base = (cameraOrientation - degrees + 360) % 360;
        }
        return (base + extraRotation) % 360;
    }

    /** Size and frame rate to ask for; a running camera is restarted with them. */
    public void setProfile(VideoProfile profile) {
        this.profile = profile;
        if (camera != null) {
            stop();
            start();
        }
    }

    /**
     * Opens the camera of the chosen side, else the first camera (facing then follows the camera
     * opened), and starts the preview; throws if there is none.
     */
    public void start() {
        if (camera != null) {
            return;
        }
        int id = findCamera(facing);
        if (id < 0) {
            throw new RuntimeException("no camera facing " + facing);
        }
        camera = Camera.open(id);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        cameraOrientation = info.orientation;
        facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? FACING_FRONT : FACING_BACK;

        Camera.Parameters params = camera.getParameters();
        Size size = chooseSize(params.getSupportedPreviewSizes());
        params.setPreviewSize(size.getWidth(), size.getHeight());
        params.setPreviewFormat(ImageFormat.NV21);
        int fps = chooseFps(params);
        camera.setParameters(params);
        applyParameters();

        try {
            if (displayView != null && displayView.getHolder().getSurface() != null
                    && displayView.getHolder().getSurface().isValid()) {
                camera.setPreviewDisplay(displayView.getHolder());
            } else {
                offscreen = new SurfaceTexture(0);
                camera.setPreviewTexture(offscreen);
            }
        } catch (IOException e) {
            camera.release();
            camera = null;
            if (offscreen != null) {
                offscreen.release();
                offscreen = null;
            }
            throw new RuntimeException(e);
        }
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                for (CameraCallback callback : new ArrayList<>(callbacks)) {
                    callback.onVideoFrame(CameraView.this, data);
                }
            }
        });
        camera.startPreview();
        for (CameraCallback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
            callback.onParamaterChanged(size.getWidth(), size.getHeight(), fps);
        }
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        if (offscreen != null) {
            offscreen.release();
            offscreen = null;
        }
        for (CameraCallback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    private void applyParameters() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        String focus = autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_FIXED;
        if (focusModes != null && focusModes.contains(focus)) {
            params.setFocusMode(focus);
        }
        List<String> flashModes = params.getSupportedFlashModes();
        String mode = flash == 1 ? Camera.Parameters.FLASH_MODE_ON
                : flash == 2 ? Camera.Parameters.FLASH_MODE_TORCH
                : flash == 3 ? Camera.Parameters.FLASH_MODE_AUTO
                : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(mode)) {
            params.setFlashMode(mode);
        }
        camera.setParameters(params);
    }

    private static int findCamera(int facing) {
        int wanted = facing == FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    /**
     * The supported size closest in area to the profile's, preferring those of the same aspect
     * ratio; 640x480 is asked for without a profile.
     */
    private Size chooseSize(List<Camera.Size> supported) {
        int w = profile != null ? profile.width : DEFAULT_WIDTH;
        int h = profile != null ? profile.height : DEFAULT_HEIGHT;
        if (supported == null || supported.isEmpty()) {
            return new Size(w, h);
        }
        AspectRatio ratio = AspectRatio.of(Math.max(w, h), Math.min(w, h));
        Size best = null;
        boolean bestMatches = false;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : supported) {
            Size size = new Size(s.width, s.height);
            boolean matches = ratio.matches(size);
            long diff = Math.abs((long) s.width * s.height - (long) w * h);
            if (best == null || (matches && !bestMatches) || (matches == bestMatches && diff < bestDiff)) {
                best = size;
                bestMatches = matches;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** The supported range nearest the profile's frame rate; returns the rate in frames/s. */
    private int chooseFps(Camera.Parameters params) {
        int want = (profile != null ? profile.frameRate : 15) * 1000;
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        if (ranges == null || ranges.isEmpty()) {
            return want / 1000;
        }
        int[] best = ranges.get(0);
        for (int[] range : ranges) {
            if (Math.abs(range[1] - want) < Math.abs(best[1] - want)) {
                best = range;
            }
        }
        params.setPreviewFpsRange(best[0], best[1]);
        return best[1] / 1000;
    }

    private int displayRotationDegrees() {
        Display display = previewView != null ? previewView.getDisplay() : null;
        if (display == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
        }
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
