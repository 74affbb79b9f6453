/*
 * Wraps an inflated ImageViewPager and relays its single-tap callback (bitmap plus left and top)
 * to a listener supplied later through setSingleTapConfirmed. Until such a listener is set, taps
 * are dropped. setImageBitmap hands a bitmap to the pager's touch image view.
 */
package com.talsarel.teacher.modules.drawingboard.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.drawingboard.drawing.touchimage.ImageViewPager;

/**
 * 图片显示窗口
 * 
 */
public class ImageFloatView extends LinearLayout {

	private Context mContext;

	private ImageViewPager imageViewPager;

	private ImageViewPager.SingleTapConfirmed mSingleTapConfirmed;

	public ImageFloatView(Context context) {
		super(context);
		init(context);
	}

	public ImageFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		LayoutInflater.from(mContext).inflate(R.layout.view_image_float, this,
				true);

		imageViewPager = (ImageViewPager) findViewById(R.id.imageViewPager);
		// The relay is installed once and reads the field on each tap, so the outer listener can
		// be set or replaced at any time after construction.
		imageViewPager.setSingleTapConfirmed(new ImageViewPager.SingleTapConfirmed() {
			@Override
			public void onSingleTapConfirmed(Bitmap bitmap, float left,
					float top) {
				if (mSingleTapConfirmed != null) {
					mSingleTapConfirmed.onSingleTapConfirmed(bitmap, left, top);
				}
			}
		});
	}

	public void setSingleTapConfirmed(ImageViewPager.SingleTapConfirmed singleTapConfirmed) {
		mSingleTapConfirmed = singleTapConfirmed;
	}

	public ImageViewPager getImageViewPager() {
		return imageViewPager;
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageViewPager.getImageViewTouch().setImageBitmapResetBase(bitmap, true);
	}
}
