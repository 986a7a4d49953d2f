/*
 * Lets a composable react to the lifecycle events of an owner: one LifecycleEventObserver is added
 * inside a DisposableEffect keyed on the owner, and each event goes to its matching optional
 * callback and then to onAny. Callbacks are passed as getters over rememberUpdatedState values, so
 * the latest lambdas run without re-registering. LifecycleObserverDisposer removes the observer
 * and calls onDispose when the effect ends or the owner changes.
 */
package com.teltatec.v2.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun ObserveLifecycleEvents(
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    onCreate: (() -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onDestroy: (() -> Unit)? = null,
    onAny: (() -> Unit)? = null,
    onDispose: (() -> Unit)? = null
) {
    // ⭐️ 使用 rememberUpdatedState 包装参数，这样即使 recomposition，effect 也不会重启
    val currentOnCreate by rememberUpdatedState(onCreate)
    val currentOnStart by rememberUpdatedState(onStart)
    val currentOnResume by rememberUpdatedState(onResume)
    val currentOnPause by rememberUpdatedState(onPause)
    val currentOnStop by rememberUpdatedState(onStop)
    val currentOnDestroy by rememberUpdatedState(onDestroy)
    val currentOnAny by rememberUpdatedState(onAny)

    // Keyed only on owner: new callbacks never restart the effect, while a new owner disposes the
    // old observer before one is added to the new lifecycle.
    DisposableEffect(owner) {
        registerLifecycleObserver(
            owner,
            { currentOnCreate },
            { currentOnStart },
            { currentOnResume },
            { currentOnPause },
            { currentOnStop },
            { currentOnDestroy },
            { currentOnAny },
            onDispose,
            this
        )
    }
}

private fun registerLifecycleObserver(
    owner: LifecycleOwner,
    onCreate: () -> (() -> Unit)?,
    onStart: () -> (() -> Unit)?,
    onResume: () -> (() -> Unit)?,
    onPause: () -> (() -> Unit)?,
    onStop: () -> (() -> Unit)?,
    onDestroy: () -> (() -> Unit)?,
    onAny: () -> (() -> Unit)?,
    onDispose: (() -> Unit)?,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult =
    LifecycleEventObserver { _, event ->
        dispatchLifecycleEvent(event, onCreate, onStart, onResume, onPause, onStop, onDestroy, onAny)
    }.let { observer ->
        owner.lifecycle.addObserver(observer)
        // Adding the observer to an already started lifecycle delivers catch-up events, such as
        // ON_CREATE then ON_START, before this disposer is returned.
        LifecycleObserverDisposer(owner, observer, onDispose)
    }

private fun dispatchLifecycleEvent(
    event: Lifecycle.Event,
    onCreate: () -> (() -> Unit)?,
    onStart: () -> (() -> Unit)?,
    onResume: () -> (() -> Unit)?,
    onPause: () -> (() -> Unit)?,
    onStop: () -> (() -> Unit)?,
    onDestroy: () -> (() -> Unit)?,
    onAny: () -> (() -> Unit)?
) {
    // ON_ANY falls to the empty branch; onAny still runs after every event, so a resume fires
    // onResume and then onAny.
    when (event) {
        Lifecycle.Event.ON_CREATE -> onCreate()?.invoke()
        Lifecycle.Event.ON_START -> onStart()?.invoke()
        Lifecycle.Event.ON_RESUME -> onResume()?.invoke()
        Lifecycle.Event.ON_PAUSE -> onPause()?.invoke()
        Lifecycle.Event.ON_STOP -> onStop()?.invoke()
        Lifecycle.Event.ON_DESTROY -> onDestroy()?.invoke()
        else -> { }
    }
    onAny()?.invoke()
}
