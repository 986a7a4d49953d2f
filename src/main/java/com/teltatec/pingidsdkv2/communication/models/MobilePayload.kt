/*
 * Assembles a short-lived payload for Gson from the package name, a device fingerprint and values
 * kept in the app state. It adds a random jti and issue and expiry times in epoch seconds. All
 * fields are fixed in init, so each instance carries its own jti and its own 120-second window.
 */
package com.teltatec.pingidsdkv2.communication.models

import android.content.Context
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import app.attestation.AppStateStore
import app.attestation.DeviceInfo
import java.time.Instant
import java.util.UUID

@Instrumented
data class MobilePayload(
    @Transient
    private val context: Context
) {
    val metadata : MobilePayloadMetaData
    val fnp: String
    val iss: String?
    val dvc: String?
    val jti: String
    private val kid: String?
    private val universalTrustJwt: String?
    val iat: Long;
    val exp: Long;

    init {
        val app = context.packageName;
        val applicationModel = MobilePayloadApplicationModel(bundleId = app)

        metadata = MobilePayloadMetaData(application = applicationModel)
        fnp = DeviceInfo.getDeviceFingerprint(context)

        val appState = AppStateStore.instance.getValue(context)

        iss = appState.getInstalledAppId()
        dvc = appState.getMobileDeviceId()
        jti = UUID.randomUUID().toString()
        kid = appState.getKeyAlgorithm()
        universalTrustJwt = appState.userTokenJwt
        iat = Instant.now().epochSecond
        // Read from a second clock call, so exp minus iat is 120, or 121 if a second boundary
        // passes between the two calls.
        exp = (Instant.now().epochSecond + 120);
    }

    fun toJsonString(): String{
        return GsonInstrumentation.toJson(Gson(), this)
    }
}
