/*
 * Request for the /deviceInfo service. It sends device requirement data built from the context at
 * construction, plus an optional region JWT id that stays null unless a caller sets it. Success
 * does not update the database.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.models.DeviceRequirementsData

import app.attestation.RuntimeMarker
import app.attestation.DeviceRequirementsFactory.buildDeviceRequirements

@Instrumented
open class DevicesRequest(
    context: Context
) : Request(context) {
    val deviceRequirementsData: DeviceRequirementsData = buildDeviceRequirements(context)

    @RuntimeMarker
    var regionJwtJti: String? = null

    override val requestType: String
        get() = "devices"

    override val servicePostfix: String
        get() = "/deviceInfo"

    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = false
}
