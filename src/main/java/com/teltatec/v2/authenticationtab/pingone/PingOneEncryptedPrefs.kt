/*
 * Keeps PingOne device state (app and OS version, device requirements hash, and biometrics, rooted
 * and unpair flags) in an encrypted preference store, through typed getters and setters keyed by
 * the companion constants. Strings read back null when unset, and booleans read back false.
 * updateBiometricsAndRootedStatus refreshes two of these flags on a background coroutine, so
 * isBiometricsEnabled or isRooted called right after it may still return the previous values.
 */
package com.teltatec.v2.authenticationtab.pingone

import androidx.compose.runtime.internal.StabilityInferred
import com.alveria.access.PreferenceManager
import com.alveria.biometrics.AndroidBiometricsHelper
import com.teltatec.v2.data.EncryptedPreferenceManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class PingOneEncryptedPrefs @Inject constructor(
    private val encryptedPreferenceManager: EncryptedPreferenceManager,
    private val coroutineScope: CoroutineScope,
    private val preferenceManager: PreferenceManager
) {
    fun getAppVersion(): String? {
        return encryptedPreferenceManager.getStringWithDefault(APP_VERSION, null)
    }

    fun isBiometricsEnabled(): Boolean {
        return encryptedPreferenceManager.getBoolean(IS_BIOMETRICS_ENABLED, false)
    }

    fun getDeviceRequirementsHash(): String? {
        return encryptedPreferenceManager.getStringWithDefault(DEVICE_REQUIREMENTS_HASH, null)
    }

    fun getOsVersion(): String? {
        return encryptedPreferenceManager.getStringWithDefault(OS_VERSION, null)
    }

    fun isRooted(): Boolean {
        return encryptedPreferenceManager.getBoolean(IS_ROOTED, false)
    }

    fun isUnpairDisabled(): Boolean {
        return encryptedPreferenceManager.getBoolean(IS_UNPAIR_DISABLED, false)
    }

    fun setAppVersion(appVersion: String?) {
        encryptedPreferenceManager.putString2(APP_VERSION, appVersion)
    }

    fun setBiometricsEnabled(biometricsEnabled: Boolean) {
        encryptedPreferenceManager.putBoolean(IS_BIOMETRICS_ENABLED, biometricsEnabled)
    }

    fun setDeviceRequirementsHash(deviceRequirementsHash: String?) {
        encryptedPreferenceManager.putString2(DEVICE_REQUIREMENTS_HASH, deviceRequirementsHash)
    }

    fun setOsVersion(osVersion: String?) {
        encryptedPreferenceManager.putString2(OS_VERSION, osVersion)
    }

    fun setRooted(rooted: Boolean) {
        encryptedPreferenceManager.putBoolean(IS_ROOTED, rooted)
    }

    fun setUnpairDisabled(isUnpairDisabled: Boolean) {
        encryptedPreferenceManager.putBoolean(IS_UNPAIR_DISABLED, isUnpairDisabled)
    }

    /**
     * Update [isBiometricsEnabled] and [isRooted] status in encrypted preferences
     */
    fun updateBiometricsAndRootedStatus() {
        // Runs on the injected scope with the IO dispatcher, so this function returns before
        // either write happens, and the work lives only as long as that scope.
        coroutineScope.launch(Dispatchers.IO) {
            setBiometricsEnabled(AndroidBiometricsHelper.getInstance().isBiometricsConfigured())
            // Copies the rooted flag from the plain PreferenceManager into the encrypted store;
            // isRooted reflects it only after this write.
            setRooted(preferenceManager.isRooted())
        }
    }

    /**
     * Each getter and setter pair shares one of these keys, so renaming a key orphans any value
     * already written under the old one.
     */
    companion object {
        private const val APP_VERSION = "app_version"
        private const val IS_BIOMETRICS_ENABLED = "is_biometrics_enabled"
        private const val DEVICE_REQUIREMENTS_HASH = "device_requirements_hash"
        private const val OS_VERSION = "os_version"
        private const val IS_ROOTED = "is_rooted"
        private const val IS_UNPAIR_DISABLED = "is_unpair_disabled"
    }
}
