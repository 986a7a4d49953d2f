/*
 * Hands requested values one at a time to a suspend handler on a single collector coroutine
 * launched in the given scope.
 */
package com.teltatec.v2.authenticationtab.data.repository

import com.newrelic.agent.android.instrumentation.Instrumented

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import timber.log.Timber

@Instrumented
class LatestValueQueue<T>(
    scope: CoroutineScope,
    private val onValueRequested: suspend (T) -> Unit,
) {
    // Holds at most one pending value; a newer request replaces an unprocessed older one.
    private val queue = MutableSharedFlow<T>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        scope.launch {
            queue.collect { value -> onValueRequested(value) }
        }
    }

    fun request(value: T) {
        // tryEmit cannot be refused here: with a one-slot buffer and DROP_OLDEST, requests 1, 2
        // and 3 made while 1 is being handled leave only 3 to run next.
        queue.tryEmit(value)
        Timber.d("[LatestValueQueue] request value=$value")
    }
}
