/*
 * Checks OtpGenerator against the RFC 4226 HOTP and RFC 6238 TOTP vectors for the ASCII secret
 * 12345678901234567890, with the TOTP counter worked out by hand as Unix seconds divided by the
 * 30-second step.
 */
package otp.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OtpGeneratorTest {
    private val secret = "12345678901234567890".toByteArray()
    private val generator = OtpGenerator.create()

    @Test
    fun hotpMatchesRfc4226Vectors() {
        val expected = listOf("755224", "287082", "359152", "969429", "338314",
            "254676", "287922", "162583", "399871", "520489")
        expected.forEachIndexed { counter, code ->
            assertEquals(code, generator.generateCode(secret, counter.toLong(), 6))
        }
    }

    @Test
    fun totpMatchesRfc6238VectorsAcrossAPeriodBoundary() {
        // 30-second steps: 1111111109 s and 1111111111 s fall on either side of a step boundary.
        val before = generator.generateCode(secret, 1111111109L / 30, 8)
        // 1111111109 / 30 = 37037036 and 1111111111 / 30 = 37037037, while 1111111080 / 30 is also
        // 37037036, so the last check expects the earlier code again.
        val after = generator.generateCode(secret, 1111111111L / 30, 8)
        assertEquals("94287082", generator.generateCode(secret, 59L / 30, 8))
        assertEquals("07081804", before)
        assertEquals("14050471", after)
        assertNotEquals(before, after)
        assertEquals(before, generator.generateCode(secret, 1111111080L / 30, 8))
    }

    @Test
    fun findMatchingCounterSearchesTheWindowAndRejectsOutside() {
        val key = String(secret)
        // With a window of 2 from counter 0, counter 2's code 359152 is found but counter 3's code
        // 969429 is not.
        assertEquals(2L, generator.findMatchingCounter("359152", key, 0L, 2))
        assertEquals(OtpGenerator.INVALID_COUNTER, generator.findMatchingCounter("969429", key, 0L, 2))
    }
}
