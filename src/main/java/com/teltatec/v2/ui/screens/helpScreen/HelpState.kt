/*
 * Immutable state holding a single progress-bar flag, off by default.
 */
package com.teltatec.v2.ui.screens.helpScreen

data class HelpState(
    val progressBar: Boolean = false,
)
