package com.teltatec.v2.authenticationtab.data

/**
 * Hands out the device's push (FCM) token; implemented by FcmTokenSource.
 */
interface FcmTokenProvider {
    fun fetchToken(onComplete: (Result<String>) -> Unit)
}
