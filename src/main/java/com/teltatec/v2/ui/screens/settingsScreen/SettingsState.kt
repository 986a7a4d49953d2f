package com.teltatec.v2.ui.screens.settingsScreen

/**
 * Defaults: progress bar hidden and switch unchecked until set otherwise.
 */
data class SettingsState(
    val isProgressBarActive: Boolean = false,
    val isChecked: Boolean = false
)
