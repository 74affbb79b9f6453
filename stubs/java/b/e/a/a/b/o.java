/*
 * Stand-in for MPAndroidChart 2.x's Entry, under the name R8 gave it here (b.e.a.a.b.o): a value at an
 * x index.
 */
package b.e.a.a.b;

public class o {

	private final float val;
	private final int xIndex;

	public o(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
