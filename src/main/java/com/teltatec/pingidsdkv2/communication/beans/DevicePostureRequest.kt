/*
 * Reports the app's device posture. The package name and signing-certificate hashes are captured
 * from the context when the object is built. Callers then set posture, nonce and the random value,
 * and may replace the request id, before the object is serialized. geoCode is transient, so Gson
 * leaves it out of the JSON, and success is flagged as updating the database.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

import app.attestation.DevicePosture
import app.attestation.RuntimeMarker
import core.getSigningCertHashes

@Instrumented
class DevicePostureRequest(context: Context, @Transient internal var geoCode: String?) : Request(
    context
) {
    @SerializedName("apkPackageName")
    private val apkPackageName: String = context.packageName

    @SerializedName("apkCertificateDigestSha256")
    private val apkCertificateDigestSha256: JsonArray =
        getSigningCertHashes(context)


    @SerializedName("posture")
    var posture: DevicePosture? = null

    @SerializedName("nonce")
    @RuntimeMarker
    var nonce: String? = null

    /**
     * Has no SerializedName, so Gson writes it under its field name.
     */
    @RuntimeMarker
    private var random: String? = null

    override val requestType: String
        get() = "devicePosture"
    override val servicePostfix: String
        get() = "/devicePosture"
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = true

    fun setRandom(random: String) {
        this.random = random
    }

    /**
     * Replaces the random UUID that Request assigns to jti at construction.
     */
    fun setRequestId(jti: String) {
        this.jti = jti
    }
}
