/*
 * Builds the drawing screen from an inflated layout holding a DrawView, an image overlay and a
 * handwriting panel, and mostly forwards commands to the DrawView. Images are pasted by confirming
 * a tap on the overlay, which hands a scaled copy to DrawView.draw and then hides the overlay. The
 * handwriting panel is linked to the same DrawView, and the stroke history can be exported as JSON
 * or loaded back.
 */
package com.talsarel.teacher.modules.drawingboard.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.drawingboard.drawing.graffiti.GraffitiDraw;
import com.talsarel.teacher.modules.drawingboard.drawing.touchimage.ImageViewPager;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;

/**
 * 指绘画图
 */
public class FingerPaintView extends LinearLayout {

	private Context mContext;

	// 画板
	private DrawView mDrawView;

	// 图片浮层
	private ImageFloatView mImageFloatView;

	// 手写板
	private HandWrittenView mHandWrittenView;

	public FingerPaintView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public FingerPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_finger_paint, this,
				true);

		// The layout must contain views with these ids and types, or the casts fail.
		mDrawView = (DrawView) findViewById(R.id.drawView);
		// 设置画笔颜色
		mDrawView.setPaintColor(0xFFF44624);

		mImageFloatView = (ImageFloatView) findViewById(R.id.imageFloatView);
		mImageFloatView.setVisibility(GONE);
		
		mImageFloatView.setSingleTapConfirmed(new ImageViewPager.SingleTapConfirmed() {
			@Override
			public void onSingleTapConfirmed(Bitmap srcBitmap, float x, float y) {
				// Scales the source image by the overlay's current zoom, so it is pasted at the
				// size shown on screen.
				Matrix matrix = new Matrix();
				float scale = mImageFloatView.getImageViewPager().getImageViewTouch().getBitmapScale();
			    matrix.postScale(scale, scale);
				Bitmap resizeBmp = Bitmap.createBitmap(srcBitmap, 0, 0,
						srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
				mDrawView.draw(x, y, resizeBmp);
				if (!resizeBmp.isRecycled()) {
					// DrawView.draw has already painted and encoded the image, so recycling the
					// scaled copy here does not lose it.
					resizeBmp.recycle();
				}
				mImageFloatView.setVisibility(GONE);
				// Hides and clears the overlay so the next addImage starts empty.
				mImageFloatView.getImageViewPager().getImageViewTouch()
						.clear();
			}
		});

		mHandWrittenView = (HandWrittenView) findViewById(R.id.handWrittenView);
		mHandWrittenView.setDrawView(mDrawView);
		mHandWrittenView.setVisibility(GONE);
	}

	/**
	 * 撤消上一步操作
	 */
	public void previousStep() {
		mDrawView.previousStep();
	}

	/**
	 * 返回上一步
	 */
	public void returnPreviousStep() {
		// Performs redo, despite the method name.
		mDrawView.nextStep();
	}

	public void erasePath() {
		mDrawView.erasePath();
	}

	/**
	 * 设置画笔颜色
	 * 
	 * @param view
	 */
	public void colorWindow(View view) {
		ColorFloatWindow colorFloatWindow = new ColorFloatWindow(mContext,
				mDrawView);
		// The x offset places the window's centre under the view's centre, e.g. a 400 px view with
		// 150 dp worth 300 px gives 200 − 150 = 50.
		colorFloatWindow.show(view,
				view.getWidth() / 2 - ToolUtil.dipToPx(mContext, 150) / 2, 10);
	}

	/**
	 * 设置画笔大小
	 * 
	 * @param view
	 */
	public void strokeWidth(View view) {
		StrokeWidthFloatWindow strokeWidthFloatWindow = new StrokeWidthFloatWindow(
				mContext, mDrawView);
		strokeWidthFloatWindow
				.show(view, view.getWidth() / 2
						- ToolUtil.dipToPx(mContext, 80) / 2, 10);
	}

	/**
	 * 清空画图
	 */
	public void clearAllPath() {
		mDrawView.clearDrawPath();
	}

	public void clearXfermode() {
		mDrawView.clearXfermode();
	}

	public void clearDottedPath() {
		mDrawView.clearDottedPath();
	}

	/**
	 * 手写板
	 */
	public void handwritten() {
		// Each call toggles the handwriting panel between shown and gone.
		if (mHandWrittenView.getVisibility() == VISIBLE) {
			mHandWrittenView.setVisibility(GONE);
		} else {
			mHandWrittenView.setVisibility(VISIBLE);
		}
	}

	/**
	 * 添加图片
	 */
	public void addImage(Bitmap bitmap) {
		// A second call hides the overlay without loading the given bitmap.
		if (mImageFloatView.getVisibility() == VISIBLE) {
			mImageFloatView.setVisibility(GONE);
		} else {
			mImageFloatView.setVisibility(VISIBLE);
			mImageFloatView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Json
	 * 
	 * @return
	 */
	public String getJsonGraffitiDraws() {
		// fastjson serializes every GraffitiDraw into the array, in the order the strokes were
		// drawn.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < mDrawView.getGraffitiDraws().size(); i++) {
			jsonArray.add(mDrawView.getGraffitiDraws().get(i));
		}
		return jsonArray.toString();
	}

	public void setIFingerPaintState(DrawView.IFingerPaintListener iFingerPaintState) {
		mDrawView.setIFingerPaintState(iFingerPaintState);
	}

	/**
	 * 设置绘图
	 * 
	 * @param graffitiDraws
	 */
	public void drawView(ArrayList<GraffitiDraw> graffitiDraws) {
		mDrawView.drawView(graffitiDraws);
	}

	/**
	 * 获取画图
	 */
	public ArrayList<GraffitiDraw> getDrawingView() {
		return mDrawView.getGraffitiDraws();
	}
	
	/**
	 * 设置绘图
	 * 
	 * @param graffitiDraw
	 */
	public void drawView(GraffitiDraw graffitiDraw) {
		mDrawView.drawView(graffitiDraw);
	}

	/**
	 * 是否可以画图
	 * 
	 * @return
	 */
	public boolean isDrawing() {
		return mDrawView.getIsDraw();
	}

	/**
	 * 设置画图
	 * 
	 * @param isDrawing
	 */
	public void setDrawing(boolean isDrawing) {
		mDrawView.setIsDraw(isDrawing);
	}
	
	public void setPaintColor(int color) {
		mDrawView.setPaintColor(color);
	}
}
