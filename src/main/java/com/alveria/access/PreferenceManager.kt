/*
 * Stores the app's settings, device identity, key material, policy data and per-data-center flags
 * in one private SharedPreferences file, either as plain values or as encrypted text. Getters and
 * setters for sensitive entries branch on isPlainStorage. In plain mode they read and write the
 * raw preference. Otherwise setters encrypt with KeyStoreHelper's default key and pass the result
 * to setEncryptedValue, which stores the ciphertext under the key and its Base64 IV under the key
 * plus IV_SUFFIX, and getters read both back through decryptValue. Some entries, such as the
 * logging key, offline policy and update info, are encrypted in either mode, and decryptValue
 * picks between a derived CBC key and the default key by the MIGRATION_COMPLETED flag that the
 * constructor writes. clearAll wipes the file and keystore keys, then writes back a snapshot of
 * the values that must survive.
 */
package com.alveria.access

import android.content.Context
import android.content.SharedPreferences
import com.alveria.access.versionupdate.VersionUpdateModel
import com.alveria.communication.beans.LocalFallBackData
import com.alveria.util.SecurityUtil
import com.alveria.util.SessionState
import com.google.gson.Gson
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.EncryptedValue
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.pincode.PinCodeManager
import com.teltatec.v2.utils.GlobalPrefsHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import datacenter.DataCenter
import java.security.KeyPair
import java.security.interfaces.RSAPrivateKey
import javax.crypto.AEADBadTagException
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Store preferences data in shared preferences with encryption.
 * The main functionality is similar to the android.content.SharedPreferences class,
 * but some values are stored encrypted.
 */
@Singleton
class PreferenceManager @Inject constructor(
        @param:ApplicationContext
        val appContext: Context,
        private val pinCodeManager: PinCodeManager
) {

    /**
     * Preference key names and fixed values. Keys used with an index get the number appended, e.g.
     * OFFLINE_POLICY with index 2 gives "offline_policy2", and its encrypted IV entry adds
     * IV_SUFFIX, giving "offline_policy2_iv".
     */
    companion object {
        // preferences
        const val ACTIVATION_STATUS = "activation_status"
        /**
         * These are the stored values of ACTIVATION_STATUS. isActivated and isDeactivated compare
         * the status against them exactly, so any other text, or null, counts as neither.
         */
        const val YES = "yes"
        const val NO = "no"
        /**
         * BE1 and FID are read as plain strings by the fallback path in getActivationStatus, where
         * they feed the older key derivation.
         */
        const val BE1 = "be1"
        const val FID = "fid"
        /**
         * isPlainStorage reads only SDESS, and setSdesFlags writes SDES alongside it.
         */
        const val SDES = "sdes"
        const val SDESS = "sdess"
        /**
         * Holds the text form of the chosen DataCenter's prefix, written by setCurrentDataCenter
         * and matched by its first character in getCurrentDataCenter.
         */
        const val DATA_CENTER = "data_center"
        const val DATA_CENTERS = "data_centers"
        const val ROOTED = "rooted"
        /**
         * setPrivateKeyWithId removes this entry after it has stored a new key pair.
         */
        const val PRK = "prk" // private key
        /**
         * The single-key slot used by getPrivateExponent2 and setPrivateExponent. Per-key
         * exponents live under PRV_EXP_PREFIX plus the sanitized key id.
         */
        const val PRV_EXP = "prvexp" // private exponent
        const val PRV_EXP_PREFIX = "prvexp_"
        /**
         * PRV_KEY_ID_PREFIX plus the sanitized id maps back to the original key id, dashes
         * included.
         */
        const val PRV_KEY_ID = "prvkeyid"
        const val PRV_KEY_ID_PREFIX = "prvkeyid_"
        /**
         * LOG_VEC is kept as plain text, while LOG_KEY is encrypted in both storage modes.
         */
        const val LOG_VEC = "logvec"
        const val LOG_KEY = "logkey"

        // time window length in milliseconds, 30 seconds
        const val TIME_WINDOW_MS = 30000

        const val SERVER_URL = "server_url"
        const val IS_SSL_ENABLED = "is_ssl_enabled"
        const val SUPPORT_ID = "support_id"
        const val SERIAL_AVAILABLE_KEY = "\u05d0\u05e7\u05d3\u05d0\u05df\u05de\u05e2_android_serial_available"
        const val OFFLINE_POLICY = "offline_policy"
        const val OFF_POLICY_APP_VERSION = "off_policy_app_version"
        const val OFF_POLICY_OS_VERSION = "off_policy_os_verison"
        const val FAKE_OFF_POLICY_APP_VERSION= "fake_off_policy_app_version"
        const val PINGID_MDM_TOKEN= "pingid_mdm_token"
        const val FAKE_OFF_POLICY_OS_VERSION= "fake_off_policy_os_verison"
        const val ALARM_TIME_STATE= "alarm_timestate"
        const val MOBILE_ACK_COUNTER= "mobile_ack_counter"
        const val RCPF= "rcpf"
        const val LOCATION_COLLECTION_DISABLED = "location_collection_disabled"
        /**
         * Appended to a key to name the entry that holds that value's Base64 IV. For example,
         * clearGcmRegistrationId(6) removes both "gcm_registration_id6" and
         * "gcm_registration_id6_iv".
         */
        const val IV_SUFFIX = "_iv"
        const val UPDATE_VERSION = "update_version"
        const val SECURE_RANDOM = "secure_random"
        const val OPTIONAL_ALERT_SHOWN_FOR_VERSION = "optional_alert_shown_for_version"
        const val SECURE_RANDOM_EXPIRATION_TIME = "secure_random_expiration_time"


        /**
         * Only the first 16 characters are used, "OnboardingServic", which gives a 16-byte IV. It
         * applies when a value has no stored IV, and always in decryptWithKey.
         */
        const val IV_CONSTANT = "OnboardingService"

        const val DEVICE_FINGER_PRINT = "device_finger_print"
        const val TERMS_ACCEPTED = "terms_accepted"
        const val SECURITY_HEADER_FAILED_COUNTER = "security_header_failed_counter"
        const val GCM_REGISTRATION_ID = "gcm_registration_id"
        const val GCM_MODE_DISABLED = "gcm_mode_disabled"
        const val OS_VERSION = "os_version"
        const val SERVICES_LIST = "services_list"
        const val LOCAL_FALLBACK_DATA_HASH = "local_fallback_data_hash"
        const val LOCAL_FALLBACK_DATA = "local_fallback_data"

        const val PERMISSIONS_INSTRUCTIONS_DISPLAYED = "permissions_instructions_displayed"
        const val WELCOME_INSTRUCTIONS_DISPLAYED = "welcome_instructions_displayed"
        /**
         * Stored as the int 1 when set. isMigrationCompleted treats any other value, or absence,
         * as false.
         */
        const val MIGRATION_COMPLETED = "migration_from_cbc_to_gcm_completed"
        const val SESSION_RESPONDED = "session_responded"

        const val PUB_KEY = "pub_key"
        const val DEVICE_ID = "device_id"
        const val OTP_COUNTER = "otp_counter"
        const val SID = "sid"
    }


    /**
     * Resolved on first use. Only clearAll needs it, to save the stored passphrase before the wipe
     * and write it back afterwards.
     */
    private val dataStore: DataFetcher by lazy { createDataStore() }
    private fun createDataStore(): DataFetcher =
        SharedCacheData.getApplicationComponent()


    /**
     * Resolved on first use. clearAll reads the wallet and pairing flags and the migration state
     * it holds, and rewrites them after the wipe.
     */
    private val utilities: GlobalPrefsHelper by lazy { createUtilities() }
    private fun createUtilities(): GlobalPrefsHelper =
        SharedCacheData.getPrefsComponent()

    /**
     * Writes MIGRATION_COMPLETED = 1 on construction. decryptValue and decryptToBytes therefore
     * take the default-key branch unless that entry is later cleared and not rewritten.
     */
    init {
        setMigrationCompleted(true)
    }

    /**
     * Get the shared preferences object.
     *
     * @return Shared preferences.
     */
    fun getPreferences(): SharedPreferences {
        // Every accessor goes through this one file. The platform caches the instance per name, so
        // repeated calls share one in-memory map and see each other's edits at once.
        return appContext.getSharedPreferences("pingid.prefs", Context.MODE_PRIVATE)
    }

    // helper methods

    /**
     * Get the preference data as boolean. If not presented in the data store,
     * return default value.
     *
     * @param key        Preference key.
     * @param defaultVal Default value, returned if key not found.
     *
     * @return Boolean value if found, default value otherwise.
     */
    fun getBoolean2(key: String?, defaultVal: Boolean): Boolean {
        // A missing key yields defaultVal. A key stored with another type makes SharedPreferences
        // throw ClassCastException instead of returning the default.
        return getPreferences().getBoolean(key, defaultVal)
    }

    /**
     * Store long preference value for given key.
     *
     * @param key Key.
     * @param val Value to set.
     */
    fun putLong(key: String?, `val`: Long) {
        val prefs: SharedPreferences = getPreferences()
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putLong(key, `val`)
        // commit writes synchronously and returns false on failure. The failure is only logged, so
        // callers cannot tell that the value was lost.
        if (!editor.commit()) {
            Timber.d("Commit FAILED. Setting '%s' not saved", key)
        }
    }

    /**
     * Delete the data for given key. If key not found, do nothing.
     *
     * @param key Preference key.
     */
    fun removeKey(key: String?) {
        val prefs: SharedPreferences = getPreferences()
        // Checking contains first avoids opening an editor for an absent key. The removal uses
        // apply, so the in-memory map changes at once while the disk write happens in the
        // background.
        if (prefs.contains(key)) {
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.remove(key)
            editor.apply()
        }
    }

    /**
     * Get long data for given key. If not found, return default value.
     *
     * @param key        Key.
     * @param defaultVal Default value.
     *
     * @return Value, stored for given key; default if value not found.
     */
    fun getLong2(key: String?, defaultVal: Long): Long {
        val prefs: SharedPreferences = getPreferences()
        return prefs.getLong(key, defaultVal)
    }

    /**
     * Store preference value for given key.
     *
     * @param key Key.
     * @param val Value.
     */
    fun putString(key: String?, `val`: String?) {
        // Null or empty values are only logged and are still written. A null passed to putString
        // removes the key, so a later read returns the caller's default.
        if (`val` == null || `val`.isEmpty()) {
            Timber.i("Preference manager trying to store null value with key %s", key)
        }
        val prefs: SharedPreferences = getPreferences()
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putString(key, `val`)
        if (!editor.commit()) {
            Timber.d("Commit FAILED. Setting '%s' not saved", key)
        }
    }

    /**
     * Store preference value for given key.
     *
     * @param key Key.
     * @param val Value.
     */
    fun putInt(key: String?, `val`: Int) {
        val prefs: SharedPreferences = getPreferences()
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putInt(key, `val`)
        if (!editor.commit()) {
            Timber.d("Commit FAILED. Setting '%s' not saved", key)
        }
    }

    /**
     * Store preference value for given key.
     *
     * @param key Key.
     * @param val Value.
     */
    fun putBoolean(key: String?, `val`: Boolean) {
        val prefs: SharedPreferences = getPreferences()
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putBoolean(key, `val`)
        if (!editor.commit()) {
            Timber.d("Commit FAILED. Setting '%s' not saved", key)
        }
    }

    /**
     * Get the preference data as raw string. If not presented in the data store,
     * return default value.
     *
     * @param key        Preference key.
     * @param defaultVal Default value, returned if key not found.
     *
     * @return String value if found, default value otherwise.
     */
    fun getRawString(key: String?, defaultVal: String?): String? {
        val prefs: SharedPreferences = getPreferences()
        return prefs.getString(key, defaultVal)
    }

    /**
     * Get the string preference data by key.
     * If not found, return the empty string.
     *
     * @param key Key to search.
     *
     * @return String value if found, empty string otherwise.
     */
    fun getStringOrEmpty(key: String?): String? {
        // An absent key gives "", while a present value is returned as stored. The declared type
        // stays nullable.
        return getRawString(key, "")
    }

    /**
     * Get integer data for given key. If not found, return default value.
     *
     * @param key        Key.
     * @param defaultVal Default value.
     *
     * @return Value, stored for given key; default if value not found.
     */
    fun getInt2(key: String?, defaultVal: Int): Int {
        val prefs: SharedPreferences = getPreferences()
        return prefs.getInt(key, defaultVal)
    }

    /**
     * Get the preference data as string set. If not presented in the data store,
     * return default value.
     *
     * @param key        Preference key.
     * @param defaultVal Default value, returned if key not found.
     *
     * @return String set if found, default value otherwise.
     */
    private fun getStringSetPref(key: String?, defaultVal: Set<String>?): Set<String>? {
        // Callers must not modify the set returned by SharedPreferences. The storedStringSet
        // property copies it before exposing it as mutable.
        val prefs: SharedPreferences = getPreferences()
        return prefs.getStringSet(key, defaultVal)
    }

    /**
     * Put the preference data as string set.
     *
     * @param key Key.
     * @param set Set to write.
     */
    @Synchronized
    fun putStringSet(key: String?, set: Set<String>?) {
        // @Synchronized, like most accessors here, locks on this instance. That is the same
        // monitor decryptValue takes while it reads a value and its IV.
        val prefs: SharedPreferences = getPreferences()
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putStringSet(key, set)
        if (!editor.commit()) {
            Timber.d("Commit FAILED. Setting '%s' not saved", key)
        }
    }

    /**
     * The index selects the slot, e.g. index 6 reads "gcm_registration_id6". clearAll carries slot
     * 6 across a reset. Encrypted mode returns null when the entry is missing or unreadable.
     */
    @Synchronized
    fun getGcmRegistrationId(index: Int): String? {
        if (isPlainStorage()) {
            return getRawString(GCM_REGISTRATION_ID + index, null)
        }
        val value: String?
        value = try {
            decryptValue(GCM_REGISTRATION_ID + index)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of GCM_REGISTRATION_ID FAILED")
            return null
        }
        return value
    }

    @Synchronized
    fun isRcpf(): Boolean {
        return getBoolean2(RCPF, false)
    }

    @Synchronized
    fun setRcpf() {
        return putBoolean(RCPF,true)
    }


    @Synchronized
    fun setRooted(flag: Boolean) {
        return putBoolean(ROOTED,flag)
    }

    @Synchronized
    fun isRooted() = getBoolean2(ROOTED, false)

    /**
     * Returns "" when unset. clearAll writes it back only when it is non-empty.
     */
    @Synchronized
    fun getSupportId(): String? {
        return getStringOrEmpty(SUPPORT_ID)
    }

    @Synchronized
    fun setSupportId(supportId: String?) {
        putString(SUPPORT_ID, supportId)
    }

    // if isSdess() is false, the data is stored in the shared preferences in plain text,
    // if it is true, some of the data are stored encrypted in the shared preferences.
    fun isPlainStorage() =
        getBoolean2(SDESS, false).not()

    /**
     * Switches the sensitive getters and setters to encrypted mode. Values already stored as plain
     * text are not rewritten here, so set these flags before storing values that will be read in
     * encrypted mode.
     */
    fun setSdesFlags() {
        putBoolean(SDES, true)
        putBoolean(SDESS, true)
    }

    fun setServerUrl(serverUrl: String?) {
        putString(SERVER_URL, serverUrl)
    }

    fun getServerUrl(): String?{
        return getRawString(SERVER_URL,null)
    }

    fun clearServerUrl() {
        removeKey(SERVER_URL)
    }


    /**
     * Defaults to true when the flag was never set, and again after clearSslSetting.
     */
    fun isSslEnabled(): Boolean {
        return getBoolean2(IS_SSL_ENABLED, true)
    }

    fun setSslEnabled(flag: Boolean) {
        putBoolean(IS_SSL_ENABLED, flag)
    }

    fun clearSslSetting() {
        removeKey(IS_SSL_ENABLED)
    }

    /**
     * A per-slot flag stored under GCM_MODE_DISABLED plus the index. It is separate from the
     * unindexed flag written by setGcmModeDisabled.
     */
    @Synchronized
    fun isGcmModeDisabledFor(index: Int): Boolean {
        return getBoolean2(GCM_MODE_DISABLED + index, false)
    }

    @Synchronized
    fun setGcmModeDisabledFor(index: Int, flag: Boolean) {
        putBoolean(GCM_MODE_DISABLED + index, flag)
    }

    /**
     * Stores whether the GCM mode is disabled.
     *
     * @param flag True if disabled.
     */
    @Synchronized
    fun setGcmModeDisabled(flag: Boolean) {
        putBoolean(GCM_MODE_DISABLED, flag)
    }

    /**
     * Clear the GCM mode flag stored for the given index.
     */
    @Synchronized
    fun clearGcmModeDisabled(index: Int) {
        removeKey(GCM_MODE_DISABLED + index)
    }

    /**
     * Get the currently selected data center.
     *
     * @return Data center. If not set, returns null.
     */
    fun getCurrentDataCenter(): DataCenter? {
        // The stored text is compared with each entry's prefix by its first character only, and
        // the first match wins. For example, a stored "x" returns the entry whose prefix is 'x',
        // or null if no entry has it.
        val prefix = getRawString(DATA_CENTER, null).also {
            Timber.i("getCurrentDataCenter=%s", it)
        }
        if (prefix.isNullOrEmpty()) {
            return null
        }
        return DataCenter.entries.firstOrNull { prefix[0] == it.prefix }
    }

    fun setCurrentDataCenter(dc: DataCenter?) {
        putString(DATA_CENTER, dc?.prefix.toString())
            .also { Timber.i("setCurrentDataCenter=%s", dc?.prefix) }
    }

    fun clearDataCenter() {
        removeKey(DATA_CENTER)
    }

    fun setDataCenters(dc: String?) {
        putString(DATA_CENTERS, dc)
    }

    fun getDataCenters(): String? {
        return getRawString(DATA_CENTERS, null)
    }

    fun clearDataCenters() {
        removeKey(DATA_CENTERS)
    }

    fun isTermsAccepted(): Boolean {
        return getBoolean2(TERMS_ACCEPTED, false)
    }

    fun setTermsAccepted() {
        putBoolean(TERMS_ACCEPTED, true)
    }

    fun isPermissionsInstructionsDisplayed(): Boolean {
        val displayed = getBoolean2(PERMISSIONS_INSTRUCTIONS_DISPLAYED, false)
        return displayed
    }

    fun setPermissionsInstructionsDisplayed(flag: Boolean) {
        putBoolean(PERMISSIONS_INSTRUCTIONS_DISPLAYED, flag)
    }

    fun isWelcomeInstructionsDisplayed(): Boolean {
        val displayed = getBoolean2(WELCOME_INSTRUCTIONS_DISPLAYED, false)
        return displayed
    }

    fun setWelcomeInstructionsDisplayed(value: Boolean) {
        putBoolean(WELCOME_INSTRUCTIONS_DISPLAYED, value)
    }

    /**
     * True only for exactly "yes". A null status, which getActivationStatus returns in encrypted
     * mode when nothing is stored, gives false here and also false from isDeactivated.
     */
    @Synchronized
    fun isActivated(): Boolean {
        val isActivated =  getActivationStatus()?.compareTo(YES) == 0
        return isActivated
    }

    @Synchronized
    fun isDeactivated(): Boolean {
        val isDeactivated =  getActivationStatus()?.compareTo(NO) == 0
        return isDeactivated
    }

    /**
     * Plain mode defaults to "no". Encrypted mode returns the decrypted text, or null when there
     * is no entry or the value is empty. If an entry exists but decrypts to null, an exception is
     * raised so that the older-key path runs.
     */
    @Synchronized
    fun getActivationStatus(): String? {
        if (isPlainStorage()) {
            return getRawString(ACTIVATION_STATUS, NO)
        }
        try {
            val value = decryptValue(ACTIVATION_STATUS)
            // decryptValue swallows its own errors and returns null. A present raw value paired
            // with a null result is therefore the only sign that decryption failed.
            if (value == null && getRawString(ACTIVATION_STATUS, null) != null) {
                throw IllegalStateException("Decryption of ACTIVATION_STATUS_PARAM returned no value")
            }
            // An empty decrypted string becomes null, so "" gives null and "yes" stays "yes".
            return value?.ifEmpty { null }
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of ACTIVATION_STATUS_PARAM FAILED, attempting with previous encryption method")
            // The fallback rebuilds the older key from the package name, BE1, FID, getPlatformName
            // and the key alias modulus, then decrypts with the constant IV. A null result becomes
            // "no".
            try {
                val be1 = getStringOrEmpty(BE1)
                val fid = getStringOrEmpty(FID)
                val platformName = getPlatformName()
                val aliasString: String = KeyStoreHelper.getModulus(KeyStoreHelper.keyAlias, true)
                val encKey: ByteArray =
                    SecurityUtil.deriveMaskedHashFromParts(appContext.packageName, be1, fid, platformName, aliasString)
                val value = decryptWithKey(ACTIVATION_STATUS, encKey)
                Timber.i("Decryption of ACTIVATION_STATUS_PARAM SUCCEEDED, value=%s", value)
                return value?:NO
            } catch (t: Throwable) {
                Timber.e(t, "Decryption of ACTIVATION_STATUS_PARAM FAILED")
                return NO
            }
        }
    }

    /**
     * Same pattern as the other sensitive getters. Plain mode reads the raw text, and encrypted
     * mode returns decryptValue's result, which is null when the entry is missing or cannot be
     * decrypted.
     */
    @Synchronized
    fun getDeviceId(): String? {
        if (isPlainStorage()) {
            return getRawString(DEVICE_ID, null)
        }
        try {
            return decryptValue(DEVICE_ID)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of DEVICE_ID FAILED")
            return null
        }
    }


    // preferences methods -----

    @Synchronized
    fun setGcmRegistrationId(gcmRegistrationId: String?,index: Int) {
        // In plain mode the text is written as given. In encrypted mode a failure to encrypt is
        // only logged, and any earlier stored value stays in place.
        if (isPlainStorage()) {
            return putString(GCM_REGISTRATION_ID + index, gcmRegistrationId)
        }
        try {
            val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), gcmRegistrationId)
            setEncryptedValue(GCM_REGISTRATION_ID + index, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of GCM_REGISTRATION_ID FAILED")
        }
    }

    @Synchronized
    fun clearGcmRegistrationId(index: Int) {
        // Removes both the ciphertext and its IV entry, so a later write starts from nothing.
        removeKey(GCM_REGISTRATION_ID + index)
        removeKey(GCM_REGISTRATION_ID+ index + IV_SUFFIX)
    }

    // ---- keys ----

    /**
     * Return the stored private exponent.
     *
     * @return Private exponent as string.
     */
    @Synchronized
    fun getPrivateExponent2(): String? {
        // Reads the single PRV_EXP slot. Per-key exponents written by setPrivateKeyWithId live
        // under PRV_EXP_PREFIX and are read by getPrivateExponentPrev.
        val value: String?

        if (isPlainStorage()) {
            return getRawString(PRV_EXP, null)
        }
        value = try {
            decryptValue(PRV_EXP)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of PRIVATE_EXPONENT FAILED")
            return null
        }
        return value
    }

    /**
     * Delete private key id and private exponent stored in shared preferences.
     */
    fun removePrivateKeyEntries() {
        // Only the unprefixed entries are removed. The IV entry of PRV_EXP and any PRV_EXP_PREFIX
        // or PRV_KEY_ID_PREFIX entries remain.
        removeKey(PRV_KEY_ID)
        removeKey(PRV_EXP)
    }

    /**
     * Get the stored private key id.
     *
     * @return Stored private key id.
     */
    fun getPrivateKeyId() = getStringOrEmpty(PRV_KEY_ID)

    /**
     * Keyed by the sanitized id, with "_" in place of "-", as setPrivateKeyWithId writes it.
     * Callers pass the sanitized form, e.g. "ab_12" for the id "ab-12".
     */
    fun getPrivateKeyIdFor(uid: String?): String? {
        return getStringOrEmpty(PRV_KEY_ID_PREFIX + uid)
    }

    /**
     * The preference named by KeyStoreHelper.resentKeyAlias holds the sanitized id of the most
     * recently stored key pair.
     */
    fun getPrivateKeyAlias(): String? {
        return getStringOrEmpty(KeyStoreHelper.resentKeyAlias)
    }

    /**
     * The steps run in order and each commits on its own. A failure, such as a non-RSA private key
     * failing the cast, is logged and leaves the earlier steps in place.
     */
    fun setPrivateKeyWithId(keyPair: KeyPair, keyId: String) {
        try {
            Timber.i("setPrivateKeyWithId for id - %s", keyId)
            // For example, "ab-12" becomes "ab_12", which is used in the keystore alias and the
            // preference keys. The original id is kept as the value under PRV_KEY_ID_PREFIX.
            val sanitizedKid: String = keyId.replace("-", "_")
            KeyStoreHelper.storeKeyPair(KeyStoreHelper.privateKeyAliasPrefix + sanitizedKid, keyPair)

            // The exponent is written in decimal through BigInteger.toString. It is encrypted even
            // in plain storage mode, because setPrivateExponentPrev does not check isPlainStorage.
            val prvExp = (keyPair.private as RSAPrivateKey).privateExponent
            setPrivateExponentPrev(sanitizedKid, prvExp.toString())
            val prefKeyId = PRV_KEY_ID_PREFIX + sanitizedKid
            putString(prefKeyId, keyId)
            putString(KeyStoreHelper.resentKeyAlias, sanitizedKid)
            removeKey(PRK) // remove the old storage for private exponent
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of ANDROID_KEY_STORE_PRK_ALIAS_PREFIX FAILED")
        }
    }

    @Synchronized
    fun setPrivateExponentPrev(kid: String?, pe: String?) {
        try {
            val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), pe)
            setEncryptedValue(PRV_EXP_PREFIX + kid, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of PRIVATE_EXPONENT_PREV FAILED")
        }
    }

    /**
     * Always decrypts, matching setPrivateExponentPrev. Returns null when nothing is stored under
     * PRV_EXP_PREFIX plus kid.
     */
    @Synchronized
    fun getPrivateExponentPrev(kid: String?): String? {
        val value: String?

        value = try {
            decryptValue(PRV_EXP_PREFIX + kid)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of PRIVATE_EXPONENT_PREV FAILED")
            return null
        }
        return value
    }

    @Synchronized
    fun setPrivateExponent(privateExponent: String?) {
        if (isPlainStorage()) {
            return putString(PRV_EXP, privateExponent)
        }
        try {
            val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), privateExponent)
            setEncryptedValue(PRV_EXP, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of PRIVATE_EXPONENT FAILED")
        }
    }

    // ---- end keys ----

    // -------- logging -----------

    @Synchronized
    fun getLoggingKey(): String? {
        // Encrypted in both storage modes. When clearLogKeys is false, clearAll reads it before
        // the wipe and encrypts it again afterwards.
        val key: String?
        key = try {
            decryptValue(LOG_KEY)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of LOGGING_AESKEY FAILED")
            return null
        }
        return key
    }

    @Synchronized
    fun setLoggingKey(key: String?) {
        try {
            val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), key)

            eval?.let {
                Timber.d(
                    "logging key encrypted and encoded = %s", eval.getEncryptedValue()
                )
            }
            setEncryptedValue(LOG_KEY, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of LOGGING_AESKEY FAILED")
        }
    }

    /**
     * Returns "" when unset, and the vector is stored unencrypted.
     */
    @Synchronized
    fun getLoggingVector() = getStringOrEmpty(LOG_VEC)

    @Synchronized
    fun setLoggingVector(vec: String?) {
        putString(LOG_VEC, vec)
    }

    /**
     * Integer division maps every instant of one 30-second window to the same number. For example,
     * 95,000 ms and 119,999 ms both give 3, while 120,000 ms gives 4.
     */
    @Synchronized
    fun getTimeWindow(): Long {
        return System.currentTimeMillis() / TIME_WINDOW_MS
    }

    /**
     * Plain mode stores a Long through putLong, while encrypted mode stores decimal text. A
     * missing entry gives 0, and text that fails toLong also gives 0.
     */
    @Synchronized
    fun getOtpCounter(): Long {
        if (isPlainStorage()) {
            return getLong2(OTP_COUNTER, 0)
        }

        return try {
            val value = decryptValue(OTP_COUNTER)
            value?.toLong() ?: 0
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of OTP counter FAILED")
            0
        }
    }

    @Synchronized
    fun setOtpCounter(counter: Long) {
        if (isPlainStorage()) {
            putLong(OTP_COUNTER, counter)
            return
        }

        try {
            val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), counter.toString()+"")
            setEncryptedValue(OTP_COUNTER, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of OTP counter FAILED")
        }
    }

    /**
     * The unindexed flag. clearAll carries it over only when the wallet was paired and a slot-6
     * token was read.
     */
    @Synchronized
    fun isGcmModeDisabled() = getBoolean2(GCM_MODE_DISABLED, false)

    // increments the counter stored in shared prefs and returns the new value
    @Synchronized
    fun nextMobileAckCounter(): Int {
        // A missing counter reads as -1, so the first call stores and returns 0 and the next
        // returns 1. The read and write share this instance's lock. Past Int.MAX_VALUE the sum
        // wraps to Int.MIN_VALUE.
        val counter = getInt2(MOBILE_ACK_COUNTER, -1) + 1
        putInt(MOBILE_ACK_COUNTER, counter)
        return counter
    }

    /**
     * orEmpty narrows the nullable result to a non-null String.
     */
    @Synchronized
    fun getAlarmTimeState() = getStringOrEmpty(ALARM_TIME_STATE).orEmpty()

    @Synchronized
    fun setAlarmTimeState(alarmTimeState: String?) = putString(ALARM_TIME_STATE, alarmTimeState)

    @Synchronized
    fun getFakeOffPolicyAppVersion() = getStringOrEmpty(FAKE_OFF_POLICY_APP_VERSION)

    @Synchronized
    fun setFakeOffPolicyAppVersion(value: String?) = putString(FAKE_OFF_POLICY_APP_VERSION, value)

    @Synchronized
    fun getPingIdMdmToken() = getStringOrEmpty(PINGID_MDM_TOKEN)

    @Synchronized
    fun setPingIdMdmToken(value: String?) = putString(PINGID_MDM_TOKEN, value)

    @Synchronized
    fun getFakeOffPolicyOsVersion() = getStringOrEmpty(FAKE_OFF_POLICY_OS_VERSION)

    @Synchronized
    fun setFakeOffPolicyOsVersion(value: String?) = putString(FAKE_OFF_POLICY_OS_VERSION, value)

    // ----------------- end logging -------------------------

    fun getPlatformName(): String {
        // Returns a fixed string. It is one input to the key derivation in getActivationStatus and
        // in the CBC branch of decryptValue, so changing it changes that derived key.
        return "unknown"
    }

    fun clearSecurityHeaderFailedCounter() {
        removeKey(SECURITY_HEADER_FAILED_COUNTER)
    }

    fun incrementSecurityHeaderFailedCounter() {
        // A missing counter reads as 0, so the first call stores 1.
        val counter = getInt2(SECURITY_HEADER_FAILED_COUNTER, 0)
        return putInt(SECURITY_HEADER_FAILED_COUNTER, (counter + 1))
    }

    /**
     * Stores the update version info.
     *
     * @param model the latest updateVersionList response from server
     */
    @Synchronized
    fun setUpdateVersionInfo(model: VersionUpdateModel?) {
        // A null model, or any failure, clears both the value and IV entries, so a failed write
        // does not leave an older record behind.
        try {
            Timber.d("setUpdateVersionInfo started")
            if (model == null) {
                setEncryptedValue(UPDATE_VERSION, null)
            } else {
                val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), model.toJsonString())
                setEncryptedValue(UPDATE_VERSION, eval)
            }
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of UPDATE_VERSION FAILED")
            setEncryptedValue(UPDATE_VERSION, null)
        }
    }

    /**
     * Get the stored update version info.
     *
     * @return Stored version info of the last upgrade.
     */
    @Synchronized
    fun getUpdateVersionInfo(): VersionUpdateModel? {
        // The decrypted text is parsed as JSON with Gson. A missing entry gives null, and a parse
        // error is caught and also gives null.
        var versionInfo: VersionUpdateModel? = null
        try {
            Timber.d("getUpdateVersionInfo started")
            val value = decryptValue(UPDATE_VERSION)
            if (value != null) {
                versionInfo = Gson().fromJson(
                    value,
                    VersionUpdateModel::class.java
                )
            }
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of UPDATE_VERSION FAILED")
        }
        return versionInfo
    }

    @Synchronized
    fun clearSecureRandom() {
        removeKey(SECURE_RANDOM)
        removeKey(SECURE_RANDOM_EXPIRATION_TIME)
    }


    /**
     * Get the version for which the optional alert was last shown.
     *
     * @return the stored version, or null
     */
    @Synchronized
    fun getOptionalAlertShownForVersion(): String? {
        try {
            Timber.d("getLatestOptionalAlertShownForVersion started")
            return decryptValue(OPTIONAL_ALERT_SHOWN_FOR_VERSION)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of OPTIONAL_ALERT_SHOWN_FOR_VERSION FAILED")
        }
        return null
    }

    @Synchronized
    fun setOptionalAlertShownForVersion(version: String?) {
        try {
            Timber.d("setLatestOptionalAlertShownForVersion started")
            val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), version)
            setEncryptedValue(OPTIONAL_ALERT_SHOWN_FOR_VERSION, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of OPTIONAL_ALERT_SHOWN_FOR_VERSION FAILED")
        }
    }

    /**
     * Returns null for a missing or empty entry, and for text that Gson cannot parse.
     */
    @Synchronized
    fun getLocalFallbackData(index: Int): LocalFallBackData? {
        try {
            val value1 = decryptValue(LOCAL_FALLBACK_DATA + index)
            value1?.let {
                if(it.isNotEmpty())
                    return Gson().fromJson(it, LocalFallBackData::class.java)
            }
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of LOCAL_FALLBACK_DATA FAILED")
        }
        return null
    }

    @Synchronized
    fun setLocalFallbackData(localFallBackData: LocalFallBackData?, index: Int) {
        try {
            // A null value removes only the ciphertext key and leaves the IV entry. decryptValue
            // then finds no ciphertext and returns null.
            if (localFallBackData==null) {
                putString(LOCAL_FALLBACK_DATA+index, null)
            } else {
                // The stored text is localFallBackData.toString(), while getLocalFallbackData
                // parses it with Gson, so that text must be JSON for the round trip to work.
                val value1: EncryptedValue? = SecurityUtil.encryptValue(
                    KeyStoreHelper.getDefaultKey(),
                    localFallBackData.toString()
                )
                setEncryptedValue(LOCAL_FALLBACK_DATA + index, value1)
            }
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of LOCAL_FALLBACK_DATA%d FAILED",index)
        }
    }

    @Synchronized
    fun getLocalFallbackDataHash(index: Int): String? {
        try {
            return decryptValue(LOCAL_FALLBACK_DATA_HASH + index)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of LOCAL_FALLBACK_DATA_HASH%d FAILED",index)
        }
        return null
    }

    @Synchronized
    fun setLocalFallbackDataHash(hash: String?,index: Int) {
        try {
            val value1: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), hash)
            setEncryptedValue(LOCAL_FALLBACK_DATA_HASH+index, value1)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of LOCAL_FALLBACK_DATA_HASH%d FAILED",index)
        }
    }

    @Synchronized
    fun clearLocalFallbackDataHash(index: Int) {
        removeKey(LOCAL_FALLBACK_DATA_HASH + index)
        removeKey(LOCAL_FALLBACK_DATA_HASH + index + IV_SUFFIX)
    }

    @Synchronized
    fun clearLocalFallbackData(index: Int) {
        removeKey(LOCAL_FALLBACK_DATA + index)
        removeKey(LOCAL_FALLBACK_DATA + index + IV_SUFFIX)
    }

    // ---- offline policy ----

    @Synchronized
    fun getOfflinePolicy(index: Int): String? {
        // Offline policy entries are encrypted in both storage modes and keyed per index.
        // clearOfflinePolicy removes all three kinds for an index, together with their IVs.
        try {
            return decryptValue(OFFLINE_POLICY + index)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of OFFLINE_POLICY failed")
        }
        return null
    }

    @Synchronized
    fun setOfflinePolicy(policy: String?, index: Int) {
        try {
            val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), policy)
            setEncryptedValue(OFFLINE_POLICY + index, eval)
        } catch (t: Throwable) {
            // Encryption failures here are logged only at debug level and leave any earlier value
            // in place.
            Timber.d("Encryption of OFFLINE_POLICY failed")
        }
    }

    @Synchronized
    fun getOffPolicyAppVersion(index: Int): String? {
        try {
            return decryptValue(OFF_POLICY_APP_VERSION + index)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of OFF_POLICY_APP_VERSION failed")
        }
        return null
    }

    @Synchronized
    fun setOffPolicyAppVersion(version: String?, index: Int) {
        try {
            val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), version)
            setEncryptedValue(OFF_POLICY_APP_VERSION + index, eval)
        } catch (t: Throwable) {
            Timber.d("Encryption of application version failed")
        }
    }

    @Synchronized
    fun getOffPolicyOsVersion(index: Int): String? {
        try {
            return decryptValue(OFF_POLICY_OS_VERSION + index)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of OFF_POLICY_OS_VERSION failed")
        }
        return null
    }

    @Synchronized
    fun setOffPolicyOsVersion(version: String?, index: Int) {
        try {
            val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), version)
            setEncryptedValue(OFF_POLICY_OS_VERSION + index, eval)
        } catch (t: Throwable) {
            Timber.d("Encryption of application version failed")
        }
    }

    @Synchronized
    fun clearOfflinePolicy(index: Int) {
        removeKey(OFFLINE_POLICY + index)
        removeKey(OFFLINE_POLICY + index + IV_SUFFIX)
        removeKey(OFF_POLICY_APP_VERSION + index)
        removeKey(OFF_POLICY_APP_VERSION + index + IV_SUFFIX)
        removeKey(OFF_POLICY_OS_VERSION + index)
        removeKey(OFF_POLICY_OS_VERSION + index + IV_SUFFIX)
    }

    @Synchronized
    fun getOsVersion() = getRawString(OS_VERSION, null)

    @Synchronized
    fun setOsVersion(osVersion: String?) {
        putString(OS_VERSION, osVersion)
    }

    @Synchronized
    fun getServicesList(): String? {
        if (isPlainStorage()) {
            return getRawString(SERVICES_LIST, null)
        }
        try {
            return decryptValue(SERVICES_LIST)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of SERVICES_LIST FAILED")
            return null
        }
    }

    @Synchronized
    fun setServicesList(servicesList: String?) {

        if (isPlainStorage()) {
            return putString(SERVICES_LIST, servicesList)
        }
        try {
            val eval: EncryptedValue? = SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), servicesList)
            setEncryptedValue(SERVICES_LIST, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of SERVICES_LIST FAILED")
        }
    }

    /**
     * The index -1 checks all data centers. For any other index, a missing, empty or unreadable
     * entry gives true, and only the exact text "no" gives false.
     */
    fun isLocationCollectionEnabled(dataCenter: Int) : Boolean {

        if (dataCenter == -1) {
            return isLocationCollectionDisabledForAll()
        }
        try {
            val value = decryptValue(LOCATION_COLLECTION_DISABLED + dataCenter)
            if(value.isNullOrEmpty()) {
                return true
            }
            return (value != "no")
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of LOCATION_COLLECTION_DISABLED FAILED")
            return true
        }
    }

    /**
     * ANDs isLocationCollectionEnabled over indexes 0 to entries.size - 1. For example, with three
     * entries and "no" stored for index 1, the result is false. With no entries the result stays
     * true.
     */
    fun isLocationCollectionDisabledForAll(): Boolean {
        var result = true
        for(i in 0 until DataCenter.entries.toTypedArray().size) {
            result = result and isLocationCollectionEnabled(i)
        }
        return result
    }

    fun setLocationCollectionDisabled(dataCenter: Int, enable:Boolean) {
        // Called before the encryption step, so it runs even if storing the flag then fails.
        SharedCacheData.setPinSlot(dataCenter,enable)
        try {
            Timber.d("setLocationCollectionDisabled invoked with data center=%d and value=%b", dataCenter, enable)
            // true is stored as "yes" and false as "no". isLocationCollectionEnabled reads "no" as
            // false and anything else as true.
            val encryptedValue: EncryptedValue? = SecurityUtil.encryptValue(
                KeyStoreHelper.getDefaultKey(),
                if (enable) "yes" else "no"
            )
            setEncryptedValue(LOCATION_COLLECTION_DISABLED + dataCenter, encryptedValue)

        } catch (t: Throwable) {
            Timber.e(t, "Encryption of LOCATION_COLLECTION_DISABLED FAILED %d", dataCenter)
        }
    }

    /**
     * Removes only the ciphertext. The leftover IV entry is ignored, because decryptValue returns
     * null without ciphertext, and isLocationCollectionEnabled reads that null as true.
     */
    fun clearLocationCollectionDisabled(dataCenter: Int) {
        removeKey(LOCATION_COLLECTION_DISABLED + dataCenter)
    }

    @Synchronized
    fun getDeviceFingerPrint(): String? {
        if (isPlainStorage()) {
            return getRawString(DEVICE_FINGER_PRINT, null)
        }

        try {
            return decryptValue(DEVICE_FINGER_PRINT)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of DEVICE_FINGER_PRINT FAILED")
        }
        return null
    }

    @Synchronized
    fun setDeviceFingerPrint(fp: String?) {
        if (isPlainStorage()) {
            return putString(DEVICE_FINGER_PRINT, fp)
        }

        try {
            val eval: EncryptedValue? =
                SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), fp)
            setEncryptedValue(DEVICE_FINGER_PRINT, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of DEVICE_FINGER_PRINT FAILED")
        }
    }

    @Synchronized
    fun setDeviceId(deviceId: String?) {
        if (isPlainStorage()) {
            return putString(DEVICE_ID, deviceId)
        }

        try {
            val eval: EncryptedValue? =
                SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), deviceId)
            setEncryptedValue(DEVICE_ID, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of DEVICE_ID FAILED")
        }
    }

    @Synchronized
    fun getSid(): String? {
        if (isPlainStorage()) {
            return getRawString(SID, null)
        }

        try {
            return decryptValue(SID)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of SID FAILED")
        }
        return null
    }

    /**
     * Plain mode returns the UTF-8 bytes of the stored text. Encrypted mode goes through
     * decryptToBytes, which returns raw decrypted bytes on the CBC branch and the UTF-8 bytes of
     * the decrypted string on the default-key branch.
     */
    @Synchronized
    fun getSidBytes(): ByteArray? {
        if (isPlainStorage()) {
            val value = getRawString(SID, null) ?: return null
            return value.toByteArray()
        }

        return try {
            decryptToBytes(SID)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of SID FAILED")
            null
        }
    }

    @Synchronized
    fun setSid(sid: String?) {
        if (isPlainStorage()) {
            return putString(SID, sid)
        }

        try {
            val eval: EncryptedValue? =
                SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), sid)
            setEncryptedValue(SID, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of SID FAILED")
        }
    }

    @Synchronized
    fun getPublicKey(): String? {
        if (isPlainStorage()) {
            return getRawString(PUB_KEY, null)
        }

        try {
            return decryptValue(PUB_KEY)
        } catch (t: Throwable) {
            Timber.e(t, "Decryption of PUBLIC_KEY FAILED")
        }

        return null
    }

    @Synchronized
    fun setPublicKey(publicKey: String?) {
        if (isPlainStorage()) {
            return putString(PUB_KEY, publicKey)
        }

        try {
            val eval: EncryptedValue? =
                SecurityUtil.encryptValue(KeyStoreHelper.getDefaultKey(), publicKey)
            setEncryptedValue(PUB_KEY, eval)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of PUBLIC_KEY FAILED")
        }
    }

    /**
     * Builds a new PreferenceHelper around this instance on each call, and nothing is cached.
     */
    fun getPreferenceHelper(): PreferenceHelper {
        return PreferenceHelper(this)
    }

    /* start MIGRATION from CBC to GCM encryption */

    fun decryptValue(key: String?): String? {
        // Never throws. Any failure, including an IV that cannot be decoded, is logged and gives
        // null, and a missing ciphertext also gives null.
        var value: String? = null
        try {
            val encryptedText: String?
            val initVector: String?
            synchronized(this) {
                // The ciphertext and IV are read together under the instance lock, which
                // setEncryptedValue also holds while it writes both. A write through
                // setEncryptedValue therefore cannot fall between the two reads.
                encryptedText = getRawString(key, null)
                initVector = getRawString(key + IV_SUFFIX, null)
            }
            encryptedText?.let {
                var ivBytes: ByteArray
                var extraStr = ""
                // Values with no stored IV fall back to the first 16 characters of IV_CONSTANT,
                // the same IV that decryptWithKey uses.
                if (initVector == null) {
                    ivBytes = IV_CONSTANT.take(16).toByteArray(Charsets.UTF_8)
                    extraStr =
                        "No init vector for key " + key + ", using the constant init vector. "
                } else {
                    // The !! turns an IV that fails to decode into a NullPointerException, which
                    // the outer catch turns into a null result.
                    ivBytes = SecurityUtil.decodeBase64(initVector)!!
                    extraStr = "Init vector found, key = " + key + ". "
                }

                // The CBC branch derives its key from the package name, two empty strings,
                // getPlatformName and the keystore modulus. Unlike the fallback in
                // getActivationStatus, it passes false to getModulus and leaves out BE1 and FID.
                if (!isMigrationCompleted()) {
                    val platformName = getPlatformName()
                    val aliasString: String =
                        KeyStoreHelper.getModulus(KeyStoreHelper.keyAlias, false)
                    val encKey: ByteArray =
                        SecurityUtil.deriveMaskedHashFromParts(appContext.packageName, "", "", platformName, aliasString)
                    Timber.d("%s decrypting using old key", extraStr)
                    value = SecurityUtil.decryptAesCbcToString(encKey, it, ivBytes)
                } else {
                    value = SecurityUtil.decryptValue(KeyStoreHelper.getDefaultKey(), it, ivBytes)
                }
            }
        } catch (t: Throwable) {
            // AEADBadTagException is logged apart from other failures, but both still give null.
            if (t is AEADBadTagException) {
                Timber.e(t, "Error decrypting value (AEADBadTagException) ")
            } else {
                Timber.e(t, "Error decrypting value")
            }
        }
        return value
    }

    /**
     * Follows the same steps as decryptValue but returns bytes. Keep the two in step when changing
     * IV handling or key selection.
     */
    private fun decryptToBytes(key: String): ByteArray? {
        var value: ByteArray? = null
        try {
            val encryptedText: String?
            val initVector: String?
            synchronized(this) {
                encryptedText = getRawString(key, null)
                initVector = getRawString(key + IV_SUFFIX, null)
            }
            encryptedText?.let {
                var ivBytes: ByteArray
                var extraStr = ""
                if (initVector == null) {
                    ivBytes = IV_CONSTANT.take(16).toByteArray(Charsets.UTF_8)
                    extraStr =
                        "No init vector for key " + key + ", using the constant init vector. "
                } else {
                    ivBytes = SecurityUtil.decodeBase64(initVector)!!
                    extraStr = "Init vector found, key = " + key + ". "
                }

                if (!isMigrationCompleted()) {
                    val platformName = getPlatformName()
                    val aliasString: String =
                        KeyStoreHelper.getModulus(KeyStoreHelper.keyAlias, false)
                    val encKey: ByteArray =
                        SecurityUtil.deriveMaskedHashFromParts(appContext.packageName, "", "", platformName, aliasString)
                    Timber.d("%s decrypting using old key", extraStr)
                    value = SecurityUtil.decryptAesCbcToBytes(encKey, it, ivBytes)
                } else {
                    val encKey = KeyStoreHelper.getDefaultKey()
                    Timber.d("%s decrypting using AES GCM key", extraStr)
                    // The default-key branch decrypts to a String first, so the bytes come back as
                    // that string's UTF-8 encoding.
                    val stringVal = SecurityUtil.decryptValue(encKey, it, ivBytes)
                    value = stringVal?.toByteArray()
                }
            }
        } catch (t: Throwable) {
            if (t is AEADBadTagException) {
                Timber.e(t, "Error decrypting value (AEADBadTagException) ")
            } else {
                Timber.e(t, "Error decrypting value")
            }
        }
        return value
    }

    @Synchronized
    fun setEncryptedValue(key: String?, eval: EncryptedValue?) {
        // Writes two entries with two separate commits. A null eval removes both, since putString
        // with null removes a key.
        eval?.let {
            putString(key, eval.getEncryptedValue())
            putString(key + IV_SUFFIX, SecurityUtil.encodeBase64(eval.getIv()))
        } ?: run {
            putString(key, null)
            putString(key + IV_SUFFIX, null)
        }
    }

    /**
     * Reads the ciphertext directly and always uses the constant IV, ignoring any stored IV entry.
     * Unlike decryptValue, it lets decryption errors propagate to the caller.
     */
    fun decryptWithKey(key: String?, encKey: ByteArray): String? {
        val encryptedText: String = getRawString(key, null) ?: return null
        val ivBytes: ByteArray = IV_CONSTANT.take(16).toByteArray(Charsets.UTF_8)
        return SecurityUtil.decryptAesCbcToString(encKey, encryptedText, ivBytes)
    }

    /**
     * Only true is recorded, so passing false leaves an existing flag in place.
     */
    fun setMigrationCompleted(isCompleted: Boolean) {
        if (isCompleted) {
            putInt(MIGRATION_COMPLETED, 1)
        }
    }

    fun isMigrationCompleted(): Boolean {
        return getInt2(MIGRATION_COMPLETED, 0) == 1
    }

    /**
     * Writes the set under the preference named by KeyStoreHelper.oldKeysAlias.
     */
    fun setStoredStringSet(keys: Set<String>?) {
        return putStringSet(KeyStoreHelper.oldKeysAlias, keys)
    }

    /**
     * The default is an empty set, so callers get an empty set rather than null when nothing is
     * stored.
     */
    fun getStoredStringSet(): Set<String>? {
        val keysList: MutableSet<String> = HashSet()
        return getStringSetPref(KeyStoreHelper.oldKeysAlias, keysList)
    }

    /* end MIGRATION from CBC to GCM */

    fun getSessionResponded(): String? {
        return getRawString(SESSION_RESPONDED, null)
    }

    fun setSessionResponded(sessionResponded: String?) {
        return putString(SESSION_RESPONDED, sessionResponded)
    }

    /**
     * Clear all data in the storage, then restore the values that must survive the reset.
     *
     * @param clearLogKeys If false, the logging key and vector are kept.
     */
    @Synchronized
    fun clearAll(clearLogKeys: Boolean) {
        Timber.i("clearAll started")

        // keep some values in memory, they will be used to restore the preferences
        val termAccepted = isTermsAccepted()
        val permissionsInstructionsDisplayed = isPermissionsInstructionsDisplayed()
        val welcomeInstructionsDisplayed = isWelcomeInstructionsDisplayed()


        // These values, including the encrypted logging key and slot-6 token, are read before the
        // file and keystore keys are wiped, since afterwards there is nothing left to read them
        // from.
        val rooted = isRooted()
        val isGcmModeDisabled = isGcmModeDisabled()
        val supportId = getSupportId()
        val dataCenter = getCurrentDataCenter()
        // The PIN is removed here and is not among the values restored below.
        pinCodeManager.removePinCode()
        var logKey: String? = null
        var logVec: String? = null
        if (!clearLogKeys) {
            logKey = getLoggingKey()
            logVec = getLoggingVector()
        }
        val walletPluginPaired = utilities.isWalletPaired()
        val walletPushEnabled = utilities.isWalletPushEnabled()
        // Only slot 6 of the registration ids is kept, and other slots are lost in the wipe.
        val gcmToken = getGcmRegistrationId(6)
        val clickedCreds = utilities.getClickedCreds()
        val braleDexValue = utilities.isBraleDexPaired()
        val storedPass = dataStore.getDecryptedValue("sqlcipher_passphrase")
        val migrationIsCompleted = utilities.getMigrationState()
        // Marked disconnected before the wipe. restorePreferences is called on the same
        // SessionState at the end.
        SessionState.getInstance().markDisconnected()
        Timber.i("variables that not need to be cleared are in-memory now")

        // clear shared preferences
        val preferences = getPreferences()
        val editor = preferences.edit()
        // apply clears the in-memory map at once, so the reads and commits that follow see an
        // empty file even before the disk write finishes.
        editor.clear()
        editor.apply()
        Timber.i("shared preferences are cleared")
        // Keystore entries are not touched by editor.clear(), so they are removed here, one alias
        // at a time.
        if (KeyStoreHelper.containsKeyAlias(KeyStoreHelper.privateKeyAlias)) {
            KeyStoreHelper.removeKey(KeyStoreHelper.privateKeyAlias)
            removePrivateKeyEntries()
        }
        if (KeyStoreHelper.containsKeyAlias(KeyStoreHelper.newKeyAlias)) {
            KeyStoreHelper.removeKey(KeyStoreHelper.newKeyAlias)
            // getDefaultKey is called right after the removal. The values restored below are
            // encrypted again through it, not copied back as stored ciphertext.
            KeyStoreHelper.getDefaultKey()
        }

        Timber.i("After removing keystore keys")

        // values that must survive the reset are restored from the in-memory copies
        setMigrationCompleted(true) // using new generation of encryption method
        Timber.i("New generation encryption method is set to true")
        // Wallet values are restored only when the wallet was paired. The slot-6 token and GCM
        // flags are restored only when a token was read, and slot 6 is then marked GCM-disabled
        // whatever its earlier flag was.
        if (walletPluginPaired) {
            Timber.i("Restore Waller values")
            utilities.setWalletPushEnabled(walletPushEnabled)
            utilities.setWalletPaired(true)
            utilities.saveClickedCreds(clickedCreds)
            if (gcmToken != null) {
                utilities.setWalletPushEnabled(true)
                setGcmRegistrationId(gcmToken, 6)
                setGcmModeDisabled(isGcmModeDisabled)
                setGcmModeDisabledFor(6, true)
            }
        }

        if(braleDexValue) {
            Timber.i("Restore BraleDex values")
            utilities.setBraleDexPaired(true)
        }

        // The passphrase is written back through dataStore only when it is non-empty.
        if(!storedPass.isNullOrEmpty()) {
            dataStore.encryptAndStore("sqlcipher_passphrase", storedPass)
        }

        // Flags are rewritten only when true, since after the wipe a missing flag already reads as
        // false.
        if (termAccepted) {
            setTermsAccepted()
        }
        if (permissionsInstructionsDisplayed) {
            setPermissionsInstructionsDisplayed(permissionsInstructionsDisplayed)
        }
        if (welcomeInstructionsDisplayed) {
            setWelcomeInstructionsDisplayed(welcomeInstructionsDisplayed)
        }
        if (logKey != null) {
            setLoggingKey(logKey)
        }
        if (logVec != null) {
            setLoggingVector(logVec)
        }
        supportId?.let {
            if (it.isNotEmpty()) {
                setSupportId(supportId)
            }
        }
        // Writes the prefix again through setCurrentDataCenter.
        dataCenter?.let {
            setCurrentDataCenter(it)
        }
        if (rooted) {
            setRooted(rooted)
        }
        // The migration state is written back unconditionally, whatever value was read.
        utilities.setMigrationState(migrationIsCompleted)
        Timber.i("variables that not needed to be cleared are restored now")

        SessionState.getInstance().restorePreferences(
            this@PreferenceManager
        )
        Timber.i("end of clear all")
    }

    // ========================================================================
    // The names and property forms the callers use for the members above
    // ========================================================================

    fun getBoolean(key: String?, defaultVal: Boolean): Boolean = getBoolean2(key, defaultVal)
    /**
     * Thin forwards under the usual SharedPreferences names. They behave exactly like the numbered
     * methods above.
     */
    fun getInt(key: String?, defaultVal: Int): Int = getInt2(key, defaultVal)
    fun getLong(key: String?, defaultVal: Long): Long = getLong2(key, defaultVal)
    fun getString(key: String?, defaultVal: String?): String? = getRawString(key, defaultVal)
    fun remove(key: String?) = removeKey(key)

    /** Whether the last push was handled (cleared when a new push arrives). */
    fun setPushHandled(handled: Boolean) = putBoolean("push_handled", handled)

    /**
     * A plain boolean stored under "push_handled", defaulting to false.
     */
    fun isPushHandled(): Boolean = getBoolean2("push_handled", false)
    @get:JvmName("getStoredStringSetValue") @set:JvmName("setStoredStringSetValue")
    var storedStringSet: MutableSet<String>?
        get() = getStoredStringSet()?.toMutableSet()
        set(value) { setStoredStringSet(value) }
    @get:JvmName("getPrivateKeyAliasValue")
    val privateKeyAlias: String? get() = getPrivateKeyAlias()
    @get:JvmName("getOptionalAlertShownForVersionValue") @set:JvmName("setOptionalAlertShownForVersionValue")
    var optionalAlertShownForVersion: String?
        get() = getOptionalAlertShownForVersion()
        set(value) { setOptionalAlertShownForVersion(value) }
    /**
     * Renamed for the same reason. The setter stores the prefix through setCurrentDataCenter.
     */
    @get:JvmName("getCurrentDataCenterValue") @set:JvmName("setCurrentDataCenterValue")
    var currentDataCenter: DataCenter?
        get() = getCurrentDataCenter()
        set(value) { setCurrentDataCenter(value) }
    /**
     * Recomputed from the clock on every read.
     */
    @get:JvmName("getTimeWindowValue")
    val timeWindow: Long get() = getTimeWindow()
    @get:JvmName("getSidBytesValue")
    val sidBytes: ByteArray? get() = getSidBytes()
    @get:JvmName("getPrivateExponent2Value")
    val privateExponent2: String? get() = getPrivateExponent2()
    @get:JvmName("getLoggingVectorValue") @set:JvmName("setLoggingVectorValue")
    var loggingVector: String?
        get() = getLoggingVector()
        set(value) { setLoggingVector(value) }
    @get:JvmName("getLoggingKeyValue") @set:JvmName("setLoggingKeyValue")
    var loggingKey: String?
        get() = getLoggingKey()
        set(value) { setLoggingKey(value) }
    @get:JvmName("getFakeOffPolicyOsVersionValue") @set:JvmName("setFakeOffPolicyOsVersionValue")
    var fakeOffPolicyOsVersion: String?
        get() = getFakeOffPolicyOsVersion()
        set(value) { setFakeOffPolicyOsVersion(value) }
    @get:JvmName("getFakeOffPolicyAppVersionValue") @set:JvmName("setFakeOffPolicyAppVersionValue")
    var fakeOffPolicyAppVersion: String?
        get() = getFakeOffPolicyAppVersion()
        set(value) { setFakeOffPolicyAppVersion(value) }
    @get:JvmName("getDeviceFingerPrintValue") @set:JvmName("setDeviceFingerPrintValue")
    var deviceFingerPrint: String?
        get() = getDeviceFingerPrint()
        set(value) { setDeviceFingerPrint(value) }
    @get:JvmName("getUpdateVersionInfoValue") @set:JvmName("setUpdateVersionInfoValue")
    var updateVersionInfo: VersionUpdateModel?
        get() = getUpdateVersionInfo()
        set(value) { setUpdateVersionInfo(value) }

    @get:JvmName("getPrivateKeyIdValue")
    val privateKeyId: String? get() = getPrivateKeyId()
    /**
     * Only the setter is renamed. The getter compiles to getRooted, which does not clash with
     * isRooted, but the setter would clash with setRooted(Boolean).
     */
    @set:JvmName("setRootedAlias")
    var rooted: Boolean
        get() = isRooted()
        set(value) { setRooted(value) }
    /**
     * A Boolean property named isActivated compiles its getter to isActivated(), the same
     * signature as the function, so it is renamed.
     */
    @get:JvmName("isActivatedValue")
    val isActivated: Boolean get() = isActivated()
    /**
     * True whenever pinCodeManager returns a non-null stored hash.
     */
    @get:JvmName("isPinCodeEnabledValue")
    val isPinCodeEnabled: Boolean get() = pinCodeManager.getStoredPinHash() != null
    @get:JvmName("isMigrationCompletedValue")
    val migrationCompleted: Boolean get() = isMigrationCompleted()

    /**
     * Turns the app's per-data-center features (push through GCM mode, location collection) off
     * for [disabled] true, or back on for false, for every data center.
     */
    fun disableEverything(disabled: Boolean) {
        // The unindexed GCM flag is set first. Then, for each index 0 to entries.size - 1, the
        // per-slot GCM flag and the location value are set, e.g. disabled = true writes "yes" for
        // every index. Each call commits on its own, so there is no single atomic switch.
        setGcmModeDisabled(disabled)
        DataCenter.entries.forEachIndexed { index, _ ->
            setGcmModeDisabledFor(index, disabled)
            // The flag is stored as given: "yes" means collection is off for that data center.
            setLocationCollectionDisabled(index, disabled)
        }
    }
}
