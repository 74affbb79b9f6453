/*
 * Fetches and plays voice recordings through one shared instance. executeDownload stores the
 * context, recorder, animation and duration, then doIt either plays a file already in
 * GaoJiao/Download or starts a DownloadFileRequest and remembers its file name in pendingNames.
 * onResponse writes the bytes on a new thread through saveFile, which posts message 3 to mHandler.
 * That message starts playback and a timer, and after time seconds the timer posts message 4,
 * which stops the animation and clears the note's play flag. Because every field belongs to the
 * singleton, each executeDownload call replaces the previous caller's recorder, animation and
 * duration.
 */
package com.talsarel.teacher.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talsarel.teacher.entitys.LessonNote;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.protocol.common.DownloadFileRequest;
import com.talsarel.teacher.protocol.common.DownloadFileResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 下载语音
 */
public class DownloadRecords implements IResponseListener, IErrorListener, INetStateListener {
	private Context mContext;
	private String downloadUrl;
	/**
	 * Set by onRecv and cleared by messages 2 and 3. While it is non-null, isCanDownload refuses a
	 * new download and shows a "downloading" toast.
	 */
	public ControlRunnable mCurrentThread;
	private AnimationDrawable animator;
	private static DownloadRecords downloadRecords;
	private Recorder mRecorder;
	/**
	 * Playback length in seconds; the stop timer waits time * 1000 ms, e.g. 5 gives 5000.
	 */
	private int time;
	private Timer timer;
	/**
	 * Only the LessonNote overload sets this; the URL overload leaves whatever note an earlier
	 * call stored.
	 */
	private LessonNote lessonNote;
	/**
	 * Maps each request to the file name computed when it was started, so a later change of
	 * downloadUrl cannot alter where its bytes are saved. Entries are added in doIt and removed in
	 * onError or onResponse.
	 */
	private final Hashtable<BaseHttpRequest, String> pendingNames = new Hashtable<BaseHttpRequest, String>();

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls get the same
	 * object.
	 */
	public static synchronized DownloadRecords getInstance() {
		if (downloadRecords == null) {
			downloadRecords = new DownloadRecords();
		}
		return downloadRecords;
	}

	private DownloadRecords() {

	}

	/**
	 * Returns the last requested URL as-is, not the derived file name.
	 */
	public String getFileName() {
		return downloadUrl;
	}

	public void executeDownload(Context mContext, String downloadUrl, Recorder mRecorder, AnimationDrawable animator,
			int time) {
		this.mContext = mContext;
		this.downloadUrl = downloadUrl;
		this.mRecorder = mRecorder;
		this.animator = animator;
		this.time = time;
		doIt();
	}

	public void executeDownload(Context mContext, LessonNote lessonNote, Recorder mRecorder, AnimationDrawable animator,
                                int time) {
		this.mContext = mContext;
		this.lessonNote = lessonNote;
		this.downloadUrl = lessonNote.getVoiceRecordUrl();
		this.mRecorder = mRecorder;
		this.animator = animator;
		this.time = time;
		doIt();
	}

	private void doIt() {
		// Cancelling the previous timer keeps an earlier playback's message 4 from stopping the
		// new animation.
		if (timer != null)
			timer.cancel();

		if (isCanDownload()) {
			// A file already on disk skips the network and goes straight to playback through
			// message 3.
			if (isFileExists(getVoiceName(downloadUrl))) {
				String recordPath = getRecordPath(getVoiceName(downloadUrl));
				mHandler.sendMessage(mHandler.obtainMessage(3, recordPath));
			} else {
				DownloadFileRequest downloadFileRequest = new DownloadFileRequest(downloadUrl);
				pendingNames.put(downloadFileRequest, getVoiceName(downloadUrl));
				ClientSession.getInstance().asynGetResponse(downloadFileRequest, this, this, this);
			}
		}
	}

	/**
	 * 判断是否能够下载，1、是否有下载地址。2、是否有内存卡。3、是否有存储空间。
	 */
	private boolean isCanDownload() {
		boolean canDownload = false;
		if (TextUtils.isEmpty(downloadUrl)) {
			ToolUtil.showCustomTextToast(mContext, "下载地址错误");
		} else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToolUtil.showCustomTextToast(mContext, "请检查SD卡是否安装正确");
		} else if (ToolUtil.getSDFreeSize() < 10) {
			ToolUtil.showCustomTextToast(mContext, "SD卡存储空间不足，请清理后再试");
		} else if (mCurrentThread != null) {
			ToolUtil.showCustomTextToast(mContext, "语音下载中...");
		} else {
			canDownload = true;
		}
		return canDownload;
	}

	@Override
	public void onCancel(BaseHttpRequest request, ControlRunnable control) {
	}

	@Override
	public void onConnected(BaseHttpRequest request, ControlRunnable control) {
	}

	@Override
	public void onNetError(BaseHttpRequest request, ControlRunnable control, ErrorResponse error) {
	}

	@Override
	public void onRecv(BaseHttpRequest request, ControlRunnable control, int length) {
		mCurrentThread = control;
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
	 * The pending name is dropped even when error is null, but only a non-null error posts the
	 * failure messages.
	 */
	@Override
	public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable control) {
		if (request != null) {
			pendingNames.remove(request);
		}
		if (error != null) {
			String message = error.getErrorDesc();
			downLoadFail(message);
		}
	}

	private void downLoadFail(String message) {
		mHandler.sendMessage(mHandler.obtainMessage(1, message));
		mHandler.sendEmptyMessage(2);
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable control) {
		// The save runs on its own thread, so the file write happens off the callback thread and
		// playback starts once saveFile posts message 3.
		final DownloadFileResponse downloadFileResponse = (DownloadFileResponse) response;
		final String voiceName = pendingNames.remove(request);
		new Thread() {
			public void run() {
				saveFile(downloadFileResponse.getBytes(), voiceName);
			};
		}.start();
	}

	/**
	 * Runs on the looper of the thread that created the singleton. Code 1 shows a toast, 2 clears
	 * mCurrentThread, 3 plays the given path and schedules the stop timer, and 4 resets the
	 * animation to its first frame and clears the note's play flag.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
				break;
			case 2:
				mCurrentThread = null;
				break;
			case 3:
				mCurrentThread = null;
				String recordPath = (String) msg.obj;
				mRecorder.startPlayback(recordPath);
				// The Timer runs its task on a background thread, so the stop is posted back as
				// message 4 rather than applied directly.
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						mHandler.sendEmptyMessage(4);
					}
				}, time * 1000);
				break;
			case 4:
				if (animator != null) {
					animator.stop();
					animator.selectDrawable(0);
				}
				if (lessonNote != null) {
					lessonNote.isPlay = false;
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Any exception counts as missing, so doIt falls through to a fresh download.
	 */
	private boolean isFileExists(String fileName) {
		boolean issFileExists = false;
		try {
			File fileDir = new File(Environment.getExternalStorageDirectory(), "GaoJiao/Download");
			File file = new File(fileDir, fileName);
			issFileExists = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return issFileExists;
	}

	/**
	 * Returns null when building the path throws.
	 */
	private String getRecordPath(String fileName) {
		String exists = null;
		try {
			File fileDir = new File(Environment.getExternalStorageDirectory(), "GaoJiao/Download");
			File file = new File(fileDir, fileName);
			exists = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exists;
	}

	/**
	 * 取出语音文件的名字
	 */
	private String getVoiceName(String downLoadUrl) {
		try {
			String strings[] = downLoadUrl.split("/");
			downLoadUrl = strings[strings.length - 1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downLoadUrl;
	}

	/**
	 * 保存文件
	 */
	public boolean saveFile(byte[] bytes, String fileName) {
		// The directory is rebuilt on every call; on success the absolute path goes out with
		// message 3, which plays the file right away.
		boolean saveSuccess = false;
		File fileDir = new File(Environment.getExternalStorageDirectory(), "GaoJiao/Download");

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
			downLoadFail("创建文件失败");
			return saveSuccess;
		}
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(fileFile);
			output.write(bytes);
			output.flush();
			output.close();
			mHandler.sendMessage(mHandler.obtainMessage(3, fileFile.getAbsolutePath()));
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
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
		}
		return saveSuccess;
	}
}
