package com.teltatec.v2.network.request.beans

import com.google.gson.annotations.SerializedName

/**
 * Proves during onboarding that the device derives the same one-time codes as the server.
 */
data class TestOtpRequest(
    @SerializedName("session_id") private var sessionId: String?,
    @SerializedName("finger_print") private var deviceFp: String?,
    @SerializedName("id") private var deviceId: String?,
    @SerializedName("otp") private var otp: String?,
) : BaseRequest("test_otp") {
    override fun isPublicKeyNeeded(): Boolean = true
}
