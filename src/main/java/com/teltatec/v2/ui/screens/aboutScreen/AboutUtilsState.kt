/*
 * Records whether the device has no network, read from NetworkUtils each time an instance is built
 * without an argument.
 */
package com.teltatec.v2.ui.screens.aboutScreen

import com.alveria.util.NetworkUtils

data class AboutUtilsState(
    val hasNoNetwork: Boolean = !NetworkUtils.isConnected()
)
