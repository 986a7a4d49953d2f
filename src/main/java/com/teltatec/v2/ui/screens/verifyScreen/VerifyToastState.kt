/*
 * Toast text plus visibility flag, set on init errors and hidden later.
 */
package com.teltatec.v2.ui.screens.verifyScreen

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class VerifyToastState(
    val message: String = "",
    val displayToast: Boolean = false
)
