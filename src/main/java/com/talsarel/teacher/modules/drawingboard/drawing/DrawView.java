/*
 * Implements a finger-drawing board that paints strokes and pasted images onto an offscreen
 * bitmap, which onDraw copies to the screen. Touch events flow through touch_start, touch_move and
 * touch_up, which draw the live Path and record each stroke as a GraffitiDraw with its points,
 * width, colour and line mode. Two lists hold the state: mDrawing is the committed history and
 * mNextDraws is the redo stack. Undo, redo and loading from outside all replay history through
 * draw(ArrayList), which rebuilds paths, rescales them to this view's size and restores the user's
 * paint afterwards. The bitmap, canvas and path exist only after the first onDraw or draw call.
 */
package com.talsarel.teacher.modules.drawingboard.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.talsarel.teacher.modules.drawingboard.drawing.graffiti.GraffitiDraw;
import com.talsarel.teacher.modules.drawingboard.drawing.graffiti.SerBitmap;
import com.talsarel.teacher.modules.drawingboard.drawing.graffiti.SerPointF;
import com.talsarel.teacher.modules.drawingboard.drawing.graffiti.Trajectory;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 自定义画板
 */
public class DrawView extends View {

	private Bitmap mBitmap; // 位图
	private Canvas mCanvas; // 画布
	private Path mPath;
	private Paint mPaint; // 画笔
	private Paint mBitmapPaint; // 画布的画笔
	/**
	 * Passed to setBackgroundColor in init and kept in step by the override of that method.
	 */
	private int mDrawColor = 0x000000; // 背景色
	
	/**
	 * 画笔的宽度大小
	 */
	private int mStrokeWidth = 2;

	/**
	 * 实时画图
	 */
	private ArrayList<GraffitiDraw> mDrawing = new ArrayList<GraffitiDraw>();
	/**
	 * 之后画图
	 */
	private ArrayList<GraffitiDraw> mNextDraws = new ArrayList<GraffitiDraw>();

	/**
	 * Called once per finished stroke with its recorded GraffitiDraw, and once per pasted image.
	 */
	public interface IFingerPaintListener {
		public void onFingerPaintListener(GraffitiDraw graffitiDraw);
	}

	private IFingerPaintListener mIFingerPaintState;

	public void setIFingerPaintState(IFingerPaintListener iFingerPaintState) {
		this.mIFingerPaintState = iFingerPaintState;
	}

	// 是否可以实时画图
	private boolean mIsDraw = true;

	/**
	 * 自定义的画板构造函数
	 * 
	 * @param context
	 */
	public DrawView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 画板初始化设置
	 * 
	 * @param context
	 */
	private void init(Context context) {

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		// The same colour is set again by FingerPaintView after inflation.
		mPaint.setColor(0xFFF44624); // 设置画笔颜色
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mStrokeWidth); // 设置画笔大小
		setBackgroundColor(mDrawColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Creates the bitmap lazily because getWidth and getHeight are only known after layout, so
		// the bitmap matches the laid-out size.
		createDrawingBitmap();
		canvas.drawColor(0);// 设置画布透明
		// 画布交给bitmap
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
	}

	private static final float TOUCH_TOLERANCE = 4;
	private float mX, mY;

	/**
	 * start绘制
	 * 
	 * @param x
	 * @param y
	 */
	private void touch_start(float x, float y) {

		// Starting a new stroke empties the redo stack, so redo cannot reach past fresh drawing.
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		mNextDraws.clear();

		mCanvas.drawPath(mPath, mPaint);

		// A scale of 1 makes stored document coordinates equal to view coordinates.
		float bitmapScale = 1;

		float docX = x / bitmapScale;
		float docY = y / bitmapScale;

		if (mDrawing == null) {
			mDrawing = new ArrayList<GraffitiDraw>();
		}

		GraffitiDraw graffitiDraw = new GraffitiDraw(getWidth(), getHeight());
		Trajectory trajectory = new Trajectory();
		// Width and colour are provisional here; touch_up overwrites them from the paint, so an
		// eraser stroke stores 30 rather than mStrokeWidth.
		trajectory.trajectoryWidth = mStrokeWidth;
		trajectory.colorHex = mPaint.getColor();
		trajectory.serPointFs = new ArrayList<SerPointF>();
		SerPointF serPointF = new SerPointF(docX, docY);
		trajectory.serPointFs.add(serPointF);
		graffitiDraw.trajectory = trajectory;
		mDrawing.add(graffitiDraw);

	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		// Moves under 4 px on both axes are ignored and not recorded as points.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			float sx = mX;
			float sy = mY;
			// Smooths the line by curving toward the midpoint with the previous point as control,
			// e.g. from (10,10) to (20,14) the curve ends at (15,12).
			float ex = (x + mX) / 2;
			float ey = (y + mY) / 2;

			mPath.quadTo(sx, sy, ex, ey);
			mX = x;
			mY = y;

			// 每次移动都画到离屏画布上
			mCanvas.drawPath(mPath, mPaint);

			float bitmapScale = 1;

			float docX = x / bitmapScale;
			float docY = y / bitmapScale;

			// 保存画图轨迹
			if (mDrawing != null && mDrawing.size() > 0) {
				// Points go onto the last entry, the one touch_start added.
				GraffitiDraw graffitiDraw = mDrawing.get(mDrawing.size() - 1);
				SerPointF serPointF = new SerPointF(docX, docY);
				graffitiDraw.trajectory.serPointFs.add(serPointF);
			}
		}

	}

	private void touch_up() {
		mPath.lineTo(mX, mY);
		// commit the path to our offscreen
		mCanvas.drawPath(mPath, mPaint);
		// kill this so we don't double draw
		mPath.reset();

		// 保存画图线型
		if (mDrawing != null && mDrawing.size() > 0) {
			GraffitiDraw graffitiDraw = mDrawing.get(mDrawing.size() - 1);
			Xfermode xfermode = mPaint.getXfermode();
			// Stored line modes are lowercase, and draw compares them with equalsIgnoreCase. The
			// dotted check runs second, so a paint with both effects is saved as a dotted line.
			if (xfermode != null) {
				graffitiDraw.trajectory.lineMode = "ERASE_LINE".toLowerCase();
			}

			PathEffect pathEffect = mPaint.getPathEffect();
			if (pathEffect != null) {
				graffitiDraw.trajectory.lineMode = "DOTTED_LINE".toLowerCase();
			}

			graffitiDraw.trajectory.trajectoryWidth = mPaint.getStrokeWidth();

			int color = mPaint.getColor();
			graffitiDraw.trajectory.colorHex = color;
		}
	}

	private float offsetX = 0f;
	private float offsetY = 0f;

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Offsets from setOffsetXY shift touches into the board's coordinate space.
		float x = event.getX() - offsetX;
		float y = event.getY() - offsetY;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touch_start(x, y);
			postInvalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			this.touch_move(x, y);
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			this.touch_up();
			postInvalidate();

			if (mIFingerPaintState != null) {

				GraffitiDraw graffitiDraw = null;

				if (mDrawing != null && mDrawing.size() > 0) {
					graffitiDraw = mDrawing.get(mDrawing.size() - 1);
				}

				mIFingerPaintState.onFingerPaintListener(graffitiDraw);
			}

			break;
		}
		// Returning false ignores the rest of the gesture, because Android stops sending moves and
		// ups once ACTION_DOWN is not consumed. The DOWN itself is still recorded.
		return mIsDraw;
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		mDrawColor = color;
	}

	private void createDrawingBitmap() {
		if (mBitmap == null) {
			System.out.println("getWidth : " + getWidth());
			System.out.println("getHeight : " + getHeight());
			mBitmap = Bitmap
					.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mCanvas.drawColor(0);// 设置画布透明
			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		}
	}

	/**
	 * Replays entries onto the existing bitmap without erasing it. mPaint is reconfigured per
	 * entry, then given back the settings chosen for the next stroke.
	 */
	private void draw(ArrayList<GraffitiDraw> graffitiDraws) {
		// Snapshot of the user's paint, restored at the end because each entry reconfigures
		// mPaint.
		Paint chosen = new Paint(mPaint);
		// 初始化Bitmap
		createDrawingBitmap();
		postInvalidate();

		for (GraffitiDraw graffitiDraw : graffitiDraws) {
			
			float scaleX = 1f;
			float scaleY = 1f;
			
			// 轨迹宽高与设备的宽高不相等
			if (getWidth() != graffitiDraw.viewWidth) {
				// Ratio of this view's size to the size the entry was recorded at, e.g. 800 wide
				// now against 400 recorded gives 2.
				scaleX = getWidth() / graffitiDraw.viewWidth;
			}
			// 轨迹宽高与设备的宽高不相等
			if (getHeight() != graffitiDraw.viewHeight) {
				scaleY = getHeight() / graffitiDraw.viewHeight;
			}

			if (graffitiDraw.trajectory != null) {
				mPaint.setColor(graffitiDraw.trajectory.colorHex);
				mPaint.setStrokeWidth(graffitiDraw.trajectory.trajectoryWidth);

				// An unmatched lineMode leaves the paint effects set by the previous entry in
				// place.
				if (graffitiDraw.trajectory.lineMode
						.equalsIgnoreCase("DOTTED_LINE")) {
					// 虚线
					PathEffect pathEffect = new DashPathEffect(new float[] {
							mPaint.getStrokeWidth(),
							mPaint.getStrokeWidth() * 2 }, 1);
					mPaint.setPathEffect(pathEffect);
					mPaint.setXfermode(null);
				} else if (graffitiDraw.trajectory.lineMode
						.equalsIgnoreCase("DEFAULT_LINE")) {
					// 默认
					mPaint.setXfermode(null);
					mPaint.setAlpha(0xFF);
					mPaint.setPathEffect(null);
				} else if (graffitiDraw.trajectory.lineMode
						.equalsIgnoreCase("ERASE_LINE")) {
					// 橡皮擦
					Xfermode xfermode = new PorterDuffXfermode(
							PorterDuff.Mode.CLEAR);
					mPaint.setXfermode(xfermode);
					mPaint.setStrokeWidth(30);
				}

				Path graffitiPath = new Path();
				ArrayList<SerPointF> serPointFs = graffitiDraw.trajectory.serPointFs;
				// With fewer than two points the path stays empty, and drawPath then draws
				// nothing.
				if (serPointFs.size() >= 2) {

					Iterator<SerPointF> iit = serPointFs.iterator();

					SerPointF firstSerPointF = iit.next();

					// For replayed paths the width is scaled by the horizontal ratio only,
					// replacing the width set above.
					mPaint.setStrokeWidth(graffitiDraw.trajectory.trajectoryWidth
							* scaleX);
					
					float firstX = firstSerPointF.floatX * scaleX;
					float firstY = firstSerPointF.floatY * scaleY;
					
					graffitiPath.moveTo(firstX, firstY);

					while (iit.hasNext()) {

						SerPointF nextSerPointF = iit.next();
						
						float x = nextSerPointF.floatX * scaleX;
						float y = nextSerPointF.floatY * scaleY;

						// Uses the same midpoint smoothing as touch_move, so the replay matches
						// the live stroke.
						graffitiPath.quadTo(firstX, firstY, (x + firstX) / 2,
								(y + firstY) / 2);
						
						firstX = x;
						firstY = y;
					}

					graffitiPath.lineTo(firstX, firstY);
				}
				mCanvas.drawPath(graffitiPath, mPaint);
			} else if (graffitiDraw.serBitmap != null) {
				// Pasted images are stored as Base64 bytes and decoded back into a bitmap, then
				// scaled and placed at the scaled start position.
				byte[] rawBytes = Base64.decode(
						graffitiDraw.serBitmap.bitmapBase64, Base64.DEFAULT);
				Bitmap bmp = SerBitmap.fromByteToBitmap(rawBytes, scaleY,
						scaleX);
				mCanvas.drawBitmap(bmp, graffitiDraw.serBitmap.startX * scaleX,
						graffitiDraw.serBitmap.startY * scaleY, mBitmapPaint);
			}
		}
		mPaint.set(chosen);
	}

	/**
	 * 画图片
	 * 
	 * @param bitmap
	 */
	public void draw(float startX, float startY, Bitmap bitmap) {
		// 初始化Bitmap
		createDrawingBitmap();
		postInvalidate();

		// The image is painted onto the canvas and encoded into the entry before returning, so the
		// caller may recycle the bitmap afterwards.
		mCanvas.drawBitmap(bitmap, startX, startY, mBitmapPaint);
		postInvalidate();
		
		GraffitiDraw graffitiDraw = new GraffitiDraw(getWidth(), getHeight());
		SerBitmap serBitmap = new SerBitmap(
				SerBitmap.fromBitmapToByte(bitmap), startX, startY,
				bitmap.getWidth(), bitmap.getHeight());
		graffitiDraw.serBitmap = serBitmap;
		mDrawing.add(graffitiDraw);
		
		if (mIFingerPaintState != null) {
			mIFingerPaintState.onFingerPaintListener(graffitiDraw);
		}
	}

	/**
	 * 显示画图
	 * 
	 * @param graffitiDraws
	 */
	public void drawView(ArrayList<GraffitiDraw> graffitiDraws) {
		postInvalidate();

		// Erases the bitmap and empties both lists, but only once the bitmap exists.
		clearDrawPath();

		mDrawing.clear();
		mDrawing.addAll(graffitiDraws);

		draw(mDrawing);
		postInvalidate();
	}

	/**
	 * 显示画图
	 * 
	 * @param graffitiDraw
	 */
	public void drawView(GraffitiDraw graffitiDraw) {
		postInvalidate();
		mDrawing.add(graffitiDraw);
		// Replays the whole history without erasing first, so earlier entries are painted over
		// again.
		draw(mDrawing);
		postInvalidate();
	}

	/**
	 * 上一步
	 * 
	 */
	public void previousStep() {
		if (mDrawing != null && mDrawing.size() > 0) {
			// Erasing to transparent before replaying is what removes the undone stroke.
			mBitmap.eraseColor(0);
			GraffitiDraw graffitiDraw = mDrawing.remove(mDrawing.size() - 1);
			mNextDraws.add(graffitiDraw);
			draw(mDrawing);
			postInvalidate();
		}
	}

	/**
	 * 下一步
	 */
	public void nextStep() {
		if (mNextDraws != null && mNextDraws.size() > 0) {
			mBitmap.eraseColor(0);
			// Takes the most recently undone entry first, so repeated redo reverses repeated undo
			// in order.
			GraffitiDraw graffitiDraw = mNextDraws.remove(mNextDraws.size() - 1);
			mDrawing.add(graffitiDraw);
			draw(mDrawing);
			postInvalidate();
		}
	}

	/**
	 * 清除画布
	 */
	public void clearDrawPath() {
		if (mBitmap != null) {
			mBitmap.eraseColor(0);
			mDrawing.clear();
			mNextDraws.clear();
			postInvalidate();
		}
	}

	/**
	 * 设置画笔颜色
	 */
	public void setPaintColor(int color) {
		// Applies to the next stroke; recorded strokes keep their own colour.
		mPaint.setColor(color);
	}

	public int getPaintColor() {
		return mPaint.getColor();
	}

	/**
	 * 设置画笔大小
	 * 
	 * @param strokeWidth
	 */
	public void setPaintStrokeWidth(int strokeWidth) {
		// Kept separately because clearXfermode and touch_start fall back to it after the eraser
		// width of 30.
		mStrokeWidth = strokeWidth;
		mPaint.setStrokeWidth(strokeWidth);
	}

	public float getStrokeWidth() {
		return mPaint.getStrokeWidth();
	}

	/**
	 * 清除橡皮擦
	 */
	public void clearXfermode() {
		mPaint.setXfermode(null);
		mPaint.setAlpha(0xFF);
		mPaint.setStrokeWidth(mStrokeWidth);
	}

	/**
	 * 橡皮擦
	 */
	public void erasePath() {
		Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		mPaint.setXfermode(xfermode);
		mPaint.setStrokeWidth(30);
	}

	public void clearDottedPath() {
		mPaint.setPathEffect(null);
	}

	/**
	 * 虚线
	 */
	public void dottedPath() {
		// The dash pattern follows the current width, e.g. width 2 gives 2 px dashes with 4 px
		// gaps and a phase of 1.
		PathEffect pathEffect = new DashPathEffect(new float[] {
				mPaint.getStrokeWidth(), mPaint.getStrokeWidth() * 2 }, 1);
		mPaint.setPathEffect(pathEffect);
	}

	/**
	 * 获取画图的轨迹
	 * 
	 * @return
	 */
	public ArrayList<GraffitiDraw> getGraffitiDraws() {
		// Returns the live list, so a caller's changes alter the history that undo replays.
		return mDrawing;
	}

	/**
	 * 获取画图
	 * 
	 * @return
	 */
	public Bitmap getDrawBitmap() {
		return mBitmap;
	}

	public boolean getIsDraw() {
		return mIsDraw;
	}

	public void setIsDraw(boolean isDraw) {
		mIsDraw = isDraw;
	}

	public void setOffsetXY(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
}
