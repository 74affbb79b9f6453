/*
 * An ImageView that paints a solid rectangle behind its image, rising from the bottom edge by the
 * fraction last passed to updateLoading, in a color that setProgressColor can change.
 */
package com.talsarel.teacher.modules.base.recorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 类描述：在图片下方按加载进度填充颜色<br>
 */
public class LoadingImageView  extends ImageView{

	private Paint paint;
	private int color = 0xFFF1DACE;
	/**
	 * Fill fraction: 0 paints nothing and 1 covers the full height.
	 */
	private float cur = 0.f;
	public LoadingImageView(Context context) {
		super(context);
		initPaint(context);
	}
	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}	
	
	public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}	
	
	private void initPaint(Context context) {
		paint = new Paint();
		color = 0xFFF1DACE;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(color);
		// Fills from the bottom up by the fraction cur. With cur 0.25 and height 200, the top edge
		// sits 150 below the view's top.
		RectF rect = new RectF(0, (1.f - cur) * getHeight(), getWidth(), getHeight());
		canvas.drawRect(rect, paint);
		// The rectangle is drawn before super.onDraw, so the image is painted on top of the fill.
		super.onDraw(canvas);
	}

	public void setProgressColor(int color) {
		this.color = color;
	}
	
	public void updateLoading(float current) {
		cur = current;
        // invalidate schedules onDraw so the new fraction shows; setProgressColor does not call
        // it, so a new color appears on the next redraw.
        invalidate();
    }
}
