/*
 * Wraps an inflated zoomable image view in a layout and routes its touches to a gesture detector
 * and a scale detector. The touch listener passes taps and scrolls to the gesture listener unless
 * a pinch or page switch is flagged, and passes pinches to the scale listener. The scale listener
 * sets the shared mOnScale flag when a pinch begins and clears it 300 ms after it ends, which
 * blocks scrolling and forwarding in the meantime. onStart and onStop toggle mPaused, which
 * swallows all touches while stopped. Lifting a finger pans the image back toward the view's
 * edges, and a confirmed single tap reports the bitmap with its on-screen left and top.
 */
package com.talsarel.teacher.modules.drawingboard.drawing.touchimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;

public class ImageViewPager extends LinearLayout {

	private static final String TAG = ImageViewPager.class.getSimpleName();

	private Context mContext;

	private GestureDetector mGestureDetector;

	private boolean mPaused;

	/**
	 * Set when a pinch begins and cleared 300 ms after it ends; while true, gesture detection,
	 * scrolling and forwarding to the image view are skipped.
	 */
	private boolean mOnScale = false; // 正在放大

	private boolean mOnPagerScoll = false; // 正在切换图片

	private ScaleGestureDetector mScaleGestureDetector;

	private ImageViewTouch mImageViewTouch;


	private SingleTapConfirmed mSingleTapConfirmed;

	public interface SingleTapConfirmed {
		public void onSingleTapConfirmed(Bitmap bitmap, float left, float top);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageViewPager(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.viewpager, this, true);
		ViewGroup rootView = (ViewGroup) findViewById(R.id.rootLayout);
		mImageViewTouch = (ImageViewTouch) findViewById(R.id.touchImageView);
		// Bitmaps handed back by the image view are freed here, skipping null or already-recycled
		// ones.
		mImageViewTouch.setRecycler(new ImageViewTouch.Recycler() {

			@Override
			public void recycle(Bitmap b) {
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		});

		setupOnTouchListeners(mImageViewTouch);
	}



	public void setSingleTapConfirmed(SingleTapConfirmed singleTapConfirmed) {
		mSingleTapConfirmed = singleTapConfirmed;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mPaused) { // 如果退出了，就不传递事件
			// Reporting the event as handled keeps it from reaching the image view and its
			// listeners.
			return true;
		}

		return super.dispatchTouchEvent(event);
	}

	public void onStart() {
		mPaused = false;
	}

	public void onStop() {
		mPaused = true;
	}

	public void onDestroy() {
		ImageViewTouch imageViewTouch = getImageViewTouch();
		if (imageViewTouch != null) {
			imageViewTouch.mBitmapDisplayed.recycle();
			imageViewTouch.clear();
		}

	}

	private void setupOnTouchListeners(final View rootView) {
		// The scale detector is created only on API 7 and above, and each later use repeats this
		// check so older devices never touch the unset field.
		if (Build.VERSION.SDK_INT >= 7) {
			mScaleGestureDetector = new ScaleGestureDetector(mContext, new MyOnScaleGestureListener());
		}

		mGestureDetector = new GestureDetector(mContext, new MyGestureListener());
		final View.OnTouchListener onTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean res = true;

				// Every action, pointer actions included, falls into the default branch, so the
				// switch serves only as a block that break can leave early.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				default: {

					if (!mOnScale && !mOnPagerScoll) {
						mGestureDetector.onTouchEvent(event);
					}

					// If the scale detector throws IllegalArgumentException, the event is marked
					// unhandled and handed to the image view directly.
					try {
						if (Build.VERSION.SDK_INT >= 7 && !mOnPagerScoll) {
							mScaleGestureDetector.onTouchEvent(event);
						}
					} catch (IllegalArgumentException e) {

						e.printStackTrace();
						res = false;
						rootView.onTouchEvent(event);
					}

					ImageViewTouch imageViewTouch = getImageViewTouch();
					if (imageViewTouch == null) {
						res = true;
					} else if (imageViewTouch.mBitmapDisplayed != null && imageViewTouch.mBitmapDisplayed.getBitmap() != null) {

						if (mOnScale) { // 如果正在进行放大操作，就不允许滑动图片
							break;
						}

						// Maps the bitmap's bounds through the current matrix to get its on-screen
						// rectangle.
						Matrix m = imageViewTouch.getImageViewMatrix();
						RectF rect = new RectF(0, 0, imageViewTouch.mBitmapDisplayed.getBitmap().getWidth(), imageViewTouch.mBitmapDisplayed
								.getBitmap().getHeight());
						m.mapRect(rect);

						// When the image overflows both the left and right edges, beyond a 0.1 px
						// tolerance, the listener stops here and returns true without forwarding.
						// For example, a 1200 px wide image at left -100 in a 1000 px view has
						// right 1100, so the event is not forwarded.
						if (rect.right > imageViewTouch.getWidth() + 0.1 && rect.left < -0.1) {
							break;
						}

						try {
							// Only events with a single pointer are forwarded to the image view's
							// own touch handling; multi-touch events are left to the detectors
							// above.
							int countMax = event.getPointerCount();
							countMax = (countMax > 2 ? 2 : countMax);
							if (countMax < 2) {
								try {
									rootView.onTouchEvent(event);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						} catch (ArrayIndexOutOfBoundsException e) {

						}

					} else {
						// No bitmap is loaded, so the event is reported as unhandled.
						res = false;
					}

					break;
				}
				}

				return res;
			}
		};

		rootView.setOnTouchListener(onTouchListener);
	}

	public ImageViewTouch getImageViewTouch() {
		return mImageViewTouch;
	}

	/**
	 * Computes the same on-screen rectangle as the touch listener; it dereferences the displayed
	 * bitmap directly, so callers check that a bitmap is shown first.
	 */
	private RectF getBitmapRect() {
		Matrix m = getImageViewTouch().getImageViewMatrix();
		RectF rect = new RectF(0, 0, getImageViewTouch().mBitmapDisplayed.getBitmap().getWidth(), getImageViewTouch().mBitmapDisplayed
				.getBitmap().getHeight());
		m.mapRect(rect);
		return rect;
	}

	enum MODE {
		DRAG, ZOOM, NONE
	}

	/**
	 * Remembers the last computed scale so that onScaleEnd can clamp it.
	 */
	private class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		float currentScale;

		float currentMiddleX;

		float currentMiddleY;

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			try {
				ImageViewTouch imageViewTouch = getImageViewTouch();
				if (imageViewTouch != null) {
					// Clamps the final scale to the range 0.3 to 1, then recentres the image; a
					// pinch ending at 1.4 snaps to 1, and one ending at 0.2 snaps to 0.3.
					if (currentScale > 1f) {
						currentScale = 1f;
						imageViewTouch.zoomTo(currentScale);
					} else if (currentScale < 0.3f) {
						currentScale = 0.3f;
						imageViewTouch.zoomTo(currentScale);
					} else {
						imageViewTouch.zoomTo(currentScale);
					}

					imageViewTouch.center(true, true);
					// Keeps gesture handling and scrolling blocked for 300 ms after the pinch, so
					// trailing pointer events are not read as a scroll.
					imageViewTouch.postDelayed(new Runnable() {

						@Override
						public void run() {
							mOnScale = false;
						}
					}, 300);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mOnScale = true;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector, float mx, float my) {

			try {
				ImageViewTouch imageViewTouch = getImageViewTouch();
				if (imageViewTouch != null) {
					// The new scale is the image's current scale times this step's factor, for
					// example 0.8 × 1.1 = 0.88. It is applied around the pinch point, without
					// recentring, only while the detector reports a gesture in progress.
					float ns = imageViewTouch.getScale() * detector.getScaleFactor();
					currentScale = ns;
					currentMiddleX = mx;
					currentMiddleY = my;
					if (detector.isInProgress()) {

						imageViewTouch.zoomToNoCenter(ns, mx, my);
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			return true;
		}

	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// When no bitmap is shown, the tap is consumed and nothing else happens.
			if (getImageViewTouch().mBitmapDisplayed.getBitmap() == null) {
				return true;
			}
			RectF rect = getBitmapRect();

			if (mSingleTapConfirmed != null) {
				mSingleTapConfirmed.onSingleTapConfirmed(getImageViewTouch().mBitmapDisplayed.getBitmap(), rect.left, rect.top);
			}

			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Scrolling is ignored during a pinch and reported unhandled while paused; otherwise
			// the image pans by the negated scroll distances.
			boolean res = true;

			if (mOnScale) {
				return res;
			}

			if (mPaused) {
				res = false;
			} else {
				ImageViewTouch imageViewTouch = getImageViewTouch();

				if (imageViewTouch != null) {
					float newdx = -distanceX;
					float newdy = -distanceY;
					imageViewTouch.panBy(newdx, newdy);
				}

			}

			return res;
		}

		@Override
		public boolean onUp(MotionEvent e) {
			// After a finger lifts, shifts the image so its edges meet the view's. A left or top
			// gap is pulled in first, then right or bottom overflow overrides it: with left -50
			// and right 1100 in a 1000 px view, dx becomes 50 and is then replaced by -100.
			if (getImageViewTouch().mBitmapDisplayed == null || getImageViewTouch().mBitmapDisplayed.getBitmap() == null) {
				return super.onUp(e);
			}
			RectF rect = getBitmapRect();
			float newdx = 0;
			float newdy = 0;
			if (rect.left < 0) {
				newdx = -rect.left;
			}

			if (rect.top < 0) {
				newdy = -rect.top;
			}

			/**
			 * 右边界
			 */
			if (rect.right > getWidth()) {
				// The cast truncates the offset to whole pixels.
				newdx = (int) -(rect.right - getWidth());
			}

			/**
			 * 下边界
			 */
			if (rect.bottom > getHeight()) {
				newdy = (int) -(rect.bottom - getHeight());
			}

			getImageViewTouch().panBy(newdx, newdy);
			return super.onUp(e);
		}

	}


}
