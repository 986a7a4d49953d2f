/*
 * Encrypts and decrypts string values with a key that KeyStoreHelper looks up for a
 * PingEnvironment, and hands the cipher work to CryptoServices. Both methods return null instead
 * of throwing when the key is unavailable. Decryption also returns null when the value or IV is
 * missing, or when decrypting fails.
 */
package com.teltatec.v2.data

import android.util.Base64
import com.alveria.access.KeyStoreHelper
import java.security.Key
import javax.crypto.AEADBadTagException
import javax.inject.Inject
import timber.log.Timber

class SecureDataLogic @Inject constructor(
    private val cryptoServices: CryptoServices
) {

    fun encryptValue(value: String?, encryptionKey: PingEnvironment): EncryptedValue? {
        val key: Key = KeyStoreHelper.getEncryptionKey(encryptionKey) ?: return null

        return cryptoServices.encryptValue(key, value)
    }

    fun decryptValue(key: String, value: String?, ivStr: String?, encryptionKey: PingEnvironment): String? {
        if ((value == null) || (ivStr == null)) return null

        return try {
            // The IV arrives as Base64 without line breaks, matching how SecurePrefsImpl encodes
            // it.
            val iv = Base64.decode(ivStr, Base64.NO_WRAP)
            val aesKey: Key = KeyStoreHelper.getEncryptionKey(encryptionKey) ?: return null
            Timber.d("Decrypting key '$key' using AES GCM key")

            cryptoServices.decryptValue(aesKey, value, iv)
        } catch (e: AEADBadTagException) {
            Timber.e(e, "Error decrypting value (AEADBadTagException) for key '$key'")
            null
        } catch (e: Throwable) {
            Timber.e(e, "Failed to decrypt value for key '$key'")
            null
        }
    }

}
