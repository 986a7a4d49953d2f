/*
 * Flags for the change-device screen that default to off, except noNetwork.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen

import com.alveria.util.NetworkUtils

data class ChangeDeviceState(
    val displayProgressBar: Boolean = false,
    val displayBarcode: Boolean = false,
    val isBlocked: Boolean = false,
    val noNetwork: Boolean = !NetworkUtils.isConnected(),
    val popBack: Boolean = false
)
