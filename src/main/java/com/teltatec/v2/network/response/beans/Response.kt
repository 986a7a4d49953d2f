package com.teltatec.v2.network.response.beans

/**
 * A parsed answer of the Retrofit stack.
 */
interface Response {
    fun toFilteredJsonString(): String

    fun toJsonString(): String
}
