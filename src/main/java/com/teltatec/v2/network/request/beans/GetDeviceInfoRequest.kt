package com.teltatec.v2.network.request.beans

/**
 * Asks the server for a signed token naming this device, used to pair it with another data center.
 */
class GetDeviceInfoRequest : BaseRequest("get_device_info") {
    override fun isPublicKeyNeeded(): Boolean = true
}
