package com.teltatec.v2.network.request.beans

import com.google.gson.annotations.SerializedName

/**
 * Registers the device's new public key for the onboarding session. The otp is the code of the
 * time window and push registration token under the server's key.
 */
data class ProvisionRequest(
    @SerializedName("session_id") private var sessionId: String?,
    @SerializedName("finger_print") private var deviceFp: String?,
    @SerializedName("id") private var deviceId: String?,
    @SerializedName("device_type") private var deviceType: String?,
    @SerializedName("otp") private var otp: String?,
    @SerializedName("public_key") private var publicKey: String?,
    @SerializedName("public_key_id") private var publicKeyId: String?,
    @SerializedName("no_push_token") private var noPushToken: Boolean,
) : BaseRequest("provision") {
    override fun isPublicKeyNeeded(): Boolean = true
}
