/*
 * Kinds of connectivity failure, each with a numeric code in the 30000 range and a readable
 * description that messageFor maps to user text.
 */
package com.teltatec.v2.network.errors

/**
 * Codes for connectivity-related failures.
 */
enum class ConnectivityErrorType(var code:Int = 0, var description:String? = null) {
    NO_NETWORK( 30000, "There was a problem with the network"),
    BACKGROUND_RESTRICTED( 30001,"network call failed. Data saver is ON and PingID is in the background."),
    UNKNOWN_HOST(30002, "Unknown host"),
    SERVER_ERROR(30003, "There was a server error");

}
