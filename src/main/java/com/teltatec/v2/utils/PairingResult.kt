package com.teltatec.v2.utils

/** Which kind of account the last pairing added; the home screen reloads or asks accordingly. */
sealed class PairingResult {
    data object Default : PairingResult()
    data object Auth : PairingResult()
    data object FrAuth : PairingResult()
}
