/*
 * Builds a key-rotation claim set from caller-supplied key material, adds a random jti, a
 * 120-second expiry and a fixed RSA tag, and serialises it through the New Relic Gson wrapper.
 */
package com.teltatec.pingidsdkv2.communication.models

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant
import java.util.UUID

@Instrumented
data class KeyRotationVerificationString(
    var publicKey: String,
    var publicKeyAlg: String,
    var publicKeyId: String,
    var encPublicKey: String,
    var encPublicKeyChallenge: String,
    var fnp : String,
    var universalTrustJwt: String?,
    var kid: String,
    var iss: String? = null,
    var dvc: String? = null
){
    private val jti: String = UUID.randomUUID().toString()
    /**
     * Expiry in epoch seconds, fixed when the object is built rather than when it is serialised:
     * built at 1000, it reads 1120.
     */
    private val exp: Long = (Instant.now().epochSecond + 120)
    private val encPublicKeyAlg = "RSA"

    fun toJsonString(): String{
        return GsonInstrumentation.toJson(Gson(), this)
    }

}
