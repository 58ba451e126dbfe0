/*
 * A LongSparseArray with no members of its own; keys are longs.
 */
package collection;

import android.util.LongSparseArray;

public class LongKeyArray<E> extends LongSparseArray<E> {}
