/*
 * Stand-in for MPAndroidChart 2.x's BarEntry, under the name R8 gave it here (b.e.a.a.b.c): one bar's
 * value at an x index.
 */
package b.e.a.a.b;

public class c_2 extends o {

	public c_2(float val, int xIndex) {
		super(val, xIndex);
	}
}
