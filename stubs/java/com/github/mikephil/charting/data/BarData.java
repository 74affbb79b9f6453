/*
 * Stand-in for MPAndroidChart 2.x's BarData: the x labels, the bar sets and the formatter of the value
 * written over each bar.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class BarData {

	private final List<String> xVals;
	private final List<BarDataSet> dataSets;
	private ValueFormatter valueFormatter;

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = dataSets == null ? new ArrayList<BarDataSet>() : dataSets;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<BarDataSet> getDataSets() {
		return dataSets;
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}
}
