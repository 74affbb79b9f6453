/*
 * Draws a horizontal bar split into green, yellow and red segments whose widths follow the counts
 * given to setColorRate. Each call to setColorRate stores the four counts and requests a redraw,
 * and onDraw then lays the segments left to right from those stored values.
 */
package com.talsarel.teacher.modules.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomProgressView extends View {

	private Context mContext;
	private Paint mPaint;
	private int mCount = 0;
	private int mRight = 0;
	private int mDont = 0;
	private int mError = 0;
	
	public CustomProgressView(Context context) {
		super(context);
		init(context);
	}

	public CustomProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		mPaint = new Paint();
		
	}
	
	/**
	 * The count must be nonzero whenever any of right, dont or error is nonzero, because onDraw
	 * divides by it.
	 */
	public void setColorRate(int count,int right,int dont,int error){
		mCount = count;
		mRight = right;
		mDont = dont;
		mError = error;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		mPaint.setStyle(Paint.Style.FILL);

		if (mRight != 0) {
			mPaint.setColor(Color.GREEN);
			// The multiplication comes before the integer division: width 300, count 10, right 4
			// gives 1200/10 = 120 pixels of green.
			canvas.drawRect(0, 0, getWidth() * mRight / mCount, getHeight(), mPaint);
		}

		if (mDont != 0) {
			mPaint.setColor(Color.YELLOW);
			// The yellow segment starts where green ends, so with width 300, count 10, right 4 and
			// dont 3 it spans 120 to 210.
			canvas.drawRect(getWidth() * mRight / mCount, 0, getWidth() * mRight / mCount + getWidth() * mDont / mCount,
					getHeight(), mPaint);
		}

		if (mError != 0) {
			mPaint.setColor(Color.RED);
			// Red fills everything from the end of yellow to the full width rather than using
			// error/count, so any pixels lost to truncation end up red.
			canvas.drawRect(getWidth() * mRight / mCount + getWidth() * mDont / mCount, 0, getWidth(), getHeight(),
					mPaint);
		}

		super.onDraw(canvas);
	}

}
