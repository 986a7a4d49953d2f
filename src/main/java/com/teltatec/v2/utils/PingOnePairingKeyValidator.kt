/*
 * Accepts a pairing key only if it is non-null, at least 14 characters, passes isAsciiAlphanumeric
 * for every character, and begins with two digits; longer keys also pass.
 */
package com.teltatec.v2.utils

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.utils.extensions.CharExtensionsKt

@Instrumented
object PingOnePairingKeyValidator {
    private const val PAIRING_KEY_LENGTH = 14

    fun isValidPairingKey(pairingKey: String?): Boolean {
        if (pairingKey.isNullOrEmpty()) {
            return false
        }
        if (pairingKey.length < PAIRING_KEY_LENGTH) {
            return false
        }
        for (value in pairingKey) {
            if (!CharExtensionsKt.isAsciiAlphanumeric(value)) {
                return false
            }
        }
        // Reading indexes 0 and 1 cannot go out of range, because the length check above
        // guarantees at least 14 characters.
        return pairingKey[0].isDigit() && pairingKey[1].isDigit()
    }
}
