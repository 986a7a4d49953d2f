/*
 * Keeps the app's device, pairing and policy state in PreferenceManager, either as plain flags,
 * numbers and strings or as encrypted strings. Encrypted entries are written through
 * encryptAndStore, which has DataFetcherLogic encrypt the value and passes the result to
 * setEncryptedValue. They are read back through getDecryptedValue, which fetches the value and its
 * key + "_iv" companion and lets DataFetcherLogic decrypt them, yielding null on any failure. Many
 * keys are per data center, with its index or prefix appended to a fixed name. The block at the
 * end exposes the same accessors as properties and extra names that only forward to the functions
 * above.
 */
package com.teltatec.v2.data

import android.util.Base64
import com.alveria.access.KeyStoreHelper
import com.alveria.access.PreferenceManager
import com.alveria.communication.beans.LocalFallBackData
import com.alveria.util.PostureHashes
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.NotificationObject
import com.teltatec.v2.ui.screens.manualAuth.enterKey.OrgDetails
import com.teltatec.v2.utils.GlobalPrefsHelper
import datacenter.DataCenter
import datacenter.DataCenterManager
import java.nio.charset.StandardCharsets
import java.security.KeyPair
import java.security.interfaces.RSAPrivateKey
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
@Instrumented
class DataFetcher @Inject constructor(
    @get:JvmName("preferenceManagerValue") val preferenceManager: PreferenceManager,
    private val dataFetcherLogic: DataFetcherLogic
) {
    /**
     * Runs on each construction of the instance. Catching Throwable means a failing migration is
     * only logged, and the instance is still created.
     */
    init {
        try {
            Timber.i("OneTimeDataMigration.migrate()")
            OneTimeDataMigration.migrate(preferenceManager)
        } catch (e: Throwable) {
            Timber.e(e, "One-time data migration failed")
        }
    }

    @Instrumented
    private object OneTimeDataMigration {
        /**
         * Deletes only the bare "unpdis" key. The per data center unpair flags live under
         * "unpdis_" plus a prefix and aren't touched here.
         */
        fun migrate(preferenceManager: PreferenceManager) {
            writeUnpdisFlag(preferenceManager)
        }

        private fun writeUnpdisFlag(preferenceManager: PreferenceManager) {
            preferenceManager.removeKey("unpdis")
        }
    }

    /**
     * True unless "sdess" has been stored as true. A missing entry reads as false, so by default
     * setPrivateExponent takes the putString branch.
     */
    private fun isSdessDisabled(): Boolean = !preferenceManager.getBoolean("sdess", false)

    /**
     * getStringOrEmpty is nullable here, so a null result still becomes "".
     */
    @Synchronized
    fun getPingOneSupportId(): String = preferenceManager.getStringOrEmpty("ping_one_support_id") ?: ""

    /**
     * The key has to match, letter for letter, the one getOffPolicyOsVersion reads. For example,
     * index 2 gives "off_policy_os_verison2". Failures are logged and swallowed.
     */
    @Synchronized
    fun setOffPolicyOsVersion(version: String?, dataCenter: Int) {
        try {
            encryptAndStore("off_policy_os_verison" + dataCenter, version)
        } catch (e: Exception) {
            Timber.e(e, "Decryption of OFF_POLICY_OS_VERSION FAILED")
        }
    }

    fun getPreferenceManager(): PreferenceManager = preferenceManager

    @Synchronized
    fun setPingOneSupportId(supportId: String) = preferenceManager.putString("ping_one_support_id", supportId)

    /**
     * Unlike most getters here, this takes no lock. It returns "" until storePrivateKey has stored
     * a key id.
     */
    fun getPrivateKeyId(): String = preferenceManager.getStringOrEmpty("prvkeyid") ?: ""

    /**
     * Three steps run in order: the key pair goes into the keystore alias, then the private
     * exponent goes through setPrivateExponent, then the key id is stored. Any throw stops the
     * remaining steps and is only logged. For example, a non-RSA private key fails the cast, so
     * neither the exponent nor the key id is written, although the keystore entry already is.
     */
    fun storePrivateKey(keyPair: KeyPair, keyId: String?) {
        try {
            KeyStoreHelper.storeKeyPair(KeyStoreHelper.privateKeyAlias, keyPair)
            // privateExponent is a BigInteger, so toString() gives its decimal digits.
            setPrivateExponent((keyPair.private as RSAPrivateKey).privateExponent.toString())
            preferenceManager.putString("prvkeyid", keyId)
        } catch (e: Throwable) {
            Timber.e(e, "Encryption of PRIVATE_KEY FAILED")
        }
    }

    /**
     * This and the other encrypted getters (sid, session_id, device_id, device_finger_print and so
     * on) return null when the entry is missing or can't be decrypted.
     */
    @Synchronized
    fun getPublicKey(): String? = getDecryptedValue("pub_key")

    @Synchronized
    fun setPrivateExponent(privateExponent: String?) {
        // When "sdess" isn't true, the exponent is written with putString instead of
        // encryptAndStore, and the method returns before the encrypted path.
        if (isSdessDisabled()) {
            preferenceManager.putString("prvexp", privateExponent)
            return
        }
        try {
            encryptAndStore("prvexp", privateExponent)
        } catch (e: Throwable) {
            Timber.e(e, "Encryption of PRIVATE_EXPONENT FAILED")
        }
    }

    /**
     * Combines the Base64 device fingerprint with the decrypted sid. generateRealSid returns null
     * when either is null or blank, so this stays null until both setDeviceFingerPrint and setSid
     * have stored values.
     */
    fun getRealSid(): String? = dataFetcherLogic.generateRealSid(getBase64DeviceFingerPrint(), getSid())

    fun setPrivateSettingChanged(value: Boolean) =
        preferenceManager.putBoolean("private_setting_changed", value)

    @Synchronized
    fun getSid(): String? = getDecryptedValue("sid")

    @Synchronized
    fun setPublicKey(key: String?) = encryptAndStore("pub_key", key)

    @Synchronized
    fun getSessionId(): String? = getDecryptedValue("session_id")

    @Synchronized
    fun setSid(sid: String?) = encryptAndStore("sid", sid)

    /**
     * Read raw, without decryption, with null as the default for an absent entry.
     */
    fun getSessionResponded(): String? =
        preferenceManager.getRawString("session_responded", null)

    @Synchronized
    fun setServicesList(servicesList: String?) =
        encryptAndStore("services_list", servicesList)

    fun isPushNotificationsSettingsOpened(): Boolean =
        preferenceManager.getBoolean("push_notifications_settings_opened", false)

    @Synchronized
    fun setSessionId(sessionId: String?) = encryptAndStore("session_id", sessionId)

    @Synchronized
    fun getSupportId(): String = preferenceManager.getStringOrEmpty("support_id") ?: ""

    fun setPushNotificationsSettingsOpened(opened: Boolean) =
        preferenceManager.putBoolean("push_notifications_settings_opened", opened)

    // Index of the current 30-second time window
    @Synchronized
    fun getCurrentTimeWindow(): Long = System.currentTimeMillis() / PreferenceManager.TIME_WINDOW_MS

    @Synchronized
    fun setSupportId(id: String?) = preferenceManager.putString("support_id", id)

    /**
     * Each encrypted entry is paired with a key + "_iv" entry. Both are read inside one monitor
     * block, so no other synchronized member of this class can change them in between. The
     * decryption itself runs after the lock is released. The result is null when the value is
     * missing, when there is no default key, or when decryption throws.
     */
    fun getDecryptedValue(key: String): String? {
        val value: String?
        val iv: String?
        synchronized(this) {
            value = preferenceManager.getRawString(key, null)
            iv = preferenceManager.getRawString(key + "_iv", null)
        }
        // A null iv is not an error here: decryptValue then falls back to its fixed IV.
        return dataFetcherLogic.decryptValue(value, iv)
    }

    @Synchronized
    fun setToken(token: String?) = preferenceManager.putString("token", token)

    /**
     * The read and the write stay under one lock. With no entry the count starts at 0, so the
     * first call stores 1.
     */
    @Synchronized
    fun incrementSecurityHeaderFailedCounter() {
        val current = preferenceManager.getInt("security_header_failed_counter", 0)
        preferenceManager.putInt("security_header_failed_counter", current + 1)
    }

    /**
     * Writes "unpdis_" plus the prefix, which is the same key isAnyDataCenterUnpaired reads for
     * each DataCenter entry.
     */
    @Synchronized
    fun setDataCenterUnpaired(dcPrefix: String, value: Boolean) {
        val key = "unpdis_" + dcPrefix
        preferenceManager.putBoolean(key, value)
    }

    fun setDeviceUnpairedManually(value: Int) = preferenceManager.putInt("device_unpaired_manually", value)

    fun isBiometricsBlocked(): Boolean = preferenceManager.getBoolean("is_biometrics_blocked", false)

    fun isClockOutOfSync(): Boolean = preferenceManager.getBoolean("clock_out_of_sync", false)

    /**
     * Walks every loaded data center and ANDs the results. Once one check fails, later centers are
     * still read and logged but no longer checked. Centers without an offline policy are skipped,
     * so with no policies at all the result is true. The app and OS versions read for each center
     * are passed on as they are, possibly null.
     */
    fun verifyOfflinePolicy(): Boolean {
        var isValid = true
        for (dataCenter in DataCenterManager.loadDataCenters()) {
            val ordinal = dataCenter.ordinal
            val offlinePolicy = getOfflinePolicy(ordinal)
            val onFaceMovedAppVersion = getOffPolicyAppVersion(ordinal)
            val provideTimeoutMaxTimeouts = getOffPolicyOsVersion(ordinal)
            Timber.i(
                "verifyOfflinePolicy offlinePolicy=%s offlinePolicyAppVersion=%s offlinePolicyOSVersion=%s for DC=%d",
                offlinePolicy,
                onFaceMovedAppVersion,
                provideTimeoutMaxTimeouts,
                ordinal
            )
            if (isValid && offlinePolicy != null) {
                isValid = PostureHashes.isOfflinePolicyValid(offlinePolicy, onFaceMovedAppVersion, provideTimeoutMaxTimeouts)
            }
        }
        Timber.i("verifyOfflinePolicy is verified returns=%s", isValid)
        return isValid
    }

    @Synchronized
    fun isCredsBadgeVisible(): Boolean = preferenceManager.getBoolean("CREDS_BADGE_VISIBLE", false)

    /**
     * Applies the same check as verifyOfflinePolicy to one data center. A null data center, or one
     * with no stored policy, gives true.
     */
    fun verifyPolicy(dataCenter: DataCenter?): Boolean {
        var isValid = true
        if (dataCenter != null) {
            val ordinal = dataCenter.ordinal
            val offlinePolicy = getOfflinePolicy(ordinal)
            val onFaceMovedAppVersion = getOffPolicyAppVersion(ordinal)
            val provideTimeoutMaxTimeouts = getOffPolicyOsVersion(ordinal)
            Timber.i(
                "verifyPolicy offlinePolicy=%s offlinePolicyAppVersion=%s offlinePolicyOSVersion=%s for DC=%d",
                offlinePolicy,
                onFaceMovedAppVersion,
                provideTimeoutMaxTimeouts,
                ordinal
            )
            if (offlinePolicy != null) {
                isValid = PostureHashes.isOfflinePolicyValid(offlinePolicy, onFaceMovedAppVersion, provideTimeoutMaxTimeouts)
            }
        }
        Timber.i("verifyPolicy is verified returns=%s", isValid)
        return isValid
    }

    @Synchronized
    fun isGcmModeDisabled(): Boolean = preferenceManager.getBoolean("gcm_mode_disabled", false)

    @Synchronized
    fun isGcmModeDisabledFor(dataCenter: Int): Boolean =
        preferenceManager.getBoolean("gcm_mode_disabled" + dataCenter, false)

    /**
     * Uses the indexes 0 until countPrefixes() as data center numbers. `or` doesn't short-circuit,
     * so every index is decrypted even after one returns true. For example, a count of 3 reads
     * location_collection_disabled0, 1 and 2.
     */
    fun hasAnyLocationCollectionDisabled(): Boolean {
        val count = DataCenterManager.countPrefixes()
        var hasIncorrectLocationSetting = false
        for (dcIndex in 0 until count) {
            hasIncorrectLocationSetting = hasIncorrectLocationSetting or isLocationCollectionDisabled(dcIndex)
        }
        return hasIncorrectLocationSetting
    }

    // -1 checks all data centers
    fun isLocationCollectionDisabled(dataCenter: Int): Boolean {
        // -1 delegates to hasAnyLocationCollectionDisabled, which passes only indexes from 0 up,
        // so the recursion ends after one level.
        if (dataCenter == -1) return hasAnyLocationCollectionDisabled()
        // A missing entry or a failed decryption gives false.
        val disabled = getDecryptedValue("location_collection_disabled" + dataCenter) ?: return false
        // Only the exact text "no" counts as enabled. setLocationCollectionDisabled writes "yes"
        // or "no", and any other decrypted text also counts as disabled.
        return disabled != "no"
    }

    fun isPrivateSettingChanged(): Boolean = preferenceManager.getBoolean("private_setting_changed", false)

    @Synchronized
    fun isHomeContentNotRefreshable(): Boolean = preferenceManager.getBoolean("home_content_should_not_be_refreshed", false)

    /**
     * True when at least one DataCenter entry has its "unpdis_" flag set. Entries with no flag
     * count as false.
     */
    fun isAnyDataCenterUnpaired(): Boolean = synchronized(this) {
        DataCenter.entries.any { preferenceManager.getBoolean("unpdis_" + it.getPrefix(), false) }
    }

    /**
     * Stored as plain JSON text, which getNotificationObject parses back with Gson.
     */
    fun saveNotificationObject(notificationObject: NotificationObject) =
        preferenceManager.putString(
            "ping_one_notification_object",
            Gson().toJson(notificationObject)
        )

    fun clearActivationStatus() = preferenceManager.removeKey("activation_status")

    /**
     * An exact, case-sensitive match with "yes". getActivationStatus yields "no" when the entry is
     * missing or can't be decrypted.
     */
    @Synchronized
    fun isActivated(): Boolean = getActivationStatus().compareTo("yes") == 0

    fun clearDeviceUnpairedManually() = preferenceManager.removeKey("device_unpaired_manually")

    @Synchronized
    fun clearAll() {
        Timber.d("clearAll called")
        preferenceManager.clearAll(false)
    }

    fun clearIconPlaceholderByOrgAlias(orgAlias: String) {
        Timber.i("removeIconPlaceholderByOrgAlias()")
        preferenceManager.removeKey("icon_placeholder_" + orgAlias)
    }

    @Synchronized
    fun clearTempDataCenter() = preferenceManager.removeKey("temp_data_center")

    fun clearIconPlaceholderCounter() {
        Timber.i("removeIconPlaceholderCurrentCounter()")
        preferenceManager.removeKey("icon_placeholder_current_counter")
    }

    @Synchronized
    fun clearGcmModeDisabledFor(dataCenter: Int) = preferenceManager.removeKey("gcm_mode_disabled" + dataCenter)

    fun clearBiometricsBlocked() = preferenceManager.removeKey("is_biometrics_blocked")

    @Synchronized
    fun clearLocalFallbackDataHash(dataCenter: Int) =
        preferenceManager.removeKey("local_fallback_data_hash" + dataCenter)

    @Synchronized
    fun clearManualAuthOrg() = preferenceManager.removeKey("manual_auth_org")

    fun clearLocationCollectionDisabledFor(dataCenter: Int) =
        preferenceManager.removeKey("location_collection_disabled" + dataCenter)

    @Synchronized
    fun clearHomeContentRefreshFlag() = preferenceManager.removeKey("home_content_should_not_be_refreshed")

    fun encryptAndStore(key: String, value: String?) {
        val encryptValue = dataFetcherLogic.encryptForStorage(value)
        preferenceManager.setEncryptedValue(key, encryptValue)
        Timber.d("encryptValueAndSetForKey invoked for key=%s", key)
    }

    @Synchronized
    fun clearSecurityHeaderFailedCounter() = preferenceManager.removeKey("security_header_failed_counter")

    /**
     * Falls back to "no", so isActivated never sees null.
     */
    @Synchronized
    fun getActivationStatus(): String = getDecryptedValue("activation_status") ?: "no"

    /**
     * Restores the data center saved by copyCurrentToTempDataCenter. With no temp entry nothing
     * changes, and the temp entry is cleared only after the restore has been written.
     */
    fun resetDataCenter() {
        getCurrentTempDataCenter()?.let {
            setDataCenter(it)
            clearTempDataCenter()
        }
    }

    /**
     * For example, the fingerprint "ab" becomes the bytes 61 62 and then "YWI="; NO_WRAP keeps
     * longer results on one line. Returns null when no fingerprint is stored or when any exception
     * is thrown.
     */
    fun getBase64DeviceFingerPrint(): String? {
        try {
            val deviceFingerPrint = getDeviceFingerPrint()

            val deviceFingerPrintBytes = deviceFingerPrint?.toByteArray(StandardCharsets.UTF_8)

            deviceFingerPrintBytes?.let {
                return Base64.encodeToString(it, Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            Timber.e(e, "[flow=getBase64DeviceFingerPrint] failed to get device fp")
        }

        return null
    }

    @Synchronized
    fun activate() = encryptAndStore("activation_status", "yes")

    /**
     * Only the first character of the stored text is used, compared with each DataCenter prefix.
     * Empty text or no match gives null.
     */
    @Synchronized
    fun getCurrentDataCenter(): DataCenter? {
        val dataCenterString = preferenceManager.getStringOrEmpty("data_center") ?: ""
        Timber.i("getCurrentDataCenter=%s", dataCenterString)
        if (dataCenterString.isEmpty()) return null
        val dataCenterPrefix = dataCenterString[0]
        for (currentDataCenter in DataCenter.entries) {
            if (dataCenterPrefix == currentDataCenter.getPrefix()) {
                return currentDataCenter
            }
        }
        return null
    }

    fun setAuthInfoEnabled(enabled: Boolean) =
        preferenceManager.putBoolean("is_auth_info_enabled", enabled)

    /**
     * Parses the temp entry the same way getCurrentDataCenter parses the current one.
     */
    @Synchronized
    fun getCurrentTempDataCenter(): DataCenter? {
        val dataCenterString = preferenceManager.getStringOrEmpty("temp_data_center") ?: ""
        Timber.i("getCurrentTempDataCenter=%s", dataCenterString)
        if (dataCenterString.isEmpty()) return null
        val dataCenterPrefix = dataCenterString[0]
        for (currentDataCenter in DataCenter.entries) {
            if (dataCenterPrefix == currentDataCenter.getPrefix()) {
                return currentDataCenter
            }
        }
        return null
    }

    @Synchronized
    fun setCredsBadgeVisible(isVisible: Boolean) =
        preferenceManager.putBoolean("CREDS_BADGE_VISIBLE", isVisible)

    // Returns a List that can be safely modified
    fun getDataCenters(): ArrayList<String>? {
        // Splits a stored ", "-separated list. A single name without the separator becomes a
        // one-element list, and an absent or empty entry gives null. For example, "a, b" gives [a,
        // b].
        val dataCenters = preferenceManager.getStringOrEmpty("data_centers")
        if (dataCenters.isNullOrEmpty()) return null
        if (dataCenters.contains(", ")) {
            return dataCenters.split(", ") as ArrayList<String>
        }
        return arrayListOf(dataCenters)
    }

    /**
     * A null data center is written as the text "null", because toString() runs on the null
     * prefix. The getters then compare its first character 'n' against the prefixes.
     */
    @Synchronized
    fun setDataCenter(dataCenter: DataCenter?) =
        preferenceManager.putString("data_center", dataCenter?.getPrefix().toString())

    @Synchronized
    fun getDeviceFingerPrint(): String? = getDecryptedValue("device_finger_print")

    /**
     * Saves the current data center's prefix for resetDataCenter. A missing current one is saved
     * as "null", as with setDataCenter(null).
     */
    @Synchronized
    fun copyCurrentToTempDataCenter() {
        val current = getCurrentDataCenter()
        preferenceManager.putString("temp_data_center", current?.getPrefix().toString())
    }

    @Synchronized
    fun getDeviceId(): String? = getDecryptedValue("device_id")

    @Synchronized
    fun setDeviceFingerPrint(macAddress: String?) =
        encryptAndStore("device_finger_print", macAddress)

    @Synchronized
    fun setDeviceId(deviceId: String?) = encryptAndStore("device_id", deviceId)

    fun getHomeScreenSpacerSize(): Long = preferenceManager.getLong("home_screen_spacer_size", -1)

    fun getHomeScreenTitlePaddingBottomSize(): Long = preferenceManager.getLong("HOME_SCREEN_TITLE_PADDING_BOTTOM_SIZE", -1)

    @Synchronized
    fun setGcmModeDisabled(value: Boolean) =
        preferenceManager.putBoolean("gcm_mode_disabled", value)

    fun getDeviceUnpairedManually(): Int = preferenceManager.getInt("device_unpaired_manually", -1)

    @Synchronized
    fun setGcmModeDisabledFor(dataCenter: Int, value: Boolean) =
        preferenceManager.putBoolean("gcm_mode_disabled" + dataCenter, value)

    /**
     * The whole decrypt-and-parse runs under the lock. Any failure, including malformed JSON, is
     * logged and returns null.
     */
    fun getLocalFallbackData(dataCenter: Int): LocalFallBackData? {
        synchronized(this) {
            try {
                // The key is "local_fallback_data" plus the index. For example, index 1 reads
                // "local_fallback_data1" and its "_iv" companion.
                val localFallBackDataStringJson = getDecryptedValue("local_fallback_data" + dataCenter)
                if (localFallBackDataStringJson == null) return null

                return Gson().fromJson(
                    localFallBackDataStringJson,
                    LocalFallBackData::class.java
                )
            } catch (t: Throwable) {
                Timber.e(t, "Decryption of LOCAL_FALLBACK_DATA FAILED")
                return null
            }
        }
    }

    fun setBiometricsBlocked(value: Boolean) = preferenceManager.putBoolean("is_biometrics_blocked", value)

    @Synchronized
    fun getLocalFallbackDataHash(dataCenter: Int): String? =
        getDecryptedValue("local_fallback_data_hash" + dataCenter)

    fun setClockOutOfSync(isClockOutOfSync: Boolean) {
        Timber.i("DataFetcher: setIsClockOutOfSync - %s", isClockOutOfSync)
        preferenceManager.putBoolean("clock_out_of_sync", isClockOutOfSync)
    }

    /**
     * Gson turns a stored "null" text, as written by setManualAuthOrg(null), back into null.
     */
    fun getManualAuthOrg(): OrgDetails? {
        synchronized(this) {
            try {
                val orgDetailsStringJson = getDecryptedValue("manual_auth_org")
                if (orgDetailsStringJson == null) return null

                return Gson().fromJson(orgDetailsStringJson, OrgDetails::class.java)
            } catch (t: Throwable) {
                Timber.e(t, "Decryption of MANUAL_AUTH_ORG FAILED")
                return null
            }
        }
    }

    /**
     * Stores the text of data's toString(), which getLocalFallbackData later parses as JSON. A
     * null data passes null on to encryptAndStore.
     */
    @Synchronized
    fun setLocalFallbackData(data: LocalFallBackData?, dataCenter: Int) {
        try {
            encryptAndStore("local_fallback_data" + dataCenter, data?.toString())
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of LOCAL_FALLBACK_DATA%d FAILED", dataCenter)
        }
    }

    @Synchronized
    fun getOfflinePolicy(dataCenter: Int): String? =
        getDecryptedValue("offline_policy" + dataCenter)

    @Synchronized
    fun setLocalFallbackDataHash(value: String?, dataCenter: Int) =
        encryptAndStore("local_fallback_data_hash" + dataCenter, value)

    @Synchronized
    fun getOffPolicyAppVersion(dataCenter: Int): String? =
        getDecryptedValue("off_policy_app_version" + dataCenter)

    fun setLocationCollectionDisabled(dataCenter: Int, isDisabled: Boolean) {
        SharedCacheData.setPinSlot(dataCenter, isDisabled)
        encryptAndStore(
            "location_collection_disabled" + dataCenter,
            if (isDisabled) "yes" else "no"
        )
    }

    @Synchronized
    fun getOffPolicyOsVersion(dataCenter: Int): String? =
        getDecryptedValue("off_policy_os_verison" + dataCenter)

    @Synchronized
    fun setManualAuthOrg(orgDetails: OrgDetails?) {
        try {
            // Gson.toJson(null) yields "null", so clearing the org still stores an encrypted entry
            // rather than removing it.
            encryptAndStore("manual_auth_org", Gson().toJson(orgDetails))
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of MANUAL_AUTH_ORG FAILED")
        }
    }

    fun getOrCreateIconPlaceholder2(orgAlias: String): Int {
        var toReturn: Int
        var currentCurrentCounter: Int

        toReturn = preferenceManager.getInt("icon_placeholder_" + orgAlias, -1)

        if (toReturn != -1) {
            Timber.i("getOrCreateIconPlaceholder() called" + ". Icon placeholder exists for orgAlias")
            return toReturn
        }

        currentCurrentCounter =
            preferenceManager.getInt("icon_placeholder_current_counter", 0)

        // The alias entry is written before the counter is bumped.
        preferenceManager.putInt(
            ("icon_placeholder_" + orgAlias),
            currentCurrentCounter
        )

        preferenceManager.putInt(
            "icon_placeholder_current_counter",
            currentCurrentCounter + 1
        )

        Timber.i(
            "getOrCreateIconPlaceholder() called. Current counter was incremented from " +
                currentCurrentCounter + " to " + (currentCurrentCounter + 1)
        )

        return (currentCurrentCounter)
    }

    fun setNoPushWarningTimestamp(timestamp: Long) =
        preferenceManager.putLong("no_push_warning_timestamp", timestamp)

    /**
     * An empty stored string makes Gson return null. Only JsonSyntaxException is caught; other
     * exceptions reach the caller.
     */
    fun getNotificationObject(): NotificationObject? {
        try {
            val myStrObj = preferenceManager.getStringOrEmpty(
                "ping_one_notification_object"
            )
            return Gson().fromJson(myStrObj, object : TypeToken<NotificationObject?>() {}.type)
        } catch (exception: JsonSyntaxException) {
            Timber.e(exception, "Error parsing NotificationObject from persistent")
        }
        return null
    }

    @Synchronized
    fun setOfflinePolicy(policy: String?, dataCenter: Int) {
        try {
            encryptAndStore("offline_policy" + dataCenter, policy)
        } catch (t: Throwable) {
            Timber.e(t, "Encryption of OFFLINE_POLICY FAILED")
        }
    }

    /**
     * The entry is removed even when parsing failed and null is returned, so a malformed object is
     * read at most once.
     */
    fun popNotificationObject(): NotificationObject? {
        val myNotificationObject = getNotificationObject()
        preferenceManager.removeKey("ping_one_notification_object")
        return myNotificationObject
    }

    @Synchronized
    fun setOffPolicyAppVersion(value: String?, dataCenter: Int) {
        try {
            encryptAndStore("off_policy_app_version" + dataCenter, value)
        } catch (e: Exception) {
            Timber.e(e, "Decryption of OFF_POLICY_APP_VERSION FAILED")
        }
    }

    // ========================================================================
    // The property forms the callers use for the members above
    // ========================================================================
    @get:JvmName("getBase64DeviceFingerPrintValue")
    val base64DeviceFingerPrint: String? get() = getBase64DeviceFingerPrint()
    /**
     * These properties only forward to the functions above, so locking, encryption and defaults
     * are the same. Each JvmName gives the generated accessor its own JVM name, since a property
     * deviceId would otherwise compile to getDeviceId() and clash with the explicit function.
     */
    @get:JvmName("getCurrentDataCenterValue")
    val currentDataCenter: DataCenter? get() = getCurrentDataCenter()
    @get:JvmName("getCurrentTimeWindowValue")
    val currentTimeWindow: Long get() = getCurrentTimeWindow()
    @get:JvmName("getDataCentersValue")
    val dataCenters: ArrayList<String>? get() = getDataCenters()
    @get:JvmName("getDeviceFingerPrintValue") @set:JvmName("setDeviceFingerPrintValue")
    var deviceFingerPrint: String?
        get() = getDeviceFingerPrint()
        set(value) { setDeviceFingerPrint(value) }
    @get:JvmName("getDeviceIdValue") @set:JvmName("setDeviceIdValue")
    var deviceId: String?
        get() = getDeviceId()
        set(value) { setDeviceId(value) }
    @get:JvmName("getDeviceUnpairedManuallyValue") @set:JvmName("setDeviceUnpairedManuallyValue")
    var deviceUnpairedManually: Int
        get() = getDeviceUnpairedManually()
        set(value) { setDeviceUnpairedManually(value) }
    @get:JvmName("getManualAuthOrgValue") @set:JvmName("setManualAuthOrgValue")
    var manualAuthOrg: OrgDetails?
        get() = getManualAuthOrg()
        set(value) { setManualAuthOrg(value) }
    @get:JvmName("getPrivateKeyIdValue")
    val privateKeyId: String get() = getPrivateKeyId()
    @get:JvmName("getPublicKeyValue") @set:JvmName("setPublicKeyValue")
    var publicKey: String?
        get() = getPublicKey()
        set(value) { setPublicKey(value) }
    @get:JvmName("getRealSidValue")
    val realSid: String? get() = getRealSid()
    @get:JvmName("getSessionIdValue") @set:JvmName("setSessionIdValue")
    var sessionId: String?
        get() = getSessionId()
        set(value) { setSessionId(value) }
    @get:JvmName("getSidValue") @set:JvmName("setSidValue")
    var sid: String?
        get() = getSid()
        set(value) { setSid(value) }
    @get:JvmName("isActivatedValue")
    val isActivated: Boolean get() = isActivated()
    @get:JvmName("isGcmModeDisabledValue") @set:JvmName("setGcmModeDisabledValue")
    var isGcmModeDisabled: Boolean
        get() = isGcmModeDisabled()
        set(value) { setGcmModeDisabled(value) }
    @get:JvmName("isPrivateSettingChangedValue") @set:JvmName("setPrivateSettingChangedValue")
    var isPrivateSettingChanged: Boolean
        get() = isPrivateSettingChanged()
        set(value) { setPrivateSettingChanged(value) }
    @get:JvmName("isBiometricsBlockedValue") @set:JvmName("setBiometricsBlockedValue")
    var isBiometricsBlocked: Boolean
        get() = isBiometricsBlocked()
        set(value) { setBiometricsBlocked(value) }

    /**
     * The property recomputes the check on every read, walking all data centers each time.
     */
    @get:JvmName("verifyOfflinePolicyValue")
    val verifyOfflinePolicy: Boolean get() = verifyOfflinePolicy()

    // ========================================================================
    // Members the callers use that the list above lacks
    // ========================================================================

    /** The server turned push (GCM mode) off for the data center at index [dataCenter] (8: PingOne). */
    fun isDisabledInServer(dataCenter: Int): Boolean = isGcmModeDisabledFor(dataCenter)

    /**
     * The flag lands under "unpdis_" plus the given prefix.
     */
    fun setUnpairDisabled(dcPrefix: String, value: Boolean) = setDataCenterUnpaired(dcPrefix, value)

    fun getLocalFallBackData(dataCenter: Int): LocalFallBackData? = getLocalFallbackData(dataCenter)

    fun saveLocalFallBackData(data: LocalFallBackData?, dataCenter: Int) = setLocalFallbackData(data, dataCenter)

    fun saveLocalFallBackDataHash(hash: String?, dataCenter: Int) = setLocalFallbackDataHash(hash, dataCenter)

    /**
     * Removes the activation entry, after which getActivationStatus yields "no" and isActivated is
     * false.
     */
    fun deactivate() = clearActivationStatus()

    fun isAppStatusActive(): Boolean = isActivated()

    /** Push is off as Settings reads it: PingOne's push flag when paired with PingOne, else GCM mode. */
    fun isPushDisabled(): Boolean =
        GlobalPrefsHelper(this).run { if (isPingOnePaired()) !isPingOnePushEnabled() else isGcmModeDisabled() }

    /**
     * Gives the same result as verifyOfflinePolicy, so it is true when no data center holds a
     * policy. hasTotpPolicy below also requires at least one stored policy.
     */
    fun isOfflinePolicySatisfied(): Boolean = verifyOfflinePolicy()

    /** True when a data center holds an offline (TOTP) policy and the device meets it. */
    fun hasTotpPolicy(): Boolean =
        DataCenterManager.loadDataCenters().any { getOfflinePolicy(it.ordinal) != null } && verifyOfflinePolicy()

    /** The data center of the pairing in progress. */
    fun getPreparingDataCenter(): DataCenter? = getCurrentTempDataCenter()

    /**
     * Reads the flag that resetScreenRefreshSkipped removes through clearHomeContentRefreshFlag.
     */
    fun isScreenRefreshSkipped(): Boolean = isHomeContentNotRefreshable()

    fun resetScreenRefreshSkipped() = clearHomeContentRefreshFlag()

    /** The push tokens must be cleaned up (unregistered) at the next start. */
    fun setFcmCleanupNeeded(value: Boolean) = preferenceManager.putBoolean("fcm_cleanup_needed", value)

    /**
     * Defaults to false when the flag was never set.
     */
    fun isFcmCleanupNeeded(): Boolean = preferenceManager.getBoolean("fcm_cleanup_needed", false)

    /** A notification waits for the user (kept across restarts). */
    fun isPending(): Boolean = preferenceManager.getBoolean("notification_pending", false)

    fun setPending(value: Boolean) = preferenceManager.putBoolean("notification_pending", value)

    /** The id of the authentication session in progress, if any. */
    fun getCurrentSession(): String? = getSessionId()

    fun setPrivateSettingsChanged(value: Boolean) = setPrivateSettingChanged(value)

    /**
     * The setter's default JVM name would be setDataCenter, which clashes with the function of
     * that name, hence the renamed accessors.
     */
    @get:JvmName("getDataCenterValue") @set:JvmName("setDataCenterValue")
    var dataCenter: DataCenter?
        get() = getCurrentDataCenter()
        set(value) { setDataCenter(value) }

    /**
     * A second property over the same "gcm_mode_disabled" flag as isGcmModeDisabled.
     */
    @get:JvmName("gcmModeDisabledValue") @set:JvmName("setGcmModeDisabledFlag")
    var gcmModeDisabled: Boolean
        get() = isGcmModeDisabled()
        set(value) { setGcmModeDisabled(value) }

    /**
     * Reading decrypts "services_list" and writing encrypts it. saveUserServicesList writes the
     * same entry.
     */
    @get:JvmName("getServicesListValue") @set:JvmName("setServicesListValue")
    var servicesList: String?
        get() = getServicesListJson()
        set(value) { setServicesList(value) }

    /** The session id of the last authentication that was finished (shown once only). */
    fun getLastSessionId(): String? = preferenceManager.getRawString("last_session_id", null)

    /**
     * Pairs with getLastSessionId, which reads the entry back with getRawString.
     */
    fun setLastSessionId(sessionId: String?) = preferenceManager.putString("last_session_id", sessionId)

    /**
     * A null alias maps to "", so every null call shares the key "icon_placeholder_" and one
     * number.
     */
    fun getOrCreateIconPlaceholder(orgAlias: String?): Int = getOrCreateIconPlaceholder2(orgAlias ?: "")

    /** Gives the organization its placeholder icon colour, once. */
    fun registerOrgAlias(orgAlias: String?) {
        // The returned number is dropped; only the assignment of a number, if the alias had none,
        // matters.
        getOrCreateIconPlaceholder(orgAlias)
    }

    /** The user's services (organizations per data center) as a JSON array, encrypted. */
    fun saveUserServicesList(servicesJson: String?) = setServicesList(servicesJson)

    /**
     * Returns null when nothing is stored or decryption fails.
     */
    fun getServicesListJson(): String? = getDecryptedValue("services_list")
}
