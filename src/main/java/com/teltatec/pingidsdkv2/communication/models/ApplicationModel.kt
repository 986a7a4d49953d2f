/*
 * Holds an optional application version string as a plain data value.
 */
package com.teltatec.pingidsdkv2.communication.models

data class ApplicationModel(
    val version: String?
)
