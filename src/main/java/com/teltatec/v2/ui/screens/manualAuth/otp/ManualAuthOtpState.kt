/*
 * UI state for the OTP screen, replaced as a whole through copy on each change.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp

data class ManualAuthOtpState(
    val showOtpView: Boolean = false,
    var otpToPresent: String = "",
    val isClicked: Boolean = false,
    val biometricsBlocked: Boolean = false
)
