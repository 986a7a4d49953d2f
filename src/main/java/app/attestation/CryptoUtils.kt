/*
 * Decrypts a Base64 value with the key stored under one fixed Android Keystore alias and returns
 * the plaintext as a String. The type of the keystore entry picks the scheme. For a key pair, an
 * AES key is derived from the SHA-256 of the RSA modulus and used in CBC mode. For a secret key,
 * that key is used directly in GCM mode with a 128-bit tag. A missing alias, an unexpected entry
 * type and any thrown exception are all logged and give null.
 */
package app.attestation

import android.util.Base64
import ch.qos.logback.classic.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import java.security.KeyStore
import java.security.MessageDigest
import java.security.NoSuchProviderException
import java.security.interfaces.RSAKey
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@Instrumented
object CryptoUtils {
	val logger: Logger by lazy { createLogger() }

	private fun createLogger() = LoggerProvider.getLogger()
	fun decryptValue(encodedValue: String, iv: String): String? {
		try {
			val keyStore = KeyStore.getInstance("AndroidKeyStore")
			// The AndroidKeyStore must be loaded before it can be queried; calling containsAlias
			// first would throw, and the catch would turn that into null.
			keyStore.load(null)
			if (!keyStore.containsAlias("pingone_secret_key_for_encryption")) {
				logger.error("flow=[CALCULATE_METADATA] message=\"Keystore alias not found\"");
				return null
			}

			val ivBytes = Base64.decode(iv, Base64.NO_WRAP)
			val entry = keyStore.getEntry("pingone_secret_key_for_encryption", null)
			// Base64 decode the encrypted data
			val encryptedBytes = Base64.decode(encodedValue, Base64.NO_WRAP)

			val decodedData = when (entry) {
				is KeyStore.PrivateKeyEntry -> {
					val privateKey = entry.privateKey as RSAKey
					// Use a fixed key derivation strategy (AES/CBC)
					val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
					// BigInteger.toByteArray is two's complement, so a modulus with its top bit
					// set gets a leading zero sign byte. For example, a 2048-bit key gives 257
					// bytes, and stripping the zero leaves the bare 256 bytes that are hashed.
					var modBytes = privateKey.modulus.toByteArray()
					if (modBytes.isNotEmpty() && modBytes[0] == 0.toByte()) {
						modBytes = modBytes.copyOfRange(1, modBytes.size)
					}
					val digest: MessageDigest = try {
						MessageDigest.getInstance("SHA-256", "AndroidOpenSSL")
					} catch (_:NoSuchProviderException) {
						MessageDigest.getInstance("SHA-256")
					}
					val sharedKey = digest.digest(modBytes)
					// SHA-256 always yields 32 bytes, so the whole digest becomes a 256-bit AES
					// key.
					val aesKey = SecretKeySpec(sharedKey, 0, 32, "AES")
					// Use the IV from the stored data for AES/CBC
					val paramSpec = IvParameterSpec(ivBytes)
					cipher.init(Cipher.DECRYPT_MODE, aesKey, paramSpec)
					cipher.doFinal(encryptedBytes)
				}
				is KeyStore.SecretKeyEntry -> {
					// Initialize cipher using the key stored in the KeyStore
					val cipher = Cipher.getInstance("AES/GCM/NoPadding")
					// GCM with a 128-bit authentication tag and the IV from the stored data
					val spec = GCMParameterSpec(128, ivBytes)
					cipher.init(Cipher.DECRYPT_MODE, entry.secretKey, spec)
					// Decrypt the data
					cipher.doFinal(encryptedBytes)
				}
				else -> {
					logger.error("flow=[CALCULATE_METADATA] message=\"Invalid keystore entry type\"");
					return null
				}
			}


			return String(decodedData)
		} catch (e: Exception) {
			logger.error("flow=[CALCULATE_METADATA] message=\"Error decrypting value: " + e.message + "\"");
		}
		return null
	}
}
