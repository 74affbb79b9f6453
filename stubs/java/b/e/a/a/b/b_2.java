/*
 * Stand-in for MPAndroidChart 2.x's BarDataSet, under the name R8 gave it here (b.e.a.a.b.b): bars with
 * a label, their colours (one a bar, repeating) and the share of each slot left empty between bars.
 */
package b.e.a.a.b;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

	private final List<c_2> entries;
	private final String label;
	private int[] colors = { Color.rgb(140, 234, 255) };
	private float barSpacePercent = 15f;

	public b_2(List<c_2> entries, String label) {
		this.entries = entries == null ? new ArrayList<c_2>() : entries;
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

	public List<c_2> getEntries() {
		return entries;
	}

	public int getColor(int index) {
		return colors[index % colors.length];
	}

	public float getBarSpacePercent() {
		return barSpacePercent;
	}
}
