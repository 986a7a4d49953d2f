/*
 * Gson reads device details into this; both location fields stay raw JsonElement, so any JSON
 * shape fits.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications.model

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming fields that Gson matches to JSON keys by name.
 */
@Keep
data class PingOneAccessingDeviceDto(
    val location: JsonElement? = null,
    @SerializedName("location_info")
    val locationInfo: JsonElement? = null,
    val model: String? = null,
    val browser: String? = null,
)
