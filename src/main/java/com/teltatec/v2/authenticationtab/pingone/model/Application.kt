/*
 * Holds application settings that Gson reads from snake_case keys; the PIN code settings stay
 * strings, and an absent key leaves its field null.
 */
package com.teltatec.v2.authenticationtab.pingone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Application(
    @SerializedName("version_update_notifications")
val versionUpdateNotifications: VersionUpdateNotifications?,
    @SerializedName("mobile_force_pin_code")
val mobileForcePinCode: String?,
    @SerializedName("mobile_pin_code_length")
val mobilePinCodeLength: String?,
)
