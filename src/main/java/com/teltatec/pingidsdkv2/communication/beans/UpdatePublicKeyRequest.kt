/*
 * Request that sends new public keys; the caller must assign every lateinit field before any of
 * them is read, while the encryption key algorithm is fixed.
 */
package com.teltatec.pingidsdkv2.communication.beans

import android.content.Context

class UpdatePublicKeyRequest(context: Context) : Request(context) {
    override val requestType: String
        get() = "update_public_key"
    override val servicePostfix: String
        get() = "/updatePublicKey"
    override val isDatabaseUpdatedOnSuccess: Boolean
        get() = true

    /**
     * Each lateinit field here throws UninitializedPropertyAccessException if it is read before it
     * is assigned.
     */
    lateinit var publicKey: String
    lateinit var publicKeyAlg: String
    lateinit var publicKeyId: String
    /**
     * Fixed at "RSA" and private, so callers cannot change it, unlike publicKeyAlg.
     */
    private val encPublicKeyAlg: String = "RSA"
    lateinit var encPublicKey: String
    lateinit var encPublicKeyChallenge: String
    lateinit var verificationString: String
}
