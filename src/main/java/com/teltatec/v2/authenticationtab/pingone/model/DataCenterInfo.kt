/*
 * Groups a device requirements evaluation, the application settings and a list of users, all read
 * by Gson; any absent section stays null.
 */
package com.teltatec.v2.authenticationtab.pingone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DataCenterInfo(
    @SerializedName("deviceRequirementsEvaluation")
val deviceRequirementsEvaluation: DeviceRequirementsEvaluation?,
    @SerializedName("application")
val application: Application?,
    @SerializedName("users")
val users: List<PingOneSdkUser>?,
)
