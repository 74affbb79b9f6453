/*
 * Stand-in for MPAndroidChart 2.x's YAxis: the value range (fixed, or from the data plus room on top)
 * and how many labels it shows.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	private Float axisMinValue;
	private Float axisMaxValue;
	private int labelCount = 6;
	private float spaceTop = 10f;

	public void setAxisMinValue(float min) {
		axisMinValue = min;
	}

	public void setAxisMaxValue(float max) {
		axisMaxValue = max;
	}

	public void setLabelCount(int count, boolean force) {
		labelCount = Math.max(2, count);
	}

	/** Room above the highest bar, in percent of the range, when the maximum is not fixed. */
	public void setSpaceTop(float percent) {
		spaceTop = percent;
	}

	public float getAxisMinimum(float dataMin) {
		return axisMinValue != null ? axisMinValue : Math.min(0, dataMin);
	}

	public float getAxisMaximum(float dataMax) {
		if (axisMaxValue != null) {
			return axisMaxValue;
		}
		return dataMax <= 0 ? 1 : dataMax * (1 + spaceTop / 100f);
	}

	public int getLabelCount() {
		return labelCount;
	}
}
