/*
 * Draws seven white bars of random height and redraws them every 100 ms through a Runnable that
 * reposts itself only while the view is shown; the bars do not read any audio level.
 */
package com.talsarel.teacher.modules.base.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 录音时的音量跳动图：显示时每 100 毫秒重画一排高低不一的竖条。
 */
public class VUMeter extends View {

	private static final int BARS = 7;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random mRandom = new Random();

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			invalidate();
			// The tick reposts itself only while the view is shown, so hiding the view ends the
			// loop.
			if (isShown()) {
				postDelayed(this, 100);
			}
		}
	};

	public VUMeter(Context context) {
		super(context);
		mPaint.setColor(Color.WHITE);
	}

	public VUMeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Removing the pending tick first keeps two loops from running at once when the visibility
		// changes several times.
		removeCallbacks(mTick);
		if (isShown()) {
			post(mTick);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float slot = getWidth() / (float) BARS;
		int height = getHeight();
		for (int i = 0; i < BARS; i++) {
			// Each bar is 20% to 100% of the view's height and half a slot wide, centred in its
			// slot. For example, a width of 70 px gives 10 px slots, so the first bar runs from
			// 2.5 px to 7.5 px.
			float barHeight = height * (0.2f + 0.8f * mRandom.nextFloat());
			float left = i * slot + slot / 4;
			canvas.drawRect(left, height - barHeight, left + slot / 2, height, mPaint);
		}
	}
}
