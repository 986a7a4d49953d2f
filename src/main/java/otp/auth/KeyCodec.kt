package otp.auth

import java.security.MessageDigest
import java.security.PublicKey
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec

/**
 * Key and digest encodings used by the server protocol.
 */
object KeyCodec {

    /** SHA-1 digest of [data] (of no bytes when [data] is null), signed next to the headers. */
    @JvmStatic
    fun digest(data: ByteArray?): ByteArray = MessageDigest.getInstance("SHA-1").digest(data ?: ByteArray(0))

    /** An RSA public key from its X.509 (SubjectPublicKeyInfo) encoding. */
    @JvmStatic
    fun parsePublicKey(encoded: ByteArray): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(encoded))
}
