/*
 * Copies a WorkManager Data key/value map into a Bundle, picking the typed put from each value's
 * runtime type. Scalars, strings and primitive arrays map directly. Object arrays are matched by
 * element type: string and parcelable arrays are stored as they are, and boxed number or boolean
 * arrays are converted to primitive arrays. A value that matches no branch is left out of the
 * bundle without error, and this includes a null value.
 */
package com.teltatec.v2.utils.extensions

import android.os.Bundle
import android.os.Parcelable
import androidx.work.Data

@Suppress("UNCHECKED_CAST")
fun Data.dataToBundle(): Bundle {
    val bundle = Bundle()
    for ((key, value) in this.keyValueMap) {
        when (value) {
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is String -> bundle.putString(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Short -> bundle.putShort(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is Array<*> -> {
                // isArrayOf tests the array's declared component type, so each unchecked cast
                // below follows the check that guards it.
                when {
                    value.isArrayOf<String>() -> bundle.putStringArray(key, value as Array<String>)
                    value.isArrayOf<Parcelable>() -> bundle.putParcelableArray(key, value as Array<Parcelable>)
                    // For example, a boxed Array<Int> of 1 and 2 becomes an int array of 1 and 2
                    // under the same key.
                    value.isArrayOf<Int>() -> bundle.putIntArray(key, (value as Array<Int>).toIntArray())
                    value.isArrayOf<Long>() -> bundle.putLongArray(key, (value as Array<Long>).toLongArray())
                    value.isArrayOf<Boolean>() -> bundle.putBooleanArray(key, (value as Array<Boolean>).toBooleanArray())
                    value.isArrayOf<Float>() -> bundle.putFloatArray(key, (value as Array<Float>).toFloatArray())
                    value.isArrayOf<Double>() -> bundle.putDoubleArray(key, (value as Array<Double>).toDoubleArray())
                    value.isArrayOf<Byte>() -> bundle.putByteArray(key, (value as Array<Byte>).toByteArray())
                }
            }
        }
    }
    return bundle
}
