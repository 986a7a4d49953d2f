/*
 * Parses a DER-encoded X.509 public key and holds the settings used with it: OAEP parameters,
 * cipher names, key, IV and tag sizes in bits, and a strong SecureRandom. The algorithm and digest
 * names come from StringDecoder entries. Parsing failures become library exceptions: a null key
 * array gives CaptureFailureException, and any other failure gives KeyGenerationException.
 */
package net.talriria.face.iad.capture.internal

import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

internal class RsaPublicKeyHolder(derPublicKey: ByteArray) {
    val random = SecureRandom.getInstanceStrong()
    val oaepSpec = OAEPParameterSpec(
        StringDecoder[4],
        StringDecoder[5],
        MGF1ParameterSpec(StringDecoder[4]),
        PSource.PSpecified.DEFAULT,
    )
    val keyAlgorithm = StringDecoder[0]
    val cipherName = StringDecoder[1]
    val keyBits = 256
    val ivBits = 96
    val tagBits = 128

    val secondaryCipherName = StringDecoder[2]
    val publicKey: PublicKey

    init {
        val keySpec = try {
            X509EncodedKeySpec(derPublicKey)
        } catch (e: NullPointerException) {
            // The X509EncodedKeySpec constructor throws NullPointerException on a null array.
            throw CaptureFailureException()
        } catch (e: Throwable) {
            throw KeyGenerationException()
        }

        publicKey = try {
            // Any failure here, including an unknown algorithm or a malformed key, becomes
            // KeyGenerationException.
            KeyFactory.getInstance(keyAlgorithm).generatePublic(keySpec)
        } catch (e: Throwable) {
            throw KeyGenerationException()
        }
    }
}
