/*
 * Settings-screen UI events; SwitchClicked carries the Context needed to handle a switch tap.
 */
package com.teltatec.v2.ui.screens.settingsScreen

import android.content.Context

sealed class SettingsEvent {
    data class SwitchClicked(val context: Context) : SettingsEvent()
}
