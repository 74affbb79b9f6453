/*
 * Downloads a file by URL into the GaoJiao/Download folder on external storage and reports the
 * saved path through INoticeFinishDownload. One shared instance handles one download at a time:
 * mCurrentThread holds the running request and acts as the busy flag checked by isCanDownload,
 * cleared by saveFile on success and by downLoadFail. A file already on disk is reported at once
 * without a request. onResponse writes the bytes on a new thread, so the callback fires there;
 * errors reach onError and end in a toast. Files are named after the last URL segment, or id.pdf
 * when an id is given.
 */
package com.talsarel.teacher.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.talsarel.teacher.modules.base.toast.HandlerToastUI;
import com.talsarel.teacher.protocol.common.DownloadFileRequest;
import com.talsarel.teacher.protocol.common.DownloadFileResponse;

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
 * 
 * 描述      ：下载文件service
 *
 */
public class DownloadFiles implements IResponseListener, IErrorListener , INetStateListener{
	
	private static DownloadFiles downloadRecords;
	private Context mContext;
	
	private INoticeFinishDownload iNoticeFinishDownload;
	
	private String downloadUrl;
	
	/**
	 * Handle returned by asynGetResponse and refreshed on each onRecv; while non-null, new
	 * requests are refused with a toast.
	 */
	public ControlRunnable mCurrentThread;
	
	/**
	 * Null for URL-named downloads; otherwise the base name of id.pdf, read by onResponse when
	 * saving.
	 */
	private String mID;
	
	/**
	 * synchronized so two first callers cannot create two instances; the private constructor
	 * leaves this as the only way to get one.
	 */
	public static synchronized DownloadFiles getInstance() {
		if (downloadRecords == null) {
			downloadRecords = new DownloadFiles();
		}
		return downloadRecords;
	}
	
	private DownloadFiles(){
		
	}
	
	/**
	 * Returns the URL from the most recent executeDownload call, even one that isCanDownload
	 * rejected, since both overloads store it before checking.
	 */
	public String getFileName(){
		return downloadUrl;
	}
	
	/**
	 * @brief functions 
	 * @param mContext
	 * @param downloadUrl 下载地址
	 * @param iNoticeFinishDownload 下载完成回调
	 * @return void
	 */
	public void executeDownload(Context mContext , String downloadUrl , INoticeFinishDownload iNoticeFinishDownload){
		// Context and URL are stored first because isCanDownload reads them for its checks and
		// toasts.
		this.mContext = mContext;
		this.downloadUrl = downloadUrl;
		if(isCanDownload()){
			// A file already on disk is reported synchronously on the caller's thread, and the
			// stored callback and mID stay unchanged.
			if(isFileExists(getVoiceName(downloadUrl))){
				String recordPath = getRecordPath(getVoiceName(downloadUrl));
				iNoticeFinishDownload.finishDownload(recordPath);
				Log.e("sdcard file", recordPath);
			}else{
				this.iNoticeFinishDownload = iNoticeFinishDownload;
				mID = null;
				DownloadFileRequest downloadFileRequest = new DownloadFileRequest(downloadUrl);
				// this serves as response, error and progress listener; the returned handle marks
				// the download busy until saveFile or downLoadFail clears it.
				mCurrentThread = ClientSession.getInstance().asynGetResponse(downloadFileRequest, this, this, this);
			}
		}
	}
	
	public void executeDownload(Context mContext , String downloadUrl, String id , INoticeFinishDownload iNoticeFinishDownload){
		this.mContext = mContext;
		this.downloadUrl = downloadUrl;
		if(isCanDownload()){
			// Looks for id.pdf rather than the URL's last segment, so the same URL under another
			// id downloads again.
			if(isFileExists(id+".pdf")){
				String recordPath = getRecordPath(id+".pdf");
				iNoticeFinishDownload.finishDownload(recordPath);
				Log.e("sdcard file", recordPath);
			}else{
				this.iNoticeFinishDownload = iNoticeFinishDownload;
				mID = id;
				DownloadFileRequest downloadFileRequest = new DownloadFileRequest(downloadUrl);
				mCurrentThread = ClientSession.getInstance().asynGetResponse(downloadFileRequest, this, this, this);
			}
		}
	}
	
	private boolean isCanDownload(){
		boolean isCanDownload = true;
		if(TextUtils.isEmpty(downloadUrl)){
			HandlerToastUI.getHandlerToastUI(mContext, "下载地址错误");
			isCanDownload = false;
		}else if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			HandlerToastUI.getHandlerToastUI(mContext, "请检查SD卡是否安装正确");
			isCanDownload = false;
		}else if(ToolUtil.getSDFreeSize()<10){
			HandlerToastUI.getHandlerToastUI(mContext, "SD卡存储空间不足，请清理后再试");
			isCanDownload = false;
		}else if(mCurrentThread != null){
			HandlerToastUI.getHandlerToastUI(mContext, "文件下载中...");
			isCanDownload = false;
		}
		return isCanDownload;
	}

	@Override
	public void onCancel(BaseHttpRequest request, ControlRunnable currentThread) {
	}

	@Override
	public void onConnected(BaseHttpRequest request,
			ControlRunnable currentThread) {
	}

	@Override
	public void onNetError(BaseHttpRequest request,
			ControlRunnable currentThread, ErrorResponse errorInfo) {
	}

	@Override
	public void onRecv(BaseHttpRequest request, ControlRunnable currentThread,
			int len) {
		// Keeps the handle pointing at the thread actually receiving data.
		mCurrentThread = currentThread;
	}

	@Override
	public void onRecvFinish(BaseHttpRequest request,
			ControlRunnable currentThread) {
	}

	@Override
	public void onSend(BaseHttpRequest request, ControlRunnable currentThread,
			int len) {
	}

	@Override
	public void onSendFinish(BaseHttpRequest request,
			ControlRunnable currentThread) {
	}

	@Override
	public void onStartConnect(BaseHttpRequest request,
			ControlRunnable currentThread) {
	}

	@Override
	public void onStartRecv(BaseHttpRequest request,
			ControlRunnable currentThread, int totalLen) {
	}

	@Override
	public void onStartSend(BaseHttpRequest request,
			ControlRunnable currentThread, int totalLen) {
	}

	@Override
	public void onError(ErrorResponse errorResponse,
			BaseHttpRequest request, ControlRunnable currentThread) {
		// Only a non-null error shows its description and releases the busy flag through
		// downLoadFail.
		if (errorResponse != null) {
			downLoadFail(errorResponse.getErrorDesc());
		}
	}
	private void downLoadFail(String message){
		// The busy flag is cleared before the toast so a retry can start straight away.
		mCurrentThread = null;
		HandlerToastUI.getHandlerToastUI(mContext, message);
		Log.e("downLoad", "Fail");
	}
	 

	@Override
	public void onResponse(BaseHttpResponse response,
			BaseHttpRequest request, ControlRunnable currentThread) {
		final DownloadFileResponse downloadFileResponse = (DownloadFileResponse) response;
		// saveFile and the finishDownload call it makes run on this new thread, not on the thread
		// that delivered the response.
		new Thread() {
			public void run() {
				if ( mID != null) {
					saveFile(downloadFileResponse.getBytes(), mID+".pdf");
				} else {
					// URL-named downloads take their name from the request's absolute URI, not
					// from the stored downloadUrl.
					saveFile(downloadFileResponse.getBytes(), getVoiceName(request.getAbsoluteURI()));
				}
			};
		}.start();
	}
	
	
	private boolean isFileExists(String fileName){
		boolean flag = false;
		try {
			File fileDir = new File(Environment.getExternalStorageDirectory(),
					"GaoJiao/Download");
			File file = new File(fileDir, fileName);
			if (file.exists()) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	
	private String getRecordPath(String fileName){
		String path = null;
		try {
			File fileDir = new File(Environment.getExternalStorageDirectory(),
					"GaoJiao/Download");
			File file = new File(fileDir, fileName);
			path = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	private String getVoiceName(String downLoadUrl) {
		String voiceName = downLoadUrl;
		try {
			// Takes the last segment: "a/b/c.mp3" gives "c.mp3", and "a/b/" gives "b" since split
			// drops trailing empty strings. A null URL or "/" throws here, and the input is
			// returned unchanged.
			voiceName = downLoadUrl.split("/")[downLoadUrl.split("/").length - 1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return voiceName;
	}
	
	
	/**
	 * @brief functions 保存下载文件
	 * @param data
	 * @param fileName
	 * @return boolean
	 */
	public boolean saveFile(byte[] data , String fileName) {
		boolean flag = false;
		File fileDir = new File(Environment.getExternalStorageDirectory(),
				"GaoJiao/Download");
		// Creates the folder on first use; the mkdirs result is not checked, so a failure surfaces
		// at createNewFile.
		if (!fileDir.exists() || !fileDir.isDirectory()) {
			fileDir.mkdirs();
		}
		File file = new File(fileDir, fileName);
		// An existing file is replaced rather than appended to.
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
			// downLoadFail clears the busy flag and shows a toast; the callback is not called.
			downLoadFail("创建文件失败");
			return flag;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
			out.close();
			// The busy flag is cleared before the callback so a download started from inside
			// finishDownload is not refused.
			mCurrentThread = null;
			iNoticeFinishDownload.finishDownload(file.getAbsolutePath());
			flag = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The partial file is deleted so isFileExists does not later report it as a finished
			// download.
			file.delete();
			downLoadFail("下载失败");
		} catch (IOException e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			file.delete();
			downLoadFail("下载失败");
		}
		return flag;
	}

}
