package com.alveria.util

import android.content.Context
import android.net.ConnectivityManager
import com.alveria.app.PingIdApplication

/** Data saver state of the active network. */
object DataSaverUtils {

    /** True when the active network is metered and data saver restricts this app's background data. */
    @JvmStatic
    fun isMeteredAndRestricted(): Boolean {
        val cm = PingIdApplication.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return cm.isActiveNetworkMetered &&
            cm.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
    }
}
