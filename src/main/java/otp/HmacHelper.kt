package otp

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The HMAC that one-time codes are built on (HMAC-SHA1, as RFC 4226 HOTP uses).
 */
object HmacHelper {
    const val ALGORITHM = "HmacSHA1"

    /** HMAC-SHA1 of [data] under [key]: 20 bytes. */
    @JvmStatic
    fun hash(key: ByteArray, data: ByteArray): ByteArray {
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(key, ALGORITHM))
        return mac.doFinal(data)
    }
}
