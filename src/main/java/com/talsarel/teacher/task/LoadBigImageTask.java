/*
 * Loads a bitmap for an ImageView, first from a local file and otherwise by downloading it, then
 * caches a download under that file name. executeLoadBigImageTask packs its arguments into an
 * Object array that doInBackground reads back by position: 0 URL, 1 format, 2 ImageView, 3 wait
 * view, 4 callback, 5 file name. During the blocking download the task is its own network
 * listener, so onRecv turns received byte counts into a percentage posted to mHandler. The URL is
 * marked through JudgeUrlRun on start and cleared on error, on exception and in onPostExecute, so
 * a repeat call for a URL still marked starts nothing.
 */
package com.talsarel.teacher.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsarel.teacher.debug.Print;
import com.talsarel.teacher.modules.base.components.JudgeUrlRun;
import com.talsarel.teacher.protocol.common.DownloadPicRequest;
import com.talsarel.teacher.protocol.common.DownloadPicResponse;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseResponse;
import org.tbbj.framework.protocol.ErrorResponse;
import org.tbbj.framework.utils.FileUtil;

public class LoadBigImageTask extends CustomAsyncTask<Object, Object, Bitmap> implements INetStateListener
{
	private PostExecute				mPostExecute;
	private String					mFileNameString;
	private String					mUrlString;
	private ImageView				imageView	= null;
	private View					mWaitView;
	/**
	 * Running total of bytes received in onRecv; reset to 0 at the start of doInBackground so each
	 * download's percentage starts fresh.
	 */
	private int						mDownProcess	= 0;
	
	/**
	 * Created with the task object, so it binds to the Looper of the constructing thread. Messages
	 * with what 0 carry the Integer percent from onRecv; the callback returns false, so the
	 * Handler's own handleMessage still runs afterwards.
	 */
	private Handler					mHandler		= new Handler(new Handler.Callback()
													{
														public boolean handleMessage(android.os.Message msg)
														{
															switch (msg.what)
															{
																case 0:
																	int process = (Integer)msg.obj;
																	break;
																default:
																	break;
															}
															return false;
														}
													});

	/**
	 * @brief functions 执行LoadBigImageTask任务。
	 * @param picUrlString
	 *            下载图片的url
	 * @param fileNameString
	 *            保存图片的文件名，先读取本地存储的图片，如失败，则去网络中读取
	 * @param compressFormat
	 *            保存图片的格式，当前固定按JPEG格式保存
	 * @param imageView
	 *            需要显示图片的ImageView
	 * @param waitLayout
	 *            等待视图，加载结束后隐藏
	 * @param postExecute
	 *            在执行完毕后，将执行此接口。如果该参数为null，则直接显示返回的图片
	 * @return void
	 */
	public synchronized static void executeLoadBigImageTask(String picUrlString, String fileNameString, Bitmap.CompressFormat compressFormat,
			ImageView imageView, ViewGroup waitLayout, PostExecute postExecute)
	{
		// Being static synchronized, the check and the startUrlRun mark happen as one step, so two
		// callers passing the same URL here cannot both start a task.
		if (!JudgeUrlRun.isUrlRun(picUrlString))
		{
			JudgeUrlRun.startUrlRun(picUrlString);
			LoadBigImageTask task = new LoadBigImageTask();
			// The order must match the indexes cast in doInBackground; the format slot is filled
			// with JPEG here, not with compressFormat.
			task.execute(new Object[] { picUrlString, Bitmap.CompressFormat.JPEG, imageView, waitLayout, postExecute, fileNameString });

		}
	}

	@Override
	protected Bitmap doInBackground(Object... params)
	{
		mDownProcess = 0;
		mWaitView = (View)params[3];
		mPostExecute = (PostExecute)params[4];
		mFileNameString = (String)params[5];
		Bitmap bmp = null;
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		mUrlString = (String)params[0];
		imageView = (ImageView)params[2];
		try
		{
			if (mFileNameString != null)
			{
				// A readable cached file skips the network entirely; only a null result falls
				// through to the download.
				bmp = FileUtil.readBitmap(mFileNameString);
			}
			if (bmp == null)
			{
				// syncGetResponse blocks this background thread, and passing this as the listener
				// routes receive progress into onRecv.
				BaseResponse baseResponse = ClientSession.getInstance().syncGetResponse(new DownloadPicRequest((String)params[0], null), this);
				if (baseResponse instanceof ErrorResponse)
				{
					Print.println("baseResponse : " + ((ErrorResponse)baseResponse).getErrorDesc());
					// bmp stays null, so onPostExecute leaves the ImageView alone and only hides
					// the wait view.
					JudgeUrlRun.stopUrlRun(mUrlString);
				}
				else
				{
					DownloadPicResponse downloadPicResponse = (DownloadPicResponse)baseResponse;
					byte[] b = downloadPicResponse.getBytes();
					bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
					
					// When the response also carries a file path, the bitmap decoded from that
					// file replaces the one decoded from the bytes.
					if(downloadPicResponse.getFilePathString() != null)
					{
						bmp = BitmapFactory.decodeFile(downloadPicResponse.getFilePathString());
					}
					
					// Without a file name there is nowhere to cache, and a null bitmap is not
					// worth saving, so the result is returned as it is.
					if (bmp == null || mFileNameString == null)
					{
						return bmp;
					}
					if (params.length == 5)
					{
						if (params[1] != null)
						{
							format = (Bitmap.CompressFormat)params[1];
						}
					}
					FileUtil.saveBitmap(bmp, mFileNameString, format);
				}
			}
		}
		catch (Throwable e)
		{
			// Catching Throwable lets even an OutOfMemoryError end the task normally; bmp keeps
			// whatever was decoded before the failure, so a failed save still returns the
			// downloaded bitmap for display.
			e.printStackTrace();
			JudgeUrlRun.stopUrlRun(mUrlString);
			if (e instanceof OutOfMemoryError)
			{
				System.gc();
			}
		}

		return bmp;
	}

	@Override
	protected void onPostExecute(Bitmap result)
	{
		// Runs before the null check so the URL can be requested again whether or not a bitmap
		// arrived.
		JudgeUrlRun.stopUrlRun(mUrlString);

		if (result != null)
		{
			imageView.setVisibility(View.VISIBLE);
			// A callback takes over display when present; imageView is made visible first either
			// way.
			if (mPostExecute != null)
			{
				mPostExecute.onPostExecute(result);
			}
			else
			{
				imageView.setImageBitmap(result);
			}
		}
		if (mWaitView != null)
		{
			mWaitView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		super.onProgressUpdate(values);
	}

	@Override
	public void onCancel(BaseHttpRequest request, ControlRunnable currentThread)
	{
	}

	@Override
	public void onConnected(BaseHttpRequest request, ControlRunnable currentThread)
	{
	}

	@Override
	public void onNetError(BaseHttpRequest request, ControlRunnable currentThread, ErrorResponse errorInfo)
	{
	}

	@Override
	public void onRecv(BaseHttpRequest request, ControlRunnable currentThread, int len)
	{
		// Skips reporting when there is no wait view or contentLength is -1. Example: a
		// contentLength of 2000 after 500 bytes gives 500*100/2000 = 25.
		if(mWaitView != null && request.contentLength != -1)
		{
			mDownProcess += len;
			int percent = mDownProcess*100/request.contentLength;
			
			mHandler.sendMessage(mHandler.obtainMessage(0, percent));
		}
	}

	@Override
	public void onRecvFinish(BaseHttpRequest request, ControlRunnable currentThread)
	{
	}

	@Override
	public void onSend(BaseHttpRequest request, ControlRunnable currentThread, int len)
	{
	}

	@Override
	public void onSendFinish(BaseHttpRequest request, ControlRunnable currentThread)
	{
	}

	@Override
	public void onStartConnect(BaseHttpRequest request, ControlRunnable currentThread)
	{
	}

	@Override
	public void onStartRecv(BaseHttpRequest request, ControlRunnable currentThread, int totalLen)
	{
	}

	@Override
	public void onStartSend(BaseHttpRequest request, ControlRunnable currentThread, int totalLen)
	{
	}

	/**
	 * Lets the caller take over showing the bitmap; onPostExecute invokes it only with a non-null
	 * result.
	 */
	public static interface PostExecute
	{
		public void onPostExecute(Bitmap bitmap);
	}
}
