/*
 * Carries the context of a PingOne push notification: session identifiers, company, accessing app
 * and device, version-update notices, PIN and lock settings, timeout and manual-authentication
 * data. Snake_case JSON keys map to camelCase properties through field-level SerializedName, and
 * unannotated properties such as type, sessionId and startedAt use their own names as keys.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Keep stops shrinking from removing or renaming the class, so reflective deserialization still
 * finds its fields.
 */
@Instrumented
@Keep
data class PingOnePushApplicationContextDto(
    // Main
    val type: String,
    val sessionId: String,
    @field:SerializedName("environment_id") val environmentId: String,

    // Application Context
    val company: PingOneCompanyDto,
    @field:SerializedName("accessing_application") val accessingApplication: String? = null,
    @field:SerializedName("accessing_device") val accessingDevice: PingOneAccessingDeviceDto? = null,
    @field:SerializedName("version_update_notifications") val versionUpdate: PingOneVersionUpdateDto?,

    // Pin code settings
    @field:SerializedName("mobile_force_pin_code") val forcePinCodeType: String? = null,
    @field:SerializedName("mobile_pin_code_length") val pinCodeLength: Int? = null,
    @field:SerializedName("restrictive_passcode_no_fallback") val restrictivePasscodeNoFallback: String? = null,
    @field:SerializedName("additional_auth_method") val additionalAuthMethod: String? = null,
    @field:SerializedName("enforce_lock") val enforceLock: Boolean,

    @field:SerializedName("device_timeout") val deviceTimeout: Int,

    val startedAt: Long,

    @field:SerializedName("manual_authentication_data") val manualAuthData: PingOneManualAuthDataDto? = null,
    @field:SerializedName("authentication_information_enabled") val authInfoEnabled: Boolean,
) {

    /**
     * Reduces additionalAuthMethod to a one-letter code for the three fingerprint modes, e.g.
     * "fingerprint_hard_restrictive" gives "h"; any other value, including null, gives null.
     */
    fun normalizeAdditionalAuthMethod(): String? {
        return when (additionalAuthMethod) {
            "fingerprint_permissive" -> "p"
            "fingerprint_restrictive" -> "r"
            "fingerprint_hard_restrictive" -> "h"
            else -> null
        }
    }
}
