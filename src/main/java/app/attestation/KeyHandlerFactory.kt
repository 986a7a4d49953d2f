/*
 * Picks the key holder for an algorithm name. Matching ignores case, so "es256" gives
 * EcKeyHandler; any other name throws.
 */
package app.attestation

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class KeyHandlerFactory(private val context: Context) {

    fun createKeyHandler(keyType: String): KeyPairHolder =
        when (keyType.uppercase()) {
            "RS256" -> RsaKeyManager(context)
            "ES256" -> EcKeyHandler(context)
            else -> throw Exception("Invalid algorithm")
        }
}
