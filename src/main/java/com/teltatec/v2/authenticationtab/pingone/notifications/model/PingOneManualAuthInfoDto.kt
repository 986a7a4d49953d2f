/*
 * One info entry; Gson fills orgAlias from the JSON key "org_alias".
 */
package com.teltatec.v2.authenticationtab.pingone.notifications.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PingOneManualAuthInfoDto(
    @SerializedName("org_alias") val orgAlias: String? = null,
)
