/*
 * Builds the trust request, which collects device data and metadata from the context at
 * construction and needs the caller to set a region.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context
import com.teltatec.pingidsdkv2.communication.models.MetaData
import com.teltatec.pingidsdkv2.communication.models.MobileDeviceData

class TrustRequest(context: Context) : Request(context) {
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = true
    override val requestType: String
        get() = "trust"
    override val servicePostfix: String
        get() = "/trust"
    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var region: String
    /**
     * Built once from the context when the request is constructed, not each time it is used.
     */
    private val mobileDevice = MobileDeviceData(context)
    private val metadata = MetaData(context)
}
