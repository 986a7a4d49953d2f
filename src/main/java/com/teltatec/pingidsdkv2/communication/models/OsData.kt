/*
 * Describes the device OS: type defaults to ANDROID, and version defaults to getOsVersion, which
 * runs on each construction that omits it.
 */
package com.teltatec.pingidsdkv2.communication.models

import com.newrelic.agent.android.instrumentation.Instrumented
import app.attestation.DeviceRequirementsFactory

@Instrumented
data class OsData(val type: String = "ANDROID", val version: String? = DeviceRequirementsFactory.getOsVersion())
