/*
 * Hosts content in a FrameLayout that rejects touches flagged as arriving while another window
 * obscures this one. When such a touch arrives and TalkBack is off, the event is dropped and a
 * locked activity is started; otherwise the default FrameLayout filtering decides.
 */
package com.teltatec.v2.ui.components

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout
import com.alveria.access.DeviceDeactivation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.utils.AccessibilityHelper
import timber.log.Timber

@Instrumented
class SecureFrameLayout(private val context: Context) : FrameLayout(context) {
    override fun onFilterTouchEventForSecurity(event: MotionEvent): Boolean {
        // Touches are blocked while another window obscures this one, unless TalkBack is enabled
        val filterTouch = !AccessibilityHelper.isTalkBackEnabled() &&
                event.flags and MotionEvent.FLAG_WINDOW_IS_OBSCURED != 0
        if (filterTouch) {
            Timber.i("Touch LOCKED. There is another overlay above our app that covers it")
            DeviceDeactivation.startLockedActivity(context)
            // Returning false discards the event, so it is not dispatched further.
            return false
        }
        return super.onFilterTouchEventForSecurity(event)
    }
}
