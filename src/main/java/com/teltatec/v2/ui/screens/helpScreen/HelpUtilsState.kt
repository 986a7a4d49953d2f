/*
 * The default checks connectivity once, each time an instance is built.
 */
package com.teltatec.v2.ui.screens.helpScreen

import com.alveria.util.NetworkUtils

data class HelpUtilsState(
    val noNetwork: Boolean = !NetworkUtils.isConnected(),
)
