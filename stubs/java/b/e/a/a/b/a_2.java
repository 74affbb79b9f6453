/*
 * Stand-in for MPAndroidChart 2.x's BarData, under the name R8 gave it here (b.e.a.a.b.a): the x labels,
 * the bar sets and the formatter of the value written over each bar.
 */
package b.e.a.a.b;

import java.util.ArrayList;
import java.util.List;

import b.e.a.a.c.i;

public class a_2 {

	private final List<String> xVals;
	private final List<b_2> dataSets;
	private i valueFormatter;

	public a_2(List<String> xVals, List<b_2> dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = dataSets == null ? new ArrayList<b_2>() : dataSets;
	}

	public void setValueFormatter(i formatter) {
		valueFormatter = formatter;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<b_2> getDataSets() {
		return dataSets;
	}

	public i getValueFormatter() {
		return valueFormatter;
	}
}
