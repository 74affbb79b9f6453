/*
 * Hosts a floating handwriting panel with two drawing surfaces: a large white one for writing and
 * a small preview with drawing turned off. Touching either panel's layout installs a listener on
 * the root layout, and that listener feeds later events to the matching panel's gesture detector,
 * so a drag moves that panel. On onUp the root listener is removed and the panel is pinned in
 * place with margins. The enter button passes the written strokes to the preview. A single tap on
 * the preview sends its snapshot and saved position to the board set by setDrawView, then clears
 * both surfaces and hides the view.
 */
package com.talsarel.teacher.modules.drawingboard.drawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.drawingboard.drawing.touchimage.GestureDetector;
import com.talsarel.teacher.utils.ScreenUtils;

/**
 * 手写体窗口
 * 
 */
public class HandWrittenView extends RelativeLayout implements
		View.OnClickListener {

	private Context mContext;

	/**
	 * Writing surface; its stroke list is handed to the preview when enter is pressed.
	 */
	private DrawView mWriteTextDrawView;
	/**
	 * Preview surface; its bitmap snapshot is what a single tap sends to mDrawView.
	 */
	private DrawView mShowTextDrawView;

	private GestureDetector mWriteTextGestureDetector;
	private GestureDetector mShowTextGestureDetector;

	private ViewGroup mRootLayout;
	private ViewGroup mWriteTextLayout;
	private ViewGroup mShowTextLayout;

	/**
	 * Clamped position of the preview panel, saved only by the flag-0 listener's onUp and used as
	 * the drop point on a single tap.
	 */
	private int mShowTextLeft;
	private int mShowTextTop;

	/**
	 * Target board set by setDrawView; while it is null, a tap on the preview only clears and
	 * hides.
	 */
	private DrawView mDrawView;

	public HandWrittenView(Context context) {
		super(context);
		init(context);
	}

	public HandWrittenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HandWrittenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		// Example with bounds 1280 x 800: maxWidth = 1110 and maxHeight = (int)(800 / 3.5) = 228,
		// so the preview gets 222 x 45.
		int maxWidth = ScreenUtils.getScreenBounds(mContext)[0] - 170;
		int maxHeight = (int) (ScreenUtils.getScreenBounds(mContext)[1] / 3.5);

		int showMaxWidth = maxWidth / 5;
		int showMaxHeight = maxHeight / 5;

		// Inflating with attachToRoot true makes the layout's children part of this view, which
		// the findViewById calls below depend on.
		LayoutInflater.from(mContext).inflate(R.layout.view_hand_written, this,
				true);

		// 根布局
		mRootLayout = (ViewGroup) findViewById(R.id.rootLayout);

		// 显示图片提示的手写体（手写体不可作画）
		mShowTextLayout = (ViewGroup) findViewById(R.id.showTextLayout);
		// Returning false leaves the event unconsumed so it can go on to the root layout, whose
		// listener has just been switched to drive this panel's detector.
		mShowTextLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				mRootLayout
						.setOnTouchListener(new ShowTextTouchListener());
				return false;
			}
		});
		// Flag 0 marks the preview panel, the only one that records its position and reacts to a
		// single tap.
		mShowTextGestureDetector = new GestureDetector(mContext,
				new MoveGestureListener(mShowTextLayout, 0));
		mShowTextDrawView = new DrawView(mContext);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				showMaxWidth, showMaxHeight);
		mShowTextDrawView.setLayoutParams(layoutParam);
		mShowTextDrawView.setBackgroundColor(Color.TRANSPARENT);
		mShowTextDrawView.setIsDraw(false);

		ViewGroup drawLayout = (ViewGroup) findViewById(R.id.showDrawLayout);
		drawLayout.addView(mShowTextDrawView);
		drawLayout.setBackgroundResource(R.drawable.hand_display);

		// 书写文字的手写体
		mWriteTextLayout = (ViewGroup) findViewById(R.id.writeTextLayout);
		mWriteTextLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				mRootLayout
						.setOnTouchListener(new WriteTextTouchListener());
				return false;
			}
		});
		// The one-argument constructor uses flag 1, so the writing panel can be dragged but
		// ignores taps.
		mWriteTextGestureDetector = new GestureDetector(mContext,
				new MoveGestureListener(mWriteTextLayout));

		// 工具栏宽度与书写区域一致
		ViewGroup handToolLayout = (ViewGroup) findViewById(R.id.handToolLayout);
		LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) handToolLayout
				.getLayoutParams();
		linearParam.width = maxWidth;
		handToolLayout.setLayoutParams(linearParam);

		// 作画类
		mWriteTextDrawView = new DrawView(mContext);
		RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
				maxWidth, maxHeight);
		mWriteTextDrawView.setLayoutParams(layoutParam2);
		mWriteTextDrawView.setPaintStrokeWidth(5);
		mWriteTextDrawView.setBackgroundColor(Color.WHITE);

		ViewGroup drawLayout2 = (ViewGroup) findViewById(R.id.floatMainView);
		drawLayout2.addView(mWriteTextDrawView);
		drawLayout2.setBackgroundResource(R.drawable.bg_hand_wright);

		// 按钮点击事件
		findViewById(R.id.previousWrittenButton).setOnClickListener(this);
		findViewById(R.id.nextWrittenButton).setOnClickListener(this);
		findViewById(R.id.enterButton).setOnClickListener(this);
		findViewById(R.id.cancelImageView).setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	public Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = null;
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			view.setDrawingCacheEnabled(true);
			returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());
		} catch (Exception e) {
			e.getStackTrace();
		}
		return returnedBitmap;
	}

	private class ShowTextTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Returning true consumes every root event, so the detector sees the whole gesture
			// until onUp removes this listener.
			mShowTextGestureDetector.onTouchEvent(motionEvent);
			return true;
		}
	}

	private class WriteTextTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			mWriteTextGestureDetector.onTouchEvent(motionEvent);
			return true;
		}
	}

	/**
	 * 拖动
	 */
	private class MoveGestureListener extends GestureDetector.SimpleOnGestureListener {

		private View mMoveView;

		/**
		 * Edges of the panel as last set by onScroll or onUp.
		 */
		private int top;
		private int bottom;
		private int left;
		private int right;

		private int mFlag = 0;

		/**
		 * Pixel threshold: a scroll moves the panel only if either delta exceeds 4 pixels. For
		 * example, distanceX 3 and distanceY -5 still moves it because |-5| > 4.
		 */
		private static final int TOUCH = 4;

		public MoveGestureListener(View moveView) {
			this(moveView, 1);
		}

		public MoveGestureListener(View moveView, int flag) {
			mMoveView = moveView;
			mFlag = flag;
		}

		/**
		 * 滚动
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (Math.abs(distanceX) > TOUCH || Math.abs(distanceY) > TOUCH) {
				// The distances are the previous position minus the current one, so they are
				// subtracted: left 100 with distanceX -10 gives 110, following the finger.
				int l = (int) (mMoveView.getLeft() - distanceX);
				int t = (int) (mMoveView.getTop() - distanceY);
				int r = l + mMoveView.getWidth();
				int b = t + mMoveView.getHeight();

				// Only scrolls past the threshold move the panel. onUp reads its edges back, clamps
				// and applies them.
				left = l;
				top = t;
				right = r;
				bottom = b;

				mMoveView.layout(l, t, r, b);
				mMoveView.invalidate();
			}
			return true;
		}

		/**
		 * 手指抬起
		 */
		@Override
		public boolean onUp(MotionEvent e) {
			// Dropping the root listener means the next drag must start on a panel's own layout,
			// which picks the panel again.
			mRootLayout.setOnTouchListener(null);

			left = mMoveView.getLeft();
			top = mMoveView.getTop();
			right = mMoveView.getRight();
			bottom = mMoveView.getBottom();

			if (left < 0) {
				left = 0;
			}
			if (top < 0) {
				top = 0;
			}

			// Only the left/top origin is pulled back. With root width 1000, panel width 222 and
			// right 1050, left becomes 778.
			if (right > mRootLayout.getWidth()) {
				left = mRootLayout.getWidth() - mMoveView.getWidth();
			}
			if (bottom > mRootLayout.getHeight()) {
				top = mRootLayout.getHeight() - mMoveView.getHeight();
			}

			if (mFlag == 0) {
				mShowTextLeft = left;
				mShowTextTop = top;
			}

			// Margins keep the position through later layout passes, unlike layout() alone; the
			// cast requires the panel's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mMoveView
					.getLayoutParams();
			layoutParam.leftMargin = left;
			layoutParam.topMargin = top;

			mMoveView.setLayoutParams(layoutParam);

			return super.onUp(e);
		}

		/**
		 * 单击（图片显示）
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Taps on the writing panel (flag 1) do nothing but are still consumed.
			if (mFlag == 0) {
				int[] location = new int[] { mShowTextLeft, mShowTextTop };
				System.out.println("show text x: " + location[0] + " y :"
						+ location[1]);

				if (mDrawView != null) {
					mDrawView.draw(location[0], location[1],
							getBitmapFromView(mShowTextDrawView));
				}

				mShowTextDrawView.clearDrawPath();
				mWriteTextDrawView.clearDrawPath();

				// Hides the whole handwriting view, not only the preview panel.
				setVisibility(View.GONE);
			}

			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

	}

	public void setDrawView(DrawView drawView) {
		mDrawView = drawView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.previousWrittenButton:
			mWriteTextDrawView.previousStep();
			break;
		case R.id.nextWrittenButton:
			mWriteTextDrawView.nextStep();
			break;
		case R.id.enterButton:
			// The writing surface is not cleared here, so a later enter passes its current strokes
			// again.
			mShowTextDrawView.drawView(mWriteTextDrawView.getGraffitiDraws());
			break;
		case R.id.cancelImageView:
			// Cancel clears both surfaces and hides without sending anything to mDrawView.
			mShowTextDrawView.clearDrawPath();
			mWriteTextDrawView.clearDrawPath();
			setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
