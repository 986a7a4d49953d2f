/*
 * Collects a flow in the owner's lifecycleScope only while the lifecycle is at least STARTED,
 * calling action for each value. Collection restarts each time STARTED is reached again.
 */
package com.teltatec.v2.utils.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

inline fun <T> Flow<T>.collectWhenStarted(lifecycleOwner: LifecycleOwner, crossinline action: (value: T) -> Unit) {
    this.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        .onEach { action(it) }
        .launchIn(lifecycleOwner.lifecycleScope)
}
