/*
 * Stand-in for MPAndroidChart 2.x's BarChart: a plain bar chart. Each entry is one bar in its set's
 * colour, with the value formatter's text over it and its x label under it; the left and right axes
 * (when enabled) carry the value labels, the x axis its line. With no data it shows the no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;
import java.util.List;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * No touch handling in this stub: no highlighting, dragging or zooming, unlike MPAndroidChart.
 */
public class BarChart extends View {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	/**
	 * Never drawn, though MPAndroidChart draws an enabled legend.
	 */
	private final Legend legend = new Legend();
	private final ViewPortHandler viewPortHandler = new ViewPortHandler();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.0");
	private BarData data;
	private String noDataText = "暂无数据";
	private String description = "";
	private float descriptionTextSize = 12;
	private float borderWidth = 1;
	private int borderColor = Color.BLACK;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	/** Kept for the border, which MPAndroidChart only draws when asked to; nothing here asks. */
	public void setBorderWidth(float width) {
		borderWidth = width;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public void setData(BarData data) {
		this.data = data;
		invalidate();
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setDescription(String text) {
		description = text;
	}

	public void setDescriptionTextSize(float size) {
		descriptionTextSize = size;
	}

	private float dp(float v) {
		return v * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight();
		paint.setTextSize(dp(10));
		if (data == null || data.getDataSets().isEmpty()) {
			if (noDataText != null && noDataText.length() > 0) {
				paint.setColor(Color.rgb(247, 189, 51));
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(noDataText, w / 2, h / 2, paint);
			}
			return;
		}
		float dataMin = 0, dataMax = 0;
		int slots = data.getXVals().size();
		for (BarDataSet set : data.getDataSets()) {
			for (BarEntry e : set.getEntries()) {
				dataMin = Math.min(dataMin, e.getVal());
				dataMax = Math.max(dataMax, e.getVal());
				slots = Math.max(slots, e.getXIndex() + 1);
			}
		}
		if (slots == 0) {
			return;
		}
		// Both value axes take the left axis's range, ignoring the right axis's own minimum,
		// maximum and top space, which MPAndroidChart applies to that axis.
		float min = axisLeft.getAxisMinimum(dataMin), max = axisLeft.getAxisMaximum(dataMax);
		if (max <= min) {
			max = min + 1;
		}
		float textH = paint.getTextSize();
		RectF content = viewPortHandler.getContentRect();
		content.set(axisLeft.isEnabled() ? dp(32) : dp(8), textH * 3, w - (axisRight.isEnabled() ? dp(32) : dp(8)),
				h - textH * 2 - (description.length() > 0 ? dp(descriptionTextSize) : 0));

		// value axes: labels from min to max, with grid lines
		paint.setTextAlign(Paint.Align.RIGHT);
		// Labels split min to max evenly as if forced, and only the left axis's grid is drawn;
		// MPAndroidChart picks rounded steps unless forced and draws the right grid too.
		for (int k = 0; k < axisLeft.getLabelCount(); k++) {
			float v = min + (max - min) * k / (axisLeft.getLabelCount() - 1);
			float y = content.bottom - content.height() * k / (axisLeft.getLabelCount() - 1);
			if (axisLeft.isDrawGridLinesEnabled()) {
				paint.setColor(Color.LTGRAY);
				canvas.drawLine(content.left, y, content.right, y, paint);
			}
			paint.setColor(Color.DKGRAY);
			if (axisLeft.isEnabled()) {
				canvas.drawText(defaultFormat.format(v), content.left - dp(4), y + textH / 3, paint);
			}
		}
		if (axisRight.isEnabled()) {
			paint.setTextAlign(Paint.Align.LEFT);
			for (int k = 0; k < axisRight.getLabelCount(); k++) {
				float v = min + (max - min) * k / (axisRight.getLabelCount() - 1);
				float y = content.bottom - content.height() * k / (axisRight.getLabelCount() - 1);
				canvas.drawText(defaultFormat.format(v), content.right + dp(4), y + textH / 3, paint);
			}
		}

		// bars, side by side within each x slot
		List<BarDataSet> sets = data.getDataSets();
		float slot = content.width() / slots;
		for (int s = 0; s < sets.size(); s++) {
			BarDataSet set = sets.get(s);
			float barSlot = slot * (1 - set.getBarSpacePercent() / 100f) / sets.size();
			List<BarEntry> entries = set.getEntries();
			for (int i = 0; i < entries.size(); i++) {
				BarEntry e = entries.get(i);
				float left = content.left + slot * e.getXIndex() + (slot - barSlot * sets.size()) / 2 + barSlot * s;
				float v = Math.max(min, Math.min(max, e.getVal()));
				float top = content.bottom - content.height() * (v - min) / (max - min);
				paint.setColor(set.getColor(i));
				canvas.drawRect(left, top, left + barSlot, content.bottom, paint);
				String label = data.getValueFormatter() != null
						? data.getValueFormatter().getFormattedValue(e.getVal(), e, s, viewPortHandler)
						: defaultFormat.format(e.getVal());
				paint.setColor(Color.DKGRAY);
				paint.setTextAlign(Paint.Align.CENTER);
				// Line breaks start new lines stacked above the bar, while MPAndroidChart draws
				// the value text as one line.
				String[] lines = label == null ? new String[0] : label.split("\n");
				for (int l = 0; l < lines.length; l++) {
					canvas.drawText(lines[l].trim(), left + barSlot / 2, top - dp(2) - textH * (lines.length - 1 - l), paint);
				}
			}
		}

		// x axis: its line and the label under each slot
		paint.setColor(Color.DKGRAY);
		if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
			canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
		}
		if (xAxis.isEnabled()) {
			paint.setTextAlign(Paint.Align.CENTER);
			List<String> xVals = data.getXVals();
			for (int x = 0; x < xVals.size(); x++) {
				canvas.drawText(String.valueOf(xVals.get(x)), content.left + slot * x + slot / 2, content.bottom + textH * 1.3f, paint);
			}
		}

		if (description.length() > 0) {
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTextSize(dp(descriptionTextSize));
			canvas.drawText(description, w - dp(8), h - dp(4), paint);
		}
	}
}
