/*
 * Region request for a user action. Callers set action, method and the target URL, and may add a
 * number-matching value. Device requirement data is built from the context when the object is
 * constructed, and success does not update the database.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.models.DeviceRequirementsData
import com.teltatec.pingidsdkv2.communication.models.NumberMatching

import app.attestation.DeviceRequirementsFactory.buildDeviceRequirements

@Instrumented
class MobileConfirmationRequest(context: Context, geoCode: String) :
    RegionRequest(context, geoCode) {
    var action: String? = null

    var method: String? = null

    private val deviceRequirementsData: DeviceRequirementsData = buildDeviceRequirements(context)

    /**
     * setUrl must run before servicePostfix is read, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var url: String

    private var numberMatching: NumberMatching? = null

    override val requestType: String
        get() = "user_action"
    override val servicePostfix: String
        get() {
            return url
        }
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = false

    fun setNumberMatching(number: Int) {
        numberMatching = NumberMatching(number)
    }

    fun setUrl(url: String) {
        this.url = url
    }
}
