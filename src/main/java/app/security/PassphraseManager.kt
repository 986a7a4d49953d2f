package app.security

import android.util.Base64
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import java.security.SecureRandom
import timber.log.Timber

/**
 * Manages secure passphrase storage for SQLCipher encryption.
 * Uses the DataFetcher for storage.
 *
 * Generates a 512-bit (64-byte) passphrase on first use and stores
 * it via the DataFetcher.
 */
object PassphraseManager {

    const val PASSPHRASE_KEY = "sqlcipher_passphrase"

    /**
     * Resolved once, when this object is first accessed.
     */
    private val dataFetcher: DataFetcher = SharedCacheData.getApplicationComponent()

    /**
     * Get or create the database passphrase.
     *
     * @return 512-bit (64-byte) passphrase for SQLCipher
     */
    fun getPassphrase(): ByteArray {
        Timber.i("getPassphrase() called")
        val existingKey = dataFetcher.getDecryptedValue(PASSPHRASE_KEY)

        // A null or empty stored value counts as absent, so a fresh key is generated and stored
        // over it.
        return if (existingKey.isNullOrEmpty()) {
            Timber.i("No existing passphrase, generating new 512-bit key")
            val random = ByteArray(64).also {
                // 512 bits
                SecureRandom().nextBytes(it)
            }
            // NO_WRAP here and in the decode below must match to round-trip; 64 bytes encode to 88
            // characters.
            val encodedKey = Base64.encodeToString(random, Base64.NO_WRAP)
            dataFetcher.encryptAndStore(PASSPHRASE_KEY, encodedKey)
            Timber.i("New passphrase stored securely via DataFetcher")
            // The raw bytes are returned directly rather than decoding the value just stored.
            random
        } else {
            Base64.decode(existingKey, Base64.NO_WRAP)
        }
    }
}
