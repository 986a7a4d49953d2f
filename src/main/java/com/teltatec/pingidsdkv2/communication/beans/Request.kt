/*
 * Base for all service requests. Construction assigns a random jti, the issue and expiry times,
 * and the device fields taken from the stored app state. toJsonString then serializes every
 * non-transient field with Gson. Subclasses supply the request type, service postfix and
 * database-update flag.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import app.attestation.AppStateStore
import app.attestation.RuntimeMarker
import app.attestation.DeviceInfo.getDeviceFingerprint

import java.time.Instant
import java.util.UUID

@Instrumented
abstract class Request(context: Context) {
    var jti: String = UUID.randomUUID().toString()
    var dvc: String? = null

    @RuntimeMarker
    private var universalTrustJwt: String? = null
    var kid: String? = null
    val iat: Long
    val exp: Long
    private var iss: String? = null
    private var fnp: String? = null

    abstract val requestType: String?


    open fun fillRequestDataWithContext(context: Context) {
        fnp = getDeviceFingerprint(context)
        universalTrustJwt = AppStateStore.instance.getValue(context).userTokenJwt
        // The device id and installed app id are filled only when no user token JWT is stored.
        if (universalTrustJwt == null) {
            dvc = AppStateStore.instance.getValue(context).mobileDeviceId
            iss = AppStateStore.instance.getValue(context).installedAppId
        }
    }



    fun toJsonString(): String {
        return GsonInstrumentation.toJson(Gson(), this)
    }



    abstract val servicePostfix: String
    abstract val isDatabaseUpdatedOnSuccess: Boolean

    init {
        this.iat = Instant.now().epochSecond
        // Requests expire 120 seconds after issue; for example, iat 1000 gives exp 1120.
        this.exp = Instant.now().epochSecond + 120
        // This runs from the base init, so an override sees the subclass's own properties before
        // their initializers have run.
        fillRequestDataWithContext(context)
    }
}
