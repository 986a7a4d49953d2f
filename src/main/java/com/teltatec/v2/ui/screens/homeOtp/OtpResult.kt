package com.teltatec.v2.ui.screens.homeOtp

// Represents status of an OTP
sealed class OtpResult(val message: String?) {
    /**
     * message mirrors msg; it is null when no text is given.
     */
    data class Success(val msg: String? = null) : OtpResult(msg)

    data class Error(val msg: String? = null) : OtpResult(msg)
}
