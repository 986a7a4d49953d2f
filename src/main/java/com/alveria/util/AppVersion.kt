package com.alveria.util

import com.alveria.app.PingIdApplication
import com.teltatec.v2.utils.AppInfo

/** The app version code stored with the push registration id, to tell when the app was updated. */
object AppVersion {

    private const val APP_VERSION_CODE = "app_version_code"

    /** True when the stored version code is this build's. */
    @JvmStatic
    fun isVersionCurrent(): Boolean =
        AppInfo.getVersionCode() == PingIdApplication.getInstance().preferenceManager.getRawString(APP_VERSION_CODE, null)

    @JvmStatic
    fun saveVersionCode() =
        PingIdApplication.getInstance().preferenceManager.putString(APP_VERSION_CODE, AppInfo.getVersionCode())
}
