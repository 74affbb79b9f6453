/*
 * Stand-in for MPAndroidChart 2.x's BarDataSet: bars with a label, their colours (one a bar, repeating) and
 * the share of each slot left empty between bars.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

	private final List<BarEntry> entries;
	private final String label;
	private int[] colors = { Color.rgb(140, 234, 255) };
	private float barSpacePercent = 15f;

	public BarDataSet(List<BarEntry> entries, String label) {
		this.entries = entries == null ? new ArrayList<BarEntry>() : entries;
		this.label = label;
	}

	public void setColors(int[] colors) {
		if (colors != null && colors.length > 0) {
			this.colors = colors;
		}
	}

	public void setBarSpacePercent(float percent) {
		barSpacePercent = percent;
	}

	public List<BarEntry> getEntries() {
		return entries;
	}

	public int getColor(int index) {
		return colors[index % colors.length];
	}

	public float getBarSpacePercent() {
		return barSpacePercent;
	}
}
