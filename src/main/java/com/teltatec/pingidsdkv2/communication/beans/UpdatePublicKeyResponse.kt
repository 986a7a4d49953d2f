/*
 * Holds the reply to a public key update: a required encrypted challenge string and an optional
 * JWT.
 */
package com.teltatec.pingidsdkv2.communication.beans

data class UpdatePublicKeyResponse(val encPublicKeyChallengeEncrypted: String,
                                   val universalTrustJwt: String?
): Response() {
    override fun toString(): String {
        return "UpdatePublicKeyResponse(encPublicKeyChallengeEncrypted=$encPublicKeyChallengeEncrypted, universalTrustJwt=$universalTrustJwt)"
    }
}
