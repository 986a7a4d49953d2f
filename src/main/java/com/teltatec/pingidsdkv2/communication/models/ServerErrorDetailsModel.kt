/*
 * Holds one server error detail; every field is nullable and defaults to null.
 */
package com.teltatec.pingidsdkv2.communication.models

data class ServerErrorDetailsModel(
    var code: String? = null,
    var target: String? = null,
    var message: String? = null,
    var innerError: ServerInnerErrorModel? = null
)
