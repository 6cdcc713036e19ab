// Stand-in for the Android support library's ArrayMap, which no registry here serves: a plain
// java.util map (the framework ArrayMap is final).
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
}
