package com.alveria.util

import com.alveria.access.ErrorSettings

/** Holds the one set of private-settings error switches (private key, signature and OTP errors). */
object PrivacySettingsProvider {

    private val privacySettings = ErrorSettings()

    @JvmStatic
    fun getInstance(): PrivacySettingsProvider = this

    fun getPrivacySettings(): ErrorSettings = privacySettings
}
