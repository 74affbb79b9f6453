/*
 * Stand-in for MPAndroidChart 2.x's Legend: whether the chart shows one. The plain chart draws none.
 */
package com.github.mikephil.charting.components;

public class Legend {

	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
