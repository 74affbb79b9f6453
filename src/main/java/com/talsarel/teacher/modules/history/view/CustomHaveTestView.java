/*
 * Draws a progress bar showing how many of mCount items are done, with a bubble bitmap above it
 * pointing at the boundary between the two parts. setHaveTest supplies the numbers and the label,
 * rebuilds the bubble with the label through ImageUtil.watermarkBitmap, redraws, and returns the
 * height the view needs. onDraw places the bubble at the top and the two-colour bar in a 10-pixel
 * strip just below it.
 */
package com.talsarel.teacher.modules.history.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.utils.ImageUtil;

/**
 * 描述：自定义已考试View
 */
public class CustomHaveTestView extends View {
	private Context mContext;

	private Paint mPaint;

	/**
	 * Bubble image whose height is the y offset of the bar; the one built in init carries no label
	 * until setHaveTest runs.
	 */
	private Bitmap mBitmap;

	/**
	 * 总数
	 */
	private int mCount = 24;
	/**
	 * 已考试
	 */
	private int mHaveTest = 21;
	/**
	 * 显示文字
	 */
	private String mShowText = "张三";

	public CustomHaveTestView(Context context) {
		super(context);
		init(context);
	}

	public CustomHaveTestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomHaveTestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		mPaint = new Paint();
		mBitmap = ImageUtil.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.bubble));
	}

	public int setHaveTest(int count, int haveTest, String showText) {
		this.mCount = count;
		this.mHaveTest = haveTest;
		this.mShowText = showText;
		mBitmap = ImageUtil.watermarkBitmap(ImageUtil.drawable2Bitmap(mContext.getResources().getDrawable(R.drawable.bubble)), mShowText, 18, Color.WHITE);
		this.invalidate();
		// Bubble height plus the 10-pixel bar, which is the height a caller can give this view.
		return mBitmap.getHeight() + 10;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		if (!TextUtils.isEmpty(mShowText)) {
			float left = 0;
			// Integer maths: width 480 with 21 of 24 done puts the boundary at 480*21/24 = 420; a
			// 60-wide bubble centred there ends at 450, under 480, so left = 390. If the bubble
			// would pass the right edge it is pinned flush right instead.
			if (getWidth() * mHaveTest / mCount + mBitmap.getWidth() / 2 >= getWidth()) {
				left = getWidth() - mBitmap.getWidth();
			} else {
				left = getWidth() * mHaveTest / mCount - mBitmap.getWidth() / 2;
			}
			canvas.drawBitmap(mBitmap, left, 0, mPaint);
		}
		// 已考试
		if (mHaveTest != 0) {
			mPaint.setColor(mContext.getResources().getColor(R.color.history_test_haveTest));
			canvas.drawRect(0, mBitmap.getHeight(), getWidth() * mHaveTest / mCount, mBitmap.getHeight() + 10, mPaint);
		}
		// 未考试
		if (mCount - mHaveTest != 0) {
			int temp = mCount - mHaveTest;
			mPaint.setColor(mContext.getResources().getColor(R.color.history_test_count));
			// Starts where the done part ends and spans the remaining count, so the two rects meet
			// at the same boundary column.
			canvas.drawRect(getWidth() * mHaveTest / mCount, mBitmap.getHeight(), getWidth() * mHaveTest / mCount + getWidth() * temp / mCount, mBitmap.getHeight() + 10, mPaint);
		}
		super.onDraw(canvas);
	}

}
