/*
 * Tracks one handout download and shows its progress in a list row or popup. executeDownload
 * checks the URL and external storage, then passes a DownloadBigFileRequest to ClientSession, with
 * this object as the response, error and network-state listener. The callbacks post numbered
 * messages to mHandler, which runs them on the thread that built the object. The handler updates
 * the text/image pair, the optional ProgressEntity and adapter, and the service's list of active
 * downloads. updateDownloadUI lets a new screen take over the views of a download already running,
 * and the static fileName is shared by every instance.
 */
package com.talsarel.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsarel.teacher.entitys.ProgressEntity;
import com.talsarel.teacher.modules.classroom.helper.OpenExploreHelper;
import com.talsarel.teacher.protocol.common.DownloadBigFileRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class DownloadHandouts implements IResponseListener, IErrorListener, INetStateListener {
    private Context mContext;
    private String downloadUrl;
    /**
     * Running total of the bytes reported by onRecv. It is never reset, so the percentage counts
     * every byte this instance has received.
     */
    private long mCount;
    private TextView textView;
    private ImageView imageView;
    private PopupWindow popupWindow;
    /**
     * The ControlRunnable of the running transfer, captured on each onRecv and cleared again by
     * handler messages 2 and 3.
     */
    public ControlRunnable mCurrentThread;
    private File fileDir;
    /**
     * Static, so each constructor or updateDownloadUI call overwrites the name that getFileName
     * returns for every instance.
     */
    public static String fileName;
    private View llView;
    /**
     * True when a popup was supplied; isUpdateUi then also requires that popup to be showing
     * before it touches any view.
     */
    private boolean isOnPopupWindow = false;
    /**
     * Receives removeDownloadHandouts(this) once a progress message reaches 100.
     */
    private DownloadHandoutsService myService;
    private BaseAdapter baseAdapter;
    private ProgressEntity progress;

    private String ResId;

    private String teacherId;

    /**
     * Basic form without an adapter or ProgressEntity, so progress messages only change textView
     * and imageView.
     */
    public DownloadHandouts(Context mContext, String downloadUrl, PopupWindow popupWindow, TextView textView,
                            ImageView imageView, String fileName, View llView, DownloadHandoutsService myService) {
        this.mContext = mContext;
        this.downloadUrl = downloadUrl;
        this.popupWindow = popupWindow;
        this.textView = textView;
        this.imageView = imageView;
        DownloadHandouts.fileName = fileName;
        this.llView = llView;
        this.myService = myService;
        if (popupWindow == null)
            isOnPopupWindow = false;
        else
            isOnPopupWindow = true;
    }

    public DownloadHandouts(Context mContext, String downloadUrl, PopupWindow popupWindow, TextView textView,
                            ImageView imageView, String fileName, View llView, DownloadHandoutsService myService, BaseAdapter baseAdapter,
                            ProgressEntity progress) {
        this.mContext = mContext;
        this.downloadUrl = downloadUrl;
        this.popupWindow = popupWindow;
        this.textView = textView;
        this.imageView = imageView;
        DownloadHandouts.fileName = fileName;
        this.llView = llView;
        this.myService = myService;
        this.baseAdapter = baseAdapter;
        this.progress = progress;
        if (popupWindow == null)
            isOnPopupWindow = false;
        else
            isOnPopupWindow = true;
    }

    /**
     * Same as the adapter form, but also records ResId and teacherId.
     */
    public DownloadHandouts(Context mContext, String downloadUrl, PopupWindow popupWindow, TextView textView,
                            ImageView imageView, String fileName, View llView, DownloadHandoutsService myService, BaseAdapter baseAdapter,
                            ProgressEntity progress, String ResId, String teacherId) {
        this.mContext = mContext;
        this.downloadUrl = downloadUrl;
        this.popupWindow = popupWindow;
        this.textView = textView;
        this.imageView = imageView;
        DownloadHandouts.fileName = fileName;
        this.llView = llView;
        this.myService = myService;
        this.baseAdapter = baseAdapter;
        this.progress = progress;
        this.ResId = ResId;
        this.teacherId = teacherId;
        if (popupWindow == null)
            isOnPopupWindow = false;
        else
            isOnPopupWindow = true;
    }

    /**
     * Passes a null popup, so isOnPopupWindow ends up false and the views are updated whenever
     * both are present.
     */
    public DownloadHandouts(Context mContext, String downloadUrl, TextView textView, ImageView imageView,
                            String fileName, View llView, DownloadHandoutsService myService) {
        this(mContext, downloadUrl, null, textView, imageView, fileName, llView, myService);
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * When isCanDownload fails, only its toast is shown and no request is made; otherwise the call
     * returns at once and results arrive through the listener callbacks.
     */
    public void executeDownload() {
        if (isCanDownload()) {
            DownloadBigFileRequest downloadFileRequest = new DownloadBigFileRequest(downloadUrl);
            ClientSession.getInstance().asynGetResponse(downloadFileRequest, this, this, this);
        }
    }

    /**
     * 判断是否能够下载，1、是否有下载地址。2、是否有内存卡。3、是否有存储空间。
     */
    private boolean isCanDownload() {
        // The checks run in order and only the first failing one shows its toast, e.g. an empty
        // URL is reported even if storage is also missing. The free-size threshold of 10 is
        // compared against whatever ToolUtil.getSDFreeSize returns.
        boolean canDownload = false;
        if (TextUtils.isEmpty(downloadUrl)) {
            ToolUtil.showCustomTextToast(mContext, "下载地址错误");
        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToolUtil.showCustomTextToast(mContext, "请检查SD卡是否安装正确");
        } else if (ToolUtil.getSDFreeSize() < 10) {
            ToolUtil.showCustomTextToast(mContext, "SD卡存储空间不足，请清理后再试");
        } else {
            canDownload = true;
        }
        return canDownload;
    }

    /**
     * Rebinds an existing download to new views. downloadUrl, myService and mCount are kept, so a
     * transfer already running keeps reporting into the new row.
     */
    public void updateDownloadUI(Context mContext, PopupWindow popupWindow, TextView textView, ImageView imageView,
                                 String fileName, View llView, BaseAdapter baseAdapter, ProgressEntity progress) {
        this.mContext = mContext;
        this.popupWindow = popupWindow;
        this.textView = textView;
        this.imageView = imageView;
        DownloadHandouts.fileName = fileName;
        this.llView = llView;
        this.baseAdapter = baseAdapter;
        this.progress = progress;
        if (popupWindow == null)
            isOnPopupWindow = false;
        else
            isOnPopupWindow = true;
    }

    public void updateDownloadUI(Context mContext, PopupWindow popupWindow, TextView textView, ImageView imageView,
                                 String fileName, View llView) {
        this.mContext = mContext;
        this.popupWindow = popupWindow;
        this.textView = textView;
        this.imageView = imageView;
        DownloadHandouts.fileName = fileName;
        this.llView = llView;
        if (popupWindow == null)
            isOnPopupWindow = false;
        else
            isOnPopupWindow = true;
    }

    /**
     * Popup-less variant that passes null, which sets isOnPopupWindow to false.
     */
    public void updateDownloadUI(Context mContext, TextView textView, ImageView imageView, String fileName, View llView) {
        updateDownloadUI(mContext, null, textView, imageView, fileName, llView);
    }

    /**
     * Returns false when either view is missing, or when the download is bound to a popup that is
     * null or no longer showing. The handler still does its non-view work (service removal at 100,
     * clearing mCurrentThread) in those cases.
     */
    private boolean isUpdateUi() {
        boolean isUpdate = true;
        if (textView == null || imageView == null)
            isUpdate = false;
        else {
            if (isOnPopupWindow) {
                if (popupWindow == null || !popupWindow.isShowing())
                    isUpdate = false;
            }
        }
        return isUpdate;
    }

    /**
     * These listener callbacks take no action; only onRecv and onError change state in this class.
     */
    @Override
    public void onCancel(BaseHttpRequest request, ControlRunnable control) {
    }

    @Override
    public void onConnected(BaseHttpRequest request, ControlRunnable control) {
    }

    @Override
    public void onNetError(BaseHttpRequest request, ControlRunnable control, ErrorResponse error) {
    }

    /**
     * Each chunk adds to mCount and posts the whole-number percentage as message 0. For example,
     * 2,500 of 10,000 bytes gives 2,500*100/10,000 = 25. mCount is a long, so the product is
     * computed in long arithmetic before the cast to int.
     */
    @Override
    public void onRecv(BaseHttpRequest request, ControlRunnable control, int length) {
        mCurrentThread = control;
        mCount = mCount + length;
        // 计算百分比
        int percent = (int) (mCount * 100 / request.contentLength);
        mHandler.sendMessage(mHandler.obtainMessage(0, percent));
    }

    @Override
    public void onRecvFinish(BaseHttpRequest request, ControlRunnable control) {
    }

    @Override
    public void onSend(BaseHttpRequest request, ControlRunnable control, int length) {
    }

    @Override
    public void onSendFinish(BaseHttpRequest request, ControlRunnable control) {
    }

    @Override
    public void onStartConnect(BaseHttpRequest request, ControlRunnable control) {
    }

    @Override
    public void onStartRecv(BaseHttpRequest request, ControlRunnable control, int length) {
    }

    @Override
    public void onStartSend(BaseHttpRequest request, ControlRunnable control, int length) {
    }

    /**
     * With a null error nothing is posted, so the views stay in their current state.
     */
    @Override
    public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable control) {
        if (error != null) {
            String message = error.getErrorDesc();
            downLoadFail(message);
        }
    }

    /**
     * The toast (1) is queued before the reset (2), so the message is shown before the text view
     * is swapped back to the image.
     */
    private void downLoadFail(String message) {
        mHandler.sendMessage(mHandler.obtainMessage(1, message));
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable control) {
    }

    /**
     * 保存文件
     */
    public boolean saveFile(byte[] bytes, String fileName) {
        // Writes into GaoJiao/Download under external storage and caches fileDir, so the folder
        // opened by the completion click is the same one. An existing file of that name is deleted
        // first, so its content is replaced rather than appended.
        boolean saveSuccess = false;
        if (fileDir == null)
            fileDir = new File(Environment.getExternalStorageDirectory(), "GaoJiao/Download");
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdirs();
        }

        File fileFile = new File(fileDir, fileName);
        if (fileFile.exists()) {
            fileFile.delete();
        }
        try {
            fileFile.createNewFile();
        } catch (IOException e2) {
            e2.printStackTrace();
            // Creation failure posts both failure messages and returns false without opening a
            // stream.
            downLoadFail("创建文件失败");
            return saveSuccess;
        }

        FileOutputStream output = null;
        try {
            output = new FileOutputStream(fileFile);
            output.write(bytes);
            output.flush();
            output.close();
            // Message 3 switches the row to its downloaded label.
            mHandler.sendEmptyMessage(3);
            saveSuccess = true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            downLoadFail("下载失败");
        } catch (IOException e) {
            e.printStackTrace();
            downLoadFail("下载失败");
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
        return saveSuccess;
    }

    /**
     * Built at field initialization with no explicit Looper, so it runs on the looper of the
     * constructing thread. Message codes: 0 carries an Integer percent, 1 carries toast text, 2
     * resets after a failure, 3 marks the file saved and 4 sends a broadcast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The service removal is checked before isUpdateUi, so a finished download
                    // leaves the service even when no view is bound.
                    if (msg.obj.toString().equals("100"))
                        myService.removeDownloadHandouts(DownloadHandouts.this);
                    if (isUpdateUi()) {
                        // The first progress message swaps the image for the percentage text;
                        // later ones find the image already gone.
                        if (imageView.getVisibility() == android.view.View.VISIBLE) {
                            imageView.setVisibility(android.view.View.GONE);
                            textView.setVisibility(android.view.View.VISIBLE);
                        }
                        String percent = msg.obj.toString();
                        // For list rows the percent is written into the ProgressEntity as e.g.
                        // "25%" and the adapter is refreshed, so the row redraws from its data as
                        // well as from the bound textView.
                        if (baseAdapter != null && progress != null) {
                            progress.progress = percent + "%";
                            baseAdapter.notifyDataSetChanged();
                        }
                        // At 100 the row shows done and opens the download folder when tapped.
                        if (percent.equals("100")) {
                            textView.setText("下载完成");
                            llView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 打开文件夹
                                    if (fileDir == null)
                                        fileDir = new File(Environment.getExternalStorageDirectory(),
                                                "GaoJiao/Download");
                                    try {
                                        // Any exception from opening the folder falls back to a
                                        // toast that shows the folder's absolute path.
                                        OpenExploreHelper.openExplore(mContext, fileDir);
                                    } catch (Exception e) {
                                        ToolUtil.showCustomTextToast(mContext, "已保存到\"" + fileDir.getAbsolutePath() + "\"",
                                                true);
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            textView.setText(percent + "%");
                        }
                    }
                    break;
                case 1:
                    ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
                    break;
                case 2:
                    // A failed download shows the image again in place of the text, if the views
                    // are still bound.
                    if (isUpdateUi()) {
                        textView.setVisibility(android.view.View.GONE);
                        imageView.setVisibility(android.view.View.VISIBLE);
                    }
                    mCurrentThread = null;
                    break;
                case 3:
                    if (isUpdateUi()) {
                        imageView.setVisibility(android.view.View.GONE);
                        textView.setVisibility(android.view.View.VISIBLE);
                        textView.setText("已下载");
                    }
                    mCurrentThread = null;
                    break;
                // Broadcasts a fixed action with no extras to receivers registered for it.
                case 4:
                    Intent intent = new Intent("com.teacher.updatedownnum");
                    mContext.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };

}
