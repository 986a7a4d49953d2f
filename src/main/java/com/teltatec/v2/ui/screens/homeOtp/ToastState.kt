/*
 * Describes one toast: its result type, a dimension resource for bottom padding, whether to
 * announce it, and an event id.
 */
package com.teltatec.v2.ui.screens.homeOtp

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R

@Instrumented
data class ToastState(
    val toastType: OtpResult,
    var bottomPadding: Int = R.dimen.bottom_padding,
    val shouldAnnounce: Boolean = true,
    val eventId: Long = 0L
)
