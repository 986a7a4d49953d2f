// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: an OATH mechanism, which computes one-time codes per RFC 4226 (HOTP)
// and RFC 6238 (TOTP) from a base32 secret.
package org.braledex.android.auth

import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.braledex.android.auth.exception.OathMechanismException
import org.json.JSONObject

abstract class z0_2(
    mechanismUid: String,
    accountId: String,
    /** SHA1, SHA256 or SHA512. */
    protected val algorithm: String,
    protected val digits: Int,
    /** The shared secret in base32. */
    protected val secret: String,
    timeAdded: Long
) : q0_2(mechanismUid, accountId, "otpauth", timeAdded) {

    /** The code to show now (or at [time], in epoch millis) and until when it holds. */
    abstract fun D(time: Long = System.currentTimeMillis()): OathTokenCode

    /** RFC 4226: HMAC of the 8-byte counter, dynamic truncation, the last [digits] decimal digits. */
    protected fun code(counter: Long): String {
        val hash = try {
            val mac = Mac.getInstance("Hmac$algorithm")
            mac.init(SecretKeySpec(base32(secret), "RAW"))
            mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array())
        } catch (e: GeneralSecurityException) {
            throw OathMechanismException("Cannot compute the code: ${e.message}", e)
        } catch (e: IllegalArgumentException) {
            throw OathMechanismException("Cannot compute the code: ${e.message}", e)
        }
        val offset = hash[hash.size - 1].toInt() and 0x0f
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or
            ((hash[offset + 1].toInt() and 0xff) shl 16) or
            ((hash[offset + 2].toInt() and 0xff) shl 8) or
            (hash[offset + 3].toInt() and 0xff)
        var modulus = 1L
        repeat(digits) { modulus *= 10 }
        return (binary % modulus).toString().padStart(digits, '0')
    }

    override fun toJson(): JSONObject = super.toJson()
        .put("algorithm", algorithm)
        .put("digits", digits)
        .put("secret", secret)

    companion object {
        private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

        /** RFC 4648 base32, case and padding ignored; throws IllegalArgumentException on other characters. */
        internal fun base32(text: String): ByteArray {
            val clean = text.trimEnd('=').replace(" ", "").uppercase()
            val out = java.io.ByteArrayOutputStream()
            var buffer = 0
            var bits = 0
            for (ch in clean) {
                val value = ALPHABET.indexOf(ch)
                require(value >= 0) { "Not a base32 character: $ch" }
                buffer = (buffer shl 5) or value
                bits += 5
                if (bits >= 8) {
                    out.write((buffer shr (bits - 8)) and 0xff)
                    bits -= 8
                }
            }
            return out.toByteArray()
        }
    }
}

/** A one-time code ([a]) and the epoch millis until which it holds ([e]). */
class OathTokenCode(private val code: String, private val validUntil: Long) {
    fun a(): String = code

    fun e(): Long = validUntil

    override fun toString(): String = code
}
