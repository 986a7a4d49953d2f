/*
 * Pairs the actual and expected values for an inner server error, and both default to null.
 */
package com.teltatec.pingidsdkv2.communication.models

data class ServerInnerErrorModel(
    val actual: String? = null,
    val expected: String? = null
)
