/*
 * Unpair screen state whose noNetwork default is computed from NetworkUtils.isConnected() each
 * time an instance is built without it.
 */
package com.teltatec.v2.ui.screens.unpairScreen

import com.alveria.util.NetworkUtils
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class UnpairState(
    val displayProgressBar: Boolean = false,
    val noNetwork: Boolean = !NetworkUtils.isConnected(),
    val popBack: Boolean = false
)
