/*
 * Implements the engine API as a single shared object that passes most calls to native JNI
 * methods; many of them return 2 until init has run nativeSetup, nativeInit and board creation and
 * then set the initialized flag. Local video comes either from a CameraView, which this object
 * starts and stops as preview and publishing need it and which feeds onVideoFrame, or from frames
 * the caller pushes once the external source flag is set. The last camera frame is kept in
 * lastFrameBuff so saveVideoImage can rotate it and write it as a JPEG. Remote video surfaces are
 * tracked in remoteRenderers, whose SurfaceHolder callbacks detach and reattach the native
 * renderer as surfaces go and come back. The private notify methods turn event codes and arrays
 * into listener, event handler and audio observer calls, and login calls init itself while destroy
 * runs leaveGroup before the native teardown.
 */
package com.bravodex.fsp.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bravodex.fsp.AudioFrame;
import com.bravodex.fsp.AudioFrameObserver;
import com.bravodex.fsp.Dimensions;
import com.bravodex.fsp.EngineConfig;
import com.bravodex.fsp.EngineListener;
import com.bravodex.fsp.EventHandler;
import com.bravodex.fsp.FspBoard;
import com.bravodex.fsp.FspEngine;
import com.bravodex.fsp.InviteResult;
import com.bravodex.fsp.UserStatus;
import com.bravodex.fsp.VideoFrame;
import com.bravodex.fsp.VideoProfile;
import com.bravodex.fsp.VideoStats;
import com.bravodex.fsp.internal.cameraview.CameraView;
import com.bravodex.fsp.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Also acts as the CameraView callback that receives captured frames and parameter changes, and
 * getFspSignaling returns this same object as its Dimensions view.
 */
public class FspEngineImpl extends FspEngine implements CameraView.CameraCallback, Dimensions {
    // state事件值，需要与native sdk一致
    private static final int EVENT_JOIN_GROUP = 0;
    /**
     * notifyEngineEvent passes codes 1 and 2 on to onFspEvent unchanged, while code 5 is turned
     * into onFspEvent(3) and only when its error is 0.
     */
    private static final int EVENT_STATE_1 = 1;
    private static final int EVENT_STATE_2 = 2;
    private static final int EVENT_LOGIN = 3;
    private static final int EVENT_LEAVE_GROUP = 4;
    private static final int EVENT_GROUP_READY = 5;


    /**
     * Inclusive upper bound that setVideoProfile checks for both width and height: 3840 is
     * accepted, while 3841 makes it return 1.
     */
    private static final int MAX_VIDEO_DIMENSION = 3840;

    // 摄像头的源标识
    private static final String CAMERA_SOURCE_ID = "androidcamera";
    private static String TAG = "FspSdk";

    // Without the native engine the class still loads; every native call then throws
    // UnsatisfiedLinkError.
    static {
        try {
            System.loadLibrary("fsp_sdk");
            System.loadLibrary("avdevice");
            System.loadLibrary("vncmp");
            System.loadLibrary("framecore");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "native engine not loaded: " + e.getMessage());
        }
    }

    /**
     * Keeps the native local preview bound to the preview SurfaceView's current surface;
     * startPreviewVideo registers one of these after nativeAddLocalPreview succeeds and replaces
     * any earlier one.
     */
    private static class LocalPreviewCallback implements SurfaceHolder.Callback {
        FspEngineImpl engine;

        public LocalPreviewCallback(FspEngineImpl engine, SurfaceView view, int renderMode) {
            previewMode = renderMode;
            previewView = view;
            this.engine = engine;
        }

        private int previewMode;
        private SurfaceView previewView;
        /**
         * Set when the surface is destroyed, so that the next surfaceCreated knows the native
         * preview was detached and must be attached again.
         */
        private boolean surfaceLost = false;

        /**
         * Unregisters this callback from the view's holder and forgets the view, so later surface
         * events from that view no longer reach the native preview.
         */
        void clearPreview() {
            if (previewView != null && previewView.getHolder() != null) {
                previewView.getHolder().removeCallback(this);
            }
            previewView = null;
        }


        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            logToNative("local surfaceView surfaceCreated");
            // The first surfaceCreated after registration is skipped because startPreviewVideo has
            // already added the preview; only a surface that was lost gets a remove-then-add with
            // the stored render mode.
            if (surfaceLost) {
                engine.nativeRemoveLocalPreview(CAMERA_SOURCE_ID, previewView);
                engine.nativeAddLocalPreview(CAMERA_SOURCE_ID, previewView, previewMode);
            }
            surfaceLost = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            logToNative("local surfaceView surfaceDestroyed");
            // Flagging the loss before the native removal means the next surfaceCreated re-adds
            // the preview even when the removal call fails.
            surfaceLost = true;
            engine.nativeRemoveLocalPreview(CAMERA_SOURCE_ID, previewView);
        }

    }


    /**
     * One record per remote video binding, matched by user id, video id and, for extend renders,
     * extendUid; it re-sends the SurfaceView to the native renderer when its surface comes back
     * and sends null when it goes away.
     */
    private static class RemoteVideoCallback implements SurfaceHolder.Callback {
        private String userId;
        private String videoId;
        private int renderMode;
        private SurfaceView surfaceView;
        /**
         * Chooses which native update call the surface events use; removeRemoteRenderers also
         * collects extendUid only from records where this is true.
         */
        boolean extendRender = false;
        int extendUid;

        private boolean surfaceLost = false;

        public RemoteVideoCallback(FspEngineImpl engine, boolean isExtend, String userId, String videoId, int extendUid, SurfaceView view, int renderMode) {
            this.userId = userId;
            this.videoId = videoId;
            this.renderMode = renderMode;
            this.surfaceView = view;
            this.extendRender = isExtend;
            this.extendUid = extendUid;
            this.engine = engine;
        }

        FspEngineImpl engine;

        /**
         * Detaches this callback from the current view's holder and drops the view; the caller
         * must still remove the record from remoteRenderers itself.
         */
        public void clearSurfaceCb() {
            if (surfaceView != null && surfaceView.getHolder() != null) {
                surfaceView.getHolder().removeCallback(this);
            }
            surfaceView = null;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.e(TAG, "remote surfaceView surfaceCreated uid=" + userId + ", vid=" + videoId);
            // As with the local preview, only a surface that was destroyed earlier is re-sent,
            // since setRemoteVideoRender or setRemoteVideoExtendRender already passed the view
            // when the record was created.
            if (surfaceLost) {
                if (extendRender) {
                    engine.nativeUpdateRemoteVideoExtendRender(userId, videoId, extendUid, surfaceView, renderMode);
                } else {
                    engine.nativeUpdateRemoteVideoRender(userId, videoId, surfaceView, renderMode);
                }
            }
            surfaceLost = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e(TAG, "remote surfaceView surfaceDestroyed uid=" + userId + ", vid=" + videoId);
            surfaceLost = true;
            // Passing a null view tells the native renderer to stop drawing to the dead surface
            // while keeping the stored mode for the later re-attach.
            if (extendRender) {
                engine.nativeUpdateRemoteVideoExtendRender(userId, videoId, extendUid, null, renderMode);
            } else {
                engine.nativeUpdateRemoteVideoRender(userId, videoId, null, renderMode);
            }
        }
    }

    /**
     * 用于保存对象的唯一实例
     */
    private static FspEngineImpl instance = null;
    private EngineListener listener;
    private EventHandler eventHandler;
    /**
     * Created in init with the no-argument constructor, so it posts to the looper of the thread
     * that called init; it stays null until init succeeds.
     */
    private Handler handler;
    //用于保存应用程序的Context引用
    private Context context;
    /**
     * Called by init with the newly made FspBoardImpl, only after nativeInit has returned 0.
     */
    private native boolean nativeCreateBoardImpl(FspBoardImpl impl);
    /**
     * 私有化构造函数
     */
    private FspEngineImpl(Context context, String appKey, EngineConfig config, EngineListener listener) {
        this.context = context;
        this.appKey = appKey;
        this.engineConfig = config;
        this.listener = listener;
        // emptyStats is assigned by its field initializer, which Java runs before this constructor
        // body, so it already exists here; it is the all-zero object that getVideoStats returns in
        // its failure cases.
        emptyStats.width = 0;
        emptyStats.height = 0;
        emptyStats.frameRate = 0;
        emptyStats.rawFrameRate = 0;
    }

    /**
     * Skipped when no listener is set; create replaces the listener on later calls, so events go
     * to the most recent one.
     */
    private void notifyRemoteUserEvent(String userId, int event) {
        if (listener == null) {
            return;
        }
        listener.onRemoteUserEvent(userId, event);
    }

    // currently a no-op
    public static void logToNative(String text) {
    }

    private native void nativeWriteLog(String text);

    /**
     * Event 1 is handled on the handler's thread: all renderer records for the user and video are
     * dropped, each extend render and then the main render are given a null view, and only then is
     * the listener told.
     */
    private void notifyRemoteVideoEvent(final String userId, final String videoId, int event) {
        // on close, release the renderers on the handler's thread
        if (event == 1 && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Returns the extendUid of every matched extend record, and the loop below
                    // clears each one on the native side before the main render.
                    ArrayList<Integer> extendIds = removeRemoteRenderers(userId, videoId);
                    Iterator<Integer> iterator = extendIds.iterator();
                    while (iterator.hasNext()) {
                        int id = iterator.next();
                        nativeSetRemoteVideoExtendRender(userId, videoId, id, null, 0);
                    }
                    nativeSetRemoteVideoRender(userId, videoId, null, 0);
                    listener.onRemoteVideoEvent(userId, videoId, 1);
                }
            });
        } else {
            // Any other event, or event 1 before init has created the handler, goes to the
            // listener at once on the calling thread.
            listener.onRemoteVideoEvent(userId, videoId, event);
        }

    }

    /**
     * Reports false when no ScreenShare exists, which is also the case after stopScreenShare has
     * set it to null.
     */
    private boolean isScreenShareActive() {
        if (screenShare == null) {
            return false;
        }
        return screenShare.isSharing();
    }

    /**
     * Like the other eventHandler notifiers, this drops the message when no handler is registered;
     * only one handler is kept at a time.
     */
    private void notifyUserMsg(String userId, int type, String msg) {
        if (eventHandler == null) {
            return;
        }
        eventHandler.onUserMsgIncome(userId, type, msg);
    }

    private void notifyUserStatus(String userId, int sts, String info) {
        if (eventHandler == null) {
            return;
        }
        // Wraps the three values in a new UserStatus for each call.
        eventHandler.onUserStatusChange(new UserStatus(userId, sts, info));
    }

    private void notifyInviteCancelled(String srcUid, int inviteId, int cancelReason) {
        if (eventHandler == null) {
            return;
        }
        eventHandler.onInviteCancled(srcUid, inviteId, cancelReason);
    }

    /**
     * Works on NV21 data: a Y plane of w*h bytes followed by interleaved VU pairs filling w*h/2
     * bytes. The size keeps both dimensions, so a 4x2 frame gives a 12-byte buffer.
     */
    private static byte[] rotateYuv180(byte[] src, int src_w, int src_h) {
        int wh = src_w * src_h;
        int size = wh * 3 / 2;
        byte[] dst = new byte[size];

        int idx = 0;
        // Reversing the Y plane byte by byte turns the image upside down and mirrors it left to
        // right in one pass.
        for (int i = wh - 1; i >= 0; i--) {
            dst[idx++] = src[i];
        }
        // Chroma pairs are read from the end two bytes at a time, and each pair keeps its internal
        // byte order. For a 4x2 frame, src[10],src[11] land at dst[8],dst[9] and src[8],src[9] at
        // dst[10],dst[11].
        for (int i = size - 1; i >= wh; i -= 2) {
            dst[idx++] = src[i - 1];
            dst[idx++] = src[i];
        }


        return dst;
    }

    /**
     * 顺时针旋转270
     */
    private static byte[] rotateYuv270(byte[] src, int src_w, int src_h) {
        // The Y loop reads each source column from top to bottom, so output row w is source column
        // w; the chroma loop does the same with two-byte pairs.
        int wh = src_w * src_h;
        byte[] dst = new byte[wh * 3 / 2];
        int uh;
        if (src_w == 0 && src_h == 0) {
            wh = 0;
            uh = 0;
        } else {
            uh = src_h >> 1;
        }

        int idx = 0;
        // Example: a 2x2 Y plane with rows ab and cd is written as a c b d here, and the
        // rotateYuv180 call below reverses it to d b c a.
        for (int w = 0; w < src_w; w++) {
            for (int h = 0, i = 0; h < src_h; h++, i += src_w) {
                dst[idx++] = src[i + w];
            }
        }

        int u_base;
        // Each step of w covers one VU pair column, and u_base moves down one chroma row, src_w
        // bytes, per inner step.
        for (int w = 0; w < src_w; w += 2) {
            u_base = wh;
            for (int h = 0; h < uh; h++) {
                dst[idx++] = src[u_base + w];
                dst[idx++] = src[u_base + w + 1];
                u_base += src_w;
            }
        }
        // rotateYuv180 only uses the product w*h, so passing the source dimensions here gives the
        // right buffer size even though the data is already transposed.
        return rotateYuv180(dst, src_w, src_h);
    }

    /**
     * 顺时针旋转90
     */
    private static byte[] rotateYuv90(byte[] src, int src_w, int src_h) {
        // The output width becomes src_h and the height src_w; saveVideoImage swaps the dimensions
        // to match when it calls this.
        int wh = src_w * src_h;
        int size = wh * 3 / 2;
        byte[] dst = new byte[size];

        //旋转Y
        int k = 0;
        // Each output row is one source column read from the bottom row up. For a 2x2 plane with
        // rows ab and cd the output rows are ca and db.
        for (int i = 0; i < src_w; i++) {
            for (int j = src_h - 1; j >= 0; j--) {
                dst[k] = src[j * src_w + i];
                k++;
            }
        }

        // UV is written from the end of the buffer backwards
        int n = size - 1;
        // Pair columns are read from the rightmost (w-1, w) inward, with chroma rows top to
        // bottom, and written backward from the last byte. Each pair still ends up in V-then-U
        // order because the w byte goes in first at the higher index.
        for (int w = src_w - 1; w > 0; w -= 2) {
            for (int h = 0; h < src_h / 2; h++) {
                int u_base = h * src_w + wh;
                dst[n] = src[u_base + w];
                n--;
                dst[n] = src[u_base + (w - 1)];
                n--;
            }
        }

        return dst;
    }

    /**
     * 如果没有创建过对象的实例，则new该对象返回给调用者，否则直接返回该对象<br/>
     *
     * @return 该engine的唯一示例
     */
    public static FspEngine create(Context context, String appKey, EngineConfig config, EngineListener listener) {
        // A later create call keeps the first Context but replaces the listener, app key and
        // config; the new key and config take effect at the next init or updateConfigure.
        if (instance != null) {
            instance.listener = listener;
            instance.appKey = appKey;
            instance.engineConfig = config;
            return instance;
        }
        // The null check only guards the first creation, because later calls return before this
        // point.
        if (context == null) {
            throw new RuntimeException("invalid argument");
        }
        instance = new FspEngineImpl(context, appKey, config, listener);
        return instance;
    }

    /**
     * Returns null until create has been called once.
     */
    public static FspEngineImpl getInstance() {
        return instance;
    }


    /**
     * Set only when nativeLogin returns 0; getVideoStats and saveVideoImage compare user ids with
     * it to tell the local user from remote ones.
     */
    private String loggedInUserId;
    private VideoProfile videoProfile;
    // camera rotation in degrees
    private int cameraRotation = 0;
    /**
     * store a list of renderers of remote user
     */
    private ArrayList<RemoteVideoCallback> remoteRenderers = new ArrayList<>();

    /**
     * Finds the first record whose user and video ids match and that is either a main render or an
     * extend render with the same extendUid, then adds, moves or deletes the SurfaceHolder
     * callback to follow the view.
     */
    private void updateRemoteRenderer(boolean isExtend, String uid, String vid, int extendUid, SurfaceView view, int renderMode) {
        int idx = 0;
        while (idx < remoteRenderers.size()) {
            RemoteVideoCallback renderer = remoteRenderers.get(idx);
            // A stored record with extendRender false matches regardless of the extendUid being
            // asked for, while an extend record needs the same extendUid.
            if (TextUtils.equals(renderer.userId, uid) && TextUtils.equals(renderer.videoId, vid)
                    && (!renderer.extendRender || renderer.extendUid == extendUid)) {
                break;
            }
            idx++;
        }
        // A non-null view either moves an existing record onto it or creates a new record; a null
        // view removes the matching record, and nothing happens when there is none.
        if (view != null) {
            SurfaceHolder holder = view.getHolder();
            if (idx >= 0 && idx < remoteRenderers.size()) {
                RemoteVideoCallback renderer = remoteRenderers.get(idx);
                // The callback is moved only when the view changes, so calling again with the same
                // view just updates the render mode without registering it twice.
                if (view != renderer.surfaceView) {
                    if (renderer.surfaceView != null && renderer.surfaceView.getHolder() != null) {
                        renderer.surfaceView.getHolder().removeCallback(renderer);
                    }
                    renderer.surfaceView = view;
                    holder.addCallback(renderer);
                }
                renderer.renderMode = renderMode;
            } else {    // not found, create a new callback
                // The new record starts with surfaceLost false, so its first surfaceCreated will
                // not re-send the view that the native set call is about to receive.
                RemoteVideoCallback renderer = new RemoteVideoCallback(this, isExtend, uid, vid, extendUid, view, renderMode);
                remoteRenderers.add(renderer);
                holder.addCallback(renderer);
            }
        } else {
            // 如果view为空，则释放view的类型回调
            if (idx >= 0 && idx < remoteRenderers.size()) {
                // Removing the callback before dropping the record stops later surface events from
                // reaching the native renderer for a binding the caller has released.
                RemoteVideoCallback renderer = remoteRenderers.get(idx);
                if (renderer.surfaceView != null && renderer.surfaceView.getHolder() != null) {
                    renderer.surfaceView.getHolder().removeCallback(renderer);
                }
                remoteRenderers.remove(idx);
            }
        }
    }

    /**
     * Holds the latest camera frame and also serves as the lock shared by onVideoFrame,
     * saveVideoImage and releaseCamera.
     */
    private final VideoFrame lastFrameBuff = new VideoFrame();

    /**
     * Shared instance, so callers that get it from getVideoStats all hold the same zeroed object.
     */
    private VideoStats emptyStats = new VideoStats();

    //-----------------------------------------------------------------------------
    private String appKey;
    private EngineConfig engineConfig;
    /**
     * Set only at the end of a successful init and cleared by destroy; many public methods return
     * 2 while it is false.
     */
    private boolean initialized = false;
    /**
     * When true, startPreviewVideo and startPublishVideo do not open the camera and frames have to
     * come through pushExternalVideoFrame.
     */
    private boolean externalVideoSource = false;
    private boolean useFrontCamera = false;
    /**
     * Becomes true only through setPreviewRenderMode; while false, startPreviewVideo starts the
     * camera without adding a native preview.
     */
    private boolean previewEnabled = false;
    private int previewRenderMode = 3;
    private SurfaceView previewView = null;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int videoFrameRate = 0;
    private int pendingCount;
    private FspBoardImpl fspBoard = null;
    private CameraView cameraView;
    /**
     * Gates onVideoFrame, so camera frames reach the native side only between a successful
     * nativePublishVideo and stopPublishVideo or joinGroup.
     */
    private boolean videoPublishing;
    private LocalPreviewCallback localPreviewCallback;
    /**
     * One connection shared by httpGet and httpPost; each of them disconnects any previous
     * connection before opening its own.
     */
    private HttpURLConnection httpConnection = null;
    /**
     * Stored as 0 or 1 and turned into CameraView flash value 0 or 2 whenever a camera is running
     * or gets started.
     */
    private int flashMode = 0;
    private ScreenShare screenShare;
    private AudioFrameObserver audioFrameObserver = null;

    @Override
    public int acceptInvite(String srcUid, int inviteId) {
        // Returns 2 until init has succeeded; after that the native result is returned unchanged.
        if (!initialized) {
            return 2;
        }
        return nativeAcceptInvite(srcUid, inviteId);
    }

    @Override
    public void addEventHandler(EventHandler handler) {
        // Replaces any earlier handler, since only one is kept.
        eventHandler = handler;
    }

    @Override
    public int cancelInvite(int inviteId) {
        if (!initialized) {
            return 2;
        }
        return nativeCancelInvite(inviteId);
    }

    @Override
    public int closeRemoteAudio(String userId, String audioId) {
        if (!initialized) {
            return 2;
        }
        // An empty or null audio id falls back to the default microphone stream name;
        // openRemoteAudio and getRemoteAudioEnergy do the same.
        if (audioId == null || audioId.isEmpty()) {
            audioId = "appdef_mic";
        }
        return nativeCloseRemoteAudio(userId, audioId);
    }

    @Override
    public void destroy() {
        // leaveGroup runs first so renderers, preview, camera and publishing are torn down before
        // the native engine is destroyed; init also calls this to clean up after a failure.
        leaveGroup();
        nativeDestroy();
        initialized = false;
        fspBoard = null;
    }

    @Override
    public int getAudioParam(int index) {
        return nativeGetAudioParam(index);
    }

    @Override
    public int getCameraOption(int option) {
        // Only option 1, the flash mode, is known here; any other option reads as 0.
        if (option == 1) {
            return flashMode;
        }
        return 0;
    }

    @Override
    public FspBoard getFspBoard() {
        return fspBoard;
    }

    @Override
    public int getMicrophoneEnergy() {
        // Before init this returns 2, which is indistinguishable from a native energy value of 2.
        if (!initialized) {
            return 2;
        }
        return nativeGetMicrophoneEnergy();
    }

    @Override
    public int getRemoteAudioEnergy(String userId, String audioId) {
        // Unlike the other guarded methods, this returns 0 before init.
        if (!initialized) {
            return 0;
        }
        if (audioId == null || audioId.isEmpty()) {
            audioId = "appdef_mic";
        }
        return nativeGetRemoteAudioEnergy(userId, audioId);
    }

    @Override
    public int getSpeakerEnergy() {
        if (!initialized) {
            return 2;
        }
        return nativeGetSpeakerEnergy();
    }

    @Override
    public String getVersion() {
        return nativeGetVersion();
    }

    @Override
    public VideoStats getVideoStats(String userId, String vid) {
        // Null user id or no init gives the shared zeroed stats instead of null.
        if (!initialized || userId == null) {
            return emptyStats;
        }
        VideoStats vs = new VideoStats();
        // For the local user the values come from the last onParamaterChanged call, and
        // rawFrameRate keeps its default.
        if (userId.equals(loggedInUserId)) { // local video
            vs.width = videoWidth;
            vs.height = videoHeight;
            vs.frameRate = videoFrameRate;
        } else {
            // The native array is read at indexes 0 to 3 as width, height, frame rate and raw
            // frame rate; a null array falls back to the zeroed stats.
            int[] status = nativeGetVideoStats(userId, vid);
            if (status == null) {
                return emptyStats;
            }
            vs.width = status[0];
            vs.height = status[1];
            vs.frameRate = status[2];
            vs.rawFrameRate = status[3];
        }
        return vs;
    }

    @Override
    public int init() {
        // Returns 0 if already initialized, 1 for a missing key, 4 when audio recording permission
        // is denied, and 2 when native setup or init fails.
        if (initialized) {
            return 0;
        }
        if (appKey == null || appKey.isEmpty()) {
            return 1;
        }

        int err = 2;

        // The do-while(false) lets each failed check break out to the single cleanup step below,
        // with err saying which check failed.
        do {
            // check Record Audio permission
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_DENIED) {
                // The permission is checked before any native setup, so a denied permission leaves
                // the native side untouched apart from the destroy cleanup below.
                err = 4;
                break;
            }
            // nativeSetup must succeed before nativeInit is called.
            if (!nativeSetup()) {
                err = 2;
                break;
            }

            String libPath = context.getApplicationInfo().nativeLibraryDir;
            String cachePath = "";
            // With no external files directory the cache path is passed as an empty string.
            if (context.getExternalFilesDir(null) != null) {
                cachePath = context.getExternalFilesDir(null).toString();
            }
            String userConfig = "";
            if (engineConfig != null && engineConfig.config != null && engineConfig.config.length() > 0) {
                userConfig = engineConfig.config;
            }
            // Without a config the native init gets an empty config string, bitrate mode and start
            // bitrate 0, log level 0 and network protection on.
            int brMode = engineConfig != null ? engineConfig.brMode : 0;
            int brStart = engineConfig != null ? engineConfig.streamBr : 0;
            boolean netProtect = engineConfig != null ? engineConfig.netProtect : true;
            int logLevel = engineConfig != null ? engineConfig.logLevel : 0;
            if (nativeInit(appKey, userConfig, libPath, cachePath, netProtect, logLevel, brMode, brStart) != 0) {
                err = 2;
                break;
            }

            // The handler and board are only created after nativeInit succeeds, and initialized is
            // set last, so a failed init leaves them as they were.
            handler = new Handler();
            fspBoard = new FspBoardImpl();
            nativeCreateBoardImpl(fspBoard);
            err = 0;
            initialized = true;
        } while (false);

        // An empty app key returns before this point, so only permission and native failures run
        // destroy.
        if (err != 0) {
            destroy();
        }

        return err;
    }

    @Override
    public InviteResult invite(String[] destUids, String content, String beabableId) {
        if (!initialized) {
            return new InviteResult(2, 0);
        }
        // The first two elements of the native array are passed to InviteResult in order.
        int[] ret = nativeInvite(destUids, content, beabableId);
        return new InviteResult(ret[0], ret[1]);
    }

    @Override
    public boolean isFrontCamera() {
        // While a camera is open its actual facing counts, with 1 meaning front; otherwise the
        // flag that startCamera will use next.
        return (cameraView == null) ? useFrontCamera : (cameraView.getFacing() == 1);
    }

    @Override
    public int joinGroup(String groupId) {
        // Publishing is marked off before joining, so camera frames are not forwarded until
        // startPublishVideo is called again.
        videoPublishing = false;
        return nativeJoinGroup(groupId);
    }

    /**
     * The order matters for the camera. stopPreviewVideo clears previewView, but releaseCamera
     * still keeps the camera while video is publishing with preview enabled. stopPublishVideo then
     * clears videoPublishing, and its own releaseCamera call lets the camera go. Remote renderers
     * are dropped from the list, and their holder callbacks are removed.
     */
    @Override
    public int leaveGroup() {
        // Each record's holder callback is removed before the list is cleared, so no old surface
        // can reach the native renderer afterwards.
        for (RemoteVideoCallback renderer : remoteRenderers) {
            renderer.clearSurfaceCb();
        }
        remoteRenderers.clear();
        stopPreviewVideo();
        stopPublishVideo();
        stopPublishAudio();
        return nativeLeaveGroup();
    }

    @Override
    public int login(String host, String sid, boolean key, String token) {
        // init's result is ignored; if it fails, nativeLogin still runs and its result is what the
        // caller sees.
        init();
        int ret = nativeLogin(DeviceUtil.getDeviceInfo(context), host, sid, key, token == null ? "" : token);
        // Only a successful login records the user id; a failed one leaves any earlier id in
        // place.
        if (ret == 0) {
            this.loggedInUserId = sid;
        }
        return ret;
    }

    @Override
    public int loginOut() {
        return nativeLoginOut();
    }

    Context getContext() {
        return context;
    }

    @Override
    public void onParamaterChanged(int newWidth, int newHeight, int newFps) {
        // These cached values become the local video stats and the frame size stored with each
        // camera frame.
        videoWidth = newWidth;
        videoHeight = newHeight;
        videoFrameRate = newFps;
    }

    public void onScreenOrientionChange() {
        // When the shared screen has rotated, the new width, height and buffer are sent to the
        // native side again, and the flag is cleared so it is sent only once per change.
        if (screenShare != null && screenShare.isOrientationChanged()) {
            nativeStartScreenShare(screenShare.getWidth(), screenShare.getHeight(), screenShare.getBuffer());
            screenShare.clearOrientationChanged();
        }
    }

    @Override
    public void onVideoFrame(CameraView view, byte[] data) {
        // Frames are dropped while not publishing, so saveVideoImage only sees frames captured
        // during publishing.
        if (data == null || !videoPublishing) {
            return;
        }

        // The frame and its size are set under the same lock that saveVideoImage reads under, so a
        // snapshot never mixes one frame's data with another frame's size.
        synchronized (lastFrameBuff) {
            lastFrameBuff.data = data;
            lastFrameBuff.width = videoWidth;
            lastFrameBuff.height = videoHeight;
            lastFrameBuff.orientation = view.getOrientation();

            // Camera frames always go with format 4 and are marked as mirrored when the camera
            // faces front (facing 1).
            nativeWriteVideoFrame(lastFrameBuff.data, lastFrameBuff.data.length, lastFrameBuff.width, lastFrameBuff.height, lastFrameBuff.orientation,
                    4, view.getFacing() == 1);
        }
    }

    @Override
    public int openRemoteAudio(String userId, String audioId) {
        if (!initialized) {
            return 2;
        }
        if (audioId == null || audioId.isEmpty()) {
            audioId = "appdef_mic";
        }
        return nativeOpenRemoteAudio(userId, audioId);
    }

    @Override
    public int prepareScreenShare(Activity activity, int requestCode) {
        // The ScreenShare object is created once and reused until stopScreenShare clears it; 302
        // means its prepare step failed.
        if (screenShare == null) {
            screenShare = new ScreenShare();
        }
        if (!screenShare.prepare(activity, requestCode)) {
            return 302;
        }
        return 0;
    }

    @Override
    public int pushExternalVideoFrame(VideoFrame frame) {
        // Returns 2 unless external source mode is on.
        if (!externalVideoSource) {
            return 2;
        }
        // Only formats 1 and 4 are accepted; anything else returns 1.
        if ((frame.format != 1) && (frame.format != 4)) {
            return 1;
        }
        // Frames smaller than 2x2 or with fewer than 4 bytes are rejected with 1 before they reach
        // the native side.
        if ((frame.width < 2) || (frame.height < 2) || (frame.data == null) || (frame.data.length < 4)) {
            return 1;
        }
        // 适配外部的视频帧大小
        if (videoProfile != null && (videoProfile.width != frame.width || videoProfile.height != frame.height)) {
            // The stored profile is the object given to setVideoProfile, so its width and height
            // are changed in place to the pushed size and re-sent. For example, a 640x480 profile
            // followed by a 1280x720 frame becomes 1280x720.
            videoProfile.width = frame.width;
            videoProfile.height = frame.height;
            nativeSetVideoProfile(CAMERA_SOURCE_ID, videoProfile.width, videoProfile.height,
                    videoProfile.frameRate, videoProfile.networkAdaptive, videoProfile.fast);
        }
        return nativeWriteVideoFrame(frame.data, frame.data.length, frame.width, frame.height,
                frame.orientation, frame.format, false);
    }

    @Override
    public int refreshAllUserStatus() {
        if (!initialized) {
            return 2;
        }
        // A null list is what refreshAllUserStatus sends for all users.
        return nativeUserStatusRefresh(null);
    }

    @Override
    public int refreshUserStatus(String[] userList) {
        if (!initialized) {
            return 2;
        }
        return nativeUserStatusRefresh(userList);
    }

    @Override
    public int registerAudioFrameObserver(AudioFrameObserver observer) {
        if (!initialized) {
            return 2;
        }
        // Native delivery is switched on for a non-null observer and off for null; the observer is
        // stored afterwards and read by notifyCapturedAudio and notifyPlayedAudio.
        if (observer == null) {
            nativeRegisterAudioFrameObserver(false);
        } else {
            nativeRegisterAudioFrameObserver(true);
        }
        audioFrameObserver = observer;
        return 0;
    }

    @Override
    public int rejectInvite(String srcUid, int inviteId) {
        if (!initialized) {
            return 2;
        }
        return nativeRejectInvite(srcUid, inviteId);
    }

    @Override
    public void removeEventHandler(EventHandler handler) {
        // The argument is ignored: whatever handler is passed, the stored one is cleared.
        eventHandler = null;
    }

    @Override
    public int saveVideoImage(String userId, String vid, String filePath) {
        // Returns 1 for missing arguments, 302 for a non-local user or any file problem, 2 when no
        // camera frame is stored, and 0 after the JPEG is written.
        if (userId == null || userId.isEmpty() || filePath == null || filePath.isEmpty()) {
            return 1;
        }
        // Only the logged-in user's camera frame is stored, so any other id returns 302.
        if (!userId.equals(loggedInUserId)) {
            return 302;
        }
        byte[] data;
        int dataWidth;
        int dataHeight;
        // Rotation happens while the lock is held so the frame cannot be cleared or replaced
        // during the copy; the file work runs after the lock is released.
        synchronized (lastFrameBuff) {
            if (lastFrameBuff.data == null || lastFrameBuff.width <= 0 || lastFrameBuff.height <= 0) {
                return 2;
            }
            // 90 and 270 produce a transposed buffer, so width and height are swapped; for example
            // a 640x480 frame becomes 480x640. Any other orientation is saved as it is.
            if (lastFrameBuff.orientation == 90) {
                data = rotateYuv90(lastFrameBuff.data, lastFrameBuff.width, lastFrameBuff.height);
                dataWidth = lastFrameBuff.height;
                dataHeight = lastFrameBuff.width;
            } else if (lastFrameBuff.orientation == 180) {
                data = rotateYuv180(lastFrameBuff.data, lastFrameBuff.width, lastFrameBuff.height);
                dataWidth = lastFrameBuff.width;
                dataHeight = lastFrameBuff.height;
            } else if (lastFrameBuff.orientation == 270) {
                data = rotateYuv270(lastFrameBuff.data, lastFrameBuff.width, lastFrameBuff.height);
                dataWidth = lastFrameBuff.height;
                dataHeight = lastFrameBuff.width;
            } else {
                data = lastFrameBuff.data;
                dataWidth = lastFrameBuff.width;
                dataHeight = lastFrameBuff.height;
            }
        }

        // An existing file is never overwritten; it returns 302 and the file stays as it was.
        File f = new File(filePath);
        if (f.exists()) {
            Log.e(TAG, "saveVideoImage file already Exist:" + filePath);
            return 302;
        }
        try {
            if (f.exists()) {
                f.delete();
            }
            if (!f.createNewFile()) {
                Log.e(TAG, "saveVideoImage createFiel fail:" + filePath);
                return 302;
            }

            FileOutputStream outStream = new FileOutputStream(f);
            // The buffer is read as NV21 and compressed over the whole image at quality 70.
            YuvImage image = new YuvImage(data, ImageFormat.NV21, dataWidth, dataHeight, null);
            image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 70, outStream);
            outStream.close();
        } catch (IOException e) {
            Log.e(TAG, "saveVideoImage fail:" + e.getMessage());
            e.printStackTrace();
            return 302;
        }
        return 0;
    }

    @Override
    public int sendBlackListGroupMsg(String[] userList, String content) {
        if (!initialized) {
            return 2;
        }
        return nativeSendGroupMsgWithBlackList(userList, content);
    }

    @Override
    public int sendGroupMsg(String content) {
        if (!initialized) {
            return 2;
        }
        return nativeSendGroupMsg(content);
    }

    @Override
    public int sendUserMsg(String destUserId, String content) {
        if (!initialized) {
            return 2;
        }
        return nativeSendUserMsg(destUserId, content);
    }

    @Override
    public int sendWhiteListGroupMsg(String[] userList, String content) {
        if (!initialized) {
            return 2;
        }
        return nativeSendGroupMsgWithWhiteList(userList, content);
    }

    @Override
    public int setAudioParam(int key, int value) {
        return nativeSetAudioParam(key, value);
    }

    @Override
    public int setAutoOpenRemoteAudio(boolean auto) {
        if (!initialized) {
            return 2;
        }
        return nativeSetAutoOpenRemoteAudio(auto);
    }

    @Override
    public int setCameraOption(int key, int value) {
        // Only key 1, the flash mode, with values 0 or 1 is accepted; everything else returns 1.
        if (key == 1) {
            if (value == 0 || value == 1) {
                flashMode = value;
                if (cameraView != null) {
                    // When no camera is open the value is only stored, and startCamera applies it
                    // later.
                    cameraView.setFlash((value == 0) ? 0 : 2);
                }
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public int setCameraRotation(int rotation) {
        // Only multiples of 90 from 0 to 360 are accepted; the value is stored for later cameras
        // and applied to a running one at once.
        if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270 && rotation != 360) {
            return 1;
        }

        cameraRotation = rotation;
        if (cameraView != null) {
            cameraView.setCameraOrientation(rotation);
        }
        return 0;
    }

    @Override
    public int setExternalVideoSource(boolean external) {
        // Setting the current mode again returns 0 and changes nothing.
        if (externalVideoSource == external) {
            return 0;
        }
        externalVideoSource = external;
        // The view is saved before stopPreviewVideo clears previewView, so the preview can be
        // restarted under the new mode.
        final SurfaceView bakPreveyView = previewView;
        stopPreviewVideo();
        if (bakPreveyView != null) {
            // The restart is posted to the handler, so it runs after this call returns;
            // startPreviewVideo then opens the camera again only if the new mode is not external.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bakPreveyView.setVisibility(View.GONE);
                    bakPreveyView.setVisibility(View.VISIBLE);
                    FspEngineImpl.this.startPreviewVideo(bakPreveyView);
                }
            });
        }
        return 0;
    }

    @Override
    public int setPreviewRenderMode(int mode) {
        // Calling this is what turns the native local preview on for later startPreviewVideo
        // calls.
        previewEnabled = true;
        previewRenderMode = mode;
        return 0;
    }

    @Override
    public int setRemoteVideoExtendRender(String userId, String vid, int extendUid, SurfaceView view, int renderMode) {
        if ((view != null) && view.getHolder() == null) {
            return 1;
        }

        if ((view != null) && view.getHolder() == null) {
            return 1;
        }
        // The record is added or changed before the native call; a null view removes the record
        // and then clears the native extend render.
        updateRemoteRenderer(true, userId, vid, extendUid, view, renderMode);
        return nativeSetRemoteVideoExtendRender(userId, vid, extendUid, view, renderMode);
    }

    @Override
    public int setRemoteVideoRender(String userId, String vid, SurfaceView view, int renderMode) {
        if (!initialized) {
            return 2;
        }
        if (userId == null || vid == null) {
            return 1;
        }
        if ((view != null) && view.getHolder() == null) {
            return 1;
        }
        // Renderer bookkeeping is done first so the holder callback exists before the native side
        // starts using the surface.
        updateRemoteRenderer(false, userId, vid, 0, view, renderMode);
        return nativeSetRemoteVideoRender(userId, vid, view, renderMode);
    }

    @Override
    public int setVideoProfile(VideoProfile profile) {
        if (profile == null) {
            // Clearing the profile does not tell the native side or the camera; later camera
            // starts just skip setProfile.
            videoProfile = null;
            return 0;// clean video profile
        }
        // Width and height must each be 1 to 3840 and frame rate 1 to 30; for example 1920x1080 at
        // 30 passes and 31 fps returns 1.
        if (profile.width <= 0 || profile.width > MAX_VIDEO_DIMENSION) {
            return 1;
        }
        if (profile.height <= 0 || profile.height > MAX_VIDEO_DIMENSION) {
            return 1;
        }
        if (profile.frameRate <= 0 || profile.frameRate > 30) {
            return 1;
        }
        videoProfile = profile;
        // A running camera gets the new profile at once; the native side always gets it too.
        if (cameraView != null) {
            cameraView.setProfile(profile);
        }
        nativeSetVideoProfile(CAMERA_SOURCE_ID, videoProfile.width, videoProfile.height, videoProfile.frameRate, videoProfile.networkAdaptive, videoProfile.fast);
        return 0;
    }

    @Override
    public int startPreviewVideo(SurfaceView view) {
        if (view == null) {
            return 1;
        }
        // Calling again with the current view returns 0 without touching the preview or the
        // camera.
        if (previewView == view) {
            return 0;
        }

        previewView = view;
        int err = 0;
        // With preview disabled the view is only stored for the camera and no native preview is
        // added.
        if (previewEnabled) {
            if (previewView.getHolder() == null) {
                previewView = null;
                return 1;
            }
            err = nativeAddLocalPreview(CAMERA_SOURCE_ID, previewView, previewRenderMode);
            if (err != 0) {
                previewView = null;
            } else {
                // Only after a successful native add is the old preview callback dropped and a new
                // one registered on this view's holder.
                if (localPreviewCallback != null) {
                    localPreviewCallback.clearPreview();
                }
                localPreviewCallback = new LocalPreviewCallback(this, previewView, previewRenderMode);
                previewView.getHolder().addCallback(localPreviewCallback);
            }
        }
        // Camera start also runs when the native preview failed, and then previewView is already
        // null.
        if (!externalVideoSource) {
            int camErr = startCamera(previewEnabled);
            // The preview error wins over the camera error; the camera result is returned only if
            // the preview step gave 0.
            if (err == 0) {
                err = camErr;
            }
        }
        return err;
    }

    @Override
    public int startPublishAudio() {
        if (!initialized) {
            return 2;
        }
        return nativePublishAudio();
    }

    @Override
    public int startPublishVideo() {
        int err = 0;
        // In camera mode a camera is opened first if none is running, and its error stops the call
        // before publishing.
        if (!externalVideoSource) {
            if (cameraView == null) {
                err = startCamera(true);// not start previewing, just start camera
                if (err != 0) {
                    return err;
                }
            }
        }
        // A second call while publishing returns 0 without calling the native side again.
        if (videoPublishing) {
            return 0;
        }
        // The stored profile is re-sent so the native source uses it from the first published
        // frame.
        if (videoProfile != null) {
            nativeSetVideoProfile(CAMERA_SOURCE_ID, videoProfile.width, videoProfile.height, videoProfile.frameRate, videoProfile.networkAdaptive, videoProfile.fast);
        }
        err = nativePublishVideo(CAMERA_SOURCE_ID);
        if (err != 0) {
            return err;
        }
        videoPublishing = true;
        return 0;
    }

    @Override
    public int startScreenShare(Activity activity, int resultCode, Intent data, Rect region) {
        // Returns 2 when the capture request was not granted, 302 when prepareScreenShare has not
        // run or start fails, and otherwise the native result.
        if (resultCode != Activity.RESULT_OK) {
            return 2;
        }
        // The region is set before start so the first capture already uses it.
        if (screenShare != null && region != null) {
            screenShare.setRegion(region.left, region.top, region.right, region.bottom);
        }
        if (screenShare != null && screenShare.start(activity, resultCode, data)) {
            return nativeStartScreenShare(screenShare.getWidth(), screenShare.getHeight(), screenShare.getBuffer());
        }
        return 302;
    }

    @Override
    public int stopPreviewVideo() {
        int err = 0;
        // The native preview is only removed when it could have been added, which needs
        // previewEnabled.
        if (previewEnabled) {
            err = nativeRemoveLocalPreview(CAMERA_SOURCE_ID, previewView);
        }
        if (localPreviewCallback != null) {
            localPreviewCallback.clearPreview();
        }
        localPreviewCallback = null;
        previewView = null;
        // previewView is cleared first because releaseCamera keeps the camera while any preview
        // view is set.
        releaseCamera();
        return err;
    }

    @Override
    public int stopPublishAudio() {
        if (!initialized) {
            return 2;
        }
        return nativeStopPublishAudio();
    }

    @Override
    public int stopPublishVideo() {
        // Publishing is marked off before releaseCamera so the camera can be closed when no
        // preview is using it.
        nativeStopPublishVideo(CAMERA_SOURCE_ID);
        videoPublishing = false;
        releaseCamera();
        return 0;
    }

    @Override
    public int stopScreenShare() {
        // The native side is stopped before the capture object, which is then discarded; a new
        // share needs prepareScreenShare again.
        nativeStopScreenShare();
        if (screenShare != null) {
            screenShare.stop();
            screenShare = null;
        }
        return 0;
    }

    @Override
    public int switchCamera() {
        if (externalVideoSource) {
            return 2;
        }
        // The flag is toggled even when no camera is open, so the next startCamera uses the new
        // side.
        useFrontCamera = !useFrontCamera;
        if (cameraView != null) {
            if (useFrontCamera) {
                cameraView.setFacing(1);
            } else {
                cameraView.setFacing(0);
            }
        }
        return 0;
    }

    @Override
    public int updateConfigure(String key, EngineConfig config) {
        // The new key and config are kept for later init calls and sent to the native side now.
        appKey = key;
        engineConfig = config;
        return nativeUpdateConfigure(appKey, engineConfig.config, engineConfig.netProtect, engineConfig.brMode, engineConfig.streamBr);
    }

    /* remove renderers for user & remove from receiving list
     * @return extend views list*/
    private ArrayList<Integer> removeRemoteRenderers(String userId, String vid) {
        // Removes every record for the user and video, main and extend alike, detaching each
        // holder callback on the way.
        Iterator<RemoteVideoCallback> iterator = remoteRenderers.iterator();
        ArrayList<Integer> extendIds = new ArrayList<>();
        while (iterator.hasNext()) {
            RemoteVideoCallback renderer = iterator.next();
            if (TextUtils.equals(renderer.userId, userId) && TextUtils.equals(renderer.videoId, vid)) {
                if (renderer.extendRender) {
                    extendIds.add(renderer.extendUid);
                }
                renderer.clearSurfaceCb();
                iterator.remove();
            }
        }
        return extendIds;
    }

    private void releaseCamera() {
        // The camera stays open while a preview view is set.
        if (previewView != null) {
            return;
        }
        // With no preview view, the camera is closed when the source is external, when not
        // publishing, or when preview is disabled; only publishing with preview enabled keeps it
        // open.
        if (externalVideoSource || !videoPublishing || !previewEnabled) {
            if (cameraView != null) {
                cameraView.stop();
                cameraView.removeCallback(this);

                // The stored frame is cleared along with the camera, so saveVideoImage returns 2
                // until a new frame arrives.
                synchronized (lastFrameBuff) {// clear buffer
                    lastFrameBuff.width = 0;
                    lastFrameBuff.height = 0;
                    lastFrameBuff.data = null;
                }
                cameraView = null;
            }
        }
    }

    private int startCamera(boolean forPublish) {
        // Returns 0 at once when a camera already exists, so settings given here only apply to a
        // new camera.
        if (cameraView != null) {
            return 0;
        }
        try {
            // When forPublish is true the first view argument is null; previewView is passed as
            // the second argument in both cases.
            cameraView = new CameraView(context, forPublish ? null : previewView, previewView);
            if (videoProfile != null) {
                cameraView.setProfile(videoProfile);
            }
            cameraView.addCallback(this);
            if (useFrontCamera) {
                cameraView.setFacing(1);
            } else {
                cameraView.setFacing(0);
            }
            cameraView.setAutoFocus(true);
            // Orientation and flash are set after start, while profile, callback, facing and
            // autofocus are set before it.
            cameraView.start();
            cameraView.setCameraOrientation(cameraRotation);
            cameraView.setFlash((flashMode == 0) ? 0 : 2);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception tears down the preview and forgets the camera and view, then 302 is
            // returned.
            stopPreviewVideo();
            cameraView = null;
            previewView = null;
        }
        return 302;
    }

    private void notifyInviteAccepted(String userId, int inviteId) {
        if (eventHandler == null) {
            return;
        }
        eventHandler.onInviteAccepted(userId, inviteId);
    }

    private void notifyInviteIncome(String srcUid, int inviteId, String content, String extra) {
        if (eventHandler == null) {
            return;
        }
        eventHandler.onInviteIncome(srcUid, inviteId, content, extra);
    }

    private void notifyInviteRejected(String uid, int inviteId) {
        if (eventHandler == null) {
            return;
        }
        eventHandler.onInviteRejected(uid, inviteId);
    }

    private void notifyRefreshUserStatus(int inviteId, int result, String[] destAry, int[] status, String[] extra) {
        if (eventHandler == null) {
            return;
        }
        UserStatus[] userStatus = null;
        // The empty if body means the status array is only built when destAry is non-empty and
        // matches status in length; otherwise the handler receives null.
        if (destAry.length <= 0 || destAry.length != status.length) ;
        else {
            userStatus = new UserStatus[destAry.length];
            for (int i = 0; i < destAry.length; i++) {
                userStatus[i] = new UserStatus(destAry[i], status[i], extra[i]);
            }
        }
        eventHandler.onRefreshUserStatusFinished(inviteId, result, userStatus);
    }

    /**
     * init calls this first, before nativeInit.
     */
    private native boolean nativeSetup();

    private native int nativeInit(String appKey, String config, String libPath, String cachePath, boolean netProtect, int logLevel, int brMode, int streamBr);

    private native String nativeGetVersion();

    private native int nativeUpdateConfigure(String appKey, String config, boolean netProtect, int brMode, int streamBr);

    private native void nativeDestroy();

    private native int nativeRegisterAudioFrameObserver(boolean enabled);

    private native int[] nativeInvite(String[] uidAry, String content, String extra);

    private native int nativeAcceptInvite(String uid, int inviteId);

    private native int nativeRejectInvite(String uid, int inviteId);

    private native int nativeCancelInvite(int inviteId);

    private native int nativeUserStatusRefresh(String[] userList);

    private native int nativeSendUserMsg(String userId, String content);

    private native int nativeSendGroupMsg(String content);

    private native int nativeSendGroupMsgWithWhiteList(String[] userList, String content);

    private native int nativeSendGroupMsgWithBlackList(String[] userList, String content);

    private native int nativeLogin(String info, String host, String uid, boolean ack, String token);

    private native int nativeLoginOut();

    private native int nativeJoinGroup(String groupId);

    private native int nativeLeaveGroup();

    private native int nativePublishAudio();

    private native int nativeSetAutoOpenRemoteAudio(boolean br);

    private native int nativeOpenRemoteAudio(String uid, String rt);

    private native int nativeCloseRemoteAudio(String uid, String rt);

    /**
     * Either null or an array whose first four entries getVideoStats reads.
     */
    private native int[] nativeGetVideoStats(String uid, String vid);

    private native int nativeAddLocalPreview(String sourceId, SurfaceView view, int renderType);

    // resolution&fps
    private native int nativeSetVideoProfile(String localProfileId, int w, int h, int fps, boolean networkAdaptive, boolean fast);

    /**
     * The camera path sends format 4 with mirroring for the front camera; the external path sends
     * the caller's format and never mirrors.
     */
    private native int nativeWriteVideoFrame(byte[] data, int size, int w, int h, int orientation,
                                             int format, boolean beMirror);

    // 设置额外的渲染
    private native int nativeSetRemoteVideoExtendRender(String uid, String vid, int extendUid, SurfaceView view, int renderMode);

    private native int nativeSetRemoteVideoRender(String uid, String vid, SurfaceView view, int renderMode);

    /**
     * The surface callbacks send the current view when a surface comes back and null when it is
     * destroyed.
     */
    private native int nativeUpdateRemoteVideoRender(String uid, String vid, SurfaceView view, int renderMode);

    private native int nativeUpdateRemoteVideoExtendRender(String uid, String vid, int extendUid, SurfaceView view, int renderMode);

    private native int nativePublishVideo(String localProfileId);

    /**
     * Called by startScreenShare and again by onScreenOrientionChange with the capture's new size
     * and buffer.
     */
    private native int nativeStartScreenShare(int width, int height, ByteBuffer fallbackBuff);

    private native int nativeStopScreenShare();

    private native int nativeStopPublishVideo(String localProfileId);

    private native int nativeRemoveLocalPreview(String sourceId, SurfaceView view);

    private native int nativeStopPublishAudio();

    private native int nativeSetAudioParam(int key, int value);

    private native int nativeGetAudioParam(int key);

    private native int nativeGetMicrophoneEnergy();

    private native int nativeGetSpeakerEnergy();

    private native int nativeGetRemoteAudioEnergy(String uid, String rt);

    /**
     * The engine itself implements Dimensions, so no separate object is created.
     */
    @Override
    public Dimensions getFspSignaling() {
        return this;
    }

    @Override
    public void onCameraOpened(CameraView view) {
    }

    @Override
    public void onCameraClosed(CameraView view) {
    }

    /**
     * Dropped when no observer is registered; otherwise each call makes a new AudioFrame with
     * format 1 that wraps the given array.
     */
    private void notifyCapturedAudio(int sampleRate, int channels, byte[] data) {
        if (audioFrameObserver == null) {
            return;
        }

        AudioFrame af = new AudioFrame();
        af.format = 1;
        af.sampleRate = sampleRate;
        af.channels = channels;
        af.data = data;

        audioFrameObserver.onCaptureAudioFrame(af);
    }

    /**
     * Codes that match none of the constants are ignored, as is a failed group-ready event.
     */
    private void notifyEngineEvent(int channel, int err) {
        if (listener == null) {
            return;
        }
        if (channel == EVENT_JOIN_GROUP) {
            listener.onJoinGroupResult(err);
        } else if (EVENT_STATE_1 == channel) {
            listener.onFspEvent(1, err);
        } else if (EVENT_STATE_2 == channel) {
            listener.onFspEvent(2, err);
        } else if (EVENT_LOGIN == channel) {
            listener.onLoginResult(err);
        } else if (EVENT_LEAVE_GROUP == channel) {
            listener.onLeaveGroupResult(err);
        } else if (EVENT_GROUP_READY == channel) {
            // The group-ready event reaches the listener only on success, and then as
            // onFspEvent(3, 0).
            if (err == 0) {
                listener.onFspEvent(3, err);
            }
        }
    }

    private void notifyGroupMsg(String sourceUid, int usrType, String content) {
        if (eventHandler == null) {
            return;
        }
        eventHandler.onGroupMsgIncome(sourceUid, usrType, content);
    }

    private void notifyGroupUsersRefreshed(String[] userIds) {
        if (listener == null) {
            return;
        }
        listener.onGroupUsersRefreshed(userIds);
    }

    /**
     * Clears the shared field so the next request starts with a fresh connection.
     */
    private void disconnectHttp() {
        if (httpConnection != null) {
            httpConnection.disconnect();
            httpConnection = null;
        }

    }

    /**
     * Returns the response body for HTTP 200 and an empty string for a bad URL, any other status,
     * or any exception.
     */
    private String httpGet(String urlPath) {
        String result = "";
        URL url = null;
        try {
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return result;
        }

        // An earlier connection is closed before the field is overwritten.
        disconnectHttp();
        try {
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("Charset", "UTF-8");
            // Connect and read each time out after 6000 ms, and the timeout exception leads to the
            // empty result.
            httpConnection.setConnectTimeout(6000);
            httpConnection.setReadTimeout(6000);

            // Any status other than 200 leaves result empty without reading the body.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpConnection.getInputStream();
                int n = 0;
                char buffer[] = new char[1024 * 5];
                StringBuilder sb = new StringBuilder();
                Reader in = new InputStreamReader(inputStream, "UTF-8");
                // Reads up to 5120 chars per call until read returns -1, decoding the stream as
                // UTF-8.
                while (true) {
                    n = in.read(buffer, 0, 1024 * 5);
                    if (n < 0)
                        break;
                    sb.append(buffer, 0, n);
                }
                result = sb.toString();
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            disconnectHttp();
            return "";
        }
        disconnectHttp();
        return result;
    }

    /**
     * Same result rules as httpGet; the body is written before the status is read, and the header
     * declares it as XML.
     */
    private String httpPost(String urlPath, String postStr) {
        String result = "";
        URL url = null;
        try {
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return result;
        }

        disconnectHttp();
        try {
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod("POST");
            httpConnection.setRequestProperty("Charset", "UTF-8");
            httpConnection.setRequestProperty("Content-type", "application/xml");
            httpConnection.setConnectTimeout(6000);
            httpConnection.setReadTimeout(6000);

            // The writer is closed before getResponseCode, which ends the request body so the
            // response can be read.
            PrintWriter out = new PrintWriter(httpConnection.getOutputStream());
            out.write(postStr);
            out.flush();
            out.close();
            // The response is read in the same 5120-char UTF-8 loop as httpGet.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpConnection.getInputStream();
                int n = 0;
                char buffer[] = new char[1024 * 5];
                StringBuilder sb = new StringBuilder();
                Reader in = new InputStreamReader(inputStream, "UTF-8");
                while (true) {
                    n = in.read(buffer, 0, 1024 * 5);
                    if (n < 0)
                        break;
                    sb.append(buffer, 0, n);
                }
                result = sb.toString();
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            disconnectHttp();
            return "";
        }
        disconnectHttp();
        return result;
    }

    /**
     * Like notifyCapturedAudio but passed to onPlayAudioFrame; nothing is sent when no observer is
     * registered.
     */
    private void notifyPlayedAudio(int rate, int cc, byte[] data) {
        if (audioFrameObserver == null) {
            return;
        }

        AudioFrame af = new AudioFrame();
        af.format = 1;
        af.sampleRate = rate;
        af.channels = cc;
        af.data = data;

        audioFrameObserver.onPlayAudioFrame(af);
    }
}
