/*
 * Stores a PIN as a salted SHA-256 hash that is then encrypted with AES-GCM under a key held in
 * the Android Keystore, and checks entered PINs against it. Creation runs hashPinCode, which saves
 * the salt, then encryptPinHash, which saves the GCM IV, and finally saves the ciphertext and PIN
 * length, all through EncryptedSharedPrefsManager. Validation loads the key, decrypts the stored
 * hash with the saved IV, rehashes the entered PIN with the saved salt and compares the two
 * strings. Removal deletes the keystore entry and clears the whole preference file, so key, hash,
 * salt and IV go away together.
 */
package com.teltatec.v2.pincode

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.alveria.app.SecurityEventBus
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject
import timber.log.Timber

/**
 * Handles creation, encryption, validation and removal of the pin code hash
 */
class PinCodeManager @Inject constructor(
) {

    /**
     * Generation, lookup and deletion all use this one alias, so only one PIN key exists at a
     * time.
     */
    private val pinKeyAlias = "PingIDKeyPinAlias"
    private val pinHashKey = "hash_key"
    private val pinHashSaltKey = "hash_key_salt"
    private val pinHashEncryptionSaltKey = "hash_key_encryption_salt"

    // 1. Create and save pin code

    fun changePinCode(newPinCode:String, iPinCodeCreateCallBack: PinCodeListener){
        // removePinCode(true) deletes the old key and clears all stored values but keeps the
        // policy mode and sends no removal event; the create step then finds no key and generates
        // a fresh one.
        Timber.Forest.i("[PIN_CODE] changePinCode start")
        // 1. remove pin code first
        removePinCode(true)
        //2. create & save new pin code
        createAndSavePinCode(newPinCode, iPinCodeCreateCallBack)

    }

    /**
     * Create pin code and save
     */
    fun createAndSavePinCode(pinCode: String, iPinCodeCreateCallBack: PinCodeListener) {
        // The chained lets yield null if either the key or the ciphertext is null, so the run
        // block reports onError for both failures, while success ends in a non-null Unit and skips
        // it; the salt is written by hashPinCode before either check.
        Timber.Forest.i("[PIN_CODE] createAndSavePinCode start")
        // 1. Create hash
        val pinCodeHashEncoded = hashPinCode(pinCode)
        // 2. Encrypt hash
        getOrGenerateEncryptionKey()?.let { encryptKey ->
            encryptPinHash(encryptKey, pinCodeHashEncoded)?.let { encryptedHash ->
                // 3. Save encrypted hash
                EncryptedSharedPrefsManager.setStringValue(pinHashKey, encryptedHash)
                savePinCodeLength(pinCode.length)
                iPinCodeCreateCallBack.onSuccess()
                Timber.Forest.i("[PIN_CODE] Created and saved pin code successfully")
            }
        }
            ?: run {
                Timber.Forest.d("[PIN_CODE] Cannot encrypt pin code hash - secret key is null")
                iPinCodeCreateCallBack.onError()
            }

    }

    // 2. Hash the pin code

    fun generateRandomSalt(): ByteArray {
        val salt = ByteArray(16) // 128 bits
        val random = SecureRandom()
        random.nextBytes(salt)
        return salt
    }

    fun getStoredPinHash(): String? {
        return EncryptedSharedPrefsManager.retrieveStringValue(pinHashKey, null)
    }

    fun getHashSalt(): String? {
        return EncryptedSharedPrefsManager.retrieveStringValue(pinHashSaltKey, null)
    }

    fun getHashEncryptionSalt(): String? {
        return EncryptedSharedPrefsManager.retrieveStringValue(pinHashEncryptionSaltKey, null)
    }


    /**
     * The digest is SHA-256 over the salt bytes followed by the UTF-8 PIN; with no salt a new
     * random 16-byte one is made. The salt is always written back, so during validation the same
     * stored salt is rewritten.
     */
    fun hashPinCode(pinCode: String, salt: ByteArray? = null): String {
        Timber.Forest.i("[PIN_CODE] hash pin code")
        val salt = salt?:generateRandomSalt()
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(salt)
        val hashBytes = messageDigest.digest(pinCode.toByteArray(StandardCharsets.UTF_8))
        EncryptedSharedPrefsManager.setStringValue(pinHashSaltKey, Base64.encodeToString(salt, Base64.NO_WRAP))
        // DEFAULT wraps lines and adds a trailing newline, unlike the NO_WRAP used elsewhere;
        // creation and validation both go through this line, so the compared strings have the same
        // format.
        return Base64.encodeToString(hashBytes, Base64.DEFAULT)
    }

    // 3. Encrypt the pin code hash
    fun encryptPinHash(secretKey: SecretKey, pinCodeHashEncoded: String): String? {
        try {
            // Initialize the cipher for encryption with AES/GCM/NoPadding
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // Initialising without parameters lets the provider pick a random IV, which has to be
            // saved because decryption needs the same IV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val encryptedBytes = cipher.doFinal(pinCodeHashEncoded.toByteArray(StandardCharsets.UTF_8))
            // The IV is overwritten on each encryption, so only the most recently stored
            // ciphertext can be decrypted.
            EncryptedSharedPrefsManager.setStringValue(pinHashEncryptionSaltKey, Base64.encodeToString(cipher.iv,Base64.NO_WRAP))
            Timber.Forest.i("[PIN_CODE] pin code hash encrypted successfully")
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            Timber.Forest.e(e, "[PIN_CODE] Failed to encrypt pin code hash")
            return null
        }
    }



    fun decryptPinHash(secretKey: SecretKey): String? {
        try {
            // Initialize the cipher for decryption with AES/GCM/NoPadding
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val iv = Base64.decode(getHashEncryptionSalt(), Base64.NO_WRAP) ?: run {
                Timber.Forest.d("[PIN_CODE] Has NO decryption salt in prefs")
                return null
            }

            // 128 is the GCM tag length in bits; doFinal below throws if key, IV or ciphertext do
            // not match, and the catch turns that into null.
            val spec = GCMParameterSpec(128, iv)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
            val decryptedBytes = cipher.doFinal((Base64.decode(getStoredPinHash(), Base64.NO_WRAP)))

            Timber.Forest.i("[PIN_CODE] pin code hash decrypted successfully")
            val decoded = String(decryptedBytes,StandardCharsets.UTF_8)
            Timber.Forest.d("[PIN_CODE] decoded")
            return decoded
        } catch (e: Exception) {
            Timber.Forest.e(e,"[PIN_CODE] Failed to decrypt pin code hash")
            return null
        }
    }

    /**
     * If the key is gone, getOrGenerateEncryptionKey creates a new one, decryption of the old
     * ciphertext then fails, and the result is null.
     */
    private fun loadSavedPinHash():String?{
        // 1. Load secret key
        val encryptKey = getOrGenerateEncryptionKey() ?: run{
            Timber.Forest.d("[PIN_CODE] Cannot decrypt pin code hash - secret key is null")
            return null
        }
        return decryptPinHash(encryptKey)
    }

    // Remove pin code
    fun removePinCode(keepPinCodeConfig:Boolean = false) {
        Timber.Forest.i("[PIN_CODE] removePinCode start")
        // 1. remove secret key from key store
        removeSecretKeyFromKeyStore()
        // 2. remove all the data from shp
        EncryptedSharedPrefsManager.clearAll()

        // With the default false, a full removal also resets the policy mode and posts the
        // PIN-removed event.
        if (!keepPinCodeConfig){
            // Reset config & state
            PinCodeConfigHandler.resetPolicyMode()
            SecurityEventBus.setPinCodeRemoved(true)
        }
    }

    // REMOVE PIN CODE FOR OTHER DC
    fun removePinCodeForDataCenter(accountDC:Int){
        Timber.Forest.i("[PIN_CODE] removePinCodeForDataCenter $accountDC start")
        EncryptedSharedPrefsManager.removeValuesForDataCenter(accountDC)
    }

    /**
     * Only remove keyStore entry
     */
    private fun removeSecretKeyFromKeyStore(){
        Timber.Forest.i("[PIN_CODE] removeSecretKeyFromKeyStore start")
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            keyStore.deleteEntry(pinKeyAlias)
            // The containsAlias check only chooses the log message; exceptions are logged and
            // swallowed, so removePinCode still goes on to clear the prefs.
            if (keyStore.containsAlias(pinKeyAlias)){
                Timber.Forest.d("[PIN_CODE] Pin code key failed to be removed from key store")
            }else{
                Timber.Forest.i("[PIN_CODE] Pin code key removed successfully from key store")
            }
        }catch (e:Exception){
            Timber.Forest.e(e,"[PIN_CODE] removeSecretKeyFromKeyStore exception")
        }
    }


    @Synchronized
    fun savePinCodeLength(pinCodeLength:Int){
        EncryptedSharedPrefsManager.setIntValue("current_pin_code_length", pinCodeLength)
    }


    /*Retrieving the salt and hash from the saved pin structure, and calculate the hash from the entered pin code (by user)*/
    fun validateEnteredPin(enteredPin: String): Boolean {
        Timber.Forest.i("[PIN_CODE] Validating entered pin code")
        // 1. Load and decrypt saved pin hash
        loadSavedPinHash()?.let {savedPinCodeHash->
            Timber.Forest.d( "[PIN_CODE] Validating entered pin code - got savedPinCodeHash")
            // 2. Hash the entered pin code
            val salt = getHashSalt()
            // Decoding the stored salt makes hashPinCode reuse it instead of drawing a new one,
            // which is needed for a correct PIN to reproduce the saved hash.
            val saltByteArray = Base64.decode(salt,Base64.NO_WRAP)
            // The result is true only when both hash strings are equal; if loading or decryption
            // gives null, the run block returns false.
            return savedPinCodeHash == hashPinCode(enteredPin, saltByteArray)
        } ?: run{
            return false
        }
    }


    fun getOrGenerateEncryptionKey(): SecretKey? {
        try {
            Timber.Forest.i("[PIN_CODE] getOrGenerateEncryptionKeyForPinCodeHash start")
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)

            // Check if the key already exists
            if (keyStore.containsAlias(pinKeyAlias)) {
                // Key exists, retrieve it
                val secretKeyEntry = keyStore.getEntry(pinKeyAlias, null) as KeyStore.SecretKeyEntry
                // The cast throws ClassCastException if the alias holds another entry type, and
                // the catch turns that into null.
                return secretKeyEntry.secretKey
        } else {
            // Key does not exist, generate it
                return generateEncryptionKey()
            }
        } catch (e: Exception) {
            Timber.Forest.e(e,"[PIN_CODE] getPinCodeHashEncryptionKey exception")
            return null
        }
    }

    @Synchronized
    fun generateEncryptionKey(): SecretKey? {
        Timber.Forest.i("[PIN_CODE] generate encryption key for pin code hash - started")
        val generator = try {
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        } catch (e: GeneralSecurityException) {
            Timber.Forest.e(e,"[PIN_CODE] Error generating secret key")
            return null
        }

        // The key is limited to encrypt and decrypt with GCM and no padding, matching the
        // AES/GCM/NoPadding transformation used by encryptPinHash and decryptPinHash.
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            pinKeyAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).apply {
            setBlockModes(KeyProperties.BLOCK_MODE_GCM) // Use GCM for authenticated encryption pin code hash
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE) // GCM needs no padding
            setKeySize(256) // Use 256-bit key size
        }.build()

        try {
            generator.init(keyGenParameterSpec)
        } catch (e: InvalidAlgorithmParameterException) {
            Timber.Forest.e(e,"[PIN_CODE] Error generating secret key")
            return null
        }
        return generator.generateKey().also {
            Timber.Forest.i("[PIN_CODE] AES secret key generated")
        }
    }

     /**
      * Only reports whether the alias exists and never creates a key; any exception counts as no
      * key.
      */
     fun hasEncryptionKey(): Boolean {
        return try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val hasAlias = keyStore.containsAlias(pinKeyAlias)
            Timber.Forest.i("[PIN_CODE] hasEncryptionKeyForPinCodeHash $hasAlias")
          hasAlias
        } catch (e: Exception) {
            Timber.Forest.e(e,"[PIN_CODE] hasEncryptionKeyForPinCodeHash exception")
         false
        }
    }


}
