/*
 * Immutable settings UI state with both flags false by default, so changes are made through
 * copy().
 */
package com.teltatec.v2.ui.screens.settingsScreen

data class SettingsState(
    val isLoading: Boolean = false,
    val isChecked: Boolean = false
)
