/*
 * Stand-in for MPAndroidChart 2.x's ViewPortHandler, under the name R8 gave it here (b.e.a.a.i.j): the
 * chart's drawing area.
 */
package b.e.a.a.i;

import android.graphics.RectF;

public class j {

	private final RectF contentRect = new RectF();

	public RectF getContentRect() {
		return contentRect;
	}
}
