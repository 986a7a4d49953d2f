/*
 * Immutable snapshot of the Verify screen's UI flags that VerifyViewModel replaces wholesale
 * through copy; toString labels it VerifyState.
 */
package com.teltatec.v2.ui.screens.verifyScreen

import com.alveria.util.NetworkUtils
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class VerifyState2(
    val displayProgressBar: Boolean = false,
    val noNetwork: Boolean = !NetworkUtils.isConnected(),
    val completed: Boolean = false,
    val failedErrorCode: String? = null,
    val mainScreen: Boolean = true
) {
    override fun toString(): String =
        "VerifyState(displayProgressBar=$displayProgressBar, noNetwork=$noNetwork, completed=$completed, " +
            "failedErrorCode=$failedErrorCode, mainScreen=$mainScreen)"
}
