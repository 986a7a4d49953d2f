package com.alveria.util

import app.attestation.DeviceRequirementsFactory
import com.alveria.app.PingIdApplication

/** The MDM token sent with requests: the private settings' value, else the managed configuration's. */
object MdmTokenProvider {

    @JvmStatic
    fun getMdmToken(): String {
        val app = PingIdApplication.getInstance()
        val fromSettings = runCatching { app.preferenceManager.getPingIdMdmToken() }.getOrNull()
        return fromSettings?.takeIf { it.isNotEmpty() } ?: getAppMdmToken()
    }

    /** The token the device's MDM set in the app's managed configuration, or "". */
    @JvmStatic
    fun getAppMdmToken(): String =
        DeviceRequirementsFactory.getMdmToken(PingIdApplication.getInstance()) ?: ""
}
