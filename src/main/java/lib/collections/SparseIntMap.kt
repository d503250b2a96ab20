package lib.collections

import android.util.SparseArray

/**
 * A map from int keys to values (put/get), as the preference migrations use it; Android's
 * SparseArray does the work.
 */
typealias SparseIntMap<V> = SparseArray<V>
