/*
 * Records whether the user went to an external browser; false by default.
 */
package com.teltatec.v2.ui.screens.homeOtp

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class HomeState(val wentToExternalBrowser: Boolean = false)
