package com.talsarel.teacher.modules.drawingboard.drawing.touchimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that zooms and pans its bitmap by matrix: a base matrix fits the bitmap into the
 * view (never enlarging it), a second one holds the user's zoom and pan.
 */
public class ImageViewTouch extends ImageView {

	/** gets each bitmap the view lets go of */
	public interface Recycler {
		public void recycle(Bitmap b);
	}

	/** the bitmap shown now (none after clear) */
	public static class BitmapDisplayed {
		private Bitmap mBitmap;

		public Bitmap getBitmap() {
			return mBitmap;
		}

		public void recycle() {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
		}
	}

	public final BitmapDisplayed mBitmapDisplayed = new BitmapDisplayed();

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mValues = new float[9];

	private Recycler mRecycler;

	// a bitmap set before the view had a size is laid out on the first layout
	private Runnable mOnLayoutRunnable;

	public ImageViewTouch(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setRecycler(Recycler recycler) {
		mRecycler = recycler;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = mOnLayoutRunnable;
		if (r != null) {
			mOnLayoutRunnable = null;
			r.run();
		} else if (mBitmapDisplayed.getBitmap() != null) {
			setBaseMatrix(mBitmapDisplayed.getBitmap());
			setImageMatrix(getImageViewMatrix());
		}
	}

	public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
		if (getWidth() <= 0) {
			mOnLayoutRunnable = new Runnable() {
				public void run() {
					setImageBitmapResetBase(bitmap, resetSupp);
				}
			};
			return;
		}
		Bitmap old = mBitmapDisplayed.mBitmap;
		if (bitmap != null) {
			setBaseMatrix(bitmap);
		} else {
			mBaseMatrix.reset();
		}
		mBitmapDisplayed.mBitmap = bitmap;
		super.setImageBitmap(bitmap);
		if (old != null && old != bitmap && mRecycler != null) {
			mRecycler.recycle(old);
		}
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	public void clear() {
		setImageBitmapResetBase(null, true);
	}

	private void setBaseMatrix(Bitmap bitmap) {
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		float scale = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
		mBaseMatrix.reset();
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
	}

	/** the matrix the bitmap is drawn with: base, then zoom and pan */
	public Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	private float getScale(Matrix matrix) {
		matrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	/** the user's zoom (1: the fitted size) */
	public float getScale() {
		return getScale(mSuppMatrix);
	}

	/** bitmap pixels to view pixels: the fitted size times the zoom */
	public float getBitmapScale() {
		return getScale(getImageViewMatrix());
	}

	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		zoomToNoCenter(scale, centerX, centerY);
		center(true, true);
	}

	public void zoomToNoCenter(float scale, float centerX, float centerY) {
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Centres the bitmap on an axis where it is smaller than the view; where it is larger, pulls
	 * an edge that left the view's edge back to it.
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0, deltaY = 0;
		if (vertical) {
			deltaY = delta(rect.top, rect.bottom, getHeight());
		}
		if (horizontal) {
			deltaX = delta(rect.left, rect.right, getWidth());
		}
		panBy(deltaX, deltaY);
	}

	private static float delta(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
