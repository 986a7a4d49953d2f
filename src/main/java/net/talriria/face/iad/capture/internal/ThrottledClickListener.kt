/*
 * Forwards clicks to listenerBlock through a ThrottledFunction, so any click within
 * throttlePeriodMs of the last accepted one is dropped.
 */
package net.talriria.face.iad.capture.internal

import android.view.View

internal class ThrottledClickListener(
    throttlePeriodMs: Long,
    private val listenerBlock: (v: View) -> Unit
) : View.OnClickListener {

    private val throttledListener = ThrottledFunction(throttlePeriodMs) { v: View ->
        invokeListener(v)
    }

    private fun invokeListener(v: View?) {
        listenerBlock(v!!)
    }

    override fun onClick(v: View) {
        throttledListener.apply(v)
    }
}
