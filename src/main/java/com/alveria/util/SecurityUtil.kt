/*
 * Cryptographic helpers for the application, built around values held in its preference manager
 * and keystore. An RSA private key is rebuilt from a keystore modulus and a stored exponent. That
 * modulus is hashed with SHA-256 into an AES-256 key, so AES-CBC can be used with RSA private keys
 * and AES-GCM with plain secret keys. Values come back in Base64 from the hand-written codec in
 * this object. Other helpers turn the stored SID and device fingerprint into a "real SID" for TOTP
 * bytes, and build XOR-masked SHA-256 hashes and random strings. Values from encryptValue can only
 * be read back by decryptValue with a key of the same modulus or the same secret key, together
 * with the IV returned inside the EncryptedValue.
 */
package com.alveria.util

import android.annotation.SuppressLint
import android.os.Build
import com.alveria.access.KeyStoreHelper
import com.alveria.app.PingIdApplication
import com.alveria.communication.CommunicationClient
import com.teltatec.v2.data.EncryptedValue
import otp.HmacHelper
import otp.auth.OtpGenerator
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPair
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.interfaces.RSAKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.RSAPrivateKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stateless singleton apart from its constants and the Base64 alphabet, so every function can be
 * called from any thread that can reach the application instance.
 */
object SecurityUtil {
    // --- Constants ---
    private const val ALPHANUMERIC_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    /**
     * Length of the tokens made by generateRandomToken.
     */
    private const val RANDOM_STRING_LENGTH = 20
    /**
     * AES-256 key length in bytes, which equals the SHA-256 digest size, so a full modulus digest
     * becomes the AES key.
     */
    private const val KEY_BYTES = 32
    private const val AES_CBC_PKCS7_TRANSFORMATION = "AES/CBC/PKCS7Padding"
    private const val AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding"
    private const val AES_ALGORITHM = "AES"
    private const val RSA_ALGORITHM = "RSA"

    // --- Fingerprinting ---
    private fun shortHash(data: ByteArray?): String {
        // Returns the literal text "null" rather than a digest, because the result only feeds log
        // lines in deriveRealSid.
        if (data == null) return "null"
        return try {
            val hash = MessageDigest.getInstance("SHA-256").digest(data)
            val sb = StringBuilder(16)
            // Takes the first 8 digest bytes as 16 lowercase hex characters; for example, a digest
            // starting 0x0a, 0xff gives "0aff…".
            for (i in 0 until Math.min(8, hash.size)) { // 8 bytes = 16 hex chars
                sb.append(String.format("%02x", hash[i]))
            }
            hash.fill(0)
            sb.toString()
        } catch (e: Exception) {
            "err"
        }
    }

    // --- RSA/Keys ---
    /**
     * Loads the private key from the keystore.
     * If useLastKnownKeyId is true, tries to load the key by its last known ID.
     * Otherwise, loads the current key alias.
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun loadPrivateKey(useLastKnownKeyId: Boolean): PrivateKey? {
        Timber.i("getPrivateKey starts")
        val preferenceManager = PingIdApplication.getInstance().preferenceManager
        val keyAlias = preferenceManager.privateKeyAlias
        // The stored alias is used only when the caller asks for the last known key and the alias
        // is non-empty; that alias is then passed on as the key id.
        if (useLastKnownKeyId && keyAlias != null && keyAlias.isNotEmpty()) {
            return loadPrivateKeyById(keyAlias)
        } else {
            val rsaKey = KeyStoreHelper.getRsaKey(KeyStoreHelper.privateKeyAlias)
            val exponent2 = preferenceManager.privateExponent2
            return if (rsaKey != null && exponent2 != null) {
                // The private key pairs the keystore key's modulus with the exponent kept in
                // preferences, so both stores must hold matching entries for the same key.
                val keySpec = RSAPrivateKeySpec(rsaKey.modulus, BigInteger(exponent2))
                val keyFactory = KeyFactory.getInstance(RSA_ALGORITHM)
                keyFactory.generatePrivate(keySpec)
            } else {
                // Null means either the keystore key or the stored exponent is missing; KeyFactory
                // failures are not caught and propagate as declared.
                null
            }
        }
    }

    /**
     * Returns the id that belongs to whichever key loadPrivateKey(true) would load.
     */
    @JvmStatic
    fun getPrivateKeyId(): String? {
        Timber.i("getPrivateKeyId starts")
        val preferenceManager = PingIdApplication.getInstance().preferenceManager
        val keyAlias = preferenceManager.privateKeyAlias
        // The key id depends on whether a key alias is stored
        return if (keyAlias != null && keyAlias.isNotEmpty()) {
            // Uses the same non-empty alias test as loadPrivateKey, so the id stays paired with
            // the key chosen there.
            preferenceManager.getPrivateKeyIdFor(keyAlias)
        } else {
            preferenceManager.privateKeyId
        }
    }

    /**
     * Hashes a key's modulus into AES key material, giving the same bytes for the same modulus
     * across encryptValue and decryptValue.
     */
    @JvmStatic
    private fun deriveKeyFromModulus(rsaKey: RSAKey): ByteArray? {
        return try {
            // BigInteger.toByteArray is big-endian two's complement, so a 2048-bit modulus with
            // its top bit set comes back as 257 bytes; after stripping, it is 256.
            val modulusBytes = rsaKey.modulus.toByteArray()
            // Strip leading zero byte (BigInteger sign byte) before hashing
            val keyInput = if (modulusBytes.size > 1 && modulusBytes[0] == 0.toByte()) {
                java.util.Arrays.copyOfRange(modulusBytes, 1, modulusBytes.size)
            } else {
                modulusBytes
            }
            // The SHA-256 output is 32 bytes, exactly KEY_BYTES.
            sha256(keyInput)
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e, "Error preparePrivateKey")
            null
        } catch (e: NoSuchProviderException) {
            Timber.e(e, "Error preparePrivateKey")
            null
        }
    }

    /**
     * Maps a character of the standard Base64 alphabet to its 6-bit value, e.g. 'A' → 0, 'a' → 26,
     * '0' → 52, '/' → 63; '=' and any other character give -1.
     */
    private fun base64Index(c: Char): Int = when (c) {
        in 'A'..'Z' -> c - 'A'
        in 'a'..'z' -> c - 'a' + 26
        in '0'..'9' -> c - '0' + 52
        '+' -> 62
        '/' -> 63
        else -> -1
    }

    /**
     * Rebuilds an RSA key pair from Base64 strings: PKCS#8 DER for the private key and X.509
     * SubjectPublicKeyInfo DER for the public key.
     */
    @JvmStatic
    fun convertToKeyPair(privateKey: String?, publicKey: String?): KeyPair? {
        Timber.d("convertPrivateKeyStringToKeyPair started")
        // Both strings are required; if either is missing, no partial pair is returned.
        if (privateKey == null || publicKey == null) return null

        return try {
            val keyFactory = KeyFactory.getInstance(RSA_ALGORITHM)
            val privateKeySpec = PKCS8EncodedKeySpec(decodeBase64(privateKey))
            val privKey = keyFactory.generatePrivate(privateKeySpec)
            val publicKeySpec = X509EncodedKeySpec(decodeBase64(publicKey))
            val publicKey = keyFactory.generatePublic(publicKeySpec)
            KeyPair(publicKey, privKey)
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e, "Unable to convert private/public keys to KeyPair")
            null
        } catch (e: InvalidKeySpecException) {
            Timber.e(e, "Unable to convert private/public keys to KeyPair")
            null
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Unable to convert private/public keys to KeyPair")
            null
        }
    }

    // --- Base64 ---
    @JvmStatic
    fun decodeBase64(base64: String?): ByteArray? {
        // Null input gives null; an empty string gives an empty array.
        if (base64 == null) return null
        val len = base64.length
        // Only padded Base64 with no whitespace or line breaks is accepted, since every group must
        // hold exactly four characters.
        if (len % 4 != 0) throw IllegalArgumentException("Invalid base64 length")
        var padding = 0
        if (len >= 2) {
            if (base64[len - 1] == '=') padding++
            if (base64[len - 2] == '=') padding++
        }
        // Each 4-character group yields 3 bytes, minus one per trailing '='; for example, "TWE="
        // has length 4 and padding 1, giving 2 bytes.
        val outputLen = (len / 4) * 3 - padding
        val out = ByteArray(outputLen)
        var outIndex = 0
        var i = 0
        while (i < len) {
            val c1 = base64Index(base64[i])
            val c2 = base64Index(base64[i + 1])
            val c3 = base64Index(base64[i + 2])
            val c4 = base64Index(base64[i + 3])
            // Packs four 6-bit values into one 24-bit group, with '=' (index -1) counted as zero.
            // For "TWE=", the values 19, 22, 4 and 0 give 5071104.
            val triple = (c1 shl 18) or (c2 shl 12) or
                    ((if (c3 < 0) 0 else c3) shl 6) or
                    (if (c4 < 0) 0 else c4)
            // The three byte writes take bits 23–16, 15–8 and 7–0. The second and third are
            // skipped where the group has '='. With 5071104 the writes are 77 ('M') and 97 ('a'),
            // while the '=' suppresses the third.
            if (outIndex < outputLen) out[outIndex++] = ((triple shr 16) and 0xFF).toByte()
            if (base64[i + 2] != '=' && outIndex < outputLen) out[outIndex++] = ((triple shr 8) and 0xFF).toByte()
            if (base64[i + 3] != '=' && outIndex < outputLen) out[outIndex++] = (triple and 0xFF).toByte()
            i += 4
        }
        return out
    }

    @JvmStatic
    // --- AES (RSA/SymKey) ---
    fun decryptValue(key: Key?, base64Value: String?, iv: ByteArray?): String? {
        val bytesToDecode = decodeBase64(base64Value)
        var cipher: Cipher? = null
        try {
            // The key type picks the scheme, matching encryptValue. An RSA private key means
            // AES-CBC with a modulus-derived key and the caller's IV. A SecretKey means AES-GCM
            // with a 128-bit tag and the IV as its nonce.
            if (key is PrivateKey) {
                cipher = Cipher.getInstance(AES_CBC_PKCS7_TRANSFORMATION)
                val secretBytes = deriveKeyFromModulus(key as RSAKey)
                try {
                    cipher.init(
                        Cipher.DECRYPT_MODE,
                        SecretKeySpec(secretBytes, 0, KEY_BYTES, AES_ALGORITHM),
                        IvParameterSpec(iv)
                    )
                } finally {
                    // The derived key bytes are cleared whether or not init succeeds.
                    secretBytes?.fill(0)
                }
            } else if (key is SecretKey) {
                cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION)
                cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            }
        } catch (e: GeneralSecurityException) {
            Timber.e(e, "Error creating Cipher to decrypt")
            return null
        }
        // The cipher stays null when the key is null or is neither a PrivateKey nor a SecretKey.
        if (cipher != null) {
            try {
                val decrypted = cipher.doFinal(bytesToDecode)
                return String(decrypted)
            } catch (e: IllegalBlockSizeException) {
                Timber.e(e, "Error decrypting value - start Fallback decryption")
                // On a block-size or padding failure, the same cipher is handed to the
                // stream-based fallback instead of failing at once.
                return fallbackDecrypt(cipher, bytesToDecode)
            } catch (e: BadPaddingException) {
                Timber.e(e, "Error decrypting value - start Fallback decryption")
                return fallbackDecrypt(cipher, bytesToDecode)
            }
        } else {
            Timber.e("Error creating Cipher - cipher.init returned NULL")
            return null
        }
    }

    @JvmStatic
    @Throws(Throwable::class)
    // AES-CBC decrypt returning a UTF-8 string; the key bytes are cleared afterwards
    fun decryptAesCbcToString(key: ByteArray, base64Value: String?, iv: ByteArray?): String {
        val cipher = Cipher.getInstance(AES_CBC_PKCS7_TRANSFORMATION)
        val keySpec = SecretKeySpec(key, AES_ALGORITHM)
        val ivSpec = IvParameterSpec(iv)
        val bytesToDecode = decodeBase64(base64Value)
        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            val decrypted = cipher.doFinal(bytesToDecode)
            return String(decrypted)
        } finally {
            key.fill(0)
        }
    }

    @JvmStatic
    @Throws(Throwable::class)
    // AES-CBC decrypt returning raw bytes; the key bytes are cleared afterwards
    fun decryptAesCbcToBytes(key: ByteArray, base64Value: String?, iv: ByteArray?): ByteArray? {
        val cipher = Cipher.getInstance(AES_CBC_PKCS7_TRANSFORMATION)
        val keySpec = SecretKeySpec(key, AES_ALGORITHM)
        val ivSpec = IvParameterSpec(iv)
        val bytesToDecode = decodeBase64(base64Value)
        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            return cipher.doFinal(bytesToDecode)
        } finally {
            key.fill(0)
        }
    }

    /**
     * Decrypts the payload by XOR-ing it with a key derived from the hashed device fingerprint.
     *
     * @param payload The base64 encoded payload to decrypt.
     * @return The decrypted payload, or null if an error occurs.
     */
    @JvmStatic
    fun decryptPayload(payload: String?): String? {
        var decrypted: String? = null
        try {
            // A Base64 string with a bad length throws here and is turned into null by the catch
            // below.
            val data = decodeBase64(payload) ?: return null

            val fingerprint = getHashedDeviceFingerprint() ?: return null
            // The keystream is HmacHelper.hash over the bytes of the literal "key" and the Base64
            // device fingerprint, so a changed stored fingerprint makes earlier payloads
            // unreadable.
            val rawKey = HmacHelper.hash( "key".toByteArray(), fingerprint.toByteArray())

            val decryptedData = ByteArray(data.size)
            var keyIndex = 0
            for (i in data.indices) {
                // The keystream repeats: with an n-byte rawKey, byte i is XORed with rawKey[i mod
                // n].
                decryptedData[i] = (data[i].toInt() xor rawKey[keyIndex].toInt()).toByte()
                keyIndex++
                keyIndex %= rawKey.size
            }
            decrypted = String(decryptedData)
            return decrypted

        } catch (e: Exception) {
            Timber.e("Decryption of payload FAILED , [payload=%s]", payload)
            return null
        }
    }

    @JvmStatic
    @Throws(Throwable::class)
    fun encryptValue(key: Key?, value: String?): EncryptedValue? {
        if (value == null) return null
        var cipher: Cipher? = null
        var finalKeySpec: SecretKey? = null

        if (key is PrivateKey) {
            cipher = Cipher.getInstance(AES_CBC_PKCS7_TRANSFORMATION)

            // If the modulus cannot be hashed, nothing is encrypted and null is returned.
            val derivedKeyBytes = deriveKeyFromModulus(key as RSAKey) ?: return null

            finalKeySpec = SecretKeySpec(derivedKeyBytes, 0, KEY_BYTES, AES_ALGORITHM)

            // Clear the derived key bytes
            derivedKeyBytes.fill(0)

        } else if (key is SecretKey) {
            // A SecretKey is used directly with GCM, so the same key object, or one with the same
            // bytes, must be given to decryptValue.
            cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION)
            finalKeySpec = key
        } else {
            Timber.e("Failed to init Cipher: unknown key")
            return null
        }

        try {
            // No IV is passed, so the provider generates a fresh IV for CBC or nonce for GCM. It
            // is read back from cipher.iv and must be stored with the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, finalKeySpec)
            val encryptedBytes = cipher.doFinal(value.toByteArray())
            return EncryptedValue(encodeBase64(encryptedBytes), cipher.iv)
        } catch (e: Throwable) {
            Timber.e(e, "Failed to encrypt value")
            return null
        }
    }

    @JvmStatic
    @Throws(Throwable::class)
    // AES-CBC encrypt with explicit IV
    fun encryptAesCbc(key: ByteArray, value: String?, iv: ByteArray?): String? {
        if (value == null) return null

        val cipher = Cipher.getInstance(AES_CBC_PKCS7_TRANSFORMATION)
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(key, AES_ALGORITHM),
            IvParameterSpec(iv)
        )
        val encryptedBytes = cipher.doFinal(value.toByteArray())
        return encodeBase64(encryptedBytes)
    }

    // --- Helpers ---
    private fun fallbackDecrypt(cipher: Cipher, encryptedBytes: ByteArray?): String? {
        return try {
            CipherInputStream(ByteArrayInputStream(encryptedBytes), cipher).use { cipherIn ->
                ByteArrayOutputStream().use { output ->
                    val buffer = ByteArray(1024)
                    var count: Int
                    while (cipherIn.read(buffer).also { count = it } != -1) {
                        output.write(buffer, 0, count)
                    }
                    Timber.i("Fallback decryption successful")
                    // ByteArrayOutputStream.toString(Charset) exists only from API 33, so older
                    // devices build the string from a byte copy.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        output.toString(StandardCharsets.UTF_8)
                    } else {
                        @Suppress("DEPRECATION")
                        String(output.toByteArray(), StandardCharsets.UTF_8)
                    }
                }
            }
        } catch (e: IOException) {
            Timber.e(e, "Fallback decryption failed")
            null
        }
    }

    @JvmStatic
    fun encodeBase64(data: ByteArray?): String? {
        if (data == null) return null
        val base64Chars = BASE64_ALPHABET
        // The capacity rounds up to whole 4-character groups, e.g. 5 bytes → (7 / 3) * 4 = 8
        // characters.
        val sb = StringBuilder((data.size + 2) / 3 * 4)
        var i = 0
        while (i < data.size) {
            val b1 = data[i++].toInt() and 0xFF
            // -1 marks a byte missing from the final group and later becomes '='.
            val b2 = if (i < data.size) data[i++].toInt() and 0xFF else -1
            val b3 = if (i < data.size) data[i++].toInt() and 0xFF else -1
            val triple = (b1 shl 16) or
                    (if (b2 < 0) 0 else b2 shl 8) or
                    (if (b3 < 0) 0 else b3)
            sb.append(base64Chars[(triple shr 18) and 0x3F])
            sb.append(base64Chars[(triple shr 12) and 0x3F])
            // For the bytes 0x4D, 0x61 the group is 0x4D6100, which gives "TWE" followed by '='
            // for the missing third byte.
            sb.append(if (b2 < 0) '=' else base64Chars[(triple shr 6) and 0x3F])
            sb.append(if (b3 < 0) '=' else base64Chars[triple and 0x3F])
        }
        return sb.toString()
    }

    /**
     * The standard 64-character alphabet; the object initialises it before any of its functions
     * can run.
     */
    private val BASE64_ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray()

    @JvmStatic
    fun encodeStringBase64(data: String?): String? {
        if (data == null) return null
        // Kotlin's toByteArray encodes as UTF-8.
        return encodeBase64(data.toByteArray())
    }

    // --- Random Generators ---
    @JvmStatic
    fun generateRandomToken(): String? {
        return generateRandomAlphanumeric(RANDOM_STRING_LENGTH)
    }

    @JvmStatic
    fun generateDefaultOtp(): ByteArray {
        // The default OTP has six digits.
        return generateOtp(6)
    }

    @JvmStatic
    fun generateOtp(digits: Int): ByteArray {
        val realSidBytes = getRealSid()
        // An empty array, not an exception, signals that no OTP could be made.
        if (realSidBytes == null || realSidBytes.isEmpty()) {
            Timber.e("Failed to generate OTP bytes: realSidBytes is null or empty")
            return ByteArray(0)
        }

        try {
            return generateTotpBytes(digits, realSidBytes)
        } finally {
            // The derived SID is zeroed after use, even if generation throws.
            realSidBytes.fill(0)
        }
    }

    @JvmStatic
    fun generateTotpBytes(digits: Int, realSidBytes: ByteArray): ByteArray {
        // The TOTP time input is the window stored in preferences, not the current clock; the
        // clock value appears only in the log line below.
        val totpTimestamp = PingIdApplication.getInstance().preferenceManager.timeWindow
        val generator = OtpGenerator.create()
        val totp: String? = generator.generateCode(realSidBytes, totpTimestamp, digits)

        if (totp == null || totp.isEmpty()) {
            Timber.e("Failed to generate TOTP bytes")
            return ByteArray(0)
        }

        val totpBytes = ByteArray(totp.length)
        for (i in totp.indices) {
            // Each digit becomes its character code, e.g. "042917" → 0x30 0x34 0x32 0x39 0x31
            // 0x37.
            totpBytes[i] = totp[i].code.toByte()
        }
        Timber.d("totpTimestamp=%d, time=%d, totp=<generated>", totpTimestamp, System.currentTimeMillis())
        return totpBytes
    }

    @JvmStatic
    fun generateRandomAlphanumeric(length: Int): String? {
        return generateRandomFromDictionary(length, ALPHANUMERIC_CHARS)
    }

    @JvmStatic
    @SuppressLint("TrulyRandom")
    fun generateRandomFromDictionary(length: Int, dictionary: String): String? {
        return try {
            // If SHA1PRNG is not available, the exception is caught and the result is null.
            val random = SecureRandom.getInstance("SHA1PRNG")
            val sb = StringBuilder(length)
            for (i in 0 until length) {
                // Each character is chosen uniformly from the dictionary. An empty dictionary or a
                // negative length throws, which the catch turns into null; a length of 0 gives "".
                sb.append(dictionary[random.nextInt(dictionary.length)])
            }
            sb.toString()
        } catch (t: Throwable) {
            Timber.e(t, "DeviceFP Generation failed")
            null
        }
    }

    @JvmStatic
    // --- SID/FP Generation ---
    fun getRealSid(): ByteArray? {
        return deriveRealSid()
    }

    /**
     * Derives the "Real SID" from a leading segment of the device fingerprint followed by the rest of the SID.
     */
    @JvmStatic
    fun deriveRealSid(): ByteArray? {
        // Both buffers are declared outside the try so the finally block can zero whatever was
        // loaded.
        var sid: ByteArray? = null
        var fp: ByteArray? = null

        return try {
            // The result has the same length as the stored SID.
            sid = PingIdApplication.getInstance().preferenceManager.sidBytes
            if (sid == null || sid.isEmpty()) {
                Timber.e("Can not generate real SID, because SID is empty")
                sid?.fill(0)
                return null
            }

            // The fingerprint used is the Base64 text from getHashedDeviceFingerprint, taken as
            // UTF-8 bytes.
            val fpHex = getHashedDeviceFingerprint()
            if (fpHex.isNullOrEmpty()) {
                Timber.e("Can not generate real SID, device fingerprint missing")
                sid.fill(0)
                return null
            }
            fp = fpHex.toByteArray(StandardCharsets.UTF_8)
            if (fp.isEmpty()) {
                Timber.e("Can not generate real SID, empty fingerprint bytes")
                sid.fill(0)
                fp.fill(0)
                return null
            }

            // Determinar tamaño variable entre 30% y 60%
            val seed = fp[(fp[0].toInt() and 0xFF) % fp.size].toInt() and 0xFF
            // percent lies in 30..59 because seed % 30 is in 0..29.
            val percent = (seed % 30) + 30
            val minLen = Math.min(fp.size, sid.size)
            // Example: with a 44-byte fp, a 16-byte sid and seed 200, percent = 20 + 30 = 50,
            // minLen = 16 and partSize = 8. Bytes 0–7 then come from fp and bytes 8–15 from sid.
            val partSize = (minLen * percent / 100) % sid.size

            val derived = ByteArray(sid.size)

            // Parte 1: fingerprint
            if (partSize > 0) {
                System.arraycopy(fp, 0, derived, 0, partSize)
            }
            // Parte 2: SID
            if (partSize < sid.size) {
                // SID bytes are copied at their own offsets, so the SID tail keeps its positions
                // in the result.
                System.arraycopy(sid, partSize, derived, partSize, sid.size - partSize)
            }

            // Only 16-character digest prefixes are logged, never the raw SID, fingerprint or
            // result.
            Timber.d(
                "realSid(shortHash)=%s, sid(shortHash)=%s, deviceFp(shortHash)=%s, time=%d",
                shortHash(derived), shortHash(sid), shortHash(fp), System.currentTimeMillis()
            )

            // Clear intermediate key material
            sid.fill(0)
            fp.fill(0)

            derived
        } catch (t: Throwable) {
            Timber.e(t, "Error generating real SID")
            null
        } finally {
            // Guarantee cleanup even on exception
            sid?.fill(0)
            fp?.fill(0)
        }
    }

    /**
     * SHA-256 digest, preferring the AndroidOpenSSL provider, then BC, then the default provider.
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class, NoSuchProviderException::class)
    fun sha256(data: ByteArray?): ByteArray {
        // Null input gives an empty array, not the digest of empty input.
        if (data == null) return ByteArray(0)

        // Tries AndroidOpenSSL, then BC, then the default provider; in practice only the last
        // lookup can throw NoSuchAlgorithmException to the caller.
        val sha: MessageDigest = try {
            MessageDigest.getInstance("SHA-256", "AndroidOpenSSL")
        } catch (e: Exception) {
            Timber.w(e, "AndroidOpenSSL provider not available, trying BC")
            try {
                MessageDigest.getInstance("SHA-256", "BC")
            } catch (e2: Exception) {
                Timber.w(e2, "BC provider not available, using default")
                MessageDigest.getInstance("SHA-256")
            }
        }
        return sha.digest(data)
    }

    /**
     * Returns the device fingerprint encoded in Base64.
     * @return The Base64 encoded device fingerprint, or null if none is stored.
     */
    @JvmStatic
    fun getHashedDeviceFingerprint(): String? {
        val fingerprint = getDeviceFingerprint()
        // Returns the Base64 encoding of the stored fingerprint's UTF-8 bytes; no digest is
        // applied despite the function name.
        return if (fingerprint != null) encodeStringBase64(fingerprint) else null
    }


    @JvmStatic
    fun getDeviceFingerprint(): String? {
        val deviceFingerprint = PingIdApplication.getInstance().preferenceManager.deviceFingerPrint

        return deviceFingerprint
    }

    /**
     * Generates a masked hash: the device fingerprint, package name and public modulus are
     * concatenated, XOR-masked with a class name and hashed with SHA-256.
     * If hashing fails, the first 32 bytes of the mask are returned.
     *
     * @return The masked hash bytes
     */
    @JvmStatic
    fun deriveMaskedHash(deviceFinger: String?, pubModulus: String?, packageName: String): ByteArray {
        val fullStringHex = deviceFinger + packageName + pubModulus

        val sequence = fullStringHex.toByteArray()
        // The XOR mask is the simple name of CommunicationClient, so renaming that class changes
        // every hash this produces.
        val secondSequence = CommunicationClient::class.java!!.getSimpleName().toByteArray() // Classname

        val mask = ByteArray(sequence.size)
        var smaskIndex = 0
        for (smkIndex in sequence.indices) {
            // The mask index wraps around, so byte i of the input is XORed with mask byte (i mod
            // name length).
            if (smaskIndex >= secondSequence.size) smaskIndex = 0
            val smkByte = sequence[smkIndex]
            val smaskByte = secondSequence[smaskIndex]
            mask[smkIndex] = (smkByte.toInt() xor smaskByte.toInt()).toByte()
            smaskIndex++
        }


        try {
            // On success, the result is the 32-byte SHA-256 of the masked bytes.
            return sha256(mask)
        } catch (e: Exception) {
            Timber.e(e, "hash generation FAILED")
        }
        // If hashing fails, the first KEY_BYTES of the masked bytes are returned unhashed.
        var mask2 = ByteArray(KEY_BYTES)
        System.arraycopy(mask, 0, mask2, 0, KEY_BYTES)

        // Fail Safe
        return mask2
    }

    @JvmStatic
    fun deriveMaskedHashFromParts(packageName: String, deviceFinger: String?, registrationDevice: String?, exp: String?, pubModulus: String?): ByteArray {
        val fullStringHex = deviceFinger + packageName + registrationDevice + exp + pubModulus
        val sequence = fullStringHex.toByteArray()
        val secondSequence = CommunicationClient::class.java.simpleName.toByteArray()

        val mask = ByteArray(sequence.size)
        var smaskIndex = 0
        for (smkIndex in sequence.indices) {
            if (smaskIndex >= secondSequence.size) smaskIndex = 0
            val smkByte = sequence[smkIndex]
            val smaskByte = secondSequence[smaskIndex]
            mask[smkIndex] = (smkByte.toInt() xor smaskByte.toInt()).toByte()
            smaskIndex++
        }

        try {
            return sha256(mask)
        } catch (e: Exception) {
            Timber.e(e, "hash generation FAILED")
        }
        val mask2 = ByteArray(KEY_BYTES)
        System.arraycopy(mask, 0, mask2, 0, KEY_BYTES)
        return mask2
    }

    // --- Private Key Loading ---
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun loadPrivateKeyById(idKey: String): PrivateKey? {
        Timber.i("getPrivateKey with id starts")
        var privateKey: PrivateKey? = null
        val preferenceManager = PingIdApplication.getInstance().preferenceManager
        // Loads an earlier key: the keystore alias is the prefix plus the id, and the exponent
        // comes from the per-id previous entry in preferences.
        val rsaKey = KeyStoreHelper.getRsaKey(KeyStoreHelper.privateKeyAliasPrefix + idKey)
        val exponent2 = preferenceManager.getPrivateExponentPrev(idKey)
        if (rsaKey != null && exponent2 != null) {
            Timber.i("getPrivateKey create rsaPrivateKeySpec")
            val keySpec = RSAPrivateKeySpec(rsaKey.modulus, BigInteger(exponent2))
            val keyFactory = KeyFactory.getInstance(RSA_ALGORITHM)
            privateKey = keyFactory.generatePrivate(keySpec)
        }
        // A null result means the keystore entry or the stored exponent for this id is missing.
        Timber.i("getPrivateKey return is private key null - %b", privateKey == null)
        return privateKey
    }

}
