/*
 * Popup that sets the pen width of a shared DrawView to 2, 5 or 10, or turns on a dotted path.
 * Exactly one of three indicator layouts is shown to mark the active width. The constructor reads
 * the current width, and only when it exactly equals one of the three values does it re-apply that
 * width and show the matching indicator; any other width leaves the indicators as the layout file
 * defines them. Every click, including one on the dotted option, applies its action and then
 * dismisses the popup.
 */
package com.talsarel.teacher.modules.drawingboard.drawing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.CustomPopupWindow;
import com.talsarel.teacher.utils.ToolUtil;

/**
 * 设置画笔粗细
 * 
 */
public class StrokeWidthFloatWindow extends CustomPopupWindow implements
		View.OnClickListener {

	/**
	 * Indicator backgrounds, one per width; the code keeps at most one of them visible.
	 */
	private ViewGroup mFineLayout;
	private ViewGroup mMiddleLayout;
	private ViewGroup mCoarseLayout;

	private DrawView mDrawView;

	public StrokeWidthFloatWindow(Context context, DrawView drawView) {
		super(context);

		mDrawView = drawView;

		View view = LayoutInflater.from(context).inflate(
				R.layout.window_float_stroke_width, null);

		// 点击事件绑定
		view.findViewById(R.id.coarseMainLayout).setOnClickListener(this);
		view.findViewById(R.id.middleMainLayout).setOnClickListener(this);
		view.findViewById(R.id.fineMainLayout).setOnClickListener(this);
		view.findViewById(R.id.dottedTextView).setOnClickListener(this);

		// 线条背景
		mFineLayout = (ViewGroup) view.findViewById(R.id.fineLayout);
		mMiddleLayout = (ViewGroup) view.findViewById(R.id.middleLayout);
		mCoarseLayout = (ViewGroup) view.findViewById(R.id.coarseLayout);

		// 显示当前的线宽
		if (2.0f == mDrawView.getStrokeWidth()) {
			mDrawView.setPaintStrokeWidth(2);
			mCoarseLayout.setVisibility(View.INVISIBLE);
			mFineLayout.setVisibility(View.VISIBLE);
			mMiddleLayout.setVisibility(View.INVISIBLE);
		} else if (5.0f == mDrawView.getStrokeWidth()) {
			mDrawView.setPaintStrokeWidth(5);
			mCoarseLayout.setVisibility(View.INVISIBLE);
			mFineLayout.setVisibility(View.INVISIBLE);
			mMiddleLayout.setVisibility(View.VISIBLE);
		} else if (10.0f == mDrawView.getStrokeWidth()) {
			mDrawView.setPaintStrokeWidth(10);
			mCoarseLayout.setVisibility(View.VISIBLE);
			mFineLayout.setVisibility(View.INVISIBLE);
			mMiddleLayout.setVisibility(View.INVISIBLE);
		}

		// Fixed popup size of 80 x 150 dp, converted to pixels.
		setContentView(view, ToolUtil.dipToPx(mContext, 80),
				ToolUtil.dipToPx(mContext, 150));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dottedTextView:
			// Dotted mode leaves the width indicators unchanged.
			mDrawView.dottedPath();
			break;
		case R.id.coarseMainLayout:
			mDrawView.setPaintStrokeWidth(10);
			mCoarseLayout.setVisibility(View.VISIBLE);
			mFineLayout.setVisibility(View.INVISIBLE);
			mMiddleLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.middleMainLayout:
			mDrawView.setPaintStrokeWidth(5);
			mCoarseLayout.setVisibility(View.INVISIBLE);
			mFineLayout.setVisibility(View.INVISIBLE);
			mMiddleLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.fineMainLayout:
			mDrawView.setPaintStrokeWidth(2);
			mCoarseLayout.setVisibility(View.INVISIBLE);
			mFineLayout.setVisibility(View.VISIBLE);
			mMiddleLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

		// Runs after every branch, so any click closes the popup.
		dismiss();
	}
}
