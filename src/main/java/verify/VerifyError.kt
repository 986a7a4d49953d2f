/*
 * Carries an optional error code and message, plus a flag marking cancellation.
 */
package verify

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class VerifyError(
    val errorCode: String? = null,
    val errorMessage: String? = null,
    val isCancelledState: Boolean = false
)
