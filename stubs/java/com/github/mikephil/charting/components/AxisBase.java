/*
 * Stand-in for MPAndroidChart 2.x's AxisBase: whether an axis shows, with its line and grid lines.
 */
package com.github.mikephil.charting.components;

public class AxisBase {

	private boolean enabled = true;
	private boolean drawAxisLine = true;
	private boolean drawGridLines = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setDrawAxisLine(boolean draw) {
		drawAxisLine = draw;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setDrawGridLines(boolean draw) {
		drawGridLines = draw;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}
}
