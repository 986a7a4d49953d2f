/*
 * Joins one user's id, name, environment and device, each nested as its own model. The
 * disable_unpair key arrives as a nullable integer.
 */
package com.teltatec.v2.authenticationtab.pingone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PingOneSdkUser(
    @SerializedName("id")
val id: String?,
    @SerializedName("name")
val name: PersonName?,
    @SerializedName("environment")
val environment: Environment?,
    @SerializedName("device")
val device: Device?,
    @SerializedName("disable_unpair")
val disableUnpair: Int?,
)
