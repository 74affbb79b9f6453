/*
 * Stand-in for MPAndroidChart 2.x's ValueFormatter, under the name R8 gave it here (b.e.a.a.c.i): the
 * text written over a bar.
 */
package b.e.a.a.c;

import b.e.a.a.b.o;
import b.e.a.a.i.j;

public interface i {

	String getFormattedValue(float value, o entry, int dataSetIndex, j viewPortHandler);
}
