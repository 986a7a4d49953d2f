package com.teltatec.v2.network.response.beans

import com.google.gson.annotations.SerializedName

/**
 * The heartbeat answer: the server's time in milliseconds.
 */
class PingResponse(@SerializedName("timestamp") val timestamp: Long = 0) : BaseResponse()
