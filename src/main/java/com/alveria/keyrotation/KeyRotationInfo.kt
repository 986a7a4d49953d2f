/*
 * Holds the four values sent in a public-key update request.
 */
package com.alveria.keyrotation

data class KeyRotationInfo (val signaturePublicKeyAsBase64:String,
                            val publicKeyId:String, val rotationUniqueness:String,val publicKeyVerification:String)
