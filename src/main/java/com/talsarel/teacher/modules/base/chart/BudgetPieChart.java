/*
 * Draws a pie chart with a legend as a plain View. The constructor copies the map into parallel
 * name and value lists in the map's iteration order, counting null values as 0. onDraw sums the
 * values, draws one slice per entry clockwise from the top, and lists each name beside a square in
 * the same colour.
 */
package com.talsarel.teacher.modules.base.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 饼图：每一项一块扇形，大小按数值占总和的比例，旁边列出带颜色的名称。
 */
public class BudgetPieChart {

	/**
	 * @param values 名称到数值，按 map 的顺序画
	 * @param colors 每一项的颜色，与 values 的顺序一一对应
	 * @return 画好的图表
	 */
	public View execute(Context context, Map<String, Double> values, int[] colors) {
		return new PieChartView(context, values, colors);
	}

	private static class PieChartView extends View {

		private final List<String> mNames = new ArrayList<String>();
		private final List<Double> mValues = new ArrayList<Double>();
		private final int[] mColors;
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float mDensity;

		PieChartView(Context context, Map<String, Double> values, int[] colors) {
			super(context);
			for (Map.Entry<String, Double> entry : values.entrySet()) {
				mNames.add(entry.getKey());
				mValues.add(entry.getValue() == null ? 0d : entry.getValue());
			}
			mColors = colors;
			mDensity = context.getResources().getDisplayMetrics().density;
			mTextPaint.setColor(Color.DKGRAY);
			mTextPaint.setTextSize(12 * mDensity);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
					? (int) (220 * mDensity) : MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			double total = 0;
			for (double v : mValues) {
				total += v;
			}
			float pad = 12 * mDensity;
			// The pie takes at most the left half of the width and the full height, minus padding
			// on both sides, and the legend starts right after it. If no space is left, nothing is
			// drawn.
			float size = Math.min(getWidth() / 2f, getHeight()) - 2 * pad;
			if (size <= 0) {
				return;
			}
			RectF oval = new RectF(pad, pad, pad + size, pad + size);
			// -90 degrees is the top of the circle, and drawArc sweeps clockwise from there.
			float start = -90;
			float legendX = 2 * pad + size;
			float lineHeight = 20 * mDensity;
			for (int i = 0; i < mValues.size(); i++) {
				// Entries beyond the colours array are drawn light grey.
				mPaint.setColor(i < mColors.length ? mColors[i] : Color.LTGRAY);
				// With a total of 0 no slices are drawn, but every legend row still is. Example:
				// values 1 and 3 give sweeps of 90 and 270 degrees.
				if (total > 0) {
					float sweep = (float) (mValues.get(i) / total * 360);
					canvas.drawArc(oval, start, sweep, true, mPaint);
					start += sweep;
				}
				// 图例
				float y = pad + i * lineHeight;
				canvas.drawRect(legendX, y, legendX + 12 * mDensity, y + 12 * mDensity, mPaint);
				canvas.drawText(mNames.get(i), legendX + 18 * mDensity, y + 11 * mDensity, mTextPaint);
			}
		}
	}
}
