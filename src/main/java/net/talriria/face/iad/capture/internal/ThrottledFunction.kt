/*
 * Calls the callback only when at least minIntervalMillis have passed since the last accepted
 * call, and returns null for dropped calls.
 */
package net.talriria.face.iad.capture.internal

import androidx.arch.core.util.Function

internal class ThrottledFunction<I, O>(
    private val minIntervalMillis: Long,
    private val callback: Function<I, O>
) : Function<I, O?> {
    private var lastInvocationTime: Long = 0L
    override fun apply(p0: I): O? {
        val now = System.currentTimeMillis()
        val delta = now - this.lastInvocationTime
        // With an interval of 500 and a call accepted at 1000, a call at 1400 gives a delta of 400
        // and is dropped; the time moves only on accepted calls.
        if (delta < minIntervalMillis) return null
        this.lastInvocationTime = now
        return callback.apply(p0)
    }
}
