package com.teltatec.v2.utils.extensions

import androidx.fragment.app.Fragment
import com.google.gson.JsonElement
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.flow.Flow

/** Observes [liveData] for [owner], handing values on only while the owner is at least in [state]. */
fun <T> observeWithStateAtLeast(liveData: LiveData<T>, owner: LifecycleOwner, state: Lifecycle.State, observer: (T) -> Unit) {
    liveData.observe(owner) { value ->
        if (owner.lifecycle.currentState.isAtLeast(state)) observer(value)
    }
}

/** The same, called on the LiveData with an Observer. */
fun <T> LiveData<T>.observeWithState(owner: LifecycleOwner, state: Lifecycle.State, observer: Observer<T>) =
    observeWithStateAtLeast(this, owner, state) { observer.onChanged(it) }

/** [collectWithLifecycle] under the name the account screens use. */
fun <T> Fragment.collectInFragment(
    flow: Flow<T>,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    collect: suspend (T) -> Unit
) = collectWithLifecycle(flow, state, collect)

/** A JSON value as text: null for null or JSON null, a primitive's own text, else its JSON. */
fun JsonElement?.toSafeString(): String? = when {
    this == null || isJsonNull -> null
    isJsonPrimitive -> asString
    else -> toString()
}
