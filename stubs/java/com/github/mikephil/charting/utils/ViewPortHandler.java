/*
 * Stand-in for MPAndroidChart 2.x's ViewPortHandler: the chart's drawing area.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

	private final RectF contentRect = new RectF();

	public RectF getContentRect() {
		return contentRect;
	}
}
