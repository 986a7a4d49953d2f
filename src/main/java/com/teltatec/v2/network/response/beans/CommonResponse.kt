package com.teltatec.v2.network.response.beans

/**
 * An answer wrapped as {"body": ...}, as the heartbeat comes.
 */
class CommonResponse<T>(private val body: T? = null) {
    fun getBody(): T? = body
}
