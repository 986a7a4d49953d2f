/*
 * Holds whether the device lacks a network connection, checked again each time an instance is
 * built without an argument.
 */
package com.teltatec.v2.ui.screens.scanScreen

import com.alveria.util.NetworkUtils

data class ScanUtilsState (
    val noNetwork : Boolean  = !NetworkUtils.isConnected()
)
