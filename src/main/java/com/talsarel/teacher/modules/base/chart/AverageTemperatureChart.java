/*
 * Draws a line chart as a plain View. execute resolves the two colour resources and builds a
 * LineChartView, which keeps the arrays and draws everything in onDraw. Data is mapped linearly
 * onto the view: the horizontal range runs from the first to the last used x tick, and the
 * vertical range from the first to the last used y tick. Grid lines and labels are drawn first,
 * then the polyline with a ring at each point.
 */
package com.talsarel.teacher.modules.base.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.List;

/**
 * 折线图：x 轴刻度与标签、y 轴刻度、网格，以及每个 x 刻度上的一个数据点。
 */
public class AverageTemperatureChart {

	/**
	 * @param xValues   x 轴刻度值
	 * @param xLabels   x 轴刻度下的文字，与 xValues 一一对应
	 * @param yValues   y 轴刻度值，最后一个是 y 轴的最大值
	 * @param xCount    画出的 x 刻度（及数据点）个数
	 * @param yCount    画出的 y 刻度个数
	 * @param values    数据点的 y 值，第 i 个画在 xValues[i] 上
	 * @param lineColor 折线颜色资源
	 * @param gridColor 网格颜色资源
	 * @return 画好的图表
	 */
	public View execute(Context context, double[] xValues, List<String> xLabels, double[] yValues, int xCount,
			int yCount, double[] values, int lineColor, int gridColor) {
		// Colours are resolved here with Resources.getColor, so callers pass resource ids, not
		// colour values.
		return new LineChartView(context, xValues, xLabels, yValues, xCount, yCount, values,
				context.getResources().getColor(lineColor), context.getResources().getColor(gridColor));
	}

	private static class LineChartView extends View {

		private final double[] mX;
		private final List<String> mXLabels;
		private final double[] mY;
		private final int mXCount;
		private final int mYCount;
		private final double[] mValues;
		private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float mDensity;

		LineChartView(Context context, double[] x, List<String> xLabels, double[] y, int xCount, int yCount,
				double[] values, int lineColor, int gridColor) {
			super(context);
			mX = x;
			mXLabels = xLabels;
			mY = y;
			// Counts larger than the arrays are clamped to the array lengths, so the draw loops
			// never read past xValues or yValues.
			mXCount = Math.min(xCount, x.length);
			mYCount = Math.min(yCount, y.length);
			mValues = values;
			mDensity = context.getResources().getDisplayMetrics().density;
			mLinePaint.setColor(lineColor);
			mLinePaint.setStrokeWidth(2 * mDensity);
			mLinePaint.setStyle(Paint.Style.STROKE);
			mGridPaint.setColor(gridColor);
			mGridPaint.setStrokeWidth(1);
			mTextPaint.setColor(Color.DKGRAY);
			mTextPaint.setTextSize(11 * mDensity);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// If the parent sets no height limit, the chart is 220 dp tall; otherwise it uses the
			// height offered. The width is always the width offered.
			int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
					? (int) (220 * mDensity) : MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// With no x ticks or no y ticks nothing is drawn, which also keeps the index below
			// from becoming -1.
			if (mXCount == 0 || mYCount == 0) {
				return;
			}
			// The margins leave room for the y labels on the left, drawn from 4 dp, and for the x
			// labels under the bottom line.
			float left = 32 * mDensity;
			float right = getWidth() - 16 * mDensity;
			float top = 16 * mDensity;
			float bottom = getHeight() - 24 * mDensity;
			double xMin = mX[0];
			double xMax = mX[mXCount - 1];
			double yMin = mY[0];
			double yMax = mY[mYCount - 1];

			// 网格与 y 刻度
			for (int i = 0; i < mYCount; i++) {
				float y = toY(mY[i], yMin, yMax, top, bottom);
				canvas.drawLine(left, y, right, y, mGridPaint);
				canvas.drawText(format(mY[i]), 4 * mDensity, y + 4 * mDensity, mTextPaint);
			}
			// 网格与 x 刻度
			for (int i = 0; i < mXCount; i++) {
				float x = toX(mX[i], xMin, xMax, left, right);
				canvas.drawLine(x, top, x, bottom, mGridPaint);
				// When there are fewer labels than ticks, the formatted x value is used instead.
				String label = i < mXLabels.size() ? mXLabels.get(i) : format(mX[i]);
				// Subtracting half the measured width centres the label on its tick.
				canvas.drawText(label, x - mTextPaint.measureText(label) / 2, bottom + 16 * mDensity, mTextPaint);
			}
			// 折线与数据点
			Path path = new Path();
			// The loop stops at whichever is shorter, the used x ticks or the values array.
			for (int i = 0; i < mXCount && i < mValues.length; i++) {
				float x = toX(mX[i], xMin, xMax, left, right);
				float y = toY(mValues[i], yMin, yMax, top, bottom);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
				// The line paint uses STROKE style, so each point is drawn as a ring of radius 3
				// dp.
				canvas.drawCircle(x, y, 3 * mDensity, mLinePaint);
			}
			canvas.drawPath(path, mLinePaint);
		}

		private static float toX(double v, double min, double max, float left, float right) {
			// Maps v from [min, max] onto [left, right]. With a single x value (min equals max)
			// the point goes to the left edge instead of dividing by zero. Example: min 0, max 4,
			// left 100, right 500 and v 1 give 200.
			return max == min ? left : (float) (left + (v - min) / (max - min) * (right - left));
		}

		private static float toY(double v, double min, double max, float top, float bottom) {
			// The same mapping for y, but screen y grows downward, so min maps to bottom and max
			// to top. Example: min 0, max 12, top 50, bottom 650 and v 6 give 350.
			return max == min ? bottom : (float) (bottom - (v - min) / (max - min) * (bottom - top));
		}

		private static String format(double v) {
			// Whole numbers print without a decimal part: 3.0 gives "3", while 2.5 stays "2.5".
			return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
		}
	}
}
