/*
 * Checks a server for a newer app version, offers the update, downloads the package to external
 * storage and starts the system installer. One shared instance owns one Handler, and each UI step
 * runs from its messages. Message 4 starts the version request, 3 shows the update dialog, 2 the
 * already-latest notice, 5 and 6 open and close the progress dialog, and 0 shows error text.
 * checkUpdate must run first, since it sets the activity, exit listener and storage state that
 * later steps read. The download reports progress through onRecv and ends in onResponse, which
 * saves and installs the file, or in onError.
 */
package com.talsarel.teacher.components;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.AppUpdateInfo;
import com.talsarel.teacher.modules.base.dialog.CustomAlertDialog;
import com.talsarel.teacher.modules.base.dialog.CustomProgressDialog;
import com.talsarel.teacher.modules.base.dialog.CustomUpdateDialog;
import com.talsarel.teacher.modules.base.widget.CustomToast;
import com.talsarel.teacher.protocol.app.AppDownloadRequest;
import com.talsarel.teacher.protocol.app.AppDownloadResponse;
import com.talsarel.teacher.protocol.app.AppUpdateRequest;
import com.talsarel.teacher.protocol.app.AppUpdateResponse;
import com.talsarel.teacher.utils.ToolUtil;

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

/**
 * It registers itself as the response, error and state listener only for the download request. The
 * version check uses its own anonymous listener.
 */
public class Update implements IResponseListener, IErrorListener, INetStateListener {
	/**
	 * Created in the private constructor with the default Handler constructor, so messages run on
	 * the Looper of whichever thread first calls getUpdateInstance.
	 */
	private Handler mHandler;
	private static Update sInstance;
	private boolean mSdCardExit;
	private ControlRunnable mCurrentThread;
	/**
	 * Bytes received so far in the current download; downloadApp resets it to zero before each
	 * request.
	 */
	private int mCount;
	private Activity mActivity;
	private CustomUpdateDialog mCustomUpdateDialog;
	private CustomProgressDialog mDownLoadDialog;
	private OnExitListener mOnExitListener;
	/**
	 * Set by checkUpdate. When false, message 2 shows the already-latest notice and the version
	 * request uses the two-argument asynGetResponse.
	 */
	private boolean mFlagUpdate = true;
	/**
	 * Set from the server reply, where any non-zero mustUpdate value makes it true.
	 */
	private boolean mMustUpdate = false;
	private String mAppUrl;
	private String mUpdateContentString;
	
	private Update() {
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// Shows the text that onError put in msg.obj.
						CustomAlertDialog.getCustomAlertDialog(mActivity, R.style.ShadowCustomDialog)
							.setTitle(-1, "温馨提示")
							.setMessage((String) msg.obj)
							.setOkButton(null, -1, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									
								}
							})
							.show();
						break;
					case 2:
						// When mFlagUpdate is true, finding no newer version gives no visible
						// result.
						if (!mFlagUpdate) {
							CustomAlertDialog.getCustomAlertDialog(mActivity, R.style.ShadowCustomDialog)
								.setTitle(-1, "温馨提示")
								.setMessage("已是最新版本。")
								.setOkButton(null, -1, new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										
									}
								})
								.show();
						}
						break;
					case 3:
						showUpdateDialog();
						break;
					case 4:
						autoAppUpdate();
						break;
					case 5:
						// This guard stops a repeated message 5 from opening a second progress
						// dialog while one is still held.
						if (mDownLoadDialog == null) {
							// A mandatory update gets a progress dialog that is not cancelable and
							// has no cancel button.
							if (mMustUpdate) {
								mDownLoadDialog = new CustomProgressDialog(mActivity, R.style.ShadowCustomDialog);
								mDownLoadDialog.setCancelable(false);
								mDownLoadDialog.setTitle(-1, "正在下载，请等待...");
								mDownLoadDialog.setVisibility(View.INVISIBLE);
								mDownLoadDialog.show();
							} else {
								mDownLoadDialog = new CustomProgressDialog(mActivity, R.style.ShadowCustomDialog);
								mDownLoadDialog.setCancelable(false);
								mDownLoadDialog.setTitle(-1, "正在下载，请等待...");
								mDownLoadDialog.setCancelButton(null, -1, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Cancels the request and then clears the field, so the
										// next message 5 builds a fresh dialog.
										onCancelDownload();
										mDownLoadDialog = null;
									}
								});
								mDownLoadDialog.show();
							}
						}
						break;
					case 6:
						if (mDownLoadDialog != null) {
							mDownLoadDialog.dismiss();
							mDownLoadDialog = null;
						}
						break;
				}
				// Returning false passes the message on to Handler.handleMessage, which does
				// nothing because this Handler is not subclassed.
				return false;
			}
		});
	} 
	
	/**
	 * getUpdateInstance checks without a lock; this synchronized method checks again so only one
	 * instance is ever created.
	 */
	private static synchronized void newInstance() {
		if (sInstance == null) {
			sInstance = new Update();
		}
	}
	
	public static Update getUpdateInstance() {
		if (sInstance == null) {
			newInstance();
		}
		return sInstance;
	}
	
	public  void checkUpdate(Activity activity, boolean flag, OnExitListener onExitListener) {
		// When the activity is embedded, the dialogs and the install intent use its parent.
		if (activity.isChild()) {
			mActivity = activity.getParent();
		} else {
			mActivity = activity;
		}
		
		mFlagUpdate = flag;
		mOnExitListener = onExitListener;
		// Storage state is read once here, and downloadApp relies on this stored value.
		mSdCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		mHandler.sendEmptyMessage(4);
	}
	
	@Override
	public void onCancel(BaseHttpRequest request, ControlRunnable currentThread) {
	}

	@Override
	public void onConnected(BaseHttpRequest request, ControlRunnable currentThread) {
	}

	@Override
	public void onNetError(BaseHttpRequest request, ControlRunnable currentThread, ErrorResponse errorInfo) {
	}

	@Override
	public void onRecv(BaseHttpRequest request, ControlRunnable currentThread, int len) {
		// Kept so onCancelDownload can stop the download. It is set only here, so a cancel before
		// the first chunk arrives uses whatever value is left.
		mCurrentThread = currentThread;
		mCount += len;
		// The long cast keeps mCount * 100 from overflowing an int. For example, 512000 of 2048000
		// bytes gives 51200000 / 2048000 = 25.
		int percent = (int)((long) mCount * 100 / request.contentLength);
		if (mDownLoadDialog != null) {
			mDownLoadDialog.setMessage(percent);
		}
	}

	@Override
	public void onRecvFinish(BaseHttpRequest request, ControlRunnable currentThread) {
	}

	@Override
	public void onSend(BaseHttpRequest request, ControlRunnable currentThread, int len) {
	}

	@Override
	public void onSendFinish(BaseHttpRequest request, ControlRunnable currentThread) {
	}

	@Override
	public void onStartConnect(BaseHttpRequest request, ControlRunnable currentThread) {
	}

	@Override
	public void onStartRecv(BaseHttpRequest request, ControlRunnable currentThread, int len) {
	}

	@Override
	public void onStartSend(BaseHttpRequest request, ControlRunnable currentThread, int len) {
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		// A null error posts nothing, so the progress dialog stays open. Message 0 is queued
		// before 6, so the error text is handled before the progress dialog closes.
		if (errorResponse != null) {
			Message message = mHandler.obtainMessage(0, errorResponse.getErrorDesc());
			mHandler.sendMessage(message);
			mHandler.sendEmptyMessage(6);
		}
	}

	@Override
	public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
		// The cast holds because this object is the listener only for AppDownloadRequest.
		AppDownloadResponse appQueryResponse = (AppDownloadResponse)response;
		// This file name must match the one installApp builds.
		boolean saved = saveApp(appQueryResponse.getBytes(), "Teacher.apk");
		// The progress dialog closes whether or not the save worked; a failed save shows nothing
		// further.
		mHandler.sendEmptyMessage(6);
		if (saved) {
			installApp();
		}
	}
	
	private void downloadApp() {
		if (!mSdCardExit) {
			CustomToast.makeText(mActivity, "未发现SD卡，请插入SD卡后再试。", Toast.LENGTH_LONG).show();
		} else if (ToolUtil.getSDFreeSize() < 10) {
			CustomToast.makeText(mActivity, "SD卡存储空间不足，请清理后再试。", Toast.LENGTH_LONG).show();
		} else {
			mCount = 0;
			// Message 5 is queued before the request starts, so the progress dialog is handled
			// ahead of later progress updates on the same Looper.
			mHandler.sendEmptyMessage(5);
			ClientSession.getInstance().asynGetResponse(new AppDownloadRequest(mAppUrl), this, this, this);
		}
	}
	
	private void showUpdateDialog() {
		try {
			// Any earlier update dialog is dismissed first so that repeated checks do not stack
			// dialogs.
			if (mCustomUpdateDialog != null) {
				mCustomUpdateDialog.dismiss();
				mCustomUpdateDialog = null;
			}
			
			mCustomUpdateDialog = new CustomUpdateDialog(mActivity, R.style.ShadowCustomDialog);
			mCustomUpdateDialog.setTitle(-1, "软件更新");
			mCustomUpdateDialog.setMessage(mUpdateContentString);
			View.OnClickListener okOnClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					downloadApp();
					// When the click and the Handler share a thread, message 5 is handled after
					// this listener returns, so clearing mDownLoadDialog here does not lose the
					// new progress dialog.
					mCustomUpdateDialog = null;
					mDownLoadDialog = null;
				}
			};
			
			// For a mandatory update the dialog cannot be dismissed, and the cancel button calls
			// the exit listener.
			if (mMustUpdate) {
				mCustomUpdateDialog.setCancelable(false);
				mCustomUpdateDialog
					.setOkButton("更新", -1, okOnClickListener)
					.setCancelButton("取消", -1, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomUpdateDialog = null;
							mDownLoadDialog = null;
							if (mOnExitListener != null)
								mOnExitListener.onExitListener();
						}
					})
					.show();
			} else {
				mCustomUpdateDialog
					.setOkButton("更新", -1, okOnClickListener)
					.setCancelButton("取消", -1, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomUpdateDialog = null;
							mDownLoadDialog = null;
						}
					})
					.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void autoAppUpdate() {
		AppUpdateRequest appUpdateRequest = new AppUpdateRequest();
		IResponseListener iResponseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				AppUpdateResponse appUpdateResponse = (AppUpdateResponse)response;
				AppUpdateInfo appUpdateInfo = appUpdateResponse.appUpdateInfo;
				try {
					// The server version is compared against the fixed "1.7". A non-numeric part
					// throws NumberFormatException and is treated like no newer version.
					if (isNewer(appUpdateInfo.version, "1.7")) {
						mAppUrl = appUpdateInfo.url;
						mMustUpdate = appUpdateInfo.mustUpdate != 0;
						mUpdateContentString = appUpdateInfo.updateContent;
						mHandler.sendEmptyMessage(3);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (NumberFormatException e) {
					mHandler.sendEmptyMessage(2);
				}
			}
		};
		
		// With mFlagUpdate true, null is passed for the error and state listeners.
		if (!mFlagUpdate) {
			ClientSession.getInstance().asynGetResponse(appUpdateRequest, iResponseListener);
		} else {
			ClientSession.getInstance().asynGetResponse(appUpdateRequest, iResponseListener, null, null);
		}
	}
	
	/** Compares dotted versions part by part as numbers, so 1.10 is newer than 1.7. */
	private static boolean isNewer(String version, String current) {
		// The regex splits on a literal dot, and only the server version is trimmed. For example,
		// " 1.10" against "1.7" compares 1 with 1 and then 10 with 7, so it returns true.
		String[] a = version.trim().split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// A missing part counts as 0, so "1.7.0" against "1.7" is equal and gives false, while
			// "1.7.1" gives true.
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) return x > y;
		}
		return false;
	}
	
	public void onCancelDownload() {
		if (mCurrentThread != null) {
			ClientSession.getInstance().cancel(mCurrentThread);
			mCurrentThread = null;
		}
	}
	
	private void installApp() {
		// The path is built the same way as in saveApp, so it points at the file just written.
		String fileName = Environment.getExternalStorageDirectory() + "/" + "Teacher.apk";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		mActivity.startActivity(intent);
		// After the installer starts, a mandatory update calls the exit listener.
		if (mMustUpdate && mOnExitListener != null) {
			mOnExitListener.onExitListener();
		}
	}
	
	public boolean saveApp(byte[] data, String fileName) {
		boolean booleanOut = false;
		File myCaptureFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
		// Any existing file is replaced. If createNewFile throws, false is returned before
		// anything is written.
		if (myCaptureFile.exists()) {
			myCaptureFile.delete(); // 当前路径存在同名文件则删除
		}
		try {
			myCaptureFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return booleanOut; // 创建文件失败，直接退出
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(myCaptureFile);
			out.write(data);
			out.flush();
			out.close();
			// Setting out to null after a successful close stops finally from closing it twice. On
			// an exception, out stays set and finally closes it.
			out = null;
			booleanOut = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return booleanOut;
	}
	
	public interface OnExitListener {
		public void onExitListener();
	}
			
}
