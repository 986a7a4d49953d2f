/*
 * Supplies the AES key and IV used to encrypt log files, both stored Base64-encoded in the
 * application's preference manager and created on first need. The key is decoded once and then
 * held in memory, while the IV is re-read from preferences on every access. deleteOldLogFile
 * removes existing logs through LogReporter.
 */
package com.alveria.logger

import android.util.Base64
import com.alveria.app.PingIdApplication
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.data.SharedCacheData
import java.security.Key
import java.security.SecureRandom
import javax.crypto.KeyGenerator
import javax.crypto.spec.SecretKeySpec
import timber.log.Timber

@Instrumented
object LogEncryption {
    /**
     * Filled by the first key access and never reset here, so a key stored later in preferences is
     * not picked up by this process.
     */
    private var cachedKey: Key? = null

    @JvmStatic
    fun deleteOldLogFile() {
        // delete old log file if it exists
        if (LogReporter.hasLogFiles()) {
            LogReporter.clearLogs()
            Timber.tag(LogEncryption::class.java.name).d("Old log file was deleted")
        }
    }

    val iv: ByteArray
        get() {
            val preferenceManager = PingIdApplication.getInstance().preferenceManager
            return Base64.decode(preferenceManager.loggingVector, Base64.DEFAULT).let {
                if (it == null || it.isEmpty()) {
                    // A generated IV has 16 bytes, one AES block, as IvParameterSpec needs for the
                    // cipher in EncryptedFileLogTree; later calls return the stored value.
                    val random = SecureRandom()
                    val bytes = ByteArray(16)
                    random.nextBytes(bytes)
                    // Encoded with DEFAULT, which can insert line breaks; decoding with DEFAULT
                    // above accepts them.
                    preferenceManager.setLoggingVector(Base64.encodeToString(bytes, Base64.DEFAULT))
                    bytes
                } else it
            }
        }

    val key: Key
        get() {
            if (cachedKey == null) {
                val preferenceManager = PingIdApplication.getInstance().preferenceManager
                val encodedKey = preferenceManager.loggingKey
                var keyBytes: ByteArray? = null
                if (encodedKey != null) {
                    keyBytes = Base64.decode(encodedKey, Base64.NO_WRAP)
                }
                // An absent or an empty stored key both lead to a fresh key.
                if (keyBytes == null || keyBytes.isEmpty()) {
                    // Initialised with only a random source, KeyGenerator uses the provider's
                    // default AES key size.
                    cachedKey = KeyGenerator.getInstance("AES").let {
                        it.init(SecureRandom())
                        it.generateKey()
                    }
                    SharedCacheData.setBackgrounded(true)
                    // Saved with NO_WRAP so the single-line string decodes back with the NO_WRAP
                    // flag above.
                    preferenceManager.setLoggingKey(Base64.encodeToString(cachedKey!!.encoded, Base64.NO_WRAP))
                } else {
                    cachedKey = SecretKeySpec(keyBytes, "AES")
                }
            }
            return cachedKey!!
        }
}
