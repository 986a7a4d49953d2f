/*
 * Data class carrying three strings, nonce, random and jti, compared by value.
 */
package app.attestation

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Nonce (
    val nonce: String,
    val random: String,
    val jti: String
)
