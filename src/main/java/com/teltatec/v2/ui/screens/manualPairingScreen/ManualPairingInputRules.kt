/*
 * Reduces pairing-key input to the characters accepted by isAsciiAlphanumeric, capped at 18, and
 * treats a reduced code as complete at 12 or more characters unless blocked.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen

import com.teltatec.v2.utils.extensions.CharExtensionsKt

object ManualPairingInputRules {
    fun normalize(manualCode: String): String = filterAndTruncate(manualCode)

    /**
     * Eleven accepted characters are never complete; a 20-character accepted input is cut to 18
     * first, so it is complete unless blocked.
     */
    fun isComplete(manualCode: String, blocked: Boolean): Boolean =
        filterAndTruncate(manualCode).length >= 12 && !blocked

    // Keeps only the accepted characters and caps the result at 18 characters.
    fun filterAndTruncate(manualCode: String): String {
        val filtered = buildString {
            manualCode.forEach { char ->
                if (CharExtensionsKt.isAsciiAlphanumeric(char)) {
                    append(char)
                }
            }
        }
        return filtered.take(18)
    }
}
