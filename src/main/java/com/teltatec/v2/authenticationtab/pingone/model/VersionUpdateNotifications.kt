/*
 * Holds three nullable version strings, optional, required and latest, that Gson fills from JSON
 * fields of the same names; @Keep retains the class through code shrinking.
 */
package com.teltatec.v2.authenticationtab.pingone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

@Keep
@Instrumented
data class VersionUpdateNotifications(
    @SerializedName("optional") val optional: String?,
    @SerializedName("required") val required: String?,
    @SerializedName("latest") val latest: String?
)
