/*
 * Gathers device posture values for the DevicePosture interface from stored preferences, Android
 * build constants, app helpers and the storage encryption status. Only the preference manager is
 * held; every other getter reads its source again on each call. If the DevicePolicyManager service
 * is unavailable, the encryption status falls back to 0, which is below ENCRYPTION_STATUS_ACTIVE,
 * so isEncrypted returns false.
 */
package com.teltatec.v2.authenticationtab.pingone.helpers.deviceposture

import android.app.admin.DevicePolicyManager
import com.alveria.access.PreferenceManager
import com.alveria.app.PingIdApplication
import com.alveria.util.AppUtils
import com.alveria.util.MdmTokenProvider
import com.teltatec.v2.utils.AppInfo
import javax.inject.Inject

class DevicePostureCollector @Inject constructor() : DevicePosture {

    /**
     * Fetched once when the collector is built, so the PingIdApplication instance must already
     * exist before injection.
     */
    private val accessManager: PreferenceManager =
        PingIdApplication.getInstance().preferenceManager

    override fun isRooted(): Boolean = accessManager.isRooted()

    /**
     * Both version getters return whatever the preference manager stores, and either may be null.
     */
    override fun getOsVersion(): String? = accessManager.getFakeOffPolicyOsVersion()

    override fun getAppVersion(): String? = accessManager.getFakeOffPolicyAppVersion()

    override fun getManufacturer(): String = android.os.Build.MANUFACTURER

    override fun getAppVersionName(): String = AppInfo.getVersionName()

    override fun getModel(): String = android.os.Build.MODEL

    override fun isScreenLocked(): Boolean = AppUtils.isDeviceSecure()

    /**
     * Reads the device's storage encryption status; every active status (with or without a
     * default or per-user key) counts as encrypted.
     */
    override fun isEncrypted(): Boolean =
        (PingIdApplication.getInstance().getSystemService(DevicePolicyManager::class.java)
            ?.storageEncryptionStatus ?: 0) >= DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE

    override fun getAppVersionCode(): String = AppInfo.getVersionCode()

    override fun getPlatform(): String = MdmTokenProvider.getAppMdmToken()
}
