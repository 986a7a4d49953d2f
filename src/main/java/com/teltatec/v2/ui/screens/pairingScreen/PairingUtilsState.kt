/*
 * Holds two availability flags for the pairing screen, with connectivity sampled when built.
 */
package com.teltatec.v2.ui.screens.pairingScreen

import com.alveria.util.NetworkUtils

data class PairingUtilsState(
    val isGooglePlayServicesAvailable: Boolean = true,
    val noNetwork: Boolean = !NetworkUtils.isConnected()
)
