package com.teltatec.v2.network.request.beans

/**
 * The heartbeat: an empty body posted to apiHeartbeat, sent and answered unsigned.
 */
class PingRequest : Request {
    override val requestType: String = "heartbeat"

    override fun getBaseUrl(base: String): String = "https://$base/AccellServer/apiHeartbeat"

    override fun toJsonString(): String = "{}"

    override fun toFilteredJsonString(): String = "{}"
}
