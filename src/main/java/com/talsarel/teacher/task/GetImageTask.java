/*
 * Background task that produces a thumbnail for an image, downloading it to a local file when the
 * file is missing or empty. Decoded bitmaps are cached in a caller-owned map of soft references
 * keyed by that file path. doInBackground takes the URL, local path, target ImageView and a view,
 * fills the file through downloadImage, and then decodes through ThumbnailUtils at the size set in
 * the constructor. onPostExecute puts a non-null result into the ImageView. Sharing one map across
 * tasks lets repeated requests reuse a bitmap until the garbage collector clears its reference.
 */
package com.talsarel.teacher.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.talsarel.teacher.debug.Print;
import com.talsarel.teacher.utils.ThumbnailUtils;
import com.talsarel.teacher.utils.ToolUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

public class GetImageTask extends CustomAsyncTask<Object, Object, Object> {

	/**
	 * Thumbnail size for this task, set by the constructor.
	 */
	private int				THUMBNAIL_WIDTH;
	private int				THUMBNAIL_HEIGHT;
	private File					file;
	/**
	 * Shared with the caller and other tasks; doInBackground reads and writes it from the
	 * background thread.
	 */
	private HashMap<String, SoftReference<Bitmap>>	mBitmapHashMap;
	private Context					mContext;
	private ImageView				imageView;
	private View					view;

	/**
	 * Width and height arrive in dp and are stored in pixels for the current screen density.
	 */
	public GetImageTask(Context context, HashMap<String, SoftReference<Bitmap>> bitmapHashMap, int thumbnallWidth, int thumbnallHeight) {
		mContext = context;
		mBitmapHashMap = bitmapHashMap;
		THUMBNAIL_WIDTH = ToolUtil.dipToPx(mContext, thumbnallWidth);
		THUMBNAIL_HEIGHT = ToolUtil.dipToPx(mContext, thumbnallHeight);
		if (bitmapHashMap == null) {
			new NullPointerException("BitmapHashMap is null");
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params must hold at least four entries: URL, local file path used both as the file and
		// as the cache key, ImageView, and a view.
		String imageUrlString = (String) params[0];
		String keyString = (String) params[1];
		imageView = (ImageView) params[2];
		view = (View) params[3];
		Bitmap bmp = null;
		try {
			file = new File(keyString);
			// A zero-length file is downloaded again; after that download the file exists, so the
			// next check does not download a second time.
			if (file.exists())
				if (0 == file.length()) {
					Print.println("文件为大小为0从新下载");
					downloadImage(imageUrlString);
				}
			if (!file.exists()) {
				downloadImage(imageUrlString);
			}
			// The bitmap is decoded again when there is no entry or the soft reference has been
			// cleared; a null decode result is stored too, so the next call decodes again.
			if (mBitmapHashMap.get(keyString) == null) {
				bmp = getBitmap(file);
				mBitmapHashMap.put(keyString, new SoftReference<Bitmap>(bmp));
			} else {
				if (mBitmapHashMap.get(keyString).get() == null) {
					bmp = getBitmap(file);
					mBitmapHashMap.put(keyString, new SoftReference<Bitmap>(bmp));
				} else {
					bmp = mBitmapHashMap.get(keyString).get();
				}
			}
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError the decode is retried once after gc, and the result is not
			// cached. A second OutOfMemoryError here leaves the result null.
			if (bmp != null) {
				if (!bmp.isRecycled()) {
					bmp.recycle();
				}

			}
			System.gc();
			try {
				bmp = getBitmap(file);
			} catch (OutOfMemoryError e2) {
				bmp = null;
				e2.printStackTrace();
			}
			// Network and I/O failures are only printed and leave bmp null, so onPostExecute
			// leaves the ImageView unchanged.
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();

		} catch (MalformedURLException e) {
			e.printStackTrace();

		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bmp;
	}

	@Override
	protected void onPostExecute(Object result) {
		Bitmap bmp = (Bitmap) result;
		if (result != null) {
			imageView.setImageBitmap(bmp);
		}
	}

	/**
	 * 下载图片
	 * 
	 * @param imageUrlString
	 * @throws IOException
	 * @throws MalformedURLException
	 * @throws UnknownHostException
	 */
	private void downloadImage(String imageUrlString) throws IOException, MalformedURLException, UnknownHostException {
		try {
			// Opening the output stream happens before the inner try, so a missing or unwritable
			// directory surfaces as FileNotFoundException from the outer catch.
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			InputStream inputStream = null;
			try {
				inputStream = new URL(imageUrlString).openStream();
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				byte[] b = new byte[1024];
				int len;
				while (true) {
					len = inputStream.read(b);
					if (-1 == len) {
						break;
					}
					fileOutputStream.write(b, 0, len);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				MalformedURLException malformedURLException = new MalformedURLException();
				malformedURLException.initCause(e);
				throw malformedURLException;
			} catch (IOException e) {
				e.printStackTrace();
				// A read or connect failure deletes the partial file so a later run does not treat
				// it as a complete image.
				file.delete();
				IOException ioException = new IOException();
				ioException.initCause(e);
				throw ioException;
			} finally {
				// An exception thrown while closing replaces any exception already leaving the try
				// block.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					IOException ioException = new IOException();
					ioException.initCause(e);
					throw ioException;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			FileNotFoundException fileNotFoundException = new FileNotFoundException();
			fileNotFoundException.initCause(e);
			throw fileNotFoundException;
		}
	}

	/**
	 * 得到图片
	 * 
	 * @param file
	 *            文件
	 * @return
	 */
	private Bitmap getBitmap(File file) {
		return setImageThumbnail(file);
	}

	/**
	 * 设置缩略图
	 * 
	 * @param file
	 * @return
	 * @throws OutOfMemoryError
	 */
	private Bitmap setImageThumbnail(File file) throws OutOfMemoryError {
		// 按指定宽高生成缩略图
		Bitmap bitmap = ThumbnailUtils.setThumbnailBitmap(file, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
		return bitmap;
	}
}
