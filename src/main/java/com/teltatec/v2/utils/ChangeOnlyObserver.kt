package com.teltatec.v2.utils

import androidx.lifecycle.Observer

/**
 * An Observer that only notifies when the value has changed.
 * Use this to prevent UI from re-refreshing and flashing unless the data being
 * observed has changed.
 *
 * Example:
 * <pre>{@code
 * witnessManager.getPendingWitnessRequests()
 *     .observe(viewLifecycleOwner, ChangeOnlyObserver(list -> {
 *          very special code
 *     }));
 * }</pre>
 *
 * @param <T> The observed type.
 */
class ChangeOnlyObserver<T>(private val onChangedListener: (T) -> Unit) : Observer<T> {
    private var lastValue: T? = null
    private var firstEmission = true

    override fun onChanged(value: T) {
        // The first value is always forwarded, even when it is null, because lastValue starts as
        // null and would otherwise compare equal.
        if (firstEmission) {
            firstEmission = false
            onChangedListener(value)
        } else if (value != lastValue) {
            onChangedListener(value)
        }
        lastValue = value
    }
}
