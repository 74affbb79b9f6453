/*
 * Wraps the platform pinch detector: touch events go straight to it, and its three callbacks are
 * forwarded to a SimpleOnScaleGestureListener with this wrapper in place of the platform detector,
 * so listeners read getScaleFactor and isInProgress through the wrapper.
 */
package com.talsarel.teacher.modules.drawingboard.drawing.touchimage;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The platform's pinch detector whose onScale also gets the focal point between the fingers.
 */
public class ScaleGestureDetector {

	public static class SimpleOnScaleGestureListener {

		/**
		 * Returning true lets the pinch go on; returning false makes the platform detector ignore
		 * the rest of it.
		 */
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		public boolean onScale(ScaleGestureDetector detector, float mx, float my) {
			return false;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	private final android.view.ScaleGestureDetector mDetector;

	public ScaleGestureDetector(Context context, final SimpleOnScaleGestureListener listener) {
		mDetector = new android.view.ScaleGestureDetector(context, new android.view.ScaleGestureDetector.OnScaleGestureListener() {

			@Override
			public boolean onScaleBegin(android.view.ScaleGestureDetector detector) {
				return listener.onScaleBegin(ScaleGestureDetector.this);
			}

			@Override
			public boolean onScale(android.view.ScaleGestureDetector detector) {
				// The focus is the point between the fingers in view coordinates, handed over as
				// mx and my.
				return listener.onScale(ScaleGestureDetector.this, detector.getFocusX(), detector.getFocusY());
			}

			@Override
			public void onScaleEnd(android.view.ScaleGestureDetector detector) {
				listener.onScaleEnd(ScaleGestureDetector.this);
			}
		});
	}

	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}

	public float getScaleFactor() {
		return mDetector.getScaleFactor();
	}

	public boolean isInProgress() {
		return mDetector.isInProgress();
	}
}
