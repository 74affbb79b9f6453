/*
 * Clips an ImageView to a rounded rectangle or oval built by buildPath, and can stroke a border
 * along the same outline. With round_background the whole draw, background included, is clipped;
 * otherwise only onDraw, the image itself, is clipped. Attributes are read only by the
 * two-argument constructor; the one-argument constructor leaves radius and border at 0.
 */
package com.talsarel.teacher.modules.base.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talsarel.teacher.R;

/**
 * 圆角或圆形的图片，可带边框。属性：corner_radius、border_width、border_color、
 * round_background（背景也裁成圆角）、is_oval（裁成椭圆）。
 */
public class RoundedImageView extends ImageView {

	private float mCornerRadius;
	private float mBorderWidth;
	private int mBorderColor;
	private boolean mRoundBackground;
	private boolean mOval;

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		super(context);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		mCornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
		mBorderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.RoundedImageView_border_color, 0xFF000000);
		mRoundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
		mOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!mRoundBackground) {
			super.draw(canvas);
			return;
		}
		// 背景也在圆角内
		int save = canvas.save();
		// super.draw also calls onDraw, which clips again to the same outline.
		canvas.clipPath(buildPath());
		super.draw(canvas);
		canvas.restoreToCount(save);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = buildPath();
		int save = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		// The border is drawn after the clip is restored, so the outer half of the stroke is not
		// cut off by the outline.
		if (mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			canvas.drawPath(path, mBorderPaint);
		}
	}

	private Path buildPath() {
		// Insetting by half the border keeps the stroke inside the view: a 4 px border centres on
		// a path 2 px in and covers 0 to 4 px.
		float inset = mBorderWidth / 2;
		mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// The path and rect are reused on every call, so a returned path changes on the next
		// buildPath.
		mClipPath.reset();
		if (mOval) {
			mClipPath.addOval(mRect, Path.Direction.CW);
		} else {
			mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		}
		return mClipPath;
	}
}
