package com.alveria.util

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.alveria.app.PingIdApplication
import com.alveria.communication.beans.UserServiceEx
import com.teltatec.v2.data.SharedCacheData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Device and platform checks shared by the app's helpers.
 */
object AppUtils {

    /** True on Android 13 (API 33) and later, where the runtime notification permission exists. */
    @JvmStatic
    fun isAtLeastAndroid13(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** True on Android 14 (API 34) and later. */
    @JvmStatic
    fun isAtLeastAndroid14(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /** True below Android 12 (API 31). */
    @JvmStatic
    fun isBeforeAndroid12(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    private fun processState(): Lifecycle.State = ProcessLifecycleOwner.get().lifecycle.currentState

    /** True when no activity of the app is started (the app is not on screen). */
    @JvmStatic
    fun isAppInBackground(): Boolean = !processState().isAtLeast(Lifecycle.State.STARTED)

    /** True when an activity of the app is in the foreground and resumed. */
    @JvmStatic
    fun isAppResumed(): Boolean = processState().isAtLeast(Lifecycle.State.RESUMED)

    private fun keyguard(): KeyguardManager =
        PingIdApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

    /** True when the device has a screen lock (PIN, pattern, password). */
    @JvmStatic
    fun isDeviceSecure(): Boolean = keyguard().isDeviceSecure

    @JvmStatic
    fun isKeyguardSecure(): Boolean = keyguard().isKeyguardSecure

    /** True while the lock screen is shown. */
    @JvmStatic
    fun isKeyguardLocked(): Boolean = keyguard().isKeyguardLocked

    /** True while the device is locked (the user must unlock it to use it). */
    @JvmStatic
    fun isDeviceLocked(): Boolean = keyguard().isDeviceLocked

    /** The time as the log lines print it, e.g. "2024-05-01 13:45:12.345". */
    @JvmStatic
    fun formatLogTimestamp(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(timeMillis))

    /**
     * Asks the user for the device PIN, pattern or password instead of biometrics (RESULT_OK when
     * confirmed); with no screen lock set, opens the security settings.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getBiometricsFallbackToCredentialsIntent(): Intent =
        keyguard().createConfirmDeviceCredentialIntent(null, null)
            ?: Intent(Settings.ACTION_SECURITY_SETTINGS)

    /** The user's services stored by the last user-info fetch; null when none are stored. */
    @JvmStatic
    fun loadUserServices(): List<UserServiceEx>? {
        val json = SharedCacheData.getApplicationComponent().getServicesListJson() ?: return null
        return try {
            Gson().fromJson<List<UserServiceEx>>(json, object : TypeToken<List<UserServiceEx>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun findUserServiceByOrgName(orgName: String?): UserServiceEx? =
        loadUserServices()?.firstOrNull { it.orgName == orgName }
}
