/*
 * Holds header values for sending logs; an ID and issue and expiry times are fixed per instance at
 * construction, and callers set the rest.
 */
package com.teltatec.pingidsdkv2.communication.beans

import java.time.Instant
import java.util.UUID

class SendLogsRequestHeader : PingOneHeader() {
    var globalId: String? = null
    var sha256: String? = null
    var dvc: String? = null
    var fnp: String? = null
    var supportId: String? = null
    private val jti: String = UUID.randomUUID().toString()
    // Expires two minutes after creation (epoch seconds)
    private val exp: Long = Instant.now().epochSecond + 120
    /**
     * Read from the clock after exp, so exp minus iat is normally 120 but is 119 if a second
     * passes between the two reads.
     */
    private val iat: Long = Instant.now().epochSecond
    var iss: String? = null
    var kid: String? = null
    var universalTrustJwt: String? = null
}
