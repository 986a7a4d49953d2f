/*
 * Pairs a device posture with a nonce, plus an optional APK package name and SHA-256 certificate
 * digests held as a JSON array.
 */
package com.teltatec.pingidsdkv2.communication.models

import app.attestation.DevicePosture
import com.google.gson.JsonArray
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class PingOnePostureModel(
    var posture: DevicePosture,
    var nonce: String,
    var apkPackageName: String? = null,
    var apkCertificateDigestSha256: JsonArray? = null
)
