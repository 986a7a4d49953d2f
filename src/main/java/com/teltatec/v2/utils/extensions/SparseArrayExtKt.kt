/*
 * Returns true when every non-null value is an instance of T; null entries are skipped, and an
 * empty array passes.
 */
package com.teltatec.v2.utils.extensions

import android.util.SparseArray

inline fun <reified T> SparseArray<*>.checkAllValues(): Boolean {
    if (size() == 0) return true
    for (i in 0 until size()) {
        val key: Int = keyAt(i)
        val value = valueAt(i)
        if (value != null) {
            if (value !is T) {
                return false
            }
        }
    }

    return true
}
