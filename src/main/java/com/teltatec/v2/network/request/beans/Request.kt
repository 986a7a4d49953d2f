package com.teltatec.v2.network.request.beans

/**
 * A request of the Retrofit stack: its type, its JSON forms and how its answer is checked.
 */
interface Request {
    val requestType: String

    fun toJsonString(): String

    fun toFilteredJsonString(): String

    /** The answer is a JWS verified with the server's stored public key. */
    fun isPublicKeyNeeded(): Boolean = false

    /** The answer may carry offline-policy data for PostureHashes. */
    fun isOfflinePolicyCheck(): Boolean = false

    /** The full endpoint for a data center host. */
    fun getBaseUrl(base: String): String
}
