/*
 * Pairs an optional org alias with an optional token, which Gson maps from the org_alias and token
 * JSON keys.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import app.attestation.RuntimeMarker
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so instances can travel in Android bundles and intents.
 */
@Parcelize
@Instrumented
data class OrgSid (
    @SerializedName("org_alias")
    val orgAlias: String?,
    @SerializedName("token")
    @RuntimeMarker
    val token: String?
) : Parcelable
