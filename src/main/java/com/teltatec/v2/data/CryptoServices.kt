/*
 * Decrypts and encrypts string values with AES, picking the mode from the key's type. A
 * PrivateKey, read as an RSA key, gives AES/CBC with a 256-bit key taken from the SHA-256 of its
 * modulus, while a SecretKey is used directly with AES/GCM. encryptValue returns Base64 ciphertext
 * together with the IV the cipher generated, and decryptValue expects that same ciphertext with
 * that IV passed as salt. decryptAes handles CBC ciphertext under a raw key byte array. Errors are
 * logged through Timber and turned into null, except in decryptAes, which lets them propagate.
 */
package com.teltatec.v2.data

import android.util.Base64
import com.alveria.util.SecurityUtil
import com.newrelic.agent.android.instrumentation.Instrumented
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.security.Key
import java.security.PrivateKey
import java.security.interfaces.RSAKey
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

@Instrumented
class CryptoServices @Inject constructor() {
    /**
     * The salt must be the IV or nonce that was produced when the value was encrypted. The method
     * returns null only after both decryption attempts below have failed.
     */
    fun decryptValue(key: Key, cipherText: String, salt: ByteArray): String? {
        val cipher: Cipher?
        val cryptoKey: SecretKey?
        var iv: IvParameterSpec? = null
        var ivGcm: GCMParameterSpec? = null
        if (key is PrivateKey) {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            // The AES key is derived from the SHA-256 of the RSA modulus (without a leading zero byte)
            var bytes = (key as RSAKey).modulus.toByteArray()
            // BigInteger.toByteArray is two's complement, so a positive modulus whose top bit is
            // set gains a leading zero byte. For example, a 2048-bit modulus gives 257 bytes,
            // trimmed here to 256, so the digest matches the one encryptValue computes.
            if (bytes[0].toInt() == 0) {
                val trim = ByteArray(bytes.size - 1)
                System.arraycopy(bytes, 1, trim, 0, trim.size)
                bytes = trim
            }
            val sha256 = SecurityUtil.sha256(bytes)
            // The whole 32-byte digest becomes a 256-bit AES key.
            cryptoKey = SecretKeySpec(sha256, 0, 32, "AES")
            // For CBC the salt must be exactly 16 bytes, one AES block.
            iv = IvParameterSpec(salt)
        } else if (key is SecretKey) {
            cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cryptoKey = key
            // The authentication tag is 128 bits, and a tag mismatch makes doFinal throw.
            ivGcm = GCMParameterSpec(128, salt)
        } else {
            cipher = null
            cryptoKey = null
        }
        try {
            if (key is PrivateKey) {
                cipher?.init(Cipher.DECRYPT_MODE, cryptoKey, iv)
            }
            else {
                cipher?.init(Cipher.DECRYPT_MODE, cryptoKey, ivGcm)
            }

            // NO_WRAP matches the encoding encryptValue produces.
            val decoded = Base64.decode(cipherText, Base64.NO_WRAP)
            val plainValue = cipher?.doFinal(decoded)
            return plainValue?.let { String(it) }
        } catch (t: Throwable) {
            Timber.e(t, "Error decrypting value")
        }

        // Fall back to decrypting through a CipherInputStream
        try {
            Timber.d("do Base64.decode for %s", cipherText)
            val decoded = Base64.decode(cipherText, Base64.NO_WRAP)
            Timber.d("init CipherInputStream. is private key=%b", key is PrivateKey)
            // The stream is created before init, but the cipher is initialized before the first
            // read, which is the point at which it is used.
            val stream = CipherInputStream(ByteArrayInputStream(decoded), cipher)
            if (key is PrivateKey) {
                cipher?.init(Cipher.DECRYPT_MODE, cryptoKey, iv)
            }
            else {
                cipher?.init(Cipher.DECRYPT_MODE, cryptoKey, ivGcm)
            }

            val bytes = ArrayList<Byte>()
            Timber.d("read bytes")
            // Bytes are read one at a time until read returns -1 at end of stream.
            var ch = stream.read()
            while (ch != -1) {
                bytes.add(ch.toByte())
                ch = stream.read()
            }
            Timber.d("get bytes. size=%d", bytes.size)
            val values = ByteArray(bytes.size) { i -> bytes[i] }
            Timber.d("new string")
            return String(values)
        } catch (e: Exception) {
            Timber.e(e, "Error decrypting the value again")
        }

        return null
    }

    @Throws(Exception::class)
    fun decryptAes(key: ByteArray, message: String, salt: ByteArray): String {
        val cipher: Cipher? = Cipher.getInstance("AES/CBC/PKCS7Padding")
        val ivSaltParam = IvParameterSpec(salt)

        val cryptoKey = SecretKeySpec(key, "AES")

        cipher?.init(Cipher.DECRYPT_MODE, cryptoKey, ivSaltParam)
        val decoded = Base64.decode(message, Base64.NO_WRAP);
        val plainValue = cipher?.doFinal(decoded)
        // The plaintext bytes are decoded with the platform default charset.
        return String(plainValue!!)
    }

    fun encryptValue(key: Key, message: String?): EncryptedValue? {
        // A null message returns null without touching the key.
        message ?: return null
        val cipher: Cipher?
        val cryptoKey: SecretKey?
        if (key is PrivateKey) {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            // The AES key is derived from the SHA-256 of the RSA modulus (without a leading zero byte)
            var bytes = (key as RSAKey).modulus.toByteArray()
            if (bytes[0].toInt() == 0) {
                val trim = ByteArray(bytes.size - 1)
                System.arraycopy(bytes, 1, trim, 0, trim.size)
                bytes = trim
            }
            val sha256 = SecurityUtil.sha256(bytes)
            cryptoKey = SecretKeySpec(sha256, 0, 32, "AES")
        } else if (key is SecretKey) {
            cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cryptoKey = key
        } else {
            cipher = null
            cryptoKey = null
        }
        try {
            // No IV is supplied, so the provider generates a fresh one on each call, and cipher.iv
            // hands it back for storage.
            cipher?.init(Cipher.ENCRYPT_MODE, cryptoKey)
            val result = cipher?.doFinal(message.toByteArray(StandardCharsets.UTF_8))
            return EncryptedValue(Base64.encodeToString(result, Base64.NO_WRAP), cipher?.iv)
        } catch (t: Throwable) {
            Timber.e(t, "Failed to encrypt value")
            return null
        }
    }
}
