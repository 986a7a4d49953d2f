/*
 * Wraps only the device id read by Gson, which is null when absent.
 */
package com.teltatec.v2.authenticationtab.pingone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Device(
    @SerializedName("id")
val id: String?,
)
