/*
 * Holds an error reply from the server; every field is nullable, so any missing part stays null.
 */
package com.teltatec.pingidsdkv2.communication.beans

import com.teltatec.pingidsdkv2.communication.models.ServerErrorDetailsModel

class ServerErrorResponse (
    val id: String? = null,
    val code: String? = null,
    val message: String? = null,
    var details: Array<ServerErrorDetailsModel>? = null
)
