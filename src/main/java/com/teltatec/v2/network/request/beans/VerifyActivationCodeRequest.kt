/*
 * Carries the activation code, device fingerprint, device id, device type, a random value and a
 * JWT to the phone access endpoint. Each value is sent under its snake_case key, and the checks
 * stay at the BaseRequest defaults.
 */
package com.teltatec.v2.network.request.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * activationCode, deviceFp and deviceType have no defaults, so they must be passed even though
 * they may be null; the JWT is sent under device_info.
 */
@Instrumented
@Keep
data class VerifyActivationCodeRequest(
        @SerializedName("activation_code")
        var activationCode: String?,
        @SerializedName("finger_print")
        val deviceFp: String?,
        @SerializedName("id")
        var deviceId: String? = null,
        @SerializedName("device_type")
        var deviceType: String?,
        @SerializedName("random")
        val random: String? = null,
        @SerializedName("device_info")
        var jwt: String? = null
) : BaseRequest("verify_activation_code") {


    override fun getBaseUrl(base: String): String {
        return "https://$base/AccellServer/phone_access"
    }
}
