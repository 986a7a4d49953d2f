package com.teltatec.v2.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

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
}
