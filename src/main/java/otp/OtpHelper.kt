package otp

import android.util.Base64
import otp.auth.ServiceConstants
import java.security.PublicKey

/**
 * One-time codes that the provisioning request carries: an HMAC, keyed with the server's public
 * key, over the time-window counter and the request's OTP data.
 */
object OtpHelper {
    /** 56 bits take 14 hex digits. */
    private const val COUNTER_DIGITS = 14

    /** The counter as fixed-width hex (14 digits), so that it can prefix the signed text. */
    @JvmStatic
    fun counterPrefix(counter: Long): String =
        java.lang.Long.toString(counter and ServiceConstants.Limits.MAX_56_BIT, ServiceConstants.Limits.HEX_RADIX)
            .padStart(COUNTER_DIGITS, '0')

    /** Base64 (no line breaks) of the HMAC-SHA1 of [data] under [key]. */
    @JvmStatic
    fun generateCode(key: ByteArray, data: String): String =
        Base64.encodeToString(HmacHelper.hash(key, data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    /** Base64 (no line breaks) of the public key's X.509 encoding. */
    @JvmStatic
    fun encodePublicKey(key: PublicKey): String = Base64.encodeToString(key.encoded, Base64.NO_WRAP)
}
