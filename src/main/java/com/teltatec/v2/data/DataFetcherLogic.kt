/*
 * Encrypts and decrypts the string values DataFetcher keeps, and derives the real SID from a
 * fingerprint and a SID. Decryption uses the keystore's default key with either the stored IV or a
 * fixed IV taken from keySource, and turns every failure into null.
 */
package com.teltatec.v2.data

import android.util.Base64
import com.alveria.access.KeyStoreHelper
import com.alveria.util.SecurityUtil
import com.newrelic.agent.android.instrumentation.Instrumented
import javax.crypto.AEADBadTagException
import javax.inject.Inject
import org.alveria.utils.AlveriaSecurityException
import otp.auth.CardAction
import timber.log.Timber

@Instrumented
class DataFetcherLogic @Inject constructor() {

    /**
     * CryptoServices performs the storage encryption and decryption with the default key.
     */
    private var cipher = CryptoServices()

    private val keySource = "OnboardingService"

    /**
     * Returns null for a blank input or an AlveriaSecurityException. Other exceptions reach the
     * caller.
     */
    fun generateRealSid(deviceFingerPrint: String?, sid: String?): String? {
        try {
            if (sid.isNullOrBlank()) {
                Timber.d("Can not generate real SID, because SID is empty")
                return null
            }
            if (deviceFingerPrint.isNullOrBlank()) {
                Timber.d("Can not generate real SID, because device fingerprint is empty")
                return null
            }
            // Reached only when both inputs are non-blank; the derivation itself happens in
            // CardAction.
            val realSid = CardAction.deriveRealSid(deviceFingerPrint, sid)
            Timber.d("Generated real SID, time=${System.currentTimeMillis()}")
            return realSid
        } catch (e: AlveriaSecurityException) {
            Timber.e(e, "Can not generate real SID")
            return null
        }
    }

    fun decryptValue(value: String?, iv: String?): String? {
        try {
            if (value == null) return null
            // Values stored without an IV use a fixed one derived from the key source
            val ivBytes = if (iv == null) {
                // "OnboardingService" has 17 characters, and its first 16 give a 16-byte IV.
                keySource.substring(0, 16).toByteArray()
            } else {
                Base64.decode(iv, Base64.NO_WRAP)
            }
            // Without a default key in the keystore nothing can be decrypted, so the result is
            // null.
            val key = KeyStoreHelper.getDefaultKey() ?: return null
            return cipher.decryptValue(key, value, ivBytes)
        } catch (e: AEADBadTagException) {
            Timber.e(e, "Error decrypting value (AEADBadTagException)")
        } catch (t: Throwable) {
            Timber.e(t, "Error decrypting value")
        }
        return null
    }

    /**
     * A null value returns null. Otherwise the caller's key and the same fixed 16-byte IV are
     * used.
     */
    fun encryptValue(value: String?, encryptionKey: ByteArray): String? {
        if (value == null) return null
        val emptyIvBytes = keySource.substring(0, 16).toByteArray()
        return SecurityUtil.encryptAesCbc(encryptionKey, value, emptyIvBytes)
    }

    fun encryptForStorage(value: String?): EncryptedValue? {
        // With no default key this returns null, and DataFetcher passes that null on to
        // setEncryptedValue.
        val key = KeyStoreHelper.getDefaultKey() ?: return null
        return cipher.encryptValue(key, value)
    }
}
