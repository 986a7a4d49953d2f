/*
 * Ends the lifecycle effect by removing the observer first, so events stop reaching the callbacks,
 * and then invokes the optional onDispose callback.
 */
package com.teltatec.v2.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposer(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val onDispose: (() -> Unit)?
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        onDispose?.invoke()
    }
}
