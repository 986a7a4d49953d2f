/*
 * Tracks connectivity and Play services availability; noNetwork defaults to the inverse of
 * NetworkUtils.isConnected at construction.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen

import com.alveria.util.NetworkUtils

data class ManualPairingUtilsState(
    val noNetwork: Boolean = !NetworkUtils.isConnected(),
    val isGooglePlayServicesAvailable: Boolean = true
)
