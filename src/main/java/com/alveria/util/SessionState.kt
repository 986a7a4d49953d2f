package com.alveria.util

import com.alveria.access.PreferenceManager
import com.alveria.app.PingIdApplication
import com.teltatec.v2.data.PreferenceKeys
import timber.log.Timber

/**
 * In-memory state of the server session: the private-server connection settings (SSL, address,
 * the private settings' changed flag), kept across a wipe of the preferences, and the last
 * unknown-host failure.
 */
class SessionState private constructor() {

    private var savedSslEnabled: Boolean? = null
    private var savedServerUrl: String? = null
    private var savedPrivateSettingChanged = false
    private var connected = true

    /** The last host that could not be resolved, with the time it failed. */
    var lastUnknownHost: String? = null
        private set
    var lastUnknownHostTime = 0L
        private set

    fun reset() {
        savedSslEnabled = null
        savedServerUrl = null
        savedPrivateSettingChanged = false
        connected = true
        lastUnknownHost = null
        lastUnknownHostTime = 0L
    }

    /** A Base64 signature without line breaks or surrounding blanks, as the server reads it. */
    fun normalizeSignature(signature: String): String =
        signature.replace("\n", "").replace("\r", "").trim()

    /**
     * The host[:port][/path] the request goes to, without scheme or trailing slash: the private
     * settings' server address when one is set, else [url] (the data center's).
     */
    fun encodeHierPart(url: String): String {
        val privateServer = preferences()?.getServerUrl()?.takeIf { it.isNotBlank() }
        return (privateServer ?: url).trim().removePrefix("https://").removePrefix("http://").trimEnd('/')
    }

    /** Whether to use https: the private settings' SSL flag when set, else [default]. */
    fun resolveSsl(default: Boolean): Boolean {
        val pm = preferences() ?: return default
        return if (!pm.getServerUrl().isNullOrBlank()) pm.isSslEnabled() else default
    }

    fun onUnknownHost(e: Exception) {
        lastUnknownHost = e.message
        lastUnknownHostTime = System.currentTimeMillis()
        Timber.w(e, "Unknown host")
    }

    /** Keeps the private connection settings in memory before the preferences are wiped. */
    fun markDisconnected() {
        connected = false
        preferences()?.let {
            savedServerUrl = it.getServerUrl()
            savedSslEnabled = if (savedServerUrl != null) it.isSslEnabled() else null
            savedPrivateSettingChanged = it.getBoolean(PreferenceKeys.PRIVATE_SETTING_CHANGED, false)
        }
    }

    /** Writes the settings kept by [markDisconnected] back after the wipe. */
    fun restorePreferences(preferenceManager: PreferenceManager) {
        savedServerUrl?.let { preferenceManager.setServerUrl(it) }
        savedSslEnabled?.let { preferenceManager.setSslEnabled(it) }
        if (savedPrivateSettingChanged) preferenceManager.putBoolean(PreferenceKeys.PRIVATE_SETTING_CHANGED, true)
        savedServerUrl = null
        savedSslEnabled = null
        savedPrivateSettingChanged = false
        connected = true
    }

    private fun preferences(): PreferenceManager? =
        runCatching { PingIdApplication.getInstance().preferenceManager }.getOrNull()

    companion object {
        private val instance = SessionState()

        @JvmStatic
        fun getInstance(): SessionState = instance
    }
}
