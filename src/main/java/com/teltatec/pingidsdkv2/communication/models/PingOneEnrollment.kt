/*
 * Holds an enrollment response: an optional server error, pairing key and status, mapped by Gson
 * from the error, pairingKey and status keys.
 */
package com.teltatec.pingidsdkv2.communication.models

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.beans.ServerErrorResponse

/**
 * Every property defaults to null, so absent keys leave nulls that callers must check.
 */
@Instrumented
data class PingOneEnrollment(
    @SerializedName("error")
    val errorModel: ServerErrorResponse? = null,
    @SerializedName("pairingKey")
    val pairingKey: String? = null,
    @SerializedName("status")
    val status: String? = null,
)
