/*
 * Holds two flags for the OTP copy action, both false by default.
 */
package com.teltatec.v2.ui.screens.homeOtp

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CopyOtpState(
    val isClicked: Boolean = false,
    val isRed: Boolean = false
)
