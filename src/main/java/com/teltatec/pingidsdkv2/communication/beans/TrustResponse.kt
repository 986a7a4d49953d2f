/*
 * Holds the reply to a trust request: a public key, a global ID and an optional JWT that defaults
 * to null.
 */
package com.teltatec.pingidsdkv2.communication.beans

data class TrustResponse (
    val serverPublicKey: String?,
    val globalId: String?,
    val universalTrustJwt: String? = null
) : Response() {
    /**
     * Lists the same three fields as the generated version.
     */
    override fun toString(): String {
        return "TrustResponse(serverPublicKey=$serverPublicKey, globalId=$globalId, universalTrustJwt=$universalTrustJwt)"
    }
}
