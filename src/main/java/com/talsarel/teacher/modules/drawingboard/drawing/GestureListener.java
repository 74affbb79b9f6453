package com.talsarel.teacher.modules.drawingboard.drawing;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.talsarel.teacher.modules.base.toast.HandlerToastUI;

/**
 * Drags the target view by accumulating scroll distances into a running offset. A translate
 * animation with fill-after keeps the view at the new spot.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener{

	private Context mContext;

	// 需要移动的View
	private View mMoveView;

	/**
	 * Total offset applied so far; each animation starts from it so successive scrolls move the
	 * view smoothly.
	 */
	private float left = 0;
	private float top = 0;
	
	/***
	 * 手势触摸在ViewPager
	 */
	private boolean mOnPagerScoll = false;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param moveView
	 */
	public GestureListener(Context context, View moveView) {
		mContext = context;
		mMoveView = moveView;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		if (mMoveView == null) {
			return false;
		}
		
		// Set on the first handled scroll and never reset by this class.
		mOnPagerScoll = true;
		
		// Scroll distances are the previous position minus the current one, so subtracting them
		// moves the view with the finger.
		TranslateAnimation translateAnimation = new TranslateAnimation(left, left
				- distanceX, top, top - distanceY);
		translateAnimation.setFillAfter(true); // 动画结束后是否还应用动画的状态
		
		mMoveView.startAnimation(translateAnimation);

		left -= distanceX;
		top -= distanceY;

		return true;
	}
	
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Shows a toast on every single tap, then falls back to the default result.
		HandlerToastUI.getHandlerToastUI(mContext, "onSingleTapUp");
		return super.onSingleTapUp(e);
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Returning true marks single and double taps as consumed.
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}
	
	public boolean isOnPagerScoll(){
		return mOnPagerScoll;
	}
}
