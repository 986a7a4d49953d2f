package com.alveria.access

import com.teltatec.v2.data.CryptoServices
import com.teltatec.v2.data.DataFetcherLogic
import com.teltatec.v2.repositories.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Preferences after pairing (SDES on): values are stored encrypted with the keystore key. */
@RunWith(RobolectricTestRunner::class)
class PreferenceEncryptionTest {

    @Test
    fun anEncryptedValueReadsBackAndAMissingKeyGivesNull() {
        val prefs = StandIn.app.preferenceManager
        prefs.setSdesFlags()
        prefs.setOtpCounter(42)
        assertNotEquals("42", prefs.getRawString(PreferenceManager.OTP_COUNTER, null))
        assertEquals(42L, prefs.getOtpCounter())
        assertNull(prefs.decryptValue("never_stored"))
    }

    @Test
    fun aValueEncryptedWithAGivenKeyDecryptsWithThatKey() {
        val key = ByteArray(32) { it.toByte() }
        val encrypted = DataFetcherLogic().encryptValue("offline-sid", key)
        assertNotEquals("offline-sid", encrypted)
        // Values without a stored IV use the first 16 characters of the key source.
        assertEquals("offline-sid", CryptoServices().decryptAes(key, encrypted!!, "OnboardingServic".toByteArray()))
    }
}
