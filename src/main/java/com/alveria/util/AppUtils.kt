package com.alveria.util

import android.os.Build

/**
 * Device and platform checks shared by the app's helpers.
 */
object AppUtils {

    /** True on Android 13 (API 33) and later, where the runtime notification permission exists. */
    @JvmStatic
    fun isAtLeastAndroid13(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
