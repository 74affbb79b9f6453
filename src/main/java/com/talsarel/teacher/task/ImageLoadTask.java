/*
 * Background task that loads a bitmap first from a local file through FileUtil and otherwise from
 * a URL, then saves downloaded images back under the same key. The result goes to a PostExecute
 * callback when one is given, or else onto the ImageView. params are read by position: 0 cache
 * key, 1 URL, 2 ImageView, 4 optional PNG flag, 5 optional PostExecute.
 */
package com.talsarel.teacher.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.tbbj.framework.utils.FileUtil;

public class ImageLoadTask extends CustomAsyncTask<Object, Object, Bitmap> {

	private IImageLoadCompleteListener imageLoadCompleteListener;
	/**
	 * Set from params[5] in doInBackground and read in onPostExecute.
	 */
	private PostExecute						mPostExecute;
	private ImageView						imageView = null;

	@Override
	protected Bitmap doInBackground(Object... params) {

		String key = null;
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		Bitmap bmp = null;
		if (params[0] != null) {
			key = (String) params[0];
		}
		// params must have at least three entries, since index 2 is read without a length check.
		imageView = (ImageView)params[2];

		if (params.length >= 6) {
			mPostExecute = (PostExecute) params[5];
		}

		try {
			if (key != null) {
				// A null key skips both the local read and the save, so the image is fetched from
				// the URL every time.
				bmp = FileUtil.readBitmap(key);
			}
			if (bmp == null) {
				InputStream in = new URL((String) params[1]).openStream();
				try {
					bmp = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				if (bmp != null) {
					if (key != null) {
						// PNG is chosen when a non-null flag is given in params[4], whether or not
						// a PostExecute follows it.
						if (params.length >= 5 && params[4] != null) {
							format = Bitmap.CompressFormat.PNG;
						}
						// Saved as JPEG unless the flag in params[4] selected PNG.
						FileUtil.saveBitmap(bmp, key, format);
					}
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Returns this so the listener can be set in the same expression that creates the task.
	 */
	public ImageLoadTask setOnImageLoadCompleteListener(IImageLoadCompleteListener imageLoadCompleteListener) {
		this.imageLoadCompleteListener = imageLoadCompleteListener;
		return this;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// The listener is notified even when result is null, and before the bitmap is shown.
		if (imageLoadCompleteListener != null) {
			imageLoadCompleteListener.onImageLoadComplete();
		}
		// When a PostExecute is supplied it replaces the default setImageBitmap.
		if (mPostExecute != null) {
			if (result != null) {
				mPostExecute.onPostExecute(imageView, result);
			}
		} else {
			if (result != null) {
				imageView.setImageBitmap(result);
			}
		}
	}

	public interface PostExecute {
		public void onPostExecute(ImageView imageView, Bitmap result);
	}
}
