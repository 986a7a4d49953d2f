package com.teltatec.v2.network.request.beans

import com.alveria.communication.beans.AnnotationExclusionStrategy
import com.alveria.communication.beans.DeviceInfo
import com.alveria.communication.beans.RegistrationHeader
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/**
 * Common body of the phone_access requests: the type and the meta and security headers.
 */
open class BaseRequest(
    @SerializedName("request_type")
    override val requestType: String
) : Request {
    @SerializedName("meta_header")
    var metaHeader: DeviceInfo? = null

    @SerializedName("security_header")
    var securityHeader: RegistrationHeader? = null

    /** Whether the body carries the device's SHA1withRSA signature inside the signed message. */
    open fun isSignatureEnabled(): Boolean = false

    override fun getBaseUrl(base: String): String = "https://$base/AccellServer/phone_access"

    override fun toJsonString(): String = Gson().toJson(this)

    override fun toFilteredJsonString(): String =
        GsonBuilder().setExclusionStrategies(AnnotationExclusionStrategy()).create().toJson(this)
}
