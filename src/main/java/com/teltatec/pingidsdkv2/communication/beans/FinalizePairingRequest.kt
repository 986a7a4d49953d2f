/*
 * Region request that completes a pairing by sending the one-time password to a path built from
 * the pairing id; success is flagged as updating the database.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
open class FinalizePairingRequest(context: Context, geoCode: String,
    private val pairingId: String?, otp: String?) :
    RegionRequest(context, geoCode) {
    @SerializedName("otp")
    private val otp: String? = otp

    override val requestType: String
        get() = "finalizePairing"

    /**
     * String concatenation turns a null pairingId into the path /pairings/null.
     */
    override val servicePostfix: String
        get() = "/pairings/" + pairingId

    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = true
}
