/*
 * Collects device facts (OS, model, manufacturer, application and security flags) and serializes
 * them to JSON.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.os.Build
import com.google.gson.Gson

data class DeviceRequirementsData(
    val os: OsData = OsData(),
    val model: MobileModelData = MobileModelData(),
    val manufacturer: String? = Build.MANUFACTURER,
    val application: ApplicationModel? = null,
    val rooted: Boolean? = null,
    val lockEnabled: Boolean? = null,
    val biometricsEnabled: Boolean? = null,
    val mdmToken: String? = null,
) {

    /**
     * Builds a new Gson per call; Gson skips null fields by default, so unset values are omitted.
     */
    fun toJsonString(): String = Gson().toJson(this)

}
