/*
 * Pairs an error message, empty by default, with a flag that asks for a toast.
 */
package com.teltatec.v2.ui.screens.unpairScreen

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class UnpairErrorState(
    val errorMessage: String = "",
    val displayToast: Boolean = false
)
