/*
 * Pairs a required QR URL with UI styling, defaulting to a stock VerifyUiConfig.
 */
package verify

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class VerifyStartRequest(
    val qrUrl: String,
    val uiConfig: VerifyUiConfig = VerifyUiConfig()
)
