/*
 * Settings utility state whose noNetwork default is computed fresh for each instance from
 * NetworkUtils.isConnected().
 */
package com.teltatec.v2.ui.screens.settingsScreen

import com.alveria.util.NetworkUtils

data class SettingsUtilsState(
    val noNetwork: Boolean = !NetworkUtils.isConnected(),
    val isGooglePlayServicesAvailable: Boolean = true
)
