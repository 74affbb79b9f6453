/*
 * An ImageView whose picture is placed entirely through mMatrix. fitImage resets it to a centred
 * fit whenever the drawable or size changes, pinch and double-tap go through zoom, and one-finger
 * drags translate it. Each change ends in fitImage or fixTranslation, which push the matrix to the
 * view and refresh onLeftSide and onRightSide. mScale is relative to the fitted size, so 1 means
 * fitted and the allowed range is 1 to MAX_SCALE.
 */
package com.talsarel.teacher.modules.base.view.touchimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可以双指缩放、拖动、双击放大还原的图片。图片先按控件大小完整居中显示；
 * 放大后拖到左边或右边时 onLeftSide / onRightSide 为 true，GalleryViewPager 据此决定是否翻页。
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	/** 图片左边缘在控件内（不能再往右拖） */
	public boolean onLeftSide = true;
	/** 图片右边缘在控件内（不能再往左拖） */
	public boolean onRightSide = true;

	private Matrix mMatrix;
	private float mScale = 1f;
	private float mLastX;
	private float mLastY;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap toggles: any zoom returns to the fit; otherwise the image doubles
				// around the tapped point.
				if (mScale > 1f) {
					fitImage();
				} else {
					zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}
		});
		fitImage();
	}

	/**
	 * 图片没有放大时，整页交给外面翻页。
	 */
	public boolean pagerCanScroll() {
		return mScale <= 1f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event before the drag handling below, so isInProgress already
		// reflects this event.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging needs one finger and a zoom above the fit, so a fitted image never moves
			// and swipes are left to the pager.
			if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress() && mScale > 1f) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				fixTranslation();
			}
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, tracking continues from one that stays down (index 1 if the
			// first finger left, else 0), so the next move does not jump.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(index);
			mLastY = event.getY(index);
			break;
		}
		return true;
	}

	/**
	 * 按控件大小完整居中显示，取消放大。
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Guards calls that arrive before init has created the matrix, such as setImageDrawable
		// from the ImageView constructor.
		if (mMatrix == null) {
			return;
		}
		mMatrix.reset();
		mScale = 1f;
		if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			float dw = drawable.getIntrinsicWidth();
			float dh = drawable.getIntrinsicHeight();
			// The fit scale is the smaller ratio: a 2000x1000 drawable in a 1000x1000 view gives
			// min(0.5, 1) = 0.5, leaving a 1000x500 image centred with 250 px above and below.
			float scale = Math.min(getWidth() / dw, getHeight() / dh);
			mMatrix.postScale(scale, scale);
			mMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
		}
		setImageMatrix(mMatrix);
		updateSides();
	}

	private void zoom(float factor, float focusX, float focusY) {
		// The target zoom is clamped to 1..MAX_SCALE, and the factor is recomputed from it. At
		// mScale 2.5 a factor of 1.5 would reach 3.75, so the target is 3 and the applied factor
		// is 1.2.
		float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
		factor = target / mScale;
		mScale = target;
		mMatrix.postScale(factor, factor, focusX, focusY);
		fixTranslation();
	}

	/**
	 * 图片比控件窄（矮）时居中，宽（高）时不留空边。
	 */
	private void fixTranslation() {
		RectF rect = imageRect();
		if (rect != null) {
			float dx = 0;
			float dy = 0;
			// A narrower image is centred, and a wider one is pulled back only if it leaves a gap.
			// With a view width of 1000, a 600 px image at left 100 shifts by 100 to left 200.
			if (rect.width() <= getWidth()) {
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			mMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(mMatrix);
		updateSides();
	}

	private void updateSides() {
		RectF rect = imageRect();
		if (rect == null) {
			onLeftSide = true;
			onRightSide = true;
			return;
		}
		// One pixel of slack absorbs float rounding after fixTranslation snaps an edge to the view
		// border.
		onLeftSide = rect.left >= -1;
		onRightSide = rect.right <= getWidth() + 1;
	}

	private RectF imageRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		return rect;
	}
}
