/*
 * Holds an optional user identifier, where id defaults to null when absent.
 */
package com.teltatec.pingidsdkv2.communication.models

data class PingOneSimpleUserModel(
    val id: String? = null
)
