package verify

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * All fields have defaults, so VerifyError() has no code, message, or cancellation.
 */
@Instrumented
data class VerifyError(
    val code: String? = null,
    val message: String? = null,
    val isCancelled: Boolean = false
)
