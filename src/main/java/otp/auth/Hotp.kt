package otp.auth

import otp.HmacHelper
import java.nio.ByteBuffer

/**
 * HOTP (RFC 4226): HMAC-SHA1 of the 8-byte big-endian counter, dynamically truncated to a
 * [digits]-long decimal code. TOTP (RFC 6238) is this with the counter = time / period.
 */
object Hotp {
    private val POWERS = longArrayOf(1, 10, 100, 1_000, 10_000, 100_000, 1_000_000, 10_000_000, 100_000_000, 1_000_000_000)

    @JvmStatic
    fun generateCode(secret: ByteArray, counter: Long, digits: Int): String {
        require(digits in 1..9) { "digits must be 1..9, was $digits" }
        val hash = HmacHelper.hash(secret, ByteBuffer.allocate(8).putLong(counter).array())
        val offset = hash[hash.size - 1].toInt() and 0x0f
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or
            ((hash[offset + 1].toInt() and 0xff) shl 16) or
            ((hash[offset + 2].toInt() and 0xff) shl 8) or
            (hash[offset + 3].toInt() and 0xff)
        return (binary % POWERS[digits]).toString().padStart(digits, '0')
    }
}
