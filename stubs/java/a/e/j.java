/*
 * Stand-in for androidx.collection.SparseArrayCompat under the name R8 gave it here (a.e.j): Android's
 * SparseArray, int keys to objects.
 */
package a.e;

import android.util.SparseArray;

public class j<E> extends SparseArray<E> {

	public j() {
		super();
	}

	public j(int initialCapacity) {
		super(initialCapacity);
	}
}
