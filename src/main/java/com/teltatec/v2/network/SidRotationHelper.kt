package com.teltatec.v2.network

import android.util.Base64
import com.alveria.app.PingIdApplication
import com.alveria.util.SecurityUtil
import com.teltatec.v2.data.DataFetcher
import dagger.hilt.android.EntryPointAccessors
import app.di2.AppScopeEntryPoint
import java.security.MessageDigest
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Handles sessionId rotation.
 * Decrypts the encrypted sessionId using the app's private key and updates DataFetcher.
 */
object SidRotationHelper {
    private const val SUCCEED_LOG_TAG = "SID_ROTATION_SUCCEED"
    private const val FAILED_LOG_TAG = "SID_ROTATION_FAILED"
    private const val SHA_256_ALGORITHM = "SHA-256"
    private const val HEX_BYTE_FORMAT = "%02x"

    /**
     * Formats one byte as two zero-padded lowercase hex digits; a negative byte is taken as
     * unsigned, so 10 gives "0a" and -1 gives "ff".
     */
    private fun toHex(byte: Byte): String = HEX_BYTE_FORMAT.format(byte)

    /**
     * Emits whenever a SID rotation succeeds in [handleSidRotation].
     */
    private val rotationEvents = MutableSharedFlow<Unit>()

    /**
     * Read-only view of the SID rotation events.
     */
    val rotationFlow = rotationEvents.asSharedFlow()

    // A scope that is created lazily on first use
    private val scope: CoroutineScope by lazy { createScope() }

    /**
     * Uses the app-wide scope from Hilt, so PingIdApplication must already exist the first time a
     * rotation is handled.
     */
    private fun createScope(): CoroutineScope {
        val application = PingIdApplication.getInstance()
        val entryPoint = EntryPointAccessors.fromApplication(
            application,
            AppScopeEntryPoint::class.java
        )
        return entryPoint.appScope()
    }

    /**
     * Returns the SHA-256 hex digest of a SID, or null if hashing fails.
     */
    fun hashSid(sid: String): String? {
        return try {
            val digest = MessageDigest.getInstance(SHA_256_ALGORITHM)
            val hashBytes = digest.digest(sid.toByteArray(Charsets.UTF_8))
            // A SHA-256 digest is 32 bytes, so the result is always 64 hex characters.
            hashBytes.joinToString("") { toHex(it) }
        } catch (e: Exception) {
            Timber.e(e, "Failed to generate SHA-256 hash for SID")
            null
        }
    }

    /**
     * Check if encSid is present, decrypt it with the device's private key, and update DataFetcher.
     * Decryption runs on [kotlinx.coroutines.Dispatchers.IO] via [scope] to avoid blocking the calling thread.
     *
     * @param encSid The encrypted session ID from the server response (nullable).
     * @param logTag A tag for logging purposes to identify which response triggered this.
     * @param dataFetcher The DataFetcher instance to update with the new session ID.
     */
    fun handleSidRotation(encSid: String?, logTag: String, dataFetcher: DataFetcher) {
        // A null or empty value starts no coroutine and leaves the current SID unchanged.
        if (encSid.isNullOrEmpty()) return
        scope.launch(Dispatchers.IO) {
            runCatching {
                Timber.i("Found enc_sid in $logTag, updating SID on background thread.")

                // With no private key the coroutine ends quietly: no SID change, no event and no
                // failure log.
                val privateKey = SecurityUtil.loadPrivateKey(true) ?: return@launch
                // The server encrypts the SID with RSA and PKCS#1 padding.
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.DECRYPT_MODE, privateKey)
                val encryptedBytes = Base64.decode(encSid, Base64.DEFAULT)
                val decryptedBytes = cipher.doFinal(encryptedBytes)
                // The SID is set before the event is emitted, so observers read the new value.
                dataFetcher.sid = String(decryptedBytes, Charsets.UTF_8)
                Timber.i(SUCCEED_LOG_TAG)

                // Notify observers of the new SID
                rotationEvents.emit(Unit)
            }.onFailure { error -> Timber.e(error, FAILED_LOG_TAG) }
        }
    }
}
