/*
 * Groups a name, prefix and domain as an immutable value with generated equality.
 */
package com.teltatec.pingidsdkv2.communication.models

data class Geo(
    val name: String,
    val prefix: String,
    val domain: String

)
