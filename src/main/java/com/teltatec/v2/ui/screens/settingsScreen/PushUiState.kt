package com.teltatec.v2.ui.screens.settingsScreen

import com.alveria.util.NetworkUtils

/**
 * Push state of the settings screen: a change of the push setting waiting for the server, whether
 * push is on, and the network and Play services checks that decide which status bar shows. The
 * network default is read once per new instance; copy() keeps it.
 */
data class PushUiState(
    val isPending: Boolean = false,
    val isEnabled: Boolean = true,
    val isNoNetwork: Boolean = !NetworkUtils.isConnected(),
    val isGooglePlayAvailable: Boolean = true
)
