/*
 * Carries a device requirements evaluation as three Gson-mapped strings: status, reason and a data
 * hash. Its keys are camelCase, unlike the snake_case keys in Application.
 */
package com.teltatec.v2.authenticationtab.pingone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceRequirementsEvaluation(
    @SerializedName("status")
val status: String?,
    @SerializedName("reason")
val reason: String?,
    @SerializedName("deviceRequirementsDataHash")
val deviceRequirementsDataHash: String?,
)
