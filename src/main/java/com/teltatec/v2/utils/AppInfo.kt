package com.teltatec.v2.utils

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.alveria.app.PingIdApplication
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.io.File

/**
 * Facts about the app and the device it runs on.
 */
object AppInfo {

    /** True when the runtime permission is granted to this app. */
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** The Android release the device runs, as its version string (e.g. "15"). */
    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE

    private val context: Context get() = PingIdApplication.getInstance()

    @Suppress("DEPRECATION")
    private fun packageInfo() = context.packageManager.getPackageInfo(context.packageName, 0)

    /** The app's version name (e.g. "1.2.3"). */
    @JvmStatic
    fun getVersionName(): String = runCatching { packageInfo().versionName }.getOrNull() ?: "?"

    @JvmStatic
    fun getAppVersion(): String = getVersionName()

    /** The app's version code, as text. */
    @JvmStatic
    fun getVersionCode(): String =
        runCatching { packageInfo().longVersionCode.toString() }.getOrNull() ?: "?"

    /** "name(code)", e.g. "1.2.3(456)"; "?" when the package cannot be read. */
    @JvmStatic
    fun getVersionInfo(): String =
        runCatching { packageInfo().let { "${it.versionName}(${it.longVersionCode})" } }.getOrNull() ?: "?"

    @JvmStatic
    fun isDebug(): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /** True when the app may post notifications (always below Android 13). */
    @JvmStatic
    fun isNotificationPermissionGranted(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)

    @JvmStatic
    fun hasNotificationPermission(): Boolean = isNotificationPermissionGranted()

    /** True when Google Play services, and so push, is available on the device. */
    @JvmStatic
    fun isSupported(): Boolean =
        runCatching {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }.getOrDefault(false)

    val isGcmAvailable: Boolean get() = isSupported()

    /** True when location collection is turned off for every data center. */
    @JvmStatic
    fun isLocationHeaderDisabled(): Boolean =
        PingIdApplication.getInstance().preferenceManager.isLocationCollectionDisabledForAll()

    /** True when an su binary is found or the system was built with test keys. */
    @JvmStatic
    fun isDeviceRooted(): Boolean {
        if (Build.TAGS?.contains("test-keys") == true) return true
        val paths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
            "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su")
        return paths.any { File(it).exists() }
    }
}
