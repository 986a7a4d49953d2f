/*
 * Mutable toast error settings: a visibility flag and a string resource that defaults to
 * help_no_browser.
 */
package com.teltatec.v2.ui.screens.helpScreen

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingid.R

@Instrumented
data class ErrorState(
    var displayErrorToastText: Int = R.string.help_no_browser,
    var displayErrorToast: Boolean = false
)
