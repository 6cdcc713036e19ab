// Stand-in for the Android support library's SparseArrayCompat, which no registry here serves:
// the framework SparseArray (get, put) under the support name.
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> extends SparseArray<E> {
}
