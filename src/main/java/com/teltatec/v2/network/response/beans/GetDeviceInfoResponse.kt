package com.teltatec.v2.network.response.beans

import com.google.gson.annotations.SerializedName

/**
 * The get_device_info answer: the server-signed token naming this device.
 */
class GetDeviceInfoResponse(@SerializedName("jwt") val jwt: String? = null) : BaseResponse()
